/*
 * Lets the user pick an image through the system content picker and shows the decoded bitmap in an
 * image view. take_pic sends an ACTION_GET_CONTENT request for any image type with request code 1.
 * onActivityResult accepts only that code, a RESULT_OK result and a non-null data URI. decode then
 * opens the URI through the activity's content resolver and decodes it. A failed decode shows a
 * message and leaves the view unchanged.
 */
package com.brivetec.consumer.activity.demo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.renbera.ui.annotation.ContentView;
import com.renbera.ui.annotation.OnClick;
import com.renbera.ui.annotation.ViewInject;
import com.brivetec.consumer.R;
import com.brivetec.consumer.base.BaseFragment;

import java.io.InputStream;

/**
 * Upload-photo page, hosted by CommonActivity: take_pic picks a picture from the gallery and the
 * page shows it in upload2.
 */
@ContentView(R.layout.demo_upload_photo)
public class DemoUploadPhotoFragment extends BaseFragment {

    /**
     * Request code that onActivityResult matches; results for any other code are ignored.
     */
    private final static int REQUEST_PICK_IMAGE = 1;

    private @ViewInject(R.id.upload2) ImageView photoView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showInfo("上传照片");
    }

    @OnClick(R.id.take_pic)
    public void take_pic(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other requests and results without a URI return early, so the image
        // shown stays as it was.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK
                || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = decode(data.getData());
        if (bitmap != null) {
            photoView.setImageBitmap(bitmap);
        } else {
            showMessage("图片读取失败");
        }
    }

    /**
     * Returns null instead of throwing when the stream can't be opened or decoded, so the caller
     * only tests for null. The finally block closes the stream on every path, and a failure while
     * closing is swallowed.
     */
    private Bitmap decode(Uri uri) {
        InputStream in = null;
        try {
            in = getActivity().getContentResolver().openInputStream(uri);
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    protected BaseFragment getPageOwner() {
        return this;
    }

    @Override
    public String getPageName() {
        return "DemoUploadPhotoFragment";
    }
}
