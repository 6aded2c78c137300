// Stand-in for the QR code scanner library's CaptureActivity (an outside library that can't be had).
// It is a stand-in, not the library: the camera is a device, so its "camera" is a picture file at a set
// place, PICTURE_NAME in external storage. It decodes the code in that picture with ZXing and returns
// RESULT_OK with the text in extra "result", or RESULT_CANCELED when the file is missing or nothing decodes.
package cn.hugo.android.scanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

public class CaptureActivity extends Activity {

    public static final String EXTRA_RESULT = "result";
    public static final String PICTURE_NAME = "scan.png";
    private static final String TAG = "CaptureActivity";

    /** The picture that stands in for the camera. */
    public static File getPictureFile() {
        return new File(Environment.getExternalStorageDirectory(), PICTURE_NAME);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = decode(getPictureFile());
        if (text == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, text));
        }
        // finish() is called within onCreate, so no screen is ever shown and the caller gets its
        // result at once, unlike the library's scanner, which waits on a camera preview.
        finish();
    }

    /** @return the text of the code in the picture, or null when the file is missing or nothing decodes. */
    static String decode(File file) {
        if (!file.isFile()) {
            Log.w(TAG, "no picture at " + file);
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            Log.w(TAG, "not a picture: " + file);
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new MultiFormatReader().decode(image, hints).getText();
        } catch (ReaderException e) {
            Log.w(TAG, "no code in " + file);
            return null;
        }
    }
}
