/*
 * String keys for opening a web page: title, URL, domain, preloaded data, push category,
 * user-agent flag, local-page flag and category.
 */
package com.telnovel.game.constants;

public class WebConstant {
    public final static String TITLE = "title";
    public final static String URL_ADDRESS = "url_address";
    public final static String URL_DOMAIN = "url_domain";
    public static final String LOAD_DATA = "LOADA_DATA";
    public static final String CATE_PUSH = "CATE_PUSH";

    public final static String WITH_UA = "withua";

    public static final String IS_LOCAL_WEB = "IS_LOCAL_WEB";

    public final static String CATEGORY = "CATEGORY";
}
