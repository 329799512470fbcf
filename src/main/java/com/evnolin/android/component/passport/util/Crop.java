/*
 * Launches the system crop activity on an image file and reports the result. start builds a crop
 * Intent with content URIs for the input and a new output file, then hands it to the CropListener
 * to launch. onActivityResult checks the returned request code and whether the output file exists.
 * The output path is kept in a field between those two calls, so onSaveInstanceState and
 * onRestoreInstanceState carry it across a recreated page.
 */
package com.evnolin.android.component.passport.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;

import com.evnolin.android.component.common.util.file.CacheFile;
import com.evnolin.android.component.passport.logger.PassportLogger;

import java.io.File;
import java.io.FileOutputStream;

public class Crop {
    /**
     * Identifies this class's request in onActivityResult; other codes return false so the caller
     * can handle them.
     */
    private static final int REQUEST_CODE_IMAGE_CROP = 4003;
    private CropListener mCropListener;
    private String mImageCropPath;

    public Crop(CropListener cropListener) {
        mCropListener = cropListener;
    }


    /** 调用系统裁剪查看
     */
    public void start(FragmentActivity activity, String imagePath) {
        File file = new File(imagePath);
        String packageName = activity.getApplicationContext().getPackageName();
        // The authority is the package name plus ".Passport.FileProvider" and must match a
        // provider in the manifest, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, packageName + ".Passport.FileProvider", file);

        // The millisecond timestamp prefix keeps each crop's output name distinct within the cache
        // directory.
        mImageCropPath = CacheFile.getCacheDir(activity) + File.separator + System.currentTimeMillis() + "avatar.png";
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Lets the cropping app read and write the content URIs it is handed.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        //开启裁剪
        intent.putExtra("crop", "true");
        // 图片宽高比
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // 返回图片大小
        intent.putExtra("outputX", DensityUtil.dip2px(activity, 160));
        intent.putExtra("outputY", DensityUtil.dip2px(activity, 160));
        intent.putExtra("scale", true);
        // Asks for the result to be written to the output URI instead of returned inside the
        // Intent.
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        // 输出图片的路径
        Uri outputUri = FileProvider.getUriForFile(activity, packageName + ".Passport.FileProvider", new File(mImageCropPath));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // Putting the output URI in ClipData lets the read and write grant flags cover it, not
        // only the input URI set as data.
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, outputUri));
        // Without a listener nothing is launched, though the output path has already been chosen.
        if (mCropListener != null) {
            mCropListener.startActivity(intent, REQUEST_CODE_IMAGE_CROP);
        }
    }


    /** 裁剪完成，会将结果回调到这个方法
     * @param requestCode 请求代码
     * @param resultCode  结果代码
     * @param data        返回数据
     * @return 是否为裁剪请求
     */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_IMAGE_CROP:
                // A cancelled or failed crop calls neither callback but still returns true, since
                // the request was this class's.
                if (resultCode == Activity.RESULT_OK) {
                    File file = new File(mImageCropPath);
                    // Success is judged only by the output file existing.
                    if (file.exists()) {
                        mCropListener.onCropSuccess(mImageCropPath);
                    } else {
                        mCropListener.onCropFail();
                    }
                }
                return true;
            default:
                return false;
        }
    }

    /** 保存裁剪输出路径：裁剪应用打开时页面可能被重建，结果回到新的页面
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("crop_image_path", mImageCropPath);
    }

    /** 取回重建前保存的裁剪输出路径
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mImageCropPath = savedInstanceState.getString("crop_image_path");
        }
    }

    /** 将Bitmap类对象以JPEG格式保存到文件上
     *
     * @param bitmap Bitmap类对象
     * @param path   保存到的文件路径
     * @throws Exception
     */
    private void saveBitmap(Bitmap bitmap, String path) throws Exception {
        File file = new File(path);
        if (file.exists()) {
            if (!file.delete()) {
                PassportLogger.get().w("Crop","删除失败");
            }
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                fos.flush();
            }
        } finally {
            if (fos != null) {
                fos.close();
            }
        }
    }

    public interface CropListener {
        /**
         * 开始系统裁剪
         *
         * @param intent 意图
         */
        void startActivity(Intent intent, int requestCode);

        /**
         * 裁剪成功
         */
        void onCropSuccess(String newPath);

        /**
         * 裁剪失败
         */
        void onCropFail();
    }

}
