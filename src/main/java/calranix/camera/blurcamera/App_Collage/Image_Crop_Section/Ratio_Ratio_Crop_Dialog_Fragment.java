/*
 * Shows a full-screen dialog for cropping one bitmap. show creates the fragment, sets the callback
 * and bitmap directly as fields, and adds it to the activity. onCreateView loads the bitmap into
 * the crop view and builds the ratio strip with this fragment as its listener, so a picked ratio
 * goes straight to the crop view. Save passes the crop view's cropped bitmap to the callback and
 * dismisses; close only dismisses.
 */
package calranix.camera.blurcamera.App_Collage.Image_Crop_Section;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.steelkiwi.cropiwa.AspectRatio;
import com.steelkiwi.cropiwa.CropIwaView;

import calranix.camera.blurcamera.App_Collage.Image_Crop_Section.Collage_adapter.Ratio_Ratio_Aspect_PreviewAdapter;
import calranix.camera.blurcamera.R;

/**
 * Full-screen crop of one collage photo: a crop frame, free or held to the ratio picked below.
 * Done hands the cropped bitmap to OnCropPhoto; close leaves the photo as it was.
 */
public class Ratio_Ratio_Crop_Dialog_Fragment extends DialogFragment implements Ratio_Ratio_Aspect_PreviewAdapter.OnNewSelectedListener {
    private static final String TAG = "Ratio_Ratio_Crop_Dialog_Fragment";

    public interface OnCropPhoto {
        void finishCrop(Bitmap croppedBitmap);
    }

    /**
     * Set only by show and kept neither in arguments nor in saved state, so when the system
     * recreates the fragment through its no-argument constructor it is null.
     */
    private OnCropPhoto onCropPhoto;
    /**
     * Same as onCropPhoto: null after recreation, which is the case onCreateView checks for.
     */
    private Bitmap bitmap;
    private CropIwaView cropView;

    public static Ratio_Ratio_Crop_Dialog_Fragment show(@NonNull AppCompatActivity activity, OnCropPhoto onCropPhoto, Bitmap bitmap) {
        Ratio_Ratio_Crop_Dialog_Fragment fragment = new Ratio_Ratio_Crop_Dialog_Fragment();
        fragment.onCropPhoto = onCropPhoto;
        fragment.bitmap = bitmap;
        fragment.show(activity.getSupportFragmentManager(), TAG);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Makes the dialog window fill the screen on a black background. The window is reached
        // through getDialog, and both are checked for null first.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.collage_crop_dialog, container, false);
        // Recreated after the process was killed: the photo is gone, so there is nothing to crop.
        if (bitmap == null) {
            // The state-loss variant does not throw if the fragment state has already been saved,
            // which can be the case during restoration.
            dismissAllowingStateLoss();
            return view;
        }
        cropView = view.findViewById(R.id.crop_view);
        cropView.setImage(bitmap);

        // Passing false keeps the Free entry, so index 0 marked below is the Free chip and the
        // crop starts with no fixed ratio.
        Ratio_Ratio_Aspect_PreviewAdapter adapter = new Ratio_Ratio_Aspect_PreviewAdapter(false);
        adapter.setVar_listener(this);
        adapter.setVar_lastSelectedView(0);
        RecyclerView ratioList = view.findViewById(R.id.fixed_ratio_list);
        ratioList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        ratioList.setAdapter(adapter);

        view.findViewById(R.id.imgCloseCrop).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.imgSaveCrop).setOnClickListener(v -> {
            if (onCropPhoto != null) {
                // Reads the crop at tap time, using the frame as it is placed at that moment.
                onCropPhoto.finishCrop(cropView.getCroppedBitmap());
            }
            dismiss();
        });
        return view;
    }

    @Override
    public void onNewAspectRatioSelected(AspectRatio aspectRatio) {
        // cropView is assigned before the adapter that calls this is created, so it is set
        // whenever a chip can be tapped.
        cropView.setAspectRatio(aspectRatio);
    }
}
