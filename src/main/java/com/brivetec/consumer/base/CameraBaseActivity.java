/*
 * Base activity that lets the user take a photo or pick one from the gallery, crop it into a file
 * in a fixed directory on external storage, shrink and recompress it, and hand the result to the
 * subclass. showPickDialog starts either the camera, which writes cacheFileName, or the gallery
 * picker, which crops straight into getFileName(). onActivityResult sends a camera result to
 * startCrop, which writes getFileName(). Crop and pick results both go to compressCroppedImage,
 * which calls onImageReady. Subclasses supply the crop file name and receive the final bitmap.
 */
package com.brivetec.consumer.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class CameraBaseActivity extends BaseActivity {
	private Context context;
	private AlertDialog dialog;
	/**
	 * The three request codes must differ, because onActivityResult chooses the next step by this
	 * value alone.
	 */
	private static final int REQUEST_CODE_CAMERA = 1;
	private static final int REQUEST_CODE_CROP = 2;
	private static final int REQUEST_CODE_PICK = 3;
	/**
	 * The camera writes its full-size photo here; the crop step reads this file.
	 */
	private String cacheFileName = "cacheResImg.jpg";
	private String externalStorageRoot = Environment
			.getExternalStorageDirectory().getPath();
	private String imageDirPath = "/coolcard51/image/";
	/**
	 * Static, so it is shared by all instances. It is the sample size for the first decode: 2
	 * halves each dimension, turning 4000x3000 into 2000x1500.
	 */
	public static int sampleSize = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		Log.e("devlog", "onCreate + createPicFile");
		createImageDirectory();
	}

	private String getImageDirectory() {
		return externalStorageRoot + imageDirPath;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a cancel, are ignored, so onImageReady is not
		// called.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_CAMERA:
				// The camera wrote to cacheFileName. The crop reads that file and writes to
				// getFileName() in the same directory, which compressCroppedImage() then reads.
				startCrop(toUri(cacheFileName), toUri(getFileName()),
						REQUEST_CODE_CROP);
				break;
			case REQUEST_CODE_CROP:
				compressCroppedImage();
				break;
			case REQUEST_CODE_PICK:
				compressCroppedImage();
				break;
			}
		}
	}

	/**
	 * mkdirs creates any missing parent directories. This runs in onCreate and again before
	 * compression, in case the directory was removed in between.
	 */
	private void createImageDirectory() {
		Log.e("devlog", "createPicFile");
		File dest = new File(getImageDirectory());
		if (!dest.exists()) {
			dest.mkdirs();
		}

	}

	private void compressCroppedImage() {
		// Returns without calling onImageReady when external storage is not mounted.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Log.i("TestFile",
					"SD card is not avaiable/writeable right now.");
			return;
		}
		createImageDirectory();
		String newPath = getImageDirectory() + getFileName();
		// The compressed result goes to a separate "copy_"-prefixed file beside the crop output,
		// which stays untouched.
		String newPathCopy = getImageDirectory() + "copy_" + getFileName();
		 BitmapFactory.Options opts = new BitmapFactory.Options();
		 opts.inJustDecodeBounds = false;
		 // A two-stage shrink: decode at sampleSize, write JPEG at quality 50, then re-decode that
		 // copy at sample size 4. With the default of 2, a 4000x3000 crop is written at 2000x1500
		 // and delivered at 500x375.
		 opts.inSampleSize = sampleSize;
		 Bitmap bitmap = BitmapFactory.decodeFile(newPath, opts);
		 if(bitmap!=null){
			 FileOutputStream out= null;
			try {
				out = new FileOutputStream(newPathCopy);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
			} catch (FileNotFoundException e) {
				// no copy is written; decoding the copy below then yields null
			}finally{
				try {
					if (out != null) {
						out.flush();
						out.close();
					}
					// The first bitmap is recycled once written, because only the re-decoded copy
					// is passed on.
					bitmap.recycle();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			 opts.inSampleSize = 4;
			 Bitmap reSizeBitmap = BitmapFactory.decodeFile(newPathCopy, opts);
			 if(reSizeBitmap!=null){
				 // The subclass receives the bitmap together with the copy's path, not the path of
				 // the crop output.
				 onImageReady(reSizeBitmap, newPathCopy);
			 }
		 }
	}

	protected void showPickDialog(){
		dialog = new AlertDialog.Builder(context)
				.setTitle("选择方式")
				.setItems(new String[]{"拍照","从相册选取","取消"}, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						// Item 0 is the camera, 1 is the gallery and 2 is cancel, matching the
						// array order above.
						if(which==0){
							startCamera(toUri(cacheFileName));
						}
						else if (which==1) {
							startPick();
						}
						else{
							CameraBaseActivity.this.dialog.dismiss();
						}
					}
				})
				.create();
		dialog.show();
	}
	protected void startCamera(Uri uri) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, REQUEST_CODE_CAMERA);
	}

	private void startCrop(Uri srcUri, Uri desUri, int requestCode) {

		// The empty destination file is created before cropping so the crop output has an existing
		// target. A failure here is only printed, and cropping still starts.
		File dest = new File(desUri.getPath());
		if (!dest.exists()) {
			try {
				dest.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(srcUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, desUri);
		// With return-data false, the cropped image goes to the EXTRA_OUTPUT file instead of being
		// returned in the result intent.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, requestCode); // 等上个take photo方法结束后，开始裁切照片，不检测脸，不传回结果

	}

	private Uri toUri(String filename) {
		return Uri.parse(toFileUrl(filename));
	}

	private String toFileUrl(String filename) {
		return "file://" + getImageDirectory() + filename;
	}

	protected abstract void onImageReady(Bitmap bitmap, String filePath);

	protected abstract String getFileName();

	/**
	 * The crop extras ask the picker to crop and write straight to getFileName(), the file
	 * compressCroppedImage reads under REQUEST_CODE_PICK.
	 */
	protected void startPick() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, toUri(getFileName()));// 直接输出到指定文件
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", false);
		startActivityForResult(intent, REQUEST_CODE_PICK);
	}

}
