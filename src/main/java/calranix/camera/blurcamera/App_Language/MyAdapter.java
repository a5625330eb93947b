/*
 * Lists the languages. The constructor marks the row whose language id equals Utils.app_lang, and
 * binding checks the radio only on that row. A tap stores the tapped id in Utils.app_lang, passes
 * it to MainApplication.ChaingeAppLang, and redraws just the previously marked row and the tapped
 * row.
 */
package calranix.camera.blurcamera.App_Language;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import calranix.camera.blurcamera.MainApplication;
import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.Utils.Utils;

/**
 * The language rows: flag, name and a radio mark on the app's current language. A tap makes that
 * language the app's locale.
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<Item> items;
    /**
     * Stays NO_POSITION if no item matches app_lang; in that case no radio is checked until a tap.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public MyAdapter(Context context, ArrayList<Item> items) {
        this.context = context;
        this.items = items;
        // The loop does not stop at the first match, so if two items share the current id, the
        // later one is marked.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getLangid(i).equals(Utils.app_lang)) {
                selectedPosition = i;
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_language, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Item item = items.get(position);
        holder.imgFlag.setImageResource(item.getImageResId());
        holder.txtLanguage.setText(item.getText());
        holder.radioSelected.setChecked(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // Kept before overwriting so the old row can be redrawn unchecked.
                int previous = selectedPosition;
                selectedPosition = pos;
                String langid = items.get(pos).getLangid(pos);
                Utils.app_lang = langid;
                MainApplication.ChaingeAppLang(langid);
                // Nothing to uncheck when no row was marked before.
                if (previous != RecyclerView.NO_POSITION) {
                    notifyItemChanged(previous);
                }
                // Tapping the row that is already marked notifies it twice and still reapplies the
                // language.
                notifyItemChanged(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgFlag;
        TextView txtLanguage;
        RadioButton radioSelected;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgFlag = itemView.findViewById(R.id.img_flag);
            txtLanguage = itemView.findViewById(R.id.txt_language);
            radioSelected = itemView.findViewById(R.id.radio_selected);
        }
    }
}
