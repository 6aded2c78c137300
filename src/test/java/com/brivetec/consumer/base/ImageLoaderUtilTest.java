/*
 * Exercises ImageLoaderUtil against a MockWebServer that serves one PNG, checking which
 * placeholder each call shows first, which path is requested and how the loaded bitmap is
 * processed. setUp draws a 40x10 image that is black in columns 0 to 19 and white in columns 20 to
 * 39. It also points imageUrl at the server so relative paths resolve there, and tearDown clears
 * the server cache and stops the server. Native graphics mode makes pixel access and PNG encoding
 * and decoding real.
 */
package com.brivetec.consumer.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.brivetec.consumer.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.mockwebserver.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderUtilTest {
    private final MockWebServer server = new MockWebServer();
    private final Application app = RuntimeEnvironment.getApplication();
    private final ImageView view = new ImageView(app);

    @Before
    public void setUp() throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLACK);
        for (int x = 20; x < 40; x++) for (int y = 0; y < 10; y++) b.setPixel(x, y, Color.WHITE);
        b.setHasAlpha(false);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Only one response is queued, so each test can fetch a single image from the server.
        server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
        server.start();
        AppConfig.UrlConfig.imageUrl = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        AppConfig.clearServerCache();
        server.shutdown();
    }

    private Bitmap loaded() throws Exception {
        // Loading finishes off the main thread, so the loop alternates idling the main looper with
        // sleeping, for up to 200 rounds of about 50 ms. A width of 40 tells the downloaded bitmap
        // apart from the placeholder drawables.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            if (view.getDrawable() instanceof BitmapDrawable) {
                Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
                if (b.getWidth() == 40) return b;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("image never arrived");
    }

    private String path() throws Exception {
        // Waits at most one second for the next request and returns the path the server received.
        return server.takeRequest(1, TimeUnit.SECONDS).getPath();
    }

    private int resId() {
        // Gives the drawable resource the view's current placeholder was created from.
        return shadowOf((BitmapDrawable) view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void relativePathIsLoadedFromTheImageHost() throws Exception {
        ImageLoaderUtil.displayImage(app, "pics/a.png", view);
        // Until the download lands the view shows img_default, and the relative path is requested
        // under the server root.
        assertEquals(R.drawable.img_default, resId());
        loaded();
        assertEquals("/pics/a.png", path());
    }

    @Test
    public void fallbackPicksPlaceholderAndKeepsHttpUrls() throws Exception {
        // An empty url shows a1_moren. With a fallback, an empty or null main url shows a1_moren2
        // when the fallback is also empty and a1_moren when it is not.
        ImageLoaderUtil.displayImage(app, "", view);
        assertEquals(R.drawable.a1_moren, resId());
        ImageLoaderUtil.displayImageWithFallback(app, null, "", view);
        assertEquals(R.drawable.a1_moren2, resId());
        ImageLoaderUtil.displayImageWithFallback(app, "", "x.png", view);
        assertEquals(R.drawable.a1_moren, resId());
        // imageUrl now points elsewhere, so a load from the server proves that absolute http URLs
        // are fetched as given rather than joined to imageUrl.
        AppConfig.UrlConfig.imageUrl = "http://localhost:1/";
        ImageLoaderUtil.displayImageWithFallback(app, server.url("/abs.png").toString(), null, view);
        loaded();
        assertEquals("/abs.png", path());
    }

    @Test
    public void blurredImageIsBoxBlurredWithRadius15() throws Exception {
        ImageLoaderUtil.displayBlurredImage(app, "blur.png", view);
        Bitmap b = loaded();
        // A box blur of radius 15 averages a 31-pixel window. At x=4 the window ends at x=19, all
        // black, so red is 0. At x=5 it takes in x=20, one white pixel, giving 255/31. At x=19 it
        // covers columns 20 to 34, fifteen white pixels, giving 15*255/31. The x=5 result shows
        // the divisor stays 31 near the left edge.
        assertEquals(0, Color.red(b.getPixel(4, 5)));
        assertEquals(255 / 31, Color.red(b.getPixel(5, 5)));
        assertEquals(15 * 255 / 31, Color.red(b.getPixel(19, 5)));
    }

    @Test
    public void bannerShowsPlaceholderThenPicture() throws Exception {
        ImageLoaderUtil.displayBanner(app, server.url("/banner.png").toString(), view);
        // The banner drawable is shown as the placeholder before the absolute URL is fetched as
        // given.
        assertEquals(R.drawable.banner, resId());
        loaded();
        assertEquals("/banner.png", path());
    }

    @Test
    public void imageOptionsDecodeAsRgb565() throws Exception {
        // Configures the global ImageLoader that is used directly on the next line.
        // ImageOptions.displayOptions then decodes the image as RGB_565.
        ImageLoaderUtil.initImageLoader(app);
        ImageLoader.getInstance().displayImage(server.url("/565.png").toString(), view, ImageOptions.displayOptions);
        assertSame(Bitmap.Config.RGB_565, loaded().getConfig());
    }
}
