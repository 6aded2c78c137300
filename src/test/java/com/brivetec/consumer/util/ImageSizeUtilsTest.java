/*
 * Tests the sampling and size lookups of ImageSizeUtils. Native graphics mode makes
 * Bitmap.compress produce a real PNG, so decodeSize can read real dimensions from the stream.
 */
package com.brivetec.consumer.util;

import static com.brivetec.consumer.util.ImageSizeUtils.*;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.brivetec.consumer.util.ImageSizeUtils.ImageSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSizeUtilsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static void assertSize(int w, int h, ImageSize size) {
        assertEquals(w + "x" + h, size.width + "x" + size.height);
    }

    @Test
    public void sampleSizesAndDecodedSize() {
        ImageSize req = new ImageSize(100, 100);
        // Worked values: 400x300 against 100x100 gives 4, and 250x250 gives 3, so results are not
        // limited to powers of two. 400x50 gives 1 because its height is already below the
        // request.
        assertEquals(4, calculateInSampleSize(new ImageSize(400, 300), req));
        assertEquals(3, calculateInSampleSize(new ImageSize(250, 250), req));
        assertEquals(1, calculateInSampleSize(new ImageSize(400, 50), req));
        ImageView view = new ImageView(app);
        // Worked values against 100x100: with no view 400x300 gives 4, with a view 300x399 gives
        // 3, and 50x50 gives 1.
        assertEquals(4, computeSampleSize(new ImageSize(400, 300), req, null));
        assertEquals(3, computeSampleSize(new ImageSize(300, 399), req, view));
        assertEquals(1, computeSampleSize(new ImageSize(50, 50), req, view));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40x10 bitmap is encoded to PNG; decodeSize must report those dimensions from the
        // stream alone.
        Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        assertSize(40, 10, decodeSize(new ByteArrayInputStream(png.toByteArray())));
    }

    @Test
    public void viewSizeFromLayoutThenParamsThenMaxThenScreen() {
        ImageView view = new ImageView(app);
        view.setLayoutParams(new LayoutParams(120, 80));
        // Before layout, the size comes from the layout params, 120x80.
        assertSize(120, 80, getViewSize(view));
        view.layout(0, 0, 60, 30);
        // Once laid out, the actual 60x30 bounds take precedence over the params.
        assertSize(60, 30, getViewSize(view));
        view = new ImageView(app);
        view.setLayoutParams(new LayoutParams(-2, -2));
        view.setMaxWidth(90);
        // With WRAP_CONTENT params the width falls back to the max width 90 and the height to the
        // screen height.
        assertSize(90, app.getResources().getDisplayMetrics().heightPixels, getViewSize(view));
    }
}
