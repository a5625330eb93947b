/*
 * Opens itself through show. The sticker's text, colour, size and alignment go into fragment
 * arguments, and onCreateView reads them back to fill an EditText and build a row of colour
 * swatches. On done, the trimmed text and the chosen colour are combined with the size and
 * alignment from the arguments into a new Collage_Add_Text_prop for the listener. Empty text goes
 * the same way as back. Both paths hide the keyboard, tell the listener and dismiss the dialog.
 * The listener lives only in a field, so callers set it after show.
 */
package calranix.camera.blurcamera.App_Collage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import calranix.camera.blurcamera.R;

/**
 * Full-screen text entry for a collage text sticker: the text, a row of colours above the
 * keyboard, done and back. Done with text hands the properties to TextEditor.onDone; back (or done
 * without text) calls onBackButton.
 */
public class Collage_Text_Editor_Dialog_Frag extends DialogFragment {
    /**
     * Fragment-manager tag used for each dialog shown.
     */
    private static final String TAG = "Collage_Text_Editor_Dialog_Frag";
    /**
     * Properties travel as arguments so that onCreateView can read them when the dialog's view is
     * created.
     */
    private static final String ARG_TEXT = "text";
    private static final String ARG_COLOR = "color";
    private static final String ARG_SIZE = "size";
    private static final String ARG_ALIGN = "align";
    /**
     * Swatches are added in this array's order.
     */
    private static final int[] COLORS = {
            Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA};

    public interface TextEditor {
        void onDone(Collage_Add_Text_prop addTextProp);

        void onBackButton();
    }

    private TextEditor textEditor;
    private EditText editText;
    private View bottomSpace;
    private int textColor;

    // A new, empty text.
    public static Collage_Text_Editor_Dialog_Frag show(@NonNull AppCompatActivity activity) {
        // Starts from a default Collage_Add_Text_prop.
        return show(activity, new Collage_Add_Text_prop());
    }

    // Editing an existing text.
    public static Collage_Text_Editor_Dialog_Frag show(@NonNull AppCompatActivity activity, Collage_Add_Text_prop addTextProp) {
        Bundle args = new Bundle();
        args.putString(ARG_TEXT, addTextProp.getText());
        args.putInt(ARG_COLOR, addTextProp.getTextColor());
        args.putInt(ARG_SIZE, addTextProp.getTextSize());
        // Alignment is stored by enum name and turned back with valueOf when done is pressed.
        args.putString(ARG_ALIGN, addTextProp.getTextAlign().name());
        Collage_Text_Editor_Dialog_Frag fragment = new Collage_Text_Editor_Dialog_Frag();
        fragment.setArguments(args);
        // show commits a fragment transaction, so the view and bottomSpace do not exist yet when
        // this returns.
        fragment.show(activity.getSupportFragmentManager(), TAG);
        return fragment;
    }

    public void setOnTextEditorListener(TextEditor textEditor) {
        this.textEditor = textEditor;
    }

    // Lifts the colour row above a keyboard of the given height.
    public void updateAddTextBottomToolbarHeight(int height) {
        // Before onCreateView, bottomSpace is null and the height is dropped.
        if (bottomSpace != null) {
            ViewGroup.LayoutParams params = bottomSpace.getLayoutParams();
            params.height = height;
            bottomSpace.setLayoutParams(params);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fills the screen with a colour background and asks for the keyboard to stay visible.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0xB3000000));
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.collage_text_editor, container, false);
        // Throws when the fragment has no arguments, so it must be created through show.
        Bundle args = requireArguments();
        editText = view.findViewById(R.id.add_text_edit_text);
        bottomSpace = view.findViewById(R.id.add_text_bottom_space);
        textColor = args.getInt(ARG_COLOR, Color.WHITE);
        editText.setText(args.getString(ARG_TEXT, ""));
        // Places the caret after any existing text.
        editText.setSelection(editText.getText().length());
        editText.setTextColor(textColor);

        LinearLayout colorList = view.findViewById(R.id.add_text_color_list);
        // Swatch size and margins are given in dp and converted with the display density.
        int size = Collage_System_Util.dpToPx(requireContext(), 36);
        int margin = Collage_System_Util.dpToPx(requireContext(), 6);
        for (int color : COLORS) {
            View swatch = new View(requireContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            swatch.setLayoutParams(params);
            swatch.setBackgroundColor(color);
            // Each swatch captures its own colour. The field is read when done is pressed, so the
            // last swatch tapped decides the result.
            swatch.setOnClickListener(v -> {
                textColor = color;
                editText.setTextColor(color);
            });
            colorList.addView(swatch);
        }

        view.findViewById(R.id.add_text_back).setOnClickListener(v -> back());
        view.findViewById(R.id.add_text_done_tv).setOnClickListener(v -> {
            // Trimmed, so text of only spaces counts as empty and is handled as back.
            String text = editText.getText().toString().trim();
            if (text.isEmpty()) {
                back();
                return;
            }
            Collage_Add_Text_prop prop = new Collage_Add_Text_prop();
            prop.setText(text);
            prop.setTextColor(textColor);
            // Size is passed through from the arguments; 30 is used only when the key is missing.
            prop.setTextSize(args.getInt(ARG_SIZE, 30));
            prop.setTextAlign(Layout.Alignment.valueOf(args.getString(ARG_ALIGN, Layout.Alignment.ALIGN_CENTER.name())));
            // Hidden before dismissal, while editText still has a window token.
            hideKeyboard();
            // The listener is not kept in arguments. If none is set, the result is dropped but the
            // dialog still closes.
            if (textEditor != null) {
                textEditor.onDone(prop);
            }
            dismiss();
        });
        editText.requestFocus();
        return view;
    }

    private void back() {
        hideKeyboard();
        if (textEditor != null) {
            textEditor.onBackButton();
        }
        dismiss();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs editText from onCreateView, so back and done work only once the view exists.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
