package calranix.camera.blurcamera.App_Bg_Changer.Extra_Class;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import calranix.camera.blurcamera.App_Template.BgDataParser;
import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.Utils.Utils;

/**
 * Background thumbnails of one category in the background changer. Two fixed tiles come first:
 * position 0 clears the background and position 1 picks one from the gallery; the server items
 * follow from position 2. Tapping a server item stores its background, effect and type in
 * Utils.img1, img2 and imgtype before the listener is called.
 */
public class imgBgAdapter extends RecyclerView.Adapter<imgBgAdapter.Holder> {

    public interface MyListener {
        void callback(int position, BgDataParser bgDataParser, String replace);
    }

    private static final int FIXED_TILES = 2;

    private final Context c;
    private Activity act;
    private ArrayList<BgDataParser> list;
    private MyListener listener;

    /**
     * Leaves the list null, so no item is shown.
     */
    public imgBgAdapter(Context c) {
        this.c = c;
    }

    public imgBgAdapter(Context c, Activity act, ArrayList<BgDataParser> list, MyListener listener) {
        this.c = c;
        this.act = act;
        this.list = list;
        this.listener = listener;
    }

    /**
     * Replaces the list reference (held, not copied). An empty page (one past the last, which the
     * grid asks for as soon as a short category fits on screen) keeps the items shown.
     */
    public void swap(ArrayList<BgDataParser> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        this.list = list;
        notifyDataSetChanged();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView img;

        Holder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bg_thumb_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        if (position == 0) {
            holder.img.setImageResource(R.drawable.none);
        } else if (position == 1) {
            holder.img.setImageResource(R.drawable.ic_bg_gallery);
        } else {
            Glide.with(act).load(Utils.assetsUrl + list.get(position - FIXED_TILES).getThumb()).centerCrop()
                    .placeholder(R.drawable.place_holder_gallery).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.img);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION || listener == null) {
                    return;
                }
                if (pos < FIXED_TILES) {
                    listener.callback(pos, null, null);
                } else {
                    BgDataParser item = list.get(pos - FIXED_TILES);
                    Utils.img1 = item.getBg();
                    Utils.img2 = item.getEffect();
                    Utils.imgtype = item.getType();
                    listener.callback(pos, item, item.getBg());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size() + FIXED_TILES;
    }
}
