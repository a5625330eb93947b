/*
 * Fragment showing one online sticker category of the collage editor. newInstance stores the
 * category name in the arguments, and onCreate reads it back. onCreateView sets up a four-column
 * grid with an empty adapter and starts fetchImages; the Volley response fills imageTitles and
 * refreshes the grid. Glide loads each image from a URL built from the base, the category and the
 * title, and a tap hands that URL to the collage activity's static methods.
 */
package calranix.camera.blurcamera.App_Collage.Collage_Public_Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import calranix.camera.blurcamera.App_Collage.Collage_Public_Activity.Collage_Main_Grid_ViewActivity;
import calranix.camera.blurcamera.MainApplication;
import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.Utils.Utils;

/**
 * One online sticker category of the collage editor: the category's images from the sticker
 * server in a four-column grid. A tap puts the sticker on the collage.
 */
public class Dialog_Sticker_Category_Frag extends Fragment {
    /**
     * Argument key; keeping the name in the arguments lets it survive fragment recreation.
     */
    private static final String ARG_CATEGORY_NAME = "categoryName";
    // Same server as the category list the editor loads.
    private static final String BASE_URL = "http://stickers.example/sticker/";

    /**
     * Titles from the last parsed response. The adapter reads this list directly, and Volley
     * delivers responses on the main thread, so the list changes only there.
     */
    private final List<String> imageTitles = new ArrayList<>();
    private String categoryName;
    private ImageAdapter imageAdapter;

    public static Fragment newInstance(String categoryName) {
        Dialog_Sticker_Category_Frag fragment = new Dialog_Sticker_Category_Frag();
        Bundle args = new Bundle();
        args.putString(ARG_CATEGORY_NAME, categoryName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categoryName = getArguments().getString(ARG_CATEGORY_NAME);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sticker_items, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 4));
        imageAdapter = new ImageAdapter();
        recyclerView.setAdapter(imageAdapter);
        fetchImages();
        return view;
    }

    // The server answers {"name":[{"title":"image file name"}, ...]}; failures leave the grid empty.
    private void fetchImages() {
        // The request goes to the base, then the category name, then /service.php; an error
        // response is only logged.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, BASE_URL + categoryName + "/service.php", null,
                response -> {
                    try {
                        JSONArray titles = response.getJSONArray("name");
                        // Cleared before refilling, so a repeated fetch, such as after the view is
                        // recreated, does not duplicate titles.
                        imageTitles.clear();
                        for (int i = 0; i < titles.length(); i++) {
                            imageTitles.add(titles.getJSONObject(i).getString("title"));
                        }
                        // Refreshes the adapter created by the latest onCreateView.
                        imageAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> error.printStackTrace());
        // Sent through the app's shared Volley request queue.
        MainApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * Image URL: the same base and category folder, with the title as the file name.
     */
    private String imageUrl(String title) {
        return BASE_URL + categoryName + "/" + title;
    }

    private class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.collage_sticker_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            String url = imageUrl(imageTitles.get(position));
            // Shows the placeholder drawable while the image loads.
            Glide.with(holder.itemView.getContext()).load(url).placeholder(R.drawable.place_holder_gallery).into(holder.image);
            holder.itemView.setOnClickListener(v -> {
                // These calls run in order: the activity's static removeBorderr, then the URL is
                // stored in Utils.stickerimg, then the URL is passed to stickerDetaill.
                Collage_Main_Grid_ViewActivity.removeBorderr();
                Utils.stickerimg = url;
                Collage_Main_Grid_ViewActivity.stickerDetaill(url);
            });
        }

        @Override
        public int getItemCount() {
            // Zero until the first response has been parsed.
            return imageTitles.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final ImageView image;

            ViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.sticker_image);
            }
        }
    }
}
