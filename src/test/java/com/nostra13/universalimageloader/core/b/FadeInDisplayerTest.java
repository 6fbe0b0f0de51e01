package com.nostra13.universalimageloader.core.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.belbedor.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FadeInDisplayerTest {

    /** The fade's duration, or -1 without one; the bitmap is shown either way. */
    private static long show(b displayer, LoadedFrom from) {
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        displayer.display(bitmap, ImageLoaderUtils.aware(view), from);
        assertSame(bitmap, ((BitmapDrawable) view.getDrawable()).getBitmap());
        return view.getAnimation() == null ? -1 : view.getAnimation().getDuration();
    }

    @Test
    public void fadesInOnlyFromTheFlaggedSources() {
        b network = new b(300, true, false, false);
        assertEquals(300, show(network, LoadedFrom.NETWORK));
        assertEquals(-1, show(network, LoadedFrom.DISC_CACHE));
        assertEquals(-1, show(network, LoadedFrom.MEMORY_CACHE));
        b caches = new b(200, false, true, true);
        assertEquals(-1, show(caches, LoadedFrom.NETWORK));
        assertEquals(200, show(caches, LoadedFrom.DISC_CACHE));
        assertEquals(200, show(caches, LoadedFrom.MEMORY_CACHE));
    }
}
