/*
 * Full-screen dialog that shows one photo, a horizontal row of filter previews, and close and save
 * buttons. show creates the fragment, stores the callback, photo and previews in fields, and shows
 * it. onStart stretches the window to full screen on black, and onCreateView builds the view. Each
 * tapped preview comes back through onFilterSelected, which re-filters the original bitmap. Save
 * passes the last filtered bitmap, or the unchanged original if no filter was tapped, to
 * onSaveFilter and closes the dialog.
 */
package calranix.camera.blurcamera.App_Collage.Collage_Public_Fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import calranix.camera.blurcamera.App_Collage.Collage_Filter_Utils;
import calranix.camera.blurcamera.App_Collage.Collage_Other.Dialog_Filter_Listener;
import calranix.camera.blurcamera.App_Collage.Collage_Public_Adapt.Collage_View_Filter_Adapter;
import calranix.camera.blurcamera.R;

/**
 * Full-screen filter choice for one collage photo: the photo with the tapped filter applied, and
 * the filter previews below. Save hands the filtered photo to OnFilterSavePhoto.
 */
public class Collage_Dialog_Filter_Frag extends DialogFragment implements Dialog_Filter_Listener {
    /**
     * Tag under which the dialog is added to the fragment manager.
     */
    private static final String TAG = "Collage_Dialog_Filter_Frag";

    public interface OnFilterSavePhoto {
        void onSaveFilter(Bitmap bitmap);
    }

    private OnFilterSavePhoto onFilterSavePhoto;
    /**
     * The original photo; every filter starts from it, so filters never stack.
     */
    private Bitmap bitmap;
    /**
     * Starts equal to the original, so saving without a tap returns the photo unchanged.
     */
    private Bitmap filteredBitmap;
    private List<Bitmap> previews;
    private ImageView photo;

    /**
     * The values are held in fields rather than in arguments, so they do not survive recreation of
     * the fragment.
     */
    public static Collage_Dialog_Filter_Frag show(@NonNull AppCompatActivity activity, OnFilterSavePhoto onFilterSavePhoto, Bitmap bitmap, List<Bitmap> previews) {
        Collage_Dialog_Filter_Frag fragment = new Collage_Dialog_Filter_Frag();
        fragment.onFilterSavePhoto = onFilterSavePhoto;
        fragment.bitmap = bitmap;
        fragment.filteredBitmap = bitmap;
        fragment.previews = previews;
        fragment.show(activity.getSupportFragmentManager(), TAG);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog, and the window can be null
        // before the dialog is set up.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.collage_filter_dialog, container, false);
        // Recreated after the process was killed: the photo is gone, so there is nothing to filter.
        if (bitmap == null) {
            dismissAllowingStateLoss();
            return view;
        }
        photo = view.findViewById(R.id.filter_photo);
        photo.setImageBitmap(bitmap);
        RecyclerView filterList = view.findViewById(R.id.filter_list);
        filterList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Previews are paired with APP_EFFECT_CONFIGS by index, and the adapter shows only as many
        // items as the shorter list.
        filterList.setAdapter(new Collage_View_Filter_Adapter(previews, this, requireContext(), Arrays.asList(Collage_Filter_Utils.APP_EFFECT_CONFIGS)));
        view.findViewById(R.id.imgCloseFilterDialog).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.imgSaveFilterDialog).setOnClickListener(v -> {
            if (onFilterSavePhoto != null) {
                // The callback may be null; the dialog still closes.
                onFilterSavePhoto.onSaveFilter(filteredBitmap);
            }
            dismiss();
        });
        return view;
    }

    @Override
    public void onFilterSelected(String effectConfig) {
        // Always filters the original bitmap, and the result replaces the shown image; photo is
        // set in onCreateView before any preview can be tapped.
        filteredBitmap = Collage_Filter_Utils.getBitmapWithFilter(bitmap, effectConfig);
        photo.setImageBitmap(filteredBitmap);
    }
}
