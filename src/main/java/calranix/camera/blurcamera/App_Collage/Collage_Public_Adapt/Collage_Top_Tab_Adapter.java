/*
 * Supplies the tabs of a Dialog_Recycler_TabLayout for the built-in sticker pager. The number of
 * tabs is the pager adapter's page count. Binding shows the first asset of the category at that
 * position as the icon and draws the accent colour behind the tab the layout has marked. A tap
 * sets the pager to that tab's page, which in turn makes the layout mark the tab.
 */
package calranix.camera.blurcamera.App_Collage.Collage_Public_Adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.Arrays;
import java.util.List;

import calranix.camera.blurcamera.App_Collage.Collage_Asset_Utils;
import calranix.camera.blurcamera.App_Collage.Collage_Other.Dialog_Recycler_TabLayout;
import calranix.camera.blurcamera.R;

/**
 * Tabs of the built-in sticker pager, one per category in the pager's order, each showing the
 * category's first sticker. A tap shows that page.
 */
public class Collage_Top_Tab_Adapter extends Dialog_Recycler_TabLayout.Adapter<Collage_Top_Tab_Adapter.ViewHolder> {
    private final Context context;
    /**
     * Built once per adapter; its order must match the pager's pages for each icon to belong to
     * its tab.
     */
    private final List<List<String>> categories = Arrays.asList(
            Collage_Asset_Utils.Heardes(), Collage_Asset_Utils.Emoj(), Collage_Asset_Utils.Texts(),
            Collage_Asset_Utils.Others(), Collage_Asset_Utils.Giddy(), Collage_Asset_Utils.Glasses(),
            Collage_Asset_Utils.Ties(), Collage_Asset_Utils.CatFaces(), Collage_Asset_Utils.Ckeeks(),
            Collage_Asset_Utils.Diadems(), Collage_Asset_Utils.Eyes(), Collage_Asset_Utils.Muscle(),
            Collage_Asset_Utils.Tatoos());

    public Collage_Top_Tab_Adapter(ViewPager viewPager, Context context) {
        super(viewPager);
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.collage_tab_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Tabs beyond the category list, or tabs for an empty category, keep whatever image the
        // recycled holder already had.
        if (position < categories.size() && !categories.get(position).isEmpty()) {
            Glide.with(context).load("file:///android_asset/" + categories.get(position).get(0)).into(holder.icon);
        }
        // Colour 0 is fully transparent, which clears the mark on recycled views.
        holder.itemView.setBackgroundColor(position == getCurrentIndicatorPosition()
                ? ContextCompat.getColor(context, R.color.colorAccent) : 0);
        holder.itemView.setOnClickListener(v -> getViewPager().setCurrentItem(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // Zero tabs until the pager has an adapter.
        return getViewPager().getAdapter() == null ? 0 : getViewPager().getAdapter().getCount();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.tab_image);
        }
    }
}
