/*
 * Scanning is asynchronous. scanFile stores the file and type and then connects. The connected
 * callback starts the scan with the stored path, and the completion callback disconnects. The two
 * fields carry the state between these calls.
 */
package com.telnovel.game.module.intent;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * 让系统媒体库收录刚保存的文件（相册里能看到），扫描完成后断开连接。
 */
public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    private final MediaScannerConnection mConnection;
    private File mFile;
    private String mMimeType;

    public MediaScanner(Context context) {
        // The application context keeps the connection from holding on to an activity.
        mConnection = new MediaScannerConnection(context.getApplicationContext(), this);
    }

    public void scanFile(File file, String mimeType) {
        mFile = file;
        mMimeType = mimeType;
        mConnection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        mConnection.scanFile(mFile.getAbsolutePath(), mMimeType);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        mConnection.disconnect();
    }
}
