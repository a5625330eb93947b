package calranix.camera.blurcamera;

import android.content.Intent;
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

import java.util.ArrayList;
import java.util.List;

import calranix.camera.blurcamera.tabadapter.StickerTabData;

/**
 * One explosure tab of MainQuotesActivity: a grid of the pictures listed in
 * StickerTabData.categoryResponses for the tab, shown by their thumbnails under
 * explosure/{category}/thumb/. A tap opens NotifiOnlineBG on the category
 * (AppConfig.selectedCategory) at the tapped picture (AppConfig.selectedPosition).
 */
public class TrendingFragment extends Fragment {

    /** The "value" argument is the tab index into StickerTabData.categoryResponses and categoryIds. */
    public static Fragment newInstance(int position) {
        TrendingFragment f = new TrendingFragment();
        Bundle b = new Bundle();
        b.putInt("value", position);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cust_fragment, container, false);
        rootView.findViewById(R.id.progress).setVisibility(View.GONE);
        RecyclerView rc = rootView.findViewById(R.id.recyclerview);
        rc.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));

        int pos = getArguments().getInt("value");
        List<String> titles = StickerTabData.categoryResponses[pos];
        rc.setAdapter(new TitleAdapter(titles == null ? new ArrayList<String>() : titles, pos));
        return rootView;
    }

    private class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.Holder> {
        private final List<String> titles;
        private final int category;

        TitleAdapter(List<String> titles, int category) {
            this.titles = titles;
            this.category = category;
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
            Glide.with(holder.itemView.getContext())
                    .load(AppConfig.baseUrl + "explosure/" + StickerTabData.categoryIds.get(category) + "/thumb/" + titles.get(position))
                    .centerCrop().into(holder.img);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppConfig.selectedCategory = category;
                    AppConfig.selectedPosition = holder.getAdapterPosition();
                    startActivity(new Intent(getActivity(), NotifiOnlineBG.class));
                }
            });
        }

        @Override
        public int getItemCount() {
            return titles.size();
        }
    }
}
