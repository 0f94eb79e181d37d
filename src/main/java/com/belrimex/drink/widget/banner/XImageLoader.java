package com.belrimex.drink.widget.banner;

import android.widget.ImageView;

import com.belrimex.drink.util.XImageUtils;

/**
 * Loads banner pictures through XImageUtils.
 */
public class XImageLoader implements BannerView.ImageLoader {

    @Override
    public void displayImage(ImageView imageView, String url) {
        XImageUtils.display(imageView, url);
    }
}
