package calranix.camera.blurcamera;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

/**
 * One tab of online pictures: a three-column grid (cust_fragment) of the tab's items, each shown
 * by the picture at its address; a tap picks the item. The "value" argument is the tab's index.
 */
public abstract class OnlineGridFragment<T> extends Fragment {

    /** Gives the fragment its tab index. */
    public static Fragment at(Fragment fragment, int position) {
        Bundle b = new Bundle();
        b.putInt("value", position);
        fragment.setArguments(b);
        return fragment;
    }

    /** Tab pos's items, or null while its list has not arrived (the progress shows). */
    protected abstract List<T> items(int pos);

    /** The address of the item's picture in the grid. */
    protected abstract String url(T item);

    /** A tap on the item at the adapter position. */
    protected abstract void pick(T item, int position);

    /** Each cell's layout, with the ImageView img. */
    protected int itemLayout() {
        return R.layout.adapter_home_video_list;
    }

    /** How the picture fills its cell. */
    protected RequestBuilder<Drawable> fit(RequestBuilder<Drawable> request) {
        return request.centerCrop();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cust_fragment, container, false);
        RecyclerView rc = rootView.findViewById(R.id.recyclerview);
        rc.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        List<T> items = items(getArguments().getInt("value"));
        rootView.findViewById(R.id.progress).setVisibility(items == null ? View.VISIBLE : View.GONE);
        if (items != null) {
            rc.setAdapter(new Adapter(items));
        }
        return rootView;
    }

    private class Adapter extends RecyclerView.Adapter<Adapter.Holder> {
        private final List<T> items;

        Adapter(List<T> items) {
            this.items = items;
        }

        class Holder extends RecyclerView.ViewHolder {
            ImageView img;

            Holder(View itemView) {
                super(itemView);
                img = itemView.findViewById(R.id.img);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(itemLayout(), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final Holder holder, int position) {
            final T item = items.get(position);
            fit(Glide.with(holder.itemView.getContext()).load(url(item))).into(holder.img);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(item, holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
