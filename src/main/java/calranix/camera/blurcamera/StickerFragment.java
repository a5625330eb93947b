package calranix.camera.blurcamera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.miribex.insquarelite.activity.quote.data.QuoteStickerSource;

import java.util.List;

import calranix.camera.blurcamera.tabadapter.StickerTabData;

/**
 * One tab of QuatesStickerActivity: a grid of the stickers listed in StickerTabData.tabContents
 * for the tab, loaded from sticker/{tab title}/. A tap loads the sticker and returns it to the
 * screen that opened QuatesStickerActivity: its picture in AppState.stickerBitmap, its address in
 * QuoteStickerSource.url, and the result code -5 that screen waits for.
 */
public class StickerFragment extends OnlineGridFragment<String> {
    private String folderUrl;

    /** The "value" argument is the tab index into StickerTabData.titles and tabContents. */
    public static Fragment newInstance(int position) {
        return at(new StickerFragment(), position);
    }

    // A tab whose list has not arrived yet shows the progress; the activity rebuilds the pages
    // when it comes.
    @Override
    protected List<String> items(int pos) {
        folderUrl = AppConfig.baseUrl + "sticker/" + StickerTabData.titles.get(pos) + "/";
        return StickerTabData.tabContents[pos];
    }

    @Override
    protected RequestBuilder<Drawable> fit(RequestBuilder<Drawable> request) {
        return request.fitCenter();
    }

    @Override
    protected String url(String name) {
        return folderUrl + name;
    }

    @Override
    protected void pick(String name, int position) {
        final String url = url(name);
        final Activity activity = getActivity();
        Glide.with(activity).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                AppState.stickerBitmap = resource;
                QuoteStickerSource.url = url;
                activity.setResult(-5);
                activity.finish();
            }
        });
    }
}
