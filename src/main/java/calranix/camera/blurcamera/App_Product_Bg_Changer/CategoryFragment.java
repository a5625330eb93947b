/*
 * Shows one category of remote background images in a four-column grid. newInstance and
 * withCategory store the category name in the arguments, and onCreate reads it back. onCreateView
 * builds the grid over a shared title list and starts a Volley GET for the category's titles. When
 * the response arrives, the list is refilled in place and the adapter notified. Each cell loads
 * its picture with Glide from getImageUrl, and a tap calls onChosen. Subclasses can override
 * baseUrl, getImageUrl and onChosen to reuse the same grid for another folder or another tap
 * action.
 */
package calranix.camera.blurcamera.App_Product_Bg_Changer;

import android.os.Bundle;
import android.util.Log;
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
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calranix.camera.blurcamera.MainApplication;
import calranix.camera.blurcamera.R;

/**
 * One background category of the product background screen: a four-column grid of the
 * category's backgrounds. A tap puts the background behind the product. Other online grids of
 * the same shape (Spiral_CategoryFragment) change the base address, the thumbnail and the tap.
 */
public class CategoryFragment extends Fragment {
    private static final String APP_ARG_CATEGORY_NAME = "categoryName";
    private RecyclerView Var_recycler_View;
    private ImageAdapter Var_image_Adapt;
    protected String Var_catgory_Name;
    /**
     * The one list object shared with the adapter. It is cleared and refilled in place, never
     * replaced, so the adapter always reads the current titles.
     */
    private List<String> Array_image_Titles = new ArrayList<>();

    public static CategoryFragment newInstance(String categoryName) {
        return withCategory(new CategoryFragment(), categoryName);
    }

    /**
     * Generic so a subclass can pass its own instance and still get the category stored under the
     * same key. It returns that same fragment.
     */
    protected static <F extends CategoryFragment> F withCategory(F fragment, String categoryName) {
        Bundle args = new Bundle();
        args.putString(APP_ARG_CATEGORY_NAME, categoryName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the name stays null, and the string concatenations below then produce
        // the text null in its place.
        if (getArguments() != null) {
            Var_catgory_Name = getArguments().getString(APP_ARG_CATEGORY_NAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        Var_recycler_View = view.findViewById(R.id.recyclerView);
        Var_recycler_View.setLayoutManager(new GridLayoutManager(getContext().getApplicationContext(), 4, GridLayoutManager.VERTICAL, false));
        Var_image_Adapt = new ImageAdapter(Array_image_Titles);
        Var_recycler_View.setAdapter(Var_image_Adapt);
        // Runs on every view creation, so coming back to this fragment's view reloads the titles.
        fetchImagesForCategory(Var_catgory_Name);
        return view;
    }

    /**
     * Expects {"name":[{"title":...}]}; each title is one background image of the category.
     */
    private void fetchImagesForCategory(String category_Name) {
        // The request address is baseUrl, then the category name, then /service.php; for a
        // category wood that is baseUrl followed by wood/service.php.
        String Category_service_url = baseUrl() + category_Name + "/service.php";
        // Requests go through the app-wide queue held by MainApplication.
        RequestQueue requestQueue = MainApplication.getInstance().getRequestQueue();

        JsonObjectRequest Request_json = new JsonObjectRequest(Request.Method.GET, Category_service_url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A missing name array or title field throws and ends parsing with a stack
                        // trace. The notify below is then skipped, and any titles added before the
                        // failure remain in the list.
                        try {
                            JSONArray Json_array_image_titles = response.getJSONArray("name");
                            // Cleared first so a repeated response replaces the titles instead of
                            // appending to them.
                            Array_image_Titles.clear();
                            for (int i = 0; i < Json_array_image_titles.length(); i++) {
                                Array_image_Titles.add(Json_array_image_titles.getJSONObject(i).getString("title"));
                            }
                            Var_image_Adapt.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP failure is only logged; the grid keeps whatever titles
                        // it already had.
                        error.printStackTrace();
                    }
                });

        requestQueue.add(Request_json);
    }

    protected String baseUrl() {
        return "http://photoapp.example/android/blurcamera/product-bg/";
    }

    /** The picture the grid shows for a title. */
    protected String getImageUrl(String image_Title) {
        // For title a.jpg in category wood this gives baseUrl followed by wood/a.jpg. Both the
        // grid cell and the tap use this same address.
        return baseUrl() + Var_catgory_Name + "/" + image_Title;
    }

    protected void onChosen(View v, String image_Title) {
        String imageUrl = getImageUrl(image_Title);
        // Hands the full picture address to the product screen through its static setter.
        Product_bg_remove_Activity.Set_img_bg(imageUrl);
        Log.d("ProductBg", "background: " + imageUrl);
    }

    private class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
        private List<String> imageTitles;

        public ImageAdapter(List<String> imageTitles) {
            this.imageTitles = imageTitles;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            String image_Title = imageTitles.get(position);
            Glide.with(holder.itemView.getContext())
                    .load(getImageUrl(image_Title))
                    .placeholder(R.drawable.place_holder_gallery)
                    .into(holder.imageView);
            // The listener is set again on each bind so it captures this position's title, and a
            // recycled cell never reports an old one.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChosen(v, image_Title);
                }
            });
        }

        @Override
        public int getItemCount() {
            return imageTitles.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public ViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imageView);
            }
        }
    }
}
