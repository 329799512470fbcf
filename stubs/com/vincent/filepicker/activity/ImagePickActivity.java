// Replacement for Vincent Woo's MultiTypeFilePicker image picker (com.vincent.filepicker, not
// served by any registry): a minimal screen listing the device's images (MediaStore) in a grid,
// with an optional camera entry first. Extras: IsNeedCamera, MaxNumber, IsSingle; the result holds
// ArrayList<ImageFile> under "ResultPickImage".
package com.vincent.filepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vincent.filepicker.filter.entity.ImageFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The library's picker also offers a folder list and an image preview page; this one has neither.
 */
public class ImagePickActivity extends Activity {
    public static final String IS_NEED_CAMERA = "IsNeedCamera";
    public static final String MAX_NUMBER = "MaxNumber";
    public static final String IS_SINGLE = "IsSingle";
    public static final String RESULT_PICK_IMAGE = "ResultPickImage";
    private static final int REQUEST_CAMERA = 0x101;

    private final List<ImageFile> mImages = new ArrayList<>();
    private final ArrayList<ImageFile> mSelected = new ArrayList<>();
    private boolean mNeedCamera;
    private boolean mSingle;
    private int mMax;
    private File mCameraFile;
    private TextView mTitle;
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNeedCamera = getIntent().getBooleanExtra(IS_NEED_CAMERA, false);
        mMax = Math.max(1, getIntent().getIntExtra(MAX_NUMBER, 9));
        mSingle = getIntent().getBooleanExtra(IS_SINGLE, false) || mMax == 1;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFF333333);
        mTitle = new TextView(this);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(18);
        mTitle.setPadding(24, 24, 24, 24);
        bar.addView(mTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (!mSingle) {
            Button done = new Button(this);
            done.setText("完成");
            done.setOnClickListener(v -> finishWith(mSelected));
            bar.addView(done);
        }
        root.addView(bar);

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setVerticalSpacing(4);
        grid.setHorizontalSpacing(4);
        loadImages();
        mAdapter = new Adapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener((parent, view, position, id) -> onPick(position));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateTitle();
    }

    private void loadImages() {
        mImages.clear();
        String[] cols = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA};
        Cursor c = null;
        try {
            c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cols, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (c != null && c.moveToNext()) {
                String path = c.getString(2);
                if (path != null && new File(path).exists()) {
                    mImages.add(new ImageFile(c.getLong(0), c.getString(1), path));
                }
            }
        } catch (SecurityException e) {
            Toast.makeText(this, "没有读取图片的权限", Toast.LENGTH_SHORT).show();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    private int offset() {
        return mNeedCamera ? 1 : 0;
    }

    private void onPick(int position) {
        if (position < offset()) {
            openCamera();
            return;
        }
        ImageFile file = mImages.get(position - offset());
        if (mSingle) {
            ArrayList<ImageFile> one = new ArrayList<>();
            one.add(file);
            finishWith(one);
            return;
        }
        if (mSelected.contains(file)) {
            mSelected.remove(file);
        } else if (mSelected.size() < mMax) {
            mSelected.add(file);
        } else {
            Toast.makeText(this, "最多选择" + mMax + "张", Toast.LENGTH_SHORT).show();
        }
        updateTitle();
        mAdapter.notifyDataSetChanged();
    }

    private void openCamera() {
        File dir = getExternalFilesDir("Pictures");
        if (dir == null) {
            dir = getFilesDir();
        }
        dir.mkdirs();
        mCameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && mCameraFile != null && mCameraFile.exists()) {
            ArrayList<ImageFile> one = new ArrayList<>();
            one.add(new ImageFile(0, mCameraFile.getName(), mCameraFile.getAbsolutePath()));
            finishWith(one);
        }
    }

    private void finishWith(ArrayList<ImageFile> files) {
        Intent result = new Intent();
        result.putParcelableArrayListExtra(RESULT_PICK_IMAGE, files);
        setResult(RESULT_OK, result);
        finish();
    }

    private void updateTitle() {
        mTitle.setText(mSingle ? "选择图片" : "选择图片 " + mSelected.size() + "/" + mMax);
    }

    private class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mImages.size() + offset();
        }

        @Override
        public Object getItem(int position) {
            return position < offset() ? null : mImages.get(position - offset());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : 240;
            if (position < offset()) {
                TextView camera = new TextView(ImagePickActivity.this);
                camera.setText("拍照");
                camera.setGravity(Gravity.CENTER);
                camera.setBackgroundColor(0xFF666666);
                camera.setTextColor(Color.WHITE);
                camera.setLayoutParams(new AbsListView.LayoutParams(size, size));
                return camera;
            }
            ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(ImagePickActivity.this);
            iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageFile file = mImages.get(position - offset());
            iv.setImageBitmap(thumbnail(file.getPath(), size));
            iv.setAlpha(mSelected.contains(file) ? 0.5f : 1f);
            return iv;
        }
    }

    private static Bitmap thumbnail(String path, int size) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int sample = 1;
        while (o.outWidth / (sample * 2) >= size && o.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        BitmapFactory.Options d = new BitmapFactory.Options();
        d.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, d);
    }
}
