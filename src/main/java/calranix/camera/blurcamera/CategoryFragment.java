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

import java.util.List;

import calranix.camera.blurcamera.App_Template.BgDataParser;
import calranix.camera.blurcamera.tabadapter.MainQuotesActivity;
import calranix.camera.blurcamera.tabadapter.StickerTabData;

/**
 * One category tab of MainQuotesActivity: a grid of the category's backgrounds, shown by their
 * thumbnails under AppConfig.imageBaseUrl. A tap opens SliderAct on the category
 * (StickerTabData.slideList) at the tapped item (AppConfig.sliderPosition).
 */
public class CategoryFragment extends Fragment {

    /** The "value" argument is the tab index into StickerTabData.categories. */
    public static Fragment newInstance(int position) {
        CategoryFragment f = new CategoryFragment();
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
        rc.setAdapter(new ItemAdapter(((MainQuotesActivity.Category) StickerTabData.categories.get(pos)).quotes));
        return rootView;
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.Holder> {
        private final List<BgDataParser> items;

        ItemAdapter(List<BgDataParser> items) {
            this.items = items;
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
            Glide.with(holder.itemView.getContext()).load(AppConfig.imageBaseUrl + items.get(position).getThumb())
                    .centerCrop().into(holder.img);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StickerTabData.slideList = items;
                    AppConfig.sliderPosition = holder.getAdapterPosition();
                    startActivity(new Intent(getActivity(), SliderAct.class));
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
