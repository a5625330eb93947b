/*
 * Shows a privacy policy page full screen in a WebView with JavaScript enabled, keeps the screen
 * awake, and uses a back button that runs the normal back behavior.
 */
package calranix.camera.blurcamera;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import calranix.camera.blurcamera.Activity.HomeActivity;

public class PrivacyPloicy extends androidx.appcompat.app.AppCompatActivity {

    ImageView backButton;

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_privacy_policy);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        webView=(WebView)findViewById(R.id.privacywebview);
        webView.getSettings().setJavaScriptEnabled(true);

        TextView text=(TextView)findViewById(R.id.ddd);
        backButton=(ImageView)findViewById(R.id.privacy_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
        HomeActivity.applyTypeface(text);

        // Both error callbacks end in the empty legacy overload, so a failed load gets no retry or
        // message; the WebView shows whatever it renders by default.
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
            }

            @TargetApi(android.os.Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr)
            {
                // Redirect to the deprecated overload
                onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
            }
        });

        // The page loads once, after the client is set, so the error callbacks apply from the
        // first request.
        webView.loadUrl("https://privacy-policy.example/");
    }
}
