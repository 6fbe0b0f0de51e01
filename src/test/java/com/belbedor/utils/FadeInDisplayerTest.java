/*
 * Checks that the displayer from ImageLoaderUtils.defaultOptions always puts the bitmap on the
 * view, but adds a 300 ms fade only for images loaded from the network or the disc cache, not from
 * the memory cache.
 */
package com.belbedor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FadeInDisplayerTest {

    /** The fade's duration, or -1 without one; the bitmap is shown either way. */
    private static long show(BitmapDisplayer displayer, LoadedFrom from) {
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // The view is wrapped with ImageLoaderUtils.aware, which gives the image-aware form that
        // display takes.
        displayer.display(bitmap, ImageLoaderUtils.aware(view), from);
        assertSame(bitmap, ((BitmapDrawable) view.getDrawable()).getBitmap());
        // The ImageView's animation, set only when the displayer fades, gives the fade length.
        return view.getAnimation() == null ? -1 : view.getAnimation().getDuration();
    }

    @Test
    public void imagesFadeInFromTheNetworkAndDiscOnly() {
        BitmapDisplayer displayer = ImageLoaderUtils.defaultOptions().getDisplayer();
        assertEquals(300, show(displayer, LoadedFrom.NETWORK));
        assertEquals(300, show(displayer, LoadedFrom.DISC_CACHE));
        assertEquals(-1, show(displayer, LoadedFrom.MEMORY_CACHE));
    }
}
