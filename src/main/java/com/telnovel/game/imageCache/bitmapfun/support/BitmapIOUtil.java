/*
 * Moves image bytes in two ways: getFromHttp downloads a URL into memory with up to two attempts,
 * and writeByte2OutputStream copies a byte array into a caller's stream. Both log failures instead
 * of throwing, and both release their streams in finally blocks.
 */
package com.telnovel.game.imageCache.bitmapfun.support;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapIOUtil {
	

	 private static final String TAG = BitmapIOUtil.class.getSimpleName();
	 private static final int READ_TIMEOUT = 10000;
	 private static final int CONNECT_TIMEOUT = 3000;
	 /**
	  * Number of download attempts; a failed attempt is logged and the loop tries again.
	  */
	 private static final int REPEATS = 2;
	 private static final int IO_BUFFER_SIZE = 8 * 1024;

	 

	    /**
	     * Returns the full response body, or null when both attempts fail; for example, a 404 on
	     * each try ends at the final return null.
	     */
	    public static byte[] getFromHttp(String url) {

	        HttpURLConnection urlConnection = null;

	        BufferedInputStream in = null;

	        ByteArrayOutputStream out = null;

	        for (int i = 0; i < REPEATS; i++) {

	            try {

	                final URL url1 = new URL(url);

	                urlConnection = (HttpURLConnection) url1.openConnection();

	                urlConnection.setConnectTimeout(CONNECT_TIMEOUT);

	                urlConnection.setReadTimeout(READ_TIMEOUT);

	                // Any status other than 200 is thrown as a RuntimeException, so the shared
	                // catch logs it and the next attempt runs.
	                if (urlConnection.getResponseCode() != 200) {

	                    throw new RuntimeException();

	                }

	                in = new BufferedInputStream(urlConnection.getInputStream(),
	                        IO_BUFFER_SIZE);

	                if (in != null) {

	                    out = new ByteArrayOutputStream();

	                    int b;
	                    while ((b = in.read()) != -1) {
	                        // 读1个字节
	                        // 写1个字节

	                        out.write(b);

	                    }
	                    // Ends the retry loop, although the return just below already leaves the
	                    // method.
	                    i = REPEATS;

	                } else {

	                    throw new RuntimeException();

	                }

	                // The byte array is built before the finally block runs, so closing out
	                // afterwards does not affect the returned data.
	                return out.toByteArray();

	            } catch (Exception e) {

	                Log.e(TAG, "Error in downloadBitmap - " + e);

	            } finally {

	                // The connection and streams are released after every attempt, including a
	                // successful one, so a retry opens a fresh connection.
	                if (urlConnection != null) {

	                    urlConnection.disconnect();

	                }

	                try {

	                    if (out != null) {

	                        out.close();

	                    }

	                    if (in != null) {

	                        in.close();

	                    }

	                } catch (final IOException e) {

	                }

	            }

	        }

	        return null;

	    }
	    
	    
	    /**
	     * Closes the caller's outputStream when done, so the caller cannot write to it afterwards.
	     * Returns false when the copy failed. A null imageBytes throws here, before the try.
	     */
	    public static boolean writeByte2OutputStream(byte[] imageBytes,OutputStream outputStream){
	     // The input wraps the whole array, so the copy ends once every byte has been read.
	     InputStream is=		new ByteArrayInputStream(imageBytes);
	    	
	 		BufferedInputStream buffis = new BufferedInputStream(is);
	 		BufferedOutputStream buffout = new BufferedOutputStream(outputStream, IO_BUFFER_SIZE); 

	 		try {
	 			int b;
	 			while ((b = buffis.read()) != -1) {
					// 读1个字节
					// 写1个字节

					buffout.write(b);

				}
	 			// Flushing inside the try makes a write error surface here and return false; the
	 			// same error raised by the close in finally would be swallowed.
	 			buffout.flush();

	 		} catch (final Exception e) {
	 			Log.e(TAG, "Error in downloadBitmap - " + e);
	 			return false;

	 		} finally {

	 			try {

	 				if (buffis != null) {

	 					buffis.close();

	 				}

	 				if (buffout != null) {

	 					buffout.close();

	 				}

	 			} catch (final IOException e) {

	 			}

	 		}
	 		return true;

	     
	    }
  
}
