/*
 * Stores URL-to-download-id pairs as one string in shared preferences, each pair written as url,
 * SPLIT2, id and followed by SPLIT1. getAllDownloads parses that string back into a map, and
 * addDownloadId appends a new pair unless its text is already in the string.
 */
package com.telnovel.game.download;

import android.text.TextUtils;

import com.telnovel.game.util.SharePreferenceUtil;

import java.util.HashMap;

public class CommonDownloadPreference {

    // 获取本地缓存
    public static String getDownloadedIds() {
        return SharePreferenceUtil.read().getString("key_common_download_ids", "");
    }

    // 保存本地缓存
    public static void saveDownloadedIds(String pkg) {
        SharePreferenceUtil.write().putString("key_common_download_ids", pkg).commit();
    }

    /**
     * SPLIT1 ends each pair; SPLIT2 separates the URL from the id within a pair.
     */
    private static final String SPLIT1 = ",,,,";
    private static final String SPLIT2 = "####";

    public static HashMap<String, Long> getAllDownloads() {
        String local = getDownloadedIds();

        HashMap<String, Long> pairs = new HashMap<>();
        String[] pls;
        if (!TextUtils.isEmpty(local)) {
            pls = local.split(SPLIT1);
            for (String s : pls) {
                String[] kv = s.split(SPLIT2);
                // Pieces that do not split into exactly two non-empty parts are skipped; if a URL
                // repeats, the later pair overwrites the earlier one in the map.
                if ((kv.length == 2) && (!TextUtils.isEmpty(kv[0]) && !TextUtils.isEmpty(kv[1]))) {
                    String k = kv[0];
                    // Long.valueOf throws NumberFormatException when the stored id is not numeric.
                    Long v = Long.valueOf(kv[1]);
                    pairs.put(k, v);
                }
            }
        }
        return pairs;
    }

    public static void addDownloadId(String url, long downloadId) {
        if (downloadId != 0 && !TextUtils.isEmpty(url)) {
            String pl = url + SPLIT2 + downloadId;
            String local = getDownloadedIds();
            if (TextUtils.isEmpty(local)) { // 集合为空时添加一个pkg
                saveDownloadedIds(pl + SPLIT1);
            } else if (!local.contains("" + pl)) {
                saveDownloadedIds(local + pl + SPLIT1);
            }
        }
    }
}
