/*
 * Reads files bundled in the app's assets. readJsonFromAsset returns a whole file as one string,
 * and readDict returns its lines as a list. getInstance offers one lazily created shared instance;
 * readDict is called on that instance, while readJsonFromAsset is static. Neither method throws on
 * a read failure: readJsonFromAsset returns an empty string, and readDict returns whatever lines
 * it had gathered.
 */
package com.telnovel.game.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AssetUtil {
	
	private AssetUtil() {

	}

	public static List<String> words;

	private static AssetUtil assetUtil;

	/**
	 * Synchronized, so two threads calling at the same moment still end up sharing one instance.
	 */
	public synchronized static AssetUtil getInstance() {
		if (assetUtil == null) {
			assetUtil = new AssetUtil();
		}
		return assetUtil;
	}


	/**
	 * Copies the stream into memory in 1024-byte chunks, then decodes it with the platform default
	 * charset through toString.
	 */
	public static String readJsonFromAsset(Context context, String filename) {
		if (context == null)
			return "";
		AssetManager mr = context.getAssets();
		InputStream inputStream = null;
		ByteArrayOutputStream bos = null;
		try {
			inputStream = mr.open(filename);
			bos = new ByteArrayOutputStream();
            byte[] data = new byte[1024];
            int len;
            while((len=inputStream.read(data))!= -1)
                   bos.write(data,0,len);
            String bosStr = bos.toString();
            bos.close();
            inputStream.close();
            return bosStr;

		} catch (IOException e) {
			return "";
		}
	}
	
	public List<String> readDict(Context context, String filename) {
		// A non-null static list is returned as it is, and the asset is not read again.
		if(words != null){
			return words;
		}
		AssetManager mr = context.getAssets();
		InputStream inputStream = null;
		List<String> words = new ArrayList<String>();
		try {
			inputStream = mr.open(filename);
			BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
	        String msg = null;
			while ((msg = br.readLine()) != null) {
				words.add(msg);
			}
			return words;
		} catch (IOException e) {
			// If a read fails partway through, the lines gathered before the failure are returned.
			return words;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
	}

}
