/*
 * Shows asset sticker images in square cells and turns a tapped one into a bitmap for the caller.
 * Each cell is sized to a quarter of the width passed in, and binding loads a thumbnail through
 * Glide from the asset path. The click handler opens the same asset, decodes it, and passes the
 * bitmap to OnClickStickerListener.addSticker.
 */
package calranix.camera.blurcamera.App_Collage.Collage_Public_Adapt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import calranix.camera.blurcamera.R;

/**
 * Grid of built-in stickers (asset paths), four to a row of the screen width. A tap hands the
 * sticker's bitmap to the listener.
 */
public class Collage_Sticker_Adapter extends RecyclerView.Adapter<Collage_Sticker_Adapter.ViewHolder> {

    public interface OnClickStickerListener {
        void addSticker(Bitmap bitmap);
    }

    private final Context context;
    private final List<String> stickerPaths;
    /**
     * Width in pixels used to size the cells; a screenWidth of 1080 gives 270-pixel squares.
     */
    private final int screenWidth;
    private final OnClickStickerListener listener;

    public Collage_Sticker_Adapter(Context context, List<String> stickerPaths, int screenWidth, OnClickStickerListener listener) {
        this.context = context;
        this.stickerPaths = stickerPaths;
        this.screenWidth = screenWidth;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.collage_sticker_item, parent, false);
        // Overrides the inflated layout's size so that four cells fill a row of the given width.
        view.getLayoutParams().width = screenWidth / 4;
        view.getLayoutParams().height = screenWidth / 4;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String path = stickerPaths.get(position);
        Glide.with(context).load("file:///android_asset/" + path).into(holder.sticker);
        holder.itemView.setOnClickListener(v -> {
            // Decodes on the main thread at each tap; try-with-resources closes the stream even
            // when decoding throws.
            try (InputStream in = context.getAssets().open(path)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream returns null for data it cannot decode, and in that case nothing is
                // added.
                if (bitmap != null) {
                    listener.addSticker(bitmap);
                }
            } catch (IOException e) {
                // A missing or unreadable asset is only logged, so the tap does nothing.
                e.printStackTrace();
            }
        });
    }

    @Override
    public int getItemCount() {
        return stickerPaths.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView sticker;

        ViewHolder(View itemView) {
            super(itemView);
            sticker = itemView.findViewById(R.id.sticker_image);
        }
    }
}
