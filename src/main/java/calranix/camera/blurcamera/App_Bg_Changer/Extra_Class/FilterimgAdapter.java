package calranix.camera.blurcamera.App_Bg_Changer.Extra_Class;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import calranix.camera.blurcamera.App_Bg_Changer.Set_Background_Activity;
import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.Utils.Utils;

/**
 * Filter thumbnails of the background changer. A tap reports the filter index; the item at
 * Utils.fono11 (the filter last applied) is shown as selected.
 */
public class FilterimgAdapter extends RecyclerView.Adapter<FilterimgAdapter.Holder> {

    public interface MyListener {
        void callback(int fono11);
    }

    private final Context context;
    private final Set_Background_Activity activity;
    private final int[] thumbs;
    private final MyListener listener;

    public FilterimgAdapter(Context context, Set_Background_Activity activity, int[] thumbs, MyListener listener) {
        this.context = context;
        this.activity = activity;
        this.thumbs = thumbs;
        this.listener = listener;
    }

    /**
     * The same list for the older background changer (Set_Background); the adapter does not use
     * the activity.
     */
    public FilterimgAdapter(Context context, calranix.camera.blurcamera.Set_Background activity, int[] thumbs, MyListener listener) {
        this(context, (Set_Background_Activity) null, thumbs, listener);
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
        View view = LayoutInflater.from(context).inflate(R.layout.bg_filter_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.img.setImageResource(thumbs[position]);
        holder.itemView.setSelected(position == Utils.fono11);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.callback(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return thumbs.length;
    }
}
