package calranix.camera.blurcamera.Openimg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.Utils.Utils;

/**
 * One sticker category of the re-edit screen: a grid of the category's stickers from the sticker
 * server. A tap adds the sticker to OpenImgAct.
 */
public class open_frament extends Fragment {
    private static final String ARG_CATEGORY_NAME = "categoryName";
    private RecyclerView recyclerView;
    private ImageAdapter imageAdapter;
    private String categoryName;
    private List<String> imageTitles = new ArrayList<>();

    public static open_frament newInstance(String categoryName) {
        open_frament fragment = new open_frament();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false));
        imageAdapter = new ImageAdapter(imageTitles);
        recyclerView.setAdapter(imageAdapter);
        fetchImagesForCategory();
        return view;
    }

    /**
     * The category's folder on the sticker server: next to Utils.Get_Sticker, which lists the
     * categories.
     */
    private String categoryFolder() {
        return Utils.Get_Sticker.substring(0, Utils.Get_Sticker.lastIndexOf('/') + 1) + categoryName + "/";
    }

    private void fetchImagesForCategory() {
        RequestQueue requestQueue = Volley.newRequestQueue(requireContext());
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, categoryFolder() + "service.php", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            imageTitles.clear();
                            JSONArray titles = response.getJSONArray("name");
                            for (int i = 0; i < titles.length(); i++) {
                                imageTitles.add(titles.getJSONObject(i).getString("title"));
                            }
                            imageAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                    }
                });
        requestQueue.add(request);
    }

    private class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
        private List<String> titles;

        ImageAdapter(List<String> titles) {
            this.titles = titles;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final String imageUrl = categoryFolder() + titles.get(position);
            Glide.with(holder.itemView.getContext())
                    .load(imageUrl)
                    .placeholder(R.drawable.place_holder_gallery)
                    .into(holder.imageView);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the handles of the stickers already placed, so only the new one shows them.
                    OpenImgAct.removeBorder();
                    OpenImgAct.stickerDetailll(imageUrl);
                }
            });
        }

        @Override
        public int getItemCount() {
            return titles.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            ViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imageView);
            }
        }
    }
}
