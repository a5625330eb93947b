package calranix.camera.blurcamera.App_Bg_Changer.Extra_Class;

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

import calranix.camera.blurcamera.App_Bg_Changer.Set_Background_Activity;
import calranix.camera.blurcamera.App_Template.HindiUtils;
import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.Utils.Utils;

/**
 * One exposure category tab of the background changer: a grid of the pictures listed in
 * HindiUtils.arrayList for the tab, loaded from explosure/{category id}/. A tap stores the
 * category and file name in Utils.itemnm and Utils.imgbgnmae and hands the file name to the
 * editor's background callback.
 */
public class CustomExposureBgFragment extends Fragment {

    public static Fragment newInstance(int position) {
        CustomExposureBgFragment f = new CustomExposureBgFragment();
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
        List<String> titles = HindiUtils.arrayList[pos];
        String categoryId = HindiUtils.Tabid.get(pos);
        rc.setAdapter(new ExposureAdapter(titles == null ? new ArrayList<String>() : titles, categoryId));
        return rootView;
    }

    private class ExposureAdapter extends RecyclerView.Adapter<ExposureAdapter.Holder> {
        private final List<String> titles;
        private final String categoryId;

        ExposureAdapter(List<String> titles, String categoryId) {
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
            String title = titles.get(position);
            Glide.with(holder.itemView.getContext()).load(Utils.base + "explosure/" + categoryId + "/" + title)
                    .centerCrop().placeholder(R.drawable.place_holder_gallery).into(holder.img);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.itemnm = categoryId;
                    Utils.imgbgnmae = title;
                    Set_Background_Activity.myListener.callback(holder.getAdapterPosition(), null, title);
                }
            });
        }

        @Override
        public int getItemCount() {
            return titles.size();
        }
    }
}
