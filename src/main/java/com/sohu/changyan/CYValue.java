/*
 * Constants for building request addresses: two base URLs that differ only in scheme, an API
 * version string, OAuth and logout fragments, user, comment and topic paths, and platform codes
 * given both as an enum and as plain ints.
 */
package com.sohu.changyan;

public class CYValue {
	public final static String BASE_URL = "http://changyan.sohu.com/api/";
	public final static String BASE_URL_S = "https://changyan.sohu.com/api/";
	public final static String API_VERSION = "2";
	
	/**
	 * These three fragments have no leading slash while both base URLs end in one, so plain
	 * concatenation such as "api/" + "oauth2/token" yields a single separator; the user, comment
	 * and topic paths below do start with a slash.
	 */
	public final static String OAUTH2_AUTH_CODE = "oauth2/authorize";
	public final static String OAUTH2_AUTH_ACCESSTOKEN = "oauth2/token";
	public final static String LOGOUT = "logout";
	
	public final static String USER_COMMENTS = "/user/comments";
	public final static String USER_REPLIES = "/user/replies";
	public final static String USER_AT = "/user/at";
	public final static String USER_INFO = "/user/info";
	
	public final static String COMMENT_SUBMIT = "/comment/submit";
	public final static String COMMENT_SHARE = "/comment/share";
	public final static String COMMENT_REPLIES = "/comment/replies";
	public final static String COMMENT_ATTACHMENT = "/comment/attachment";
	public final static String COMMENT_ACTION = "/comment/action";
	public final static String TOPIC_LOAD = "/topic/load";
	public final static String TOPIC_COMMENTS = "/topic/comments";
	public final static String TOPIC_COUNT = "/topic/count";
	public final static String TOPIC_ACTION = "/topic/action";
	
	
	/**
	 * Each constant stores its code in value, which getPlatform returns; the codes 2, 3 and 6
	 * match the PLATFORM_* ints below.
	 */
	public enum Platform {
		xinlang(2), qq(3), renren(6);
		
		int value;
		private Platform(int platform){
			value = platform;
		}
		public int getPlatform(){
			return value;
		}
	}
	/**
	 * Plain int copies of the Platform codes; editing one set without the other makes the two
	 * forms disagree.
	 */
	public final static int PLATFORM_WEIBO = 2;
	public final static int PLATFORM_QQ = 3;
	public final static int PLATFORM_RENREN = 6;
	
	
}
