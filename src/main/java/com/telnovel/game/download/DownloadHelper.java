/*
 * Downloads a playlist file into a folder under external storage and then rewrites it so that each
 * segment line points to a local file, recording every segment in a DownloadTask. Callers pass the
 * File returned by downloadM3U8File to fillTSFileInfo. Folder and segment file names come from
 * SecurityUtil.encryptMD5 of the URL, so the same URL always maps to the same place. Both public
 * steps print failures and return null or false instead of throwing.
 */
package com.telnovel.game.download;

import android.content.Context;
import android.os.Environment;

import com.telnovel.game.bean.DownloadTask;
import com.telnovel.game.bean.TSFile;
import com.telnovel.game.encrypt.SecurityUtil;
import com.telnovel.game.util.L;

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

public class DownloadHelper {

    /**
     * Public prefix that marks a segment's duration line; lines are upper-cased before the
     * comparison, so "#extinf:" matches too.
     */
    public static final String     TAG_START_DURATION = "#EXTINF:";
    private static final String     TSFileExtension = "";
    private static final String     M3U8FileExtension = ".m3u8";
    /**
     * Evaluated once, when the class loads, from the external storage root.
     */
    private static final String     LocalSavedDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/17173/video";
    private static final String	TAG = "DownloadHelper";  

    /**
     * 下载M3U8文件
     * @param m3u8url
     * @return 返回下载好的M3U8文件
     */
    public static File downloadM3U8File(String m3u8url)
    {
    	// Declared outside the try so that the finally block can release whatever was opened
    	// before a failure.
    	HttpURLConnection conn = null;
    	InputStream is = null;
    	FileOutputStream fos = null;
    	try {
			L.e("M3U8地址为:"+m3u8url);
			URL url = new URL(m3u8url);		
			conn = (HttpURLConnection) url.openConnection();
			// Only the connect phase is bounded, to 10 000 ms.
			conn.setConnectTimeout(10*1000);
			is = conn.getInputStream();
			if (is != null) {
				//创建目录
				String directoryName = makeDirectoryName(m3u8url);
				File directoryFile = new File(LocalSavedDirectory +"/"+directoryName);
				if(!directoryFile.exists())
				{
					// The .nomedia marker is only created along with a new folder.
					directoryFile.mkdirs();	
					
					//新建一个用于判别该文件夹要不要显示的文件
					new File(directoryFile,".nomedia").createNewFile();
					
					L.d(TAG,"创建目录成功"+directoryFile.getAbsolutePath());
				}
				
				//创建文件
				File m3u8File = new File(directoryFile, directoryName+M3U8FileExtension);
				// An old copy is deleted; the FileOutputStream below creates the file again, so
				// both branches start writing into an empty file.
				if(m3u8File.exists())
				{
					m3u8File.delete();
				}else 
				{
					m3u8File.createNewFile();
					L.d(TAG,"创建文件成功"+m3u8File.getAbsolutePath());
				}	
				
				//下载写入
				fos = new FileOutputStream(m3u8File);
				byte[] b = new byte[1024];
				int len;
				// Copies in 1024-byte chunks until read returns -1 at end of stream.
				while ((len = is.read(b)) != -1) {
					fos.write(b, 0, len);
				}
				// Closed here before the return; the finally block closes them again, and a second
				// close has no effect on these streams.
				is.close();
				fos.close();
				return m3u8File;
			}
		} catch (Exception e) {
			// A bad URL, a network error or a write error all end here and return null; a partly
			// written playlist may stay on disk.
			e.printStackTrace();
		}finally{
			if(is != null)
			{
				try {
					is.close();
				} catch (IOException e) {}
			}
			if(fos != null)
			{
				try {
					fos.close();
				} catch (IOException e) {}
			}
			if(conn != null)
				conn.disconnect();
		}				
        return null;
    } 

    /**
     * 填充TSFile信息
     * @param context
     * @param m3u8File
     * @param task
     */
    public static boolean fillTSFileInfo(Context context, File m3u8File, DownloadTask task)
    {
    	BufferedReader br = null;
    	FileOutputStream fos = null;
		try {					
			//解析M3U8文件
			task.tsMap = new ArrayList<TSFile>();
			
			//临时文件
			File tempFile = new File(m3u8File.getParent(), "temp"); //临时文件
			// The temp file sits beside the playlist; createNewFile does nothing if it already
			// exists, and the stream below truncates it.
			tempFile.createNewFile();
			fos = new FileOutputStream(tempFile); //输出流

			//读M3U8文件
			br = new BufferedReader(new InputStreamReader(new FileInputStream(m3u8File)));
			// Set by a duration tag, so that the next line read is handled as that segment's URI.
			boolean isMeetUrl = false;
			String tempString;
			//取地址前缀
			String strDirectory = task.downloadUrl.substring(0,
					task.downloadUrl.lastIndexOf("/") + 1);
			// Whole seconds, parsed from the text between "#EXTINF:" and the first comma and rounded:
			// "#EXTINF:10," gives 10. A tag without a comma throws, and the
			// method returns false.
			int duration = 0;
			// The sum of the rounded values, e.g. segments of 9.6 s and 10.4 s give 10 + 10 = 20.
			int totalDuration = 0;
			while (br.ready()) {				
				String line = br.readLine();
				//处理地址
				if(isMeetUrl)
				{
					// Whatever line follows the tag is taken as the URI.
					tempString = line;
					// Only lines starting with "http:" or "https:" (in any case) are kept as they are. Every
					// other URI gets the playlist's base path in front.
					if(!tempString.toLowerCase(Locale.getDefault()).startsWith("http:")
							&& !tempString.toLowerCase(Locale.getDefault()).startsWith("https:")){
						tempString = strDirectory + tempString;
					}
					//获得TSFile
					TSFile file = new TSFile(task.id, duration, tempString,
							makeLocalPath(tempString, task.downloadLocalDirectoryPath));
					//加入task的tsMap
					task.tsMap.add(file);
					//临时文件写入
					fos.write((file.localPath+"\n").getBytes());
					// Adds the duration parsed from the tag line that came just before this URI.
					totalDuration += duration;
					
					isMeetUrl = false;
				}else //普通文本临时文件写入
				{
					// Tag lines are copied unchanged, so the rewritten playlist keeps its
					// structure and only URI lines change.
					fos.write((line+"\n").getBytes());
				}
				
				//判断是否以指定的tag作为开始标记
				if(line.toUpperCase(Locale.getDefault()).startsWith(TAG_START_DURATION))
				{
					// The check runs after the line has been written, so the tag itself is copied
					// and only the following line is replaced.
					isMeetUrl = true;
					duration = (int) Math.round(Double.parseDouble(line.substring(TAG_START_DURATION.length(), line.indexOf(","))));
				}
			}
			br.close();
			fos.close();
			if(task.tsMap.size()==0)
			{
				// With no segments, the original playlist is kept, the temp file stays beside it,
				// and task.tsMap is left as an empty list.
				return false;
			}
			// Swaps the rewritten copy in under the original playlist's name.
			m3u8File.delete();
			tempFile.renameTo(m3u8File);
			
			//设置总时长
			task.totalDuration = totalDuration;
			
			return true;
		} catch (Exception e) {
			// A parse or I/O error returns false; task.tsMap keeps any segments added before the
			// failure.
			e.printStackTrace();
		}finally{
			if(br != null)
			{
				try {
					br.close();
				} catch (IOException e) {}
			}
			if(fos != null)
			{
				try {
					fos.close();
				} catch (IOException e) {}
			}
		}	
		return false;
    }

    // 获得存储子目录（用URL命名）
    private static String makeDirectoryName(String m3u8url) {
        // The subfolder name used for a playlist.
        return MD5(m3u8url);
    }

    /**
     * Joins the folder and the URL-derived name with "/"; fillTSFileInfo uses it with
     * task.downloadLocalDirectoryPath.
     */
    public static String makeLocalPath(String url, String directoryPath) {
        String localPath = directoryPath + "/" + makeFileName(url);
        return localPath;
    }

    // TS文件存储本地路径（用URL命名）
    private static String makeFileName(String urlString) {
        return MD5(urlString);
    }
    
    /**
     * If encryptMD5 throws, null is returned, and string concatenation in the callers turns it
     * into the name "null".
     */
    private static String MD5(String message)
    {
    	try {
			return SecurityUtil.encryptMD5(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return null;
    }

}
