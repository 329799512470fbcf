/*
 * Helpers to format byte counts, read text from files and assets, pick a cache directory and copy
 * a stream into a fixed cache file. On failure the readers print the stack trace and return what
 * they have, an empty or partial list or an empty string, instead of throwing. write2SDFromInput
 * finds its target through getDiskCacheDir, which uses getExternalCacheDir when external storage
 * is mounted and the app's internal cache otherwise.
 */
package com.telnovel.game.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件处理工具类
 */
public class FileUtil {

    /**
     * This is a class, not an interface, so callers can override just onEndCheck. The default
     * accepts every file by returning true.
     */
    public static class FileDownloadListener {
        public boolean onEndCheck(File file) {
            return true;
        }
    }

    /**
     * 转换文件大小,指定转换的类型
     *
     * @param fileS
     * @param minUnitUseKB 最小的单位使用KB
     * @return
     */
    public static String convertFileSize(long fileS, boolean minUnitUseKB) {
        String strUnit = "Bytes";
        String strAfterComma = "";
        int intDivisor = 1;
        // Thresholds are 1024^3, 1024^2 and 1024 bytes, checked from largest down, so the first
        // match picks the unit.
        if (fileS >= 1024 * 1024 * 1024)
        {
            strUnit = "GB";
            intDivisor = 1024 * 1024 * 1024;
        }
        else if (fileS >= 1024 * 1024)
        {
            strUnit = "MB";
            intDivisor = 1024 * 1024;
        }
        else if (fileS >= 1024||minUnitUseKB)
        {
            strUnit = "KB";
            intDivisor = 1024;
        }
        // Only plain byte counts skip the decimal step, e.g. 500 gives "500 Bytes".
        if (intDivisor == 1)
            return fileS + " " + strUnit;
        float temp = ((float) fileS) / intDivisor;
        // Rounds half up to two decimals. Because the float is turned into a string, trailing
        // zeros drop, e.g. 1536 bytes gives "1.5 KB", not "1.50 KB".
        float size = new BigDecimal(temp).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        strAfterComma = "" + size;
        return strAfterComma + " " + strUnit;
    }

    /**
     * 转换文件大小
     *
     * @param fileS
     * @return
     */
    public static String convertFileSize(long fileS) {


        return convertFileSize(fileS,false);
    }

    /**
     * Returns one entry per line. A missing file gives an empty list, and a read error keeps the
     * lines already read. Text is decoded with the platform default charset.
     */
    public static List<String> readHotWords(File file) {
        List<String> listHotKeys = new ArrayList<String>();
        if (file.exists()) {
            try (InputStream is = new FileInputStream(file);
                 BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
                String msg = null;
                while ((msg = br.readLine()) != null) {
                    listHotKeys.add(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return listHotKeys;
    }

    /**
     * 同assets方法,读取数据
     *
     * @param context
     * @param fileName
     * @return assets目录下的文件内容
     */
    public static String getFromAssets(Context context, String fileName) {
        String result = "";
        try (InputStreamReader inputReader = new InputStreamReader(context.getResources()
                    .getAssets().open(fileName));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line = "";
            StringBuffer buffer = new StringBuffer();
            // readLine strips line breaks, so lines are joined with no separator, e.g. "a\nb"
            // becomes "ab".
            while ((line = bufReader.readLine()) != null)
                buffer.append(line);
            result = buffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Stays "" when the asset cannot be opened or read.
        return result;
    }

    /**
     * 获取缓存的目录,首先判断是否存在sdcard,
     * @param context
     * @param uniqueName 目录名
     * @return
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        // The returned File is only a path: the directory is not created here, so callers must
        // make sure it exists.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cachePath = getExternalCacheDir(context).getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * 获取缓存的地址
     * @param context
     * @return
     */
    public static File getExternalCacheDir(Context context) {
        String cachePath = null;
        try {
            // When mounted, this is the storage root, not an app-specific folder.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                //如果有sd卡获取sd卡路径
                cachePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
            // An empty path and any exception both fall back to the internal cache directory.
            if (TextUtils.isEmpty(cachePath)) {
                cachePath = context.getCacheDir().getPath();
            }
        } catch (Exception e) {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath);
    }

    /**
     * 把InputStream的数据写入缓存目录下的share/newsTemp文件,
     *
     * @param context
     * @param input
     * @return 写入并关闭成功时为true
     */
    public static boolean write2SDFromInput(Context context, InputStream input) {
        OutputStream output = null;
        try {
            // Each call overwrites the same file, share/newsTemp. If the share directory does not
            // exist, opening the stream throws and the method returns false.
            File file = new File(getDiskCacheDir(context, "share"), "newsTemp");
            output = new FileOutputStream(file);
            byte buffer[] = new byte[1024 * 4];
            int temp;
            // Copies in 4 KB chunks until read returns -1. The input stream is not closed here, so
            // the caller still owns it.
            while ((temp = input.read(buffer)) > 0) {
                output.write(buffer, 0, temp);
            }
            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (output != null)
                    output.close();
            } catch (IOException e) {
                e.printStackTrace();
                // A return inside finally makes a failed close report false even after a complete
                // copy.
                return false;
            }
        }
        return true;
    }
}
