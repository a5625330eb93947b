/*
 * Lists image folders in a RecyclerView, one row for each key of a map from folder name to image
 * Uris. The constructor copies the keys into foldersName once. That list's index is the row
 * position used by onBindViewHolder, getCount and getItem, while getItemCount reads the map's
 * size, so the two agree only while the map keeps the same keys. Each row shows the folder name,
 * the folder's first image loaded through Glide, and its image count. A tap reports the row
 * position to the listener given to setListner.
 */
package calranix.camera.blurcamera.App_Image_Picker;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import calranix.camera.blurcamera.R;

public class GalleryFolderAdapter extends RecyclerView.Adapter {
    private static final int TYPE_ITEM = 1;

    private static final int TYPE_AD = 0;
    public OnItemClickListener listener;
    List<String> foldersName;
    Activity activity;
    LayoutInflater inflater;
    HashMap<String, List<Uri>> hashMap = null;
    private Context mContext;
    ArrayList<GallaryAlbum> data1 = new ArrayList<>();

    public GalleryFolderAdapter(Context mContext, HashMap<String, List<Uri>> hashMap, Activity activity) {
        this.mContext = mContext;

        inflater = LayoutInflater.from(mContext);
        this.activity = activity;
        this.hashMap = hashMap;
        // Key order follows HashMap iteration, so folders are not sorted; row i always means
        // foldersName.get(i).
        foldersName = new ArrayList<>(hashMap.keySet());
    }

    /**
     * Must be called before any row is tapped, because the row click handler calls listener
     * directly.
     */
    public void setListner(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        // Only TYPE_ITEM builds a holder, inflating image_grid_item without a parent view.
        switch (viewType) {

            case TYPE_AD:


                break;

            case TYPE_ITEM:
                v = View.inflate(parent.getContext(), R.layout.image_grid_item, null);
                ViewHolder holder = new ViewHolder(v);

                return holder;
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Log.d("folder_name", "nameoffolder :   " + foldersName);

        int viewType;
        // getItemViewType returns TYPE_ITEM for every position, so binding always takes the item
        // branch.
        viewType = getItemViewType(position);

        switch (viewType) {

            case TYPE_AD:


               Nativeadviewhodler nativeadviewhodler= (Nativeadviewhodler) holder;

               nativeadviewhodler.flCount.setVisibility(View.GONE);
               break;

            case TYPE_ITEM:
                // Any exception while binding, such as a folder whose list is empty, is caught,
                // and the row keeps whatever was set before the failure.
                try {
                    ViewHolder viewHolder = (ViewHolder) holder;

                // Folder name for this row; for example, position 2 reads the third key copied at
                // construction.
                String s = foldersName.get(position);
                    viewHolder.txtView.setText(s);
                    // The folder's first Uri is its cover. thumbnail(0.1f) first loads a preview
                    // at a tenth of full size, and centerCrop fills the cell.
                    String uri = hashMap.get(s).get(0).toString();
                    Glide.with(mContext)
                            .load(uri).thumbnail(0.1f).dontAnimate().centerCrop()
                            .into(viewHolder.imageView);
                    // Shows the size of the folder's list; for example, a folder with 12 Uris
                    // shows 12.
                    viewHolder.txtCount.setText(String.valueOf(hashMap.get(s).size()));


                } catch (Exception ex) {
                }
                break;
        }

    }

    @Override
    public int getItemCount() {
        return hashMap.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    public int getCount() {

        return foldersName.size();
    }

    public Object getItem(int i) {
        // Returns the Uri list of the folder at index i, in the same order as the rows.
        return hashMap.get(foldersName.get(i));
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids stay stable only while the key list is unchanged.
        return i;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public interface OnItemClickListener {
        void onImageClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtView, txtCount;

        ImageView imageView;
        LinearLayout linear;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.grid_image);
            txtView = (TextView) itemView.findViewById(R.id.grid_text);
            txtCount = (TextView) itemView.findViewById(R.id.grid_text_count);
            linear = (LinearLayout) itemView.findViewById(R.id.linear);


            linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition gives the row's current position, which indexes
                    // foldersName in the same way as the bound data.
                    listener.onImageClick(getLayoutPosition());
                }
            });
        }
    }

    class Nativeadviewhodler extends RecyclerView.ViewHolder {
        FrameLayout flCount;

        public Nativeadviewhodler(View itemView) {
            super(itemView);
        }
    }

}
