/*
 * A fragment that shows a four-column grid of sticker thumbnails for one category. newInstance
 * stores the category name in the arguments, and onCreate reads it back. onCreateView builds the
 * grid and starts a Volley GET request. The JSON reply fills the title list that the adapter
 * reads. Each thumbnail URL joins the category and a title, and Glide loads it. A tap hands that
 * URL to whichever host activity the fragment is in, through static methods on that activity's
 * class.
 */
package calranix.camera.blurcamera.App_Bg_Changer.Sticker;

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

import calranix.camera.blurcamera.App_Bg_Changer.Set_Background_Activity;
import calranix.camera.blurcamera.App_Product_Bg_Changer.Product_bg_remove_Activity;
import calranix.camera.blurcamera.App_Spiral.Spiral_Editor_Act;
import calranix.camera.blurcamera.MainApplication;
import calranix.camera.blurcamera.Openimg.OpenImgAct;
import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.Utils.Utils;

public class Spiral_Sticker_bottom extends Fragment {
    /**
     * Key used by newInstance to store the category and by onCreate to read it.
     */
    private static final String APP_ARG_CATEGORY_NAME = "categoryName";
    private RecyclerView Var_recycler_View;
    private ImageAdapter Var_image_Adapt;
    private String Var_catgory_Name;
    GridLayoutManager linearLayoutManager;
    /**
     * This same list instance is given to the adapter, so the response callback changes it in
     * place and notifies the adapter instead of replacing it.
     */
    private List<String> Array_image_Titles = new ArrayList<>();

    /**
     * Passing the category through arguments lets it survive when the system recreates the
     * fragment.
     */
    public static Spiral_Sticker_bottom newInstance(String categoryName) {
        Spiral_Sticker_bottom fragment = new Spiral_Sticker_bottom();
        Bundle args = new Bundle();
        args.putString(APP_ARG_CATEGORY_NAME, categoryName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Var_catgory_Name = getArguments().getString(APP_ARG_CATEGORY_NAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        Var_recycler_View = view.findViewById(R.id.recyclerView);
        // Four columns with vertical scrolling; the layout manager is built with the application
        // context.
        linearLayoutManager = new GridLayoutManager(getContext().getApplicationContext(), 4, GridLayoutManager.VERTICAL, false);
        Var_recycler_View.setLayoutManager(linearLayoutManager);

        Var_image_Adapt = new ImageAdapter(Array_image_Titles);
        Var_recycler_View.setAdapter(Var_image_Adapt);

        // Runs on every onCreateView, so recreating the view requests the list again; the clear()
        // in the callback stops entries from being added twice.
        fetchImagesForCategory(Var_catgory_Name);

        return view;
    }

    private void fetchImagesForCategory(String category_Name) {
        // The category name becomes a folder in the path of the list endpoint.
        String Category_service_url = "http://sticker-host.example/android/blurcamera/sticker/" + category_Name + "/service.php";
        // Uses the request queue shared through the application singleton.
        RequestQueue requestQueue = MainApplication.getInstance().getRequestQueue();

        JsonObjectRequest Request_json = new JsonObjectRequest(Request.Method.GET, Category_service_url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Expects a reply such as {"name":[{"title":"a.png"},...]}. If the
                            // "name" key is missing, the list stays as it was. If a title is
                            // missing partway through, the list keeps the titles read before it
                            // and the notify call is skipped.
                            JSONArray Json_array_image_titles = response.getJSONArray("name");
                            // Clearing before adding keeps repeated fetches from duplicating
                            // entries.
                            Array_image_Titles.clear();
                            for (int i = 0; i < Json_array_image_titles.length(); i++) {
                                String image_Title = Json_array_image_titles.getJSONObject(i).getString("title");

                                Array_image_Titles.add(image_Title);

                            }
                            // A full refresh, because any part of the list may have changed.
                            Var_image_Adapt.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures are only logged; the grid keeps its current contents,
                        // which are empty on the first load.
                        error.printStackTrace();
                    }
                });

        requestQueue.add(Request_json);
    }

    /**
     * Uses the same base path as the list endpoint: the category folder followed by the title, so
     * a title "a.png" resolves to a.png inside that category's folder.
     */
    private String getImageUrl(String image_Title) {
        return "http://sticker-host.example/android/blurcamera/sticker/" + Var_catgory_Name + "/" + image_Title;
    }

    /**
     * Reads the fragment's title list directly, so it shows the changes made by the response
     * callback.
     */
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
            String imageUrl = getImageUrl(image_Title);

            // Glide shows the placeholder until the image arrives and replaces any earlier load on
            // a recycled ImageView.
            Glide.with(holder.itemView.getContext())
                    .load(imageUrl)
                    .placeholder(R.drawable.place_holder_gallery)
                    .into(holder.imageView);
            // The listener is set again on each bind so it holds this row's URL.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Host types are checked in order: Product_bg_remove_Activity, then
                    // Spiral_Editor_Act, then OpenImgAct. Any other host falls through to the
                    // Set_Background_Activity branch, including a null activity, because
                    // instanceof is false for null.
                    if (getActivity() instanceof Product_bg_remove_Activity) {
                        Product_bg_remove_Activity.removeBorder();
                        Product_bg_remove_Activity.stickerDetaillll(imageUrl);
                        return;
                    }
                    if (getActivity() instanceof Spiral_Editor_Act) {
                        Spiral_Editor_Act.removeBorder();
                        Spiral_Editor_Act.stickerDetail(imageUrl);
                        return;
                    }
                    if (getActivity() instanceof OpenImgAct) {
                        OpenImgAct.removeBorder();
                        OpenImgAct.stickerDetailll(imageUrl);
                        return;
                    }
                    Set_Background_Activity.removeBorder();
                    // Only this branch also stores the URL in Utils.stickerimg.
                    Utils.stickerimg=imageUrl;
                    Set_Background_Activity.stickerDetaill(imageUrl);
                    Log.d("LOPLPHJ", "fgsdfsdF: "+imageUrl);
                }
            });
        }


        @Override
        public int getItemCount() {
            return imageTitles.size();
        }


        /**
         * Caches the row's ImageView so binding skips the lookup.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public ViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imageView);
            }
        }
    }
}
