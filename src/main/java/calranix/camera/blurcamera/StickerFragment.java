package calranix.camera.blurcamera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.miribex.insquarelite.activity.quote.data.QuoteStickerSource;

import java.util.List;

import calranix.camera.blurcamera.tabadapter.StickerTabData;

/**
 * One tab of QuatesStickerActivity: a grid of the stickers listed in StickerTabData.tabContents
 * for the tab, loaded from sticker/{tab title}/. A tap loads the sticker and returns it to the
 * screen that opened QuatesStickerActivity: its picture in AppState.stickerBitmap, its address in
 * QuoteStickerSource.url, and the result code -5 that screen waits for.
 */
public class StickerFragment extends Fragment {

    /** The "value" argument is the tab index into StickerTabData.titles and tabContents. */
    public static Fragment newInstance(int position) {
        StickerFragment f = new StickerFragment();
        Bundle b = new Bundle();
        b.putInt("value", position);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cust_fragment, container, false);
        RecyclerView rc = rootView.findViewById(R.id.recyclerview);
        rc.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));

        int pos = getArguments().getInt("value");
        // A tab whose list has not arrived yet shows the progress; the activity rebuilds the pages
        // when it comes.
        List<String> names = StickerTabData.tabContents[pos];
        rootView.findViewById(R.id.progress).setVisibility(names == null ? View.VISIBLE : View.GONE);
        if (names != null) {
            rc.setAdapter(new StickerAdapter(names, AppConfig.baseUrl + "sticker/" + StickerTabData.titles.get(pos) + "/"));
        }
        return rootView;
    }

    private class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.Holder> {
        private final List<String> names;
        private final String folderUrl;

        StickerAdapter(List<String> names, String folderUrl) {
            this.names = names;
            this.folderUrl = folderUrl;
        }

        class Holder extends RecyclerView.ViewHolder {
            ImageView img;

            Holder(View itemView) {
                super(itemView);
                img = itemView.findViewById(R.id.img);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_video_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final Holder holder, int position) {
            final String url = folderUrl + names.get(position);
            Glide.with(holder.itemView.getContext()).load(url).fitCenter().into(holder.img);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Activity activity = getActivity();
                    Glide.with(activity).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                            AppState.stickerBitmap = resource;
                            QuoteStickerSource.url = url;
                            activity.setResult(-5);
                            activity.finish();
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            return names.size();
        }
    }
}
