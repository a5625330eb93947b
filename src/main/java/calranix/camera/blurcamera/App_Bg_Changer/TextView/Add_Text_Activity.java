/*
 * Edits the text, colour and font on local copies, from the seek bar and a horizontal list of
 * every file in the assets "fonts" folder. Nothing in Utils changes until Done, and Back leaves it
 * as it was. The font list marks the row whose file name equals the working font and redraws every
 * row after a pick.
 */
package calranix.camera.blurcamera.App_Bg_Changer.TextView;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.divyanshu.colorseekbar.ColorSeekBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.Utils.Utils;

/**
 * Text entry screen of the background changer. It starts from Utils.text, textColor and
 * typeface (a file in the assets "fonts" folder) and on Done writes the typed text, the chosen
 * colour and the chosen font back into the same fields, then returns RESULT_OK.
 */
public class Add_Text_Activity extends AppCompatActivity {
    /**
     * Working copies of the colour and font file name. They are copied into Utils only when Done
     * passes its check.
     */
    EditText et_text;
    int textColor;
    String typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text);

        et_text = findViewById(R.id.et_text);
        ImageView iv_back = findViewById(R.id.iv_back);
        ImageView iv_done = findViewById(R.id.iv_done);
        ColorSeekBar sb_color = findViewById(R.id.sb_color);
        RecyclerView rv_fonts = findViewById(R.id.rv_fonts);

        textColor = Utils.textColor;
        typeface = Utils.typeface;
        et_text.setText(Utils.text);
        // Puts the cursor after the existing text.
        et_text.setSelection(et_text.getText().length());
        et_text.setTextColor(textColor);
        applyFont(typeface);

        sb_color.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int color) {
                textColor = color;
                et_text.setTextColor(color);
            }
        });

        ArrayList<String> fonts = new ArrayList<>();
        // If the folder cannot be listed, the list stays empty and no font rows are shown, while
        // the starting font is still applied.
        try {
            fonts.addAll(Arrays.asList(getAssets().list("fonts")));
        } catch (IOException e) {
            e.printStackTrace();
        }
        rv_fonts.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rv_fonts.setAdapter(new FontAdapter(fonts));

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        iv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is trimmed before the check, so whitespace alone is rejected with a toast
                // and leading or trailing spaces are not stored.
                String text = et_text.getText().toString().trim();
                if (text.isEmpty()) {
                    Toast.makeText(Add_Text_Activity.this, "Please Enter Text", Toast.LENGTH_SHORT).show();
                    return;
                }
                Utils.text = text;
                Utils.textColor = textColor;
                Utils.typeface = typeface;
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * A name that is not in the assets "fonts" folder keeps the current font.
     */
    private void applyFont(String name) {
        try {
            et_text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + name));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner, not static, so a tap can set the activity's typeface field and call applyFont.
     */
    private class FontAdapter extends RecyclerView.Adapter<FontAdapter.Holder> {
        private final ArrayList<String> fonts;

        FontAdapter(ArrayList<String> fonts) {
            this.fonts = fonts;
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView tvFont;

            Holder(View itemView) {
                super(itemView);
                tvFont = itemView.findViewById(R.id.tv_font);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(Add_Text_Activity.this).inflate(R.layout.adpt_font_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final String name = fonts.get(position);
            // The typeface is loaded from assets on every bind, so each row previews its own font.
            holder.tvFont.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + name));
            // The selected state drives the row's highlight. Only the row matching the working
            // font name is marked.
            holder.itemView.setSelected(name.equals(typeface));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    typeface = name;
                    applyFont(name);
                    // Rebinding every row clears the old highlight and sets the new one, because
                    // selection is only decided in onBindViewHolder.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return fonts.size();
        }
    }
}
