/*
 * Sets activity_main as the screen content after the base AppCompatActivity setup, and declares a
 * public image super-resolution analyzer field that onCreate leaves unset.
 */
package calranix.camera.blurcamera.Demo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.hms.mlsdk.imagesuperresolution.MLImageSuperResolutionAnalyzer;

import calranix.camera.blurcamera.R;

public class Demo extends AppCompatActivity {

    public MLImageSuperResolutionAnalyzer mlImageSegmentationAnalyzer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
