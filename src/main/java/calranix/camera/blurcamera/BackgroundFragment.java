package calranix.camera.blurcamera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import calranix.camera.blurcamera.tabadapter.StickerTabData;

/**
 * One exposure category tab of the older background changer: a grid of the pictures listed in
 * StickerTabData.titleLists for the tab, loaded from explosure/{category id}/. A tap stores the
 * category in AppState.explosionId and hands the file name to Set_Background.effectListenerInstance.
 */
public class BackgroundFragment extends Fragment {

    /** The "value" argument is the tab index into StickerTabData.titleLists and categoryIds. */
    public static Fragment newInstance(int position) {
        BackgroundFragment f = new BackgroundFragment();
        Bundle b = new Bundle();
        b.putInt("value", position);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cust_fragment, container, false);
        ProgressBar progressBar = rootView.findViewById(R.id.progress);
        progressBar.setVisibility(View.GONE);
        RecyclerView rc = rootView.findViewById(R.id.recyclerview);
        rc.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));

        int pos = getArguments().getInt("value");
        List<String> titles = StickerTabData.titleLists[pos];
        rc.setAdapter(new TitleAdapter(titles == null ? new ArrayList<String>() : titles, StickerTabData.categoryIds.get(pos)));
        return rootView;
    }

    private class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.Holder> {
        private final List<String> titles;
        private final String categoryId;

        TitleAdapter(List<String> titles, String categoryId) {
            this.titles = titles;
            this.categoryId = categoryId;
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
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bg_thumb_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final String title = titles.get(position);
            Glide.with(holder.itemView.getContext()).load(AppState.baseUrl + "explosure/" + categoryId + "/" + title)
                    .centerCrop().into(holder.img);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppState.explosionId = categoryId;
                    Set_Background.effectListenerInstance.callback(holder.getAdapterPosition(), null, title);
                }
            });
        }

        @Override
        public int getItemCount() {
            return titles.size();
        }
    }
}
