/*
 * Shows a full-screen swipeable gallery of either Photo objects or plain image URL strings, both
 * taken from the launching Intent. On the first window-focus change it reads the extras, builds
 * the matching adapter in refresh and jumps to the requested index. The selection listener keeps
 * cp and the current photo or URL in step with the gallery, and the gesture listener reads cp to
 * close the screen when the user drags past the first or last picture. The download button copies
 * the selected image's bytes from MainApplication.fb's disk cache into external storage on a
 * worker thread, which reports back through mHandler.
 */
package com.telnovel.game;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.adapt.AlbumGalleryAdapter;
import com.telnovel.game.adapt.NewsPicGalleryAdapter;
import com.telnovel.game.bean.Photo;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.MD5;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.view.MyGallery;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumGalleryActivity extends BaseActivity{
    /**
     * Message codes posted by the save thread; mHandler is created on the main thread, so the
     * toasts it shows run there.
     */
    private static final int MSG_SAVE_SUCC = 1;
    private static final int MSG_SAVE_FAIL = 2;
    private static final int MSG_SAVE_EXISTS = 3;
    private static final String PIC_SAVE_DIRECTORY = "17173/jiong_pic/";
    private static final String JPEG_FILE_EXTEN = ".jpg";
    private static final String GIF_FILE_EXTEN = ".gif";
    private GestureDetector gestureDetector;
    private AlbumGalleryAdapter mAdapter;
    public MyGallery mGallery;
    private TextView mPages;
    private TextView mTotalPages;
    private NewsPicGalleryAdapter mNewsPicAdapter;
    private ArrayList<String>urls;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SAVE_SUCC:
                    // For MSG_SAVE_SUCC the absolute path of the saved file travels in msg.obj and
                    // is formatted into the toast text.
                    toast(getResources().getString(R.string.pic_save_succ_toast, msg.obj.toString()));
                    break;
                case MSG_SAVE_FAIL:
                    toast(R.string.pic_save_fail);
                    break;
                case MSG_SAVE_EXISTS:
                    toast(R.string.pic_has_saved_toast);
                    break;
            }
        }
    };
    /**
     * Replaced in onWindowFocusChanged by the "photos" extra, which may be null; a null list means
     * the screen is in URL mode.
     */
    private List<Photo> mList = new ArrayList<Photo>(1);
    /**
     * Ensures the Intent extras are read and the gallery is populated only on the first focus
     * change.
     */
    private boolean first = true;
    private Photo currentPhoto = null;
    private String currentPicUrl = null;
    /**
     * Stays -1 until the gallery reports a selection, so neither edge-swipe check can match before
     * then.
     */
    private int cp = -1;

    @Override
    void setContentView() {
        setContentView(R.layout.act_album_gallery);
    }

    @Override
    void initViews() {
        ImageView mReturnBtn = (ImageView) findViewById(R.id.album_gallery_back);
        ImageView mDownload = (ImageView) findViews(R.id.album_gallery_download);
        mReturnBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDownload.setOnClickListener(new OnDownloadClickListener());
        mPages = (TextView) findViewById(R.id.tv_currentIndex);
        mTotalPages = (TextView) findViewById(R.id.tv_totalPages);
        mGallery = (MyGallery) findViewById(R.id.album_gallery);
        mGallery.setOnItemSelectedListener(new OnGalleryItemSelectedListener());

    }

    @Override
    protected void initData() {

        // When the detector returns false the gallery still handles the touch, so normal scrolling
        // is only cut off when onScroll returns true.
        gestureDetector =new GestureDetector(new MyGestureDetector());
        mGallery.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent e) {
                return gestureDetector.onTouchEvent(e);
            }
        });
    }

    /**
     * Picks the adapter by mode: with urls null the Photo adapter shows mList, otherwise the URL
     * adapter shows urls; each is created on the first call and only refilled and notified
     * afterwards.
     */
    private void refresh(){
        if (urls == null) {
            if (mAdapter == null) {
                mAdapter = new AlbumGalleryAdapter(this);
                mAdapter.setList(mList);
                mGallery.setAdapter(mAdapter);
            } else {
                mAdapter.setList(mList);
                mAdapter.notifyDataSetChanged();
            }
        }else{
            if(mNewsPicAdapter == null){
                mNewsPicAdapter = new NewsPicGalleryAdapter(this);
                mNewsPicAdapter.setUrls(urls);
                mGallery.setAdapter(mNewsPicAdapter);
            }else{
                mNewsPicAdapter.setUrls(urls);
                mNewsPicAdapter.notifyDataSetChanged();
            }
        }
    }
    @SuppressWarnings("unchecked")
    public void onWindowFocusChanged(boolean hasFocus) {
        if (first) {
            first = false;
            Intent intent = getIntent();
            mList = (List<Photo>) intent.getSerializableExtra("photos");
            if(mList==null){
                urls=(ArrayList<String>) intent.getSerializableExtra("urls");
                if (urls!=null)
                    mTotalPages.setText(""+urls.size());
            }else{
                mTotalPages.setText(""+ mList.size());
            }
            // Defaults to the first picture when the extra is missing.
            int modelIndex = getIntent().getIntExtra("initIndex", 0);
            refresh();
            // Selecting the item also fires OnGalleryItemSelectedListener, which sets cp and the
            // current photo or URL used by the download button.
            mGallery.setSelection(modelIndex);
            mPages.setText(""+(modelIndex+1));
        }
        super.onWindowFocusChanged(hasFocus);
    }
    @Override
    public void onClick(View v) {

    }

    public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {

            // distanceX is the previous x minus the current x, so a negative value means the
            // finger moves right. Example: cp 0, distanceY 2, distanceX -25 closes the screen;
            // distanceY 6 would not.
            if (cp == 0 && Math.abs(distanceY) < 5 && distanceX < -20) {
                finish();
                overridePendingTransition(R.anim.in_from_left,
                        R.anim.out_to_right);
                return true;
            }
            // Only applies in Photo mode, because mList is null in URL mode. Example: 4 photos, cp
            // 3 and distanceX 35 (finger moving left) closes the screen.
            if (mList != null && cp == mList.size() - 1 && distanceX > 30) {
                finish();
                overridePendingTransition(R.anim.in_from_left,
                        R.anim.out_to_right);
                return true;
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }
    }

    private class OnGalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            // Positions are 0-based, the page label is 1-based.
            cp = position;
            mPages.setText(""+(position+1));
            // Only one of currentPhoto and currentPicUrl is filled for each mode; the download
            // code picks its source by whether currentPicUrl is null.
            if (mList != null) {
                currentPhoto = mList.get(position);
            } else if (urls != null) {
                currentPicUrl = urls.get(position);
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    }

    class OnDownloadClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Checked on the main thread before any work is started, so no thread is spawned
            // without external storage.
            if (!PhoneUtils.isExternalMediaMounted()) {
                toast("没有找到SD卡,无法保存图片");
                return;
            }
            new Thread() {
                public void run() {
                    try {
                        String downloadUrl;
                        // Type 1 saves as .jpg, type 2 as .gif, and type 3 saves the video cover
                        // URL's bytes as .jpg. Any type other than 1 takes the second write
                        // branch, which writes the bytes the same way.
                        int type = 1;
                        String fileExten = JPEG_FILE_EXTEN;
                        // Photo mode; if no photo has been selected yet, currentPhoto is null and
                        // the resulting exception is caught below and reported as MSG_SAVE_FAIL.
                        if (currentPicUrl == null) {
                            downloadUrl = currentPhoto.getBigUrl();
                            type = currentPhoto.getType();
                            switch (type) {
                                case 1:
                                    break;
                                case 2:
                                    fileExten = GIF_FILE_EXTEN;
                                    break;
                                case 3:
                                    downloadUrl = currentPhoto.getVideoCoverUrl();
                                    break;
                            }
                        } else {
                            downloadUrl = currentPicUrl;
                            // URL mode decides GIF by extension, case-insensitively: "a.GIF" is
                            // saved as a .gif file.
                            if (currentPicUrl
                                    .toLowerCase()
                                    .endsWith(GIF_FILE_EXTEN)) {
                                type = 2;
                                fileExten = GIF_FILE_EXTEN;
                            }
                        }
                        // The file name is MD5.toMd5 of the download URL plus the extension, under
                        // a fixed folder in external storage.
                        File newFilePath = new File(Environment
                                .getExternalStorageDirectory(),
                                PIC_SAVE_DIRECTORY
                                        + MD5.toMd5(downloadUrl)
                                        + fileExten);
                        // A file already at that name is reported as already saved and is not
                        // rewritten.
                        if (newFilePath.exists()) {
                            mHandler.sendEmptyMessage(MSG_SAVE_EXISTS);
                            return;
                        }
                        if (!newFilePath.getParentFile().exists()) {
                            newFilePath.mkdirs();
                        }
                        newFilePath.delete();
                        // An empty file is created before the bytes are read; if the read yields
                        // nothing it is deleted again in the failure branch.
                        newFilePath.createNewFile();
                        boolean result = false;
                        if (type == 1) {
                            // Bytes come only from MainApplication.fb.getBytesFromDisk; when that
                            // returns null, result stays false and the save is reported as failed.
                            byte[] jpegData = MainApplication.fb
                                    .getBytesFromDisk(downloadUrl);
                            if (jpegData != null) {
                                FileOutputStream fos = new FileOutputStream(
                                        newFilePath);
                                // The stream is closed even if the write throws; the exception
                                // then reaches the outer catch and MSG_SAVE_FAIL is sent.
                                try {
                                    fos.write(jpegData);
                                    fos.flush();
                                } finally {
                                    fos.close();
                                }
                                result = true;
                            }
                        } else {
                            byte[] gifData = MainApplication.fb
                                    .getBytesFromDisk(downloadUrl);
                            if (gifData != null) {
                                FileOutputStream fos = new FileOutputStream(
                                        newFilePath);
                                try {
                                    fos.write(gifData);
                                    fos.flush();
                                } finally {
                                    fos.close();
                                }
                                result = true;
                            }
                        }
                        if (result) {
                            mHandler.sendMessage(mHandler.obtainMessage(
                                    MSG_SAVE_SUCC,
                                    newFilePath.getAbsolutePath()));
                            // Broadcasting a media-scan request for the new file lets media apps
                            // list it.
                            Uri localUri = Uri.fromFile(newFilePath);
                            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                            sendBroadcast(scanIntent);
                        } else {
                            newFilePath.delete();
                            mHandler.sendEmptyMessage(MSG_SAVE_FAIL);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(MSG_SAVE_FAIL);
                    }
                }
            }.start();
            // Sent on the main thread right after the thread starts, whatever the save outcome. In
            // URL mode currentPhoto is never set, so the empty key/value pair is used.
            Map<String,String> params = new HashMap<String,String>();
            if(currentPhoto != null){
                params.put(currentPhoto.getTitle(), currentPhoto.getTitle());
            }else{
                params.put("", "");
            }
            BIStatistics.setEvent(getString(R.string.event_DOWNLOAD_IMAGE), params);
        }
    }

    /**
     * CYAgent resume here is paired with CYAgent pause in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        CYAgent.onResume(this);
		EventReporter2.onPageStart(this, "图片大图页", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CYAgent.onPause(this);
    }
}
