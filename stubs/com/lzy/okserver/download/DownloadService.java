// Replacement for okserver 1.x (com.lzy.net:okserver, not served by any registry): the tree only
// asks it for the download manager.
package com.lzy.okserver.download;

public class DownloadService {
    public static DownloadManager getDownloadManager() {
        return DownloadManager.getInstance();
    }
}
