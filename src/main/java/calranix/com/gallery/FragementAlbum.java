/*
 * Lists the device's image folders as rows and opens the tapped folder's images in another screen.
 * loadAlbums runs once per view creation and fills two lists that must stay index-aligned: the
 * fragment's own albums, which the adapter draws, and the shared Utils.imageUri, which the next
 * screen reads. The row position passed in the click Intent is an index into both lists, so the
 * two lists must keep the same order and length.
 */
package calranix.com.gallery;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

import calranix.camera.blurcamera.R;

import static android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

/**
 * Album tab: one row per folder of images on external storage (cover, name, number of images),
 * the folders in the order of their newest image. Tapping a folder opens its images in
 * DisplayAlbumActivity, which reads them from Utils.imageUri at the position passed as "bucketid".
 */
public class FragementAlbum extends Fragment {
    public static final String ARG_PAGE = "ARG_PAGE";
    /**
     * Static, so every instance uses the context from the most recent newInstance call; the layout
     * manager is built with it.
     */
    static Context context;
    RecyclerView recycView;
    /**
     * Same index as Utils.imageUri; an album's row position is its index in both lists.
     */
    ArrayList<GallaryAlbum> albums = new ArrayList<GallaryAlbum>();

    public static Fragment newInstance(int page, Context c) {
        Bundle args = new Bundle();
        context = c;
        args.putInt(ARG_PAGE, page);
        Fragment fragment = new FragementAlbum();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab_album, container, false);
        // Runs before the adapter is attached, so the first layout already sees the full list.
        loadAlbums();
        recycView = (RecyclerView) v.findViewById(R.id.recycler_view);
        recycView.setLayoutManager(new LinearLayoutManager(context));
        recycView.setAdapter(new AlbumAdapter());
        return v;
    }

    /**
     * Groups the images by BUCKET_ID, newest first, into albums and into Utils.imageUri (same
     * positions). An album's cover is its newest image.
     */
    private void loadAlbums() {
        // Both lists are emptied on every view creation, so a recreated view rebuilds them instead
        // of appending duplicates.
        albums.clear();
        Utils.imageUri.clear();
        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        };
        // Newest first, so the first row seen for a bucket is its newest image, and the folders
        // keep the order in which their first rows appear.
        Cursor cursor = getActivity().getContentResolver().query(EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
        if (cursor == null) {
            // With no cursor both lists stay empty and the list shows no rows.
            return;
        }
        int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
        int bucketIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
        int nameIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        // Maps a bucket id to its index, found on its first row. For rows in bucket order A, B, A,
        // the albums are [A, B] with counts 2 and 1, and imageUri[0] holds both of A's images.
        HashMap<String, Integer> positions = new HashMap<String, Integer>();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(idIndex);
            String bucketId = cursor.getString(bucketIndex);
            Uri uri = Uri.withAppendedPath(EXTERNAL_CONTENT_URI, "" + id);
            Integer pos = positions.get(bucketId);
            if (pos == null) {
                GallaryAlbum album = new GallaryAlbum();
                album.bucketId = bucketId;
                album.bucketName = cursor.getString(nameIndex);
                album.imgUri = uri;
                album.imgId = id;
                album.addtype(GallaryAlbum.IMAGE);
                SelectBucketImage bucket = new SelectBucketImage();
                bucket.bucketid = bucketId;
                bucket.imgUri = new ArrayList<AlbumImages>();
                // The new album's index is taken before the add, so it equals its index once the
                // item is added to both lists.
                pos = albums.size();
                positions.put(bucketId, pos);
                albums.add(album);
                Utils.imageUri.add(bucket);
            }
            // Counted once for each row of the bucket, the first row included.
            albums.get(pos).count++;
            Utils.imageUri.get(pos).imgUri.add(new AlbumImages(uri, id, -1, GallaryAlbum.IMAGE));
        }
        // Closed only after the loop; the null case above has nothing to close.
        cursor.close();
    }

    public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {

        @Override
        public int getItemCount() {
            return albums.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_album, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            GallaryAlbum album = albums.get(position);
            holder.tvName.setText(album.bucketName);
            holder.tvCount.setText(String.valueOf(album.count));
            // If the cover fails to load, mask_3 is shown in its place.
            Glide.with(getActivity())
                    .load(album.imgUri)
                    .centerCrop()
                    .error(R.drawable.mask_3)
                    .into(holder.ivCover);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(getActivity(), DisplayAlbumActivity.class);
                    // The row position, not the BUCKET_ID string, is what DisplayAlbumActivity
                    // uses to index Utils.imageUri.
                    in.putExtra("bucketid", position);
                    startActivity(in);
                }
            });
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView ivCover;
            TextView tvName, tvCount;

            public ViewHolder(View itemView) {
                super(itemView);
                ivCover = (ImageView) itemView.findViewById(R.id.ivAlbumCover);
                tvName = (TextView) itemView.findViewById(R.id.tvAlbumName);
                tvCount = (TextView) itemView.findViewById(R.id.tvAlbumCount);
            }
        }
    }
}
