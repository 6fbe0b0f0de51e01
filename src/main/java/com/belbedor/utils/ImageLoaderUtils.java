/*
 * Wraps Universal Image Loader. init configures the shared loader with defaultOptions, load
 * displays a path into an ImageView through the aware adapter, and prepare evicts a path from both
 * caches. The loader must be initialised before load or prepare is used.
 */
package com.belbedor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.belbedor.obandapp.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

/** Universal Image Loader, set up once by the Application; images fade in from the network and disc. */
public final class ImageLoaderUtils {

    public static void init(Context context) {
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(defaultOptions()).build());
    }

    public static DisplayImageOptions defaultOptions() {
        // The same placeholder is shown while loading, for an empty path and on failure. The fade
        // lasts 300 ms and is skipped for images already in memory.
        return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defaultphotoicon)
                .showImageForEmptyUri(R.drawable.defaultphotoicon).showImageOnFail(R.drawable.defaultphotoicon)
                .cacheInMemory(true).cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(300, true, true, false)).build();
    }

    /** Drops the cached copies of an image whose file may have changed under the same path. */
    public static void prepare(String path) {
        ImageLoader loader = ImageLoader.getInstance();
        // Both caches are cleared so that the next load reads the changed file instead of an older
        // copy.
        MemoryCacheUtils.removeFromCache(path, loader.getMemoryCache());
        DiskCacheUtils.removeFromCache(path, loader.getDiskCache());
    }

    public static void load(String path, ImageView imageView, DisplayImageOptions options) {
        // The options passed here may differ from the defaults set in init.
        ImageLoader.getInstance().displayImage(path, aware(imageView), options);
    }

    public static ImageAware aware(ImageView imageView) {
        // The adapter writes a bitmap or drawable straight into the view, cast to ImageView.
        return new ViewAware(imageView) {
            @Override
            protected void setImageBitmapInto(Bitmap bitmap, View view) {
                ((ImageView) view).setImageBitmap(bitmap);
            }

            @Override
            protected void setImageDrawableInto(Drawable drawable, View view) {
                ((ImageView) view).setImageDrawable(drawable);
            }
        };
    }
}
