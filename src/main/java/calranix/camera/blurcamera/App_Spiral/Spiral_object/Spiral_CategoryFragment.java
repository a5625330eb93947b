package calranix.camera.blurcamera.App_Spiral.Spiral_object;

import android.app.ProgressDialog;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calranix.camera.blurcamera.App_Spiral.Spiral_Editor_Act;
import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.Utils.Utils;

/**
 * One spiral frame category: a four-column grid of the category's spirals. Each title names a
 * pair of images of the same name, "front/" (placed under the subject) and "back/" (placed over
 * it); the grid shows the front image. A tap shows Var_ppr_pub (back closes it if a load fails),
 * which Spiral_Editor_Act dismisses once the pair is on the photo, and remembers the pair in Utils
 * for onResume.
 */
public class Spiral_CategoryFragment extends Fragment {
    private static final String APP_ARG_CATEGORY_NAME = "categoryName";
    private static final String APP_BASE_URL = "http://photoapp.example/android/blurcamera/spiral/";
    public static ProgressDialog Var_ppr_pub;
    private RecyclerView Var_recycler_View;
    private ImageAdapter Var_image_Adapt;
    private String Var_catgory_Name;
    private List<String> Array_image_Titles = new ArrayList<>();

    public static Spiral_CategoryFragment newInstance(String categoryName) {
        Spiral_CategoryFragment fragment = new Spiral_CategoryFragment();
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
        Var_recycler_View.setLayoutManager(new GridLayoutManager(getContext().getApplicationContext(), 4, GridLayoutManager.VERTICAL, false));
        Var_image_Adapt = new ImageAdapter(Array_image_Titles);
        Var_recycler_View.setAdapter(Var_image_Adapt);
        fetchImagesForCategory(Var_catgory_Name);
        return view;
    }

    /**
     * Expects {"name":[{"title":...}]}; each title is one spiral pair of the category.
     */
    private void fetchImagesForCategory(String category_Name) {
        String Category_service_url = APP_BASE_URL + category_Name + "/service.php";
        RequestQueue requestQueue = Volley.newRequestQueue(requireContext());

        JsonObjectRequest Request_json = new JsonObjectRequest(Request.Method.GET, Category_service_url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray Json_array_image_titles = response.getJSONArray("name");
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
                        error.printStackTrace();
                    }
                });

        requestQueue.add(Request_json);
    }

    private String getFrontUrl(String image_Title) {
        return APP_BASE_URL + Var_catgory_Name + "/front/" + image_Title;
    }

    private String getBackUrl(String image_Title) {
        return APP_BASE_URL + Var_catgory_Name + "/back/" + image_Title;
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
            String frontUrl = getFrontUrl(image_Title);
            String backUrl = getBackUrl(image_Title);
            Glide.with(holder.itemView.getContext())
                    .load(frontUrl)
                    .placeholder(R.drawable.place_holder_gallery)
                    .into(holder.imageView);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Var_ppr_pub = new ProgressDialog(v.getContext());
                    Var_ppr_pub.setMessage("Loading...");
                    Var_ppr_pub.show();
                    Utils.frontimg = frontUrl;
                    Utils.backimg = backUrl;
                    Spiral_Editor_Act.getset(frontUrl, backUrl);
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
