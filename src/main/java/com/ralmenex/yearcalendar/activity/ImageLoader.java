package com.ralmenex.yearcalendar.activity;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads list images into their views through Glide (and so GlideModuleConfig's OkHttp client),
 * showing the loading image meanwhile and the error image when a load fails.
 */
public class ImageLoader {
    private final Context context;
    private final int loadingImage;
    private final int errorImage;

    public ImageLoader(Context context, int loadingImage, int errorImage) {
        this.context = context;
        this.loadingImage = loadingImage;
        this.errorImage = errorImage;
    }

    /** Glide sizes the image to the view, whatever its position in the row and the screen's size. */
    public void display(String url, ImageView view, String position, DisplayMetrics dm) {
        // The loading image shows until the image arrives, and the error image replaces it on
        // failure. Glide.with ties the request to the context's lifecycle.
        Glide.with(context).load(url).placeholder(loadingImage).error(errorImage).into(view);
    }
}
