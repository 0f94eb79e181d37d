package com.belrimex.drink.util;

import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.belrimex.drink.util.glide.GlideApp;
import android.graphics.Bitmap;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Image loading through Glide.
 */
public class XImageUtils {

    public static void display(ImageView iv, String url) {
        GlideApp.with(iv).load(url).into(iv);
    }

    public static void display(ImageView iv, @DrawableRes int res) {
        GlideApp.with(iv).load(res).into(iv);
    }

    /**
     * Center-cropped with rounded corners of radius px (radius = half the size gives a circle).
     */
    public static void display(ImageView iv, String url, int radius) {
        GlideApp.with(iv).load(url).centerCrop()
                .transform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(radius))).into(iv);
    }

    /**
     * Whole image, centred in the view.
     */
    public static void displayInMiddle(ImageView iv, String url) {
        GlideApp.with(iv).load(url).centerInside().into(iv);
    }
}
