/*
 * Collects the string keys and integer codes that the app's screens share: channel identifiers,
 * names of preference files and their entries, extra names passed between screens, request codes
 * for results, message what values, and state numbers for gift claiming, progress and sharing.
 * Nothing here has behaviour. Each value only works as an agreement between the code that writes
 * it and the code that reads it, so both sides must use the same constant. Integer codes repeat
 * across groups, so a number means something only within the group it belongs to.
 */
package com.telnovel.game.shouyougame.util;

/**
 * As interface fields, every constant is implicitly public, static and final. The String and int
 * ones are compile-time constants that Java copies into each class that uses them, so changing a
 * value needs those classes rebuilt. A class may also implement this interface to use the names
 * without qualifying them.
 */
public interface MConstants {
	
	
	// 开服表频道标识
	public static final String CHANNEL_CODE_GAME = "_SY_90124";	
	// 相册频道标识
	public static final String CHANNEL_CODE_ALBUM = "_1_10009";
	// 相册详情频道标识
	public static final String CHANNEL_CODE_ALBUM2 = "_1_92055";
	// 礼包频道标识
	public static final String CHANNEL_CODE_GIFT = "_info_654321";
	
	// 相册，资讯的其他来源标号
	public static final String REDIRECT_TYPE_STRATEGY = "strategy";
	/**
	 * The two redirect-type values for album and news items; code comparing them must use these
	 * exact lowercase strings.
	 */
	public static final String REDIRECT_TYPE_GIFT = "gift";
	
	/**
	 * Key names for the redirect fields: type, parameter and platform, followed by two
	 * platform-specific variants of the platform key.
	 */
	public static final String REDIRECT_TYPE = "redirect_type";
	public static final String REDIRECT_PARAM = "redirect_param";
	public static final String REDIRECT_PLATFORM = "redirect_platform";
	public static final String REDIRECT_PLATFORM_17173 = "redirect_platform_17173";
	public static final String REDIRECT_PLATFORM_BABY = "redirect_platform_baby";
	
	
	// 从礼包界面跳转至淘宝界面所用到的url
	public static final String PARAM_URL = "skipUrl";
	
	// 程序更新
	public static final String SYS_APP_UPDATE_CHECK = "app_update_check";
	// systeminfo
	public static final String SP_SYSTEM_INFO = "systemInfo";
	// 标识是否第一次打开
	public static final String SYS_ISFIRST = "isFirst";
	// firstoepn
	public static final String SP_FIRST_OPEN = "firstOpen";
	// 当前版本号
	public static final String SYS_FRONT_VERSION = "front_version";
	
	//-------------------------------------------------
	public static final String SP_FEEDBACK_INFO = "feedback_info";
	/**
	 * Entry names inside the preferences file named by SP_FEEDBACK_INFO just above; the dashed
	 * lines group them with that file name.
	 */
	public static final String SP_PREFKEY_HAS_REPLY = "has_feedback_reply";
	public static final String SP_PREFKEY_ACTIVATED_UID = "activate_uid";
	public static final String SP_PREFKEY_LATEST_FEEDBACK_ID = "latest_feedback_id";
	public static final String SP_PREFKEY_LATEST_INPUT = "latest_input_content";
	//-------------------------------------------------
	
	public static final String SP_ALARM_INFO = "alarm_info";
	/**
	 * Entry names inside the preferences file named by SP_ALARM_INFO, holding the choices for
	 * periodic data fetching described by the trailing comments.
	 */
	public static final String IS_TIMING = "is_timing";//选择那种开启定时获取数据
	public static final String REACQUIRE_TIME = "reacquire_time";//重新获取时长
	public static final String IS_ALAEM_TIME = "is_alarm_time";//是否开启自定义时间
	public static final String REACQUIRE_SETTING_ENTRANCE = "setting_entrance";//设置界面的定时获取
	
	
	/**
	 * Entry names for the linked phone account: a flag, the user id and key, and the phone number.
	 */
	public static final String RELEVANCE_IS_RELEVANCE = "is_relevance";
	public static final String RELEVANCE_USER_ID = "user_id";
	public static final String RELEVANCE_USER_KEY = "user_key";
	public static final String RELEVANCE_USER_PHONE = "user_phone";
	//申请礼包界面的按钮
	public static final int RELEVANCE_BTN_GET_RANDOM_CODE = 1;
	/**
	 * The gift-claim button codes run from 1 to 5. RELEVANCE_SUCCESS_BIND repeats the value 3 of
	 * RELEVANCE_BTN_SUCCESS_BIND, so the two compare equal and cannot both label cases in one
	 * switch, because Java rejects duplicate case constants.
	 */
	public static final int RELEVANCE_BTN_SUBMIT_RANDOM_CODE = 2;
	public static final int RELEVANCE_BTN_SUCCESS_BIND = 3;
	public static final int RELEVANCE_CANCEL_BIND = 4;
	public static final int RELEVANCE_OPEN_RANDOM_CODE_BTN = 5;
	public static final int RELEVANCE_SUCCESS_BIND = 3;
		
	//关联手机的SP key 							
	public static final String SP_RELEVANCE_INFO = "relevance_info";
	
	//资讯列表的普通新闻跳转
		public static final String NEWS_ID = "news_id";
		/**
		 * Extra names used when opening an ordinary news item from the news list, one for each
		 * field of the item passed along.
		 */
		public static final String NEWS_TITLE = "news_title";
		public static final String NEWS_SUMMARY = "news_summary";
		public static final String NEWS_PIC = "news_pic";
		public static final String NEWS_URL = "news_url";
	//分享
		public static final int SHARE_APP = 12;//分享应用
		/**
		 * Extra names for a share request's title, body, link, image, target platform and channel.
		 */
		public static final String SHARE_TITLE = "share_title";//分享标题
		public static final String SHARE_CONTENT = "share_content";//分享内容
		public static final String SHARE_URL = "share_url";//分享url
		public static final String SHARE_IMAGE_URL = "share_image_url";//分享图片
		public static final String SHARE_TYPE = "share_type";//分享平台
		public static final String SHARE_CHANNEL = "share_channel";//分享渠道
		/**
		 * Image kind codes: 1 for news and 2 for games.
		 */
		public static final int GAME_IMAGE = 2;
		public static final int NEWS_IMAGE = 1;

		//回传数据msg的what
		public static final int SHARE_WEIXIN = 0;//微信分享的标识
		/**
		 * The message what values for share results run from 0 to 4, one per platform.
		 */
		public static final int SHARE_WEIXIN_FRIENDS = 1;
		public static final int SHARE_SINA_BLOG = 2;
		public static final int SHARE_TENCENT_BLOG = 3; //腾讯微博
		public static final int SHARE_RENN = 4;  // 人人网
		/**
		 * The ranking tab codes 1 to 4 reuse the numbers of the share what values above, so a
		 * handler must not read both kinds from the same what field.
		 */
		public static final int GAME_RANKING_HOT = 1;
		public static final int GAME_RANKING_NEW_GAME = 2;
		public static final int GAME_RANKING_FUN = 3;
		public static final int GAME_RANKING_NEW_TIME = 4;
		/**
		 * The share content codes 11 to 14 form one range together with SHARE_APP (12): 11 is
		 * news, 12 is the app, 13 is a game, and 14 is a game personality.
		 */
		public static final int SHARE_NEWS = 11;
		public static final int SHARE_GAME = 13;
		public static final int SHARE_GAME_PERSONALITY = 14;
		/**
		 * Request codes for authorization results. Each is compared against the result's request
		 * code, so it must differ from the other request codes used by the same activity.
		 */
		public static final int REQUEST_TENCNET_AUTH = 10004;
		public static final int REQUEST_SINA_AUTH = 20007;
		public static final int REQUEST_RENN_AUTH = 1;
	    /**
	     * Entry names for the stored authorization of the platform whose result comes back under
	     * REQUEST_TENCNET_AUTH.
	     */
	    public static final String SHARE_TENCENT_AUTH = "oauth";
	    public static final String SHARE_TENCENT_TOKEN = "tencent_token";
	    public static final String SHARE_TENCENT_RESPONSE_TYPE = "tencent_response_type";
	    public static final String SHARE_TENCENT_OPEN_ID = "tencent_open_id";
	    public static final String SHARE_TENCENT_OPEN_KEY = "tencent_open_key";
	  // 礼包
		// 礼包种类
		public static final String ACCOUNT_BOX_TYPE = "account_box_type";
		/**
		 * Values for the gift category key: either all categories or a selected one.
		 */
		public static final String CLASSITY_ALL = "classityall";
		public static final String CLASSITY_SELECT = "classity_select";
		//游戏详情传过来的id
		public static final String GAME_GIFT_ID = "game_gift_id";
		//游戏详情传过来的name
		public static final String GAME_GIFT_NAME = "game_gift_name";
		/**
		 * GAME_GIFT_ holds the same string as GAME_GIFT_SCODE, so both names read and write the
		 * same extra.
		 */
		public static final String GAME_GIFT_SCODE = "game_gift_scode";
		public static final String GAME_GIFT_ = "game_gift_scode";
		//领取游戏礼包的from_type
		public static final String GAME_GIFT_FROM_TYPE = "game_gift_from_type";
		//领取游戏礼包的当前账户数据
		public static final String GAME_GIFT_ACCOUNT = "game_gift_account";
		//领取游戏礼包的当前密码数据
		public static final String GAME_GIFT_PASSWORD = "game_gift_password";
		
		
		//游戏礼包请求获取激活码领取游戏方式的bundle key
		public static final String GAME_GIFT_TYPE = "game_gift_type";
		/**
		 * Bundle key for the claim method, used together with GAME_GIFT_TYPE above.
		 */
		public static final String GAME_GIFT_METHOD= "game_gift_method";
		
		
		//请求码
		public static final int REQUEST_GAME_GIFT_GET = 10001;
		/**
		 * Activity result request codes, all within 10001 to 10010. A new code should take an
		 * unused number so that each result reaches the right branch.
		 */
		public static final int REQUEST_FEEDBACK = 10003;
		public static final int REQUEST_NEWS_COMMENT_DIALOG = 10002;
		public static final int REQUEST_GAME_GIFT_BIND_ACCOUNT = 10005;
		public static final int REQUEST_DEFAULT_RING = 10008;
		public static final int REQUEST_GAME_COMMENT = 10010;
		
		
		//获取刮刮卡
		public static final int GAME_UN_BEGIN_SEND = 0; 
		/**
		 * States of a scratch-card claim, in order: 0 not sent, 1 receiving, 2 result received.
		 */
		public static final int GAME_GIFT_RECEIVING = 1;
		public static final int GAME_GIFT_RECEIVE_RESULT = 2;
		
		//领取大礼包request－GIFT－GET状态
		public static final int GIFT_BEGIN_SEND = 1;

		
		
		/**
		 * Extra names for a game topic id and a message-center entry id.
		 */
		public static final String GAME_TOPIC_ID = "game_topic_id";
		public static final String MESSAGE_CENTER_ID = "message_center_id";
		//个人中心发表评论
		public static final String GAME_INFO_PAGE = "game_info_page";
		/**
		 * Extra names for the comment and screenshot screens: the topic, the comment count and
		 * text, the screenshot list, and the selected index in that list.
		 */
		public static final String GAME_COMMENT_TOPIC_ID = "game_comment_topic_id";
		public static final String GAME_COMMENT_COUNT = "game_comment_count";
		public static final String GAME_COMMENT_CONTENT = "game_comment_content";
		public static final String GAME_SCREEN_LIST = "game_screen_list";
		public static final String GAME_SCREEN_INDEX = "game_screen_index";


		//游戏评测页面
		public static final String GAME_EVALUAT_AD_MODEL = "game_evalua_ad_model";
		
		//二维码扫描
		public static final int REQUEST_QRCODE = 10009;
		
		//Banner
		public static final int PROGRESSING = 1;
		/**
		 * Banner progress states: 1 while in progress and 2 once it has ended.
		 */
		public static final int END_PROGRESS = 2;
		
		/**
		 * The key string is spelled prigress_state, so any code reading it must use this constant
		 * rather than retyping the word.
		 */
		public static final String PROGRESS_STATE = "prigress_state";
		
		/**
		 * Extra names for the game detail, download, ranking and hot-recommend screens. Each is a
		 * plain string key, so the sender and the receiver must use the same constant.
		 */
		public static final String NEWGAME_SELECT_TAB = "newgame_select_tab";
		public static final String IS_COMMENT = "is_comment";
		public static final String NEWS_COMMENT_CONTENT = "comment_content";
		public static final String NEWS_COMMENT_ID = "comment_id";
		public static final String GAME_DETAIL_ID = "game_detail_id";
		public static final String GAME_INTRO = "game_introduce";
		public static final String GAME_DETAIL_SERVER_ID = "game_detail_server_id";
		public static final String GAME_DETAIL_NAME = "game_detail_name";
		public static final String GAME_DETAIL_TEST_ID = "game_detail_test_id";
		public static final String GAME_DOWNLOAD_GAMEID = "game_download_gameid";
		public static final String GAME_HOT_RECOMMEND = "game_hot_recommend";
		public static final String GAME_RANKING_STATUS_ID = "game_status_id";
		public static final String GAME_RANKING_TYPE_ID = "game_type_id";
		public static final String GAME_RANKING_TYPE_NAME = "game_type_name";
		public static final String GAME_RANKING_IS_TYPE = "is_type";
		public static final String GAME_HOT_RECOMMEND_LIST = "game_hot_recommend_list";
		public static final String GAME_HOT_SEL_POSITION = "game_hot_sel_position";
		
		//微信分享图标消息区分
		public static final String SHARE_TENCENT_MSG = "tencent_msg";
		//新浪平台授权
		public static final String SHARE_SINA_TOKEN = "sina_token";
		/**
		 * Entry names for the second share platform's stored token, code, authorization time and
		 * expiry.
		 */
		public static final String SHARE_SINA_CODE = "sina_code";
		public static final String SHARE_SINA_AUTH_TIME ="sina_auth_time";
		public static final String SHARE_SINA_EXPRIED_time = "sina_expried";
		
		//人人平台授权
		public static final String SHARE_RENN_MAC_ALGORITHM = "rr_renn_macAlgorithm";
		/**
		 * Entry names for the fourth platform's stored authorization: MAC algorithm, token type,
		 * access token, lifetime, MAC key and request time.
		 */
		public static final String SHARE_RENN_TOKEN_TYPE = "rr_renn_tokenType";
		public static final String SHARE_RENN_TOKEN = "rr_renn_accessToken";
		public static final String SHARE_RENN_EXPRIED_time = "rr_renn_expiresIn";
		public static final String SHARE_RENN_MAC_KEY = "rr_renn_macKey";
		public static final String SHARE_RENN_AUTH_TIME ="rr_renn_requestTime";
		
		/**
		 * File names of the three preference stores that hold each platform's authorization
		 * entries above.
		 */
		public static final String SP_SHARE_PRE_SINA_INFO = "sinaInfo";
		public static final String SP_SHARE_PRE_RENN_INFO = "com.renren.sdk.valuestorage";
		public static final String SP_SHARE_PRE_TENCENT_INFO = "tencentInfo";
		
		//腾讯微博
		public static final String SHARE_TENCENT_EXPRIED_time = "tencent_expried";
		/**
		 * Expiry and authorization-time entries for the same platform whose token is stored under
		 * SHARE_TENCENT_TOKEN.
		 */
		public static final String SHARE_TENCENT_AUTH_TIME ="tencent_auth_time";
		
		/**
		 * Extra name for an image kind.
		 */
		public static final String IMAGE_TYPE = "image_type";
		
		//设置界面的version，也是作为最新闹铃id
		public static final String SYS_VERSION ="version";
		
	}
