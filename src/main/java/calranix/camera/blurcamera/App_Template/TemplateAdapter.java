/*
 * Shows template items as thumbnails in a RecyclerView. On a tap, it hands the chosen item's
 * background, effect and type to Image_Picker_Activity through static fields in Utils, then opens
 * that activity. Its data comes from the list passed to the three-argument constructor or to swap.
 * While rows are bound, it listens to the shared pager in Universal.vobj and redraws itself
 * whenever that pager scrolls or selects a page.
 */
package calranix.camera.blurcamera.App_Template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import calranix.camera.blurcamera.App_Image_Picker.Image_Picker_Activity;
import calranix.camera.blurcamera.Healper.Universal;
import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.Utils.Utils;

public class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context c;


    private static final int CONTENT_TYPE = 1;

    int i;

    Activity act;

    LayoutInflater layoutInflater = null;


    ArrayList<BgDataParser> list;

    class AdsHolder extends RecyclerView.ViewHolder {

        public AdsHolder(View itemView, int viewType) {
            super(itemView);

        }


    }

    String[] permissions = new String[]{
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.CAMERA
    };

    /**
     * Holds the thumbnail and the clickable row root from adapter_home_video_list.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        ImageView img;

        LinearLayout rootview;

        public MyHolder(View itemView, int viewType) {
            super(itemView);

            img = itemView.findViewById(R.id.img);
            rootview = itemView.findViewById(R.id.rootview);

        }
    }


    /**
     * Sets only the context. The list stays null, so the adapter shows no rows until swap supplies
     * one.
     */
    public TemplateAdapter(Context c) {
        this.c = c;
    }

    /**
     * Full constructor; act is what Glide uses to load the thumbnails.
     */
    public TemplateAdapter(Context c, Activity act, ArrayList<BgDataParser> list) {
        this.act = act;
        this.c = c;
        this.list = list;
        layoutInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // Always inflates the same row and returns MyHolder, which the cast in onBindViewHolder
        // relies on.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_video_list, parent, false);

        return new MyHolder(view, viewType);
    }

    /**
     * Replaces the list reference without copying it, then redraws every row.
     */
    public void swap(ArrayList<BgDataParser> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    int pos;
    private ViewPager.OnPageChangeListener pageListener;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderr, final int posi) {

        MyHolder holder = (MyHolder) holderr;
        // Marks the holder as not recyclable, so its view is not handed back for reuse.
        holder.setIsRecyclable(false);

            // The position is also stored in the shared field pos, which the thumbnail load below
            // reads; the click handler uses the posi captured here instead.
            pos = posi;
        // Universal.vobj must be set before the first bind. Each bind replaces the previous listener,
        // and any scroll or selection on the shared pager then rebinds this adapter.
        Universal.vobj.removeOnPageChangeListener(pageListener);
        pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
               // Fires on every scroll frame, so the whole list is rebound repeatedly during a
               // swipe.
               notifyDataSetChanged();
            }

            @Override
            public void onPageSelected(int position) {
              notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        Universal.vobj.addOnPageChangeListener(pageListener);


        try {
            // The thumbnail URL is Utils.assetsUrl plus the item's thumb path, and Glide caches it
            // on disk. Any exception here is swallowed, leaving the view as it was.
            Glide.with(act).load(Utils.assetsUrl + list.get(pos).getThumb()).centerCrop().placeholder(R.drawable.place_holder_gallery).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.img);
        } catch (Exception e) {
        }

        holder.rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both API-level branches do the same work.
                if (Build.VERSION.SDK_INT >= 23) {

                    if (list.size() > 0) {
                        try {
                            // Clears the other Utils flags and sets backrgound, then stores the
                            // item's bg, effect and type in Utils before starting
                            // Image_Picker_Activity.
                            Utils.main = false;
                            Utils.bgmain = false;
                            Utils.autoblur1 = false;
                            Utils.blure = false;
                            Utils.b6 = false;
                            Utils.backrgound = true;
                            Utils.img1 = list.get(posi).getBg();
                            Utils.img2 = list.get(posi).getEffect();
                            Utils.imgtype = list.get(posi).getType();
                            Intent i = new Intent(c, Image_Picker_Activity.class);
                            Log.d("checklog", "log" + list.get(posi).getBg() + " " + list.get(posi).getId() + " " + list.get(posi).getType());
                            c.startActivity(i);
                        } catch (Exception e) {
                            // Any exception, for example posi falling outside a list that was
                            // swapped after binding, shows a toast instead of opening the picker.
                            Toast.makeText(c, "Something Went Wrong..", Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {

                    if (list.size() > 0) {
                        try {

                            Utils.main = false;
                            Utils.bgmain = false;
                            Utils.autoblur1 = false;
                            Utils.blure = false;
                            Utils.b6 = false;
                            Utils.backrgound = true;
                            Utils.img1 = list.get(posi).getBg();
                            Utils.img2 = list.get(posi).getEffect();
                            Utils.imgtype = list.get(posi).getType();
                            Intent i = new Intent(c, Image_Picker_Activity.class);
                            Log.d("checklog", "log" + list.get(posi).getBg() + " " + list.get(posi).getId() + " " + list.get(posi).getType());
                            c.startActivity(i);
                        } catch (Exception e) {
                            Toast.makeText(c, "Something Went Wrong..", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        Log.d("dsdds", "adsfnb" + (list != null ? list.size() : 0));
        // A null list counts as zero rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Each item's id is simply its position.
        return position;
    }


    @Override
    public int getItemViewType(int position) {
            // Every row has CONTENT_TYPE, and onCreateViewHolder builds a MyHolder whatever the
            // view type.
            return CONTENT_TYPE;
    }
}
