/*
 * Shows a remote image in an ImageView through Universal Image Loader, at a width and height kept
 * in dp. The setters only store values, and load reads all of them each time it runs, so a setter
 * must be called before the load it should affect. Any field left unset stays 0.
 */
package com.belbedor.common;

import android.content.Context;
import android.widget.ImageView;

import com.belbedor.utils.DensityUtils;
import com.belbedor.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

/** Loads a head image at a set size in dp, with its own images for loading, failure and no address. */
public final class AvatarLoader {
    private final Context context;
    private int width, height, defaultImage, errorImage, emptyImage;
    /** 2 keeps a downloaded image on disc as well as in memory. */
    private int loadMode;

    public AvatarLoader(Context context) {
        this.context = context;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDefaultImage(int resId) {
        defaultImage = resId;
    }

    public void setErrorImage(int resId) {
        errorImage = resId;
    }

    public void setEmptyImage(int resId) {
        emptyImage = resId;
    }

    public void setLoadMode(int loadMode) {
        this.loadMode = loadMode;
    }

    public void load(ImageView imageView, String url) {
        // The options are built anew on each call from the current fields, and memory caching is
        // always on.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultImage)
                .showImageOnFail(errorImage).showImageForEmptyUri(emptyImage).cacheInMemory(true)
                .cacheOnDisk(loadMode == 2).build();
        // The target size is converted from dp to device pixels, and the two nulls mean no loading
        // listener and no progress listener.
        ImageLoader.getInstance().displayImage(url, ImageLoaderUtils.aware(imageView), options,
                new ImageSize(DensityUtils.dipToPx(context, width), DensityUtils.dipToPx(context, height)), null, null);
    }
}
