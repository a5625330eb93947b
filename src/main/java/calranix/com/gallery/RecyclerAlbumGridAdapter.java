/*
 * Fills a RecyclerView grid with the images of one album, chosen by bucketPosition from the shared
 * Utils.imageUri list, and loads each thumbnail through Glide. Selection lives in the static
 * Utils.myUri list of file paths. Binding marks a cell as selected when its resolved file path is
 * in that list. A tap appends the path, stores it in Utils.s and, when the list then holds one
 * entry, asks the hosting DisplayAlbumActivity to crop it.
 */
package calranix.com.gallery;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.io.File;

import calranix.camera.blurcamera.R;

public class RecyclerAlbumGridAdapter extends RecyclerView.Adapter<RecyclerAlbumGridAdapter.ViewHolder> {

    int imgWidth;
    String bucket;
    String id;
    private LayoutInflater infalter;
    int bucketPos =0;
    Context c;
    public static int count =0;
    /**
     * The context must be a DisplayAlbumActivity, because the tap handler casts it to start
     * cropping. The static count is reset each time a new adapter is made.
     */
    public RecyclerAlbumGridAdapter(Context c, int bucketPosition) {
        super();
        infalter =(LayoutInflater) c.getSystemService(c.LAYOUT_INFLATER_SERVICE);
        count = 0;
        bucketPos = bucketPosition;
        this.c = c;
        imgWidth = Utils.width/3;
    }


    @Override
    public int getItemCount() {
        int count = 0;
        // Any failure here, such as a bucketPos outside Utils.imageUri, is swallowed and reported
        // as zero items.
        try {
            count = Utils.imageUri.get(bucketPos).imgUri.size();
        }catch (Exception e){
        }
        return count;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Holders are recycled, so the overlay is reset to the plain frame before any selected
        // state is applied.
        holder.ivImgSelection.setImageResource(R.drawable.album_gridimage_frame);

        String uri = Utils.imageUri.get(bucketPos).imgUri.get(position).imgUri.toString();

        // Each entry in Utils.myUri that equals this image's file path bumps count and switches
        // the overlay to the selected drawable. The path is resolved again through a MediaStore
        // query on every pass.
        int len = Utils.myUri.size();
        for(int i=0;i<len;i++){
            if(Utils.myUri.get(i).equals(getRealPathFromURI(Utils.imageUri.get(bucketPos).imgUri.get(position).imgUri))){
                count++;
                holder.ivImgSelection.setImageResource(R.drawable.img_selecter);
            }
        }
        Glide.with(c)
                .load(uri.toString())
                .centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade())
                .error(R.drawable.mask_3)
                .into(holder.ivThumb);

        holder.ivThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count = 0;
                Utils.myUri.add(getRealPathFromURI(Utils.imageUri.get(bucketPos).imgUri.get(position).imgUri));
                Utils.s = getRealPathFromURI(Utils.imageUri.get(bucketPos).imgUri.get(position).imgUri);
                // Taps always append, so only the tap that leaves the list exactly one entry long
                // starts cropping. A second tap, even on the same image, grows the list to two and
                // does not crop.
                if(Utils.myUri.size() == 1) {
                    ((DisplayAlbumActivity) c).cropimage(Uri.fromFile(new File(Utils.s)));
                }

            }
        });

    }
    /**
     * Queries the content resolver for the DATA column of the Uri so content Uris can be compared
     * with the stored file paths. Returns the first row's value, or null when the cursor has no
     * rows.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String res = null;
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = c.getContentResolver().query(contentUri, proj, null, null, null);
        if(cursor.moveToFirst()){
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            res = cursor.getString(column_index);
        }
        cursor.close();
        return res;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = infalter.inflate(R.layout.row_gvalbum_list, null);
        ViewHolder holder = new ViewHolder(convertView);

        return holder;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView ivThumb, ivImgSelection;

        public ViewHolder(View convertView) {
            super(convertView);
            ivThumb = (ImageView) convertView.findViewById(R.id.ivThumbImg);
            ivImgSelection = (ImageView) convertView.findViewById(R.id.ivImgSelection);
            // Both views get a height of a third of Utils.width, for example 360 pixels when it is
            // 1080.
            ivThumb.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.width/3));
            ivImgSelection.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.width/3));
        }
    }

}
