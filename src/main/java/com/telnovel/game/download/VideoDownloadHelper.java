/*
 * Downloads an HLS playlist (.m3u8) into a folder for that URL under the app's video download
 * path, then rewrites it so each segment line points at a local file. downloadM3U8File runs first
 * and returns the saved playlist. fillTSFileInfo then reads that file, using the DownloadTask's
 * downloadUrl and downloadLocalDirectoryPath to build the segment list. Folder names and segment
 * file names are MD5 digests of URLs from SecurityUtil, so the same URL maps to the same path.
 */
package com.telnovel.game.download;

import android.content.Context;

import com.telnovel.game.bean.DownloadTask;
import com.telnovel.game.bean.TSFile;
import com.telnovel.game.encrypt.SecurityUtil;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PhoneUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

public class VideoDownloadHelper{
    private final static String TAG = "DownloadHelper";
    private static final String M3U8FileExtension = ".m3u8";
    public static final String TAG_START_DURATION = "#EXTINF:";
    private static final String TSFileExtension = "";
    
	/**
	 * Returns the saved playlist, or null if no stream comes back or any step throws. The path is
	 * <download path>/<MD5 of url>/<MD5 of url>.m3u8, so fetching the same URL again overwrites
	 * the earlier copy.
	 */
	public static File downloadM3U8File(String m3u8Url){
		File m3u8File = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			L.e("M3U8地址为:" + m3u8Url);
            URL url = new URL(m3u8Url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            
			is = conn.getInputStream();
			
			if(null != is){
				String LocalSavedDirectory = PhoneUtils.getDownLoadPath("/17173/video");
				String directoryName = makeDirectoryName(m3u8Url);
                File directoryFile = new File(LocalSavedDirectory + "/" + directoryName);
                // The .nomedia marker is created only together with a new folder; Android's media
                // scanner skips folders that contain it.
                if(!directoryFile.exists()){
                    directoryFile.mkdirs();
                    new File(directoryFile, ".nomedia").createNewFile();
                    L.d(TAG, "创建目录成功" + directoryFile.getAbsolutePath());
                }
				
				m3u8File = new File(directoryFile, directoryName + M3U8FileExtension);
				
				// An existing playlist is deleted and the FileOutputStream below recreates it, so
				// old content never mixes with the new download.
				if(m3u8File.exists()){
				    m3u8File.delete();
                }else{
                    m3u8File.createNewFile();
                    L.d(TAG, "创建文件成功" + m3u8File.getAbsolutePath());
				}

				fos = new FileOutputStream(m3u8File);

				byte[] b = new byte[1024];
				int len;

				while((len = is.read(b)) != -1){
					fos.write(b, 0, len);
				}
				is.close();
				fos.close();
				return m3u8File;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (conn != null) conn.disconnect();
		}
		
		return null;
	}
	
	/**
	 * 根据下载的m3u8文件创建临时文件，并且将其中的TS远程链接替换为本地链接，
	 * 同时将原互链接改名后保存，追加总时长。
	 */
	public static boolean fillTSFileInfo(Context context, File m3u8File, DownloadTask task){
		// tsMap is replaced before anything else, so a failed call leaves the task with an empty
		// or partial list rather than the old one.
		task.tsMap = new ArrayList<TSFile>();
		BufferedReader br = null;
		FileOutputStream fos = null;
		try {
			// The rewritten playlist goes to a file named temp beside the original and replaces it
			// only when at least one segment was found.
			File tempFile = new File(m3u8File.getParent(), "temp");
			tempFile.createNewFile();
			fos = new FileOutputStream(tempFile);
			br = new BufferedReader(new InputStreamReader(new FileInputStream(m3u8File)));
			// The base for relative segment paths is everything up to and including the last
			// slash: a downloadUrl ending in /v/index.m3u8 gives a base ending in /v/. A URL with
			// no slash gives an empty base.
			String strFileRemoteLocalPath = task.downloadUrl.substring(0, task.downloadUrl.lastIndexOf("/") + 1);//远端ts文件在同级目录
			

			boolean isMeetUrl = false;
			int duration = 0;
			int totalDuration = 0;
			while(br.ready()){
				String line = br.readLine();
				// isMeetUrl is set by the #EXTINF check below, so the line after each tag is taken
				// as that segment's URI, while the tag line itself is copied unchanged.
				if(isMeetUrl){
					
					// 对于m3u8中相对地址的支持
					String lowerLine = line.toLowerCase(Locale.getDefault());
					// A segment line s1.ts becomes base + s1.ts. Lines that already start with
					// http: or https:, in any letter case, are kept.
					if(!lowerLine.startsWith("http:") && !lowerLine.startsWith("https:"))
						line = strFileRemoteLocalPath + line;
					
					TSFile tsFile = new TSFile(task.id, duration, line, makeLocalPath(line, task.downloadLocalDirectoryPath));
					
					task.tsMap.add(tsFile);
                    // The remote line is swapped for the local path, and the rounded duration is
                    // added to the total: segments of 9.8 and 10.4 seconds give 20.
                    fos.write((tsFile.localPath + "\n").getBytes());
                    totalDuration += duration;
                    isMeetUrl = false;
				}else{
					fos.write((line + "\n").getBytes());
				}
				
				if(line.toUpperCase(Locale.getDefault()).startsWith(TAG_START_DURATION)){
                    isMeetUrl = true;
                    // Reads the seconds between the tag and the first comma, rounded: "#EXTINF:10," gives
                    // 10, "9.8" gives 10. A line with no comma throws, and the method returns false.
                    duration = (int) Math.round(Double.parseDouble(line.substring(TAG_START_DURATION.length(), line.indexOf(","))));
                }
			}
			br.close();
			fos.close();
			 
			// With no segments, the original playlist stays, temp is left on disk and the caller
			// gets false.
			if(task.tsMap.size() == 0) {
				return false;
			}
			m3u8File.delete();//删除原来的m3u8文件
			tempFile.renameTo(m3u8File);//将临时文件命名为原文件名
            task.totalDuration = totalDuration;
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(br != null){
				try {
					br.close();
				} catch (IOException e) {
				}
			}
			if(fos != null){
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
		return false;
	}
	
	private static String makeDirectoryName(String m3u8Url){
        String directoryName = MD5(m3u8Url);
		return directoryName;
	}
	
    /**
     * Segment files get no extension: the result is localDirectoryPath + "/" + MD5 of the segment
     * URL.
     */
    public static String makeLocalPath(String tsFileUrl, String localDirectoryPath) {
        
        String localPath = localDirectoryPath + "/" +
                makeFileName(tsFileUrl);
        
        return localPath;
    }
    
    private static String makeFileName(String tsFileUrl){
        String fileName = MD5(tsFileUrl);
        
        return fileName;
    }
    
    /**
     * Returns null if SecurityUtil throws; the exception is only printed.
     */
    private static String MD5(String message) {
        String s = null;
        try {
            s = SecurityUtil.encryptMD5(message);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        
        return s;
    }
}
