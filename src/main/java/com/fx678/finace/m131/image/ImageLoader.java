package com.fx678.finace.m131.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows a picture (an http url or a local file path) in an ImageView, with a placeholder
 * (0 = none) while it loads or when it cannot be had.
 */
public class ImageLoader {

    public static void load(Context context, String url, ImageView imageView, int placeholderRes) {
        if (placeholderRes != 0) {
            imageView.setImageResource(placeholderRes);
        }
        if (url == null || url.length() == 0) {
            return;
        }
        if (url.startsWith("/")) { // a downloaded file
            Bitmap bitmap = BitmapFactory.decodeFile(url);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
            return;
        }
        if (placeholderRes != 0) {
            Glide.with(context.getApplicationContext()).load(url).placeholder(placeholderRes).error(placeholderRes).dontAnimate().into(imageView);
        } else {
            Glide.with(context.getApplicationContext()).load(url).dontAnimate().into(imageView);
        }
    }
}
