// Stand-in for the SYFramework of com.zenlanor (not served by any registry): the framework's settings.
// The app (CyouSYFramework.initFramework) overwrites them before any database or download is used.
package com.zenlanor.fz.syframework;

public class SYConfig {
    public static boolean IS_DEBUG = false;
    /** Class name of the DbSchema subclass, made by reflection when a database is first opened. */
    public static String SCHEMA_CLASS = null;
    public static String INNER_DATABASE_NAME = "syframework.db";
    public static int INNER_DATABASE_VERSION = 1;
    public static String SD_DATABASE_NAME = "syframework_sd.db";
    public static int SD_DATABASE_VERSION = 1;
    /** Folder (under the app's external or internal files) for temporary files. */
    public static String TMPDIRNAME = "syframework";
    /** Folder (under the app's external or internal files) for downloads. */
    public static String DOWNLOAD_PATH = "syframework/downloads";
    public static String USER_AGENT = "Mozilla/5.0 (Linux; Android) SYFramework/1.0";
}
