/*
 * Holds the remote endpoint addresses as string constants: every API address appends a path to one
 * shared domain constant, so changing that domain moves all of them together, while the thumbnail
 * address uses a separate host. Entries with %s placeholders are format templates whose values are
 * filled in placeholder order, for example by String.format; the rest are complete addresses.
 * CUT_TYPE and FULL_TYPE are the two values for the thumbnail template's t parameter.
 */
package com.telnovel.game.imageCache;

/**
 * Fields declared in an interface are implicitly public, static and final, so any class can read
 * these values without implementing the interface.
 */
public interface ApiConstant {
	/**
	 * Value for the t parameter of TRAVEL517_IMAGE that asks for a cropped thumbnail, per the
	 * parameter notes below.
	 */
	final static  String CUT_TYPE="c";
	/**
	 * Value for t that asks for the whole image without cropping.
	 */
	final static  String FULL_TYPE="f";
	/*----------------ref接口请求参数说明-------------------
	   // w: 期望获取的图片宽度
	   // h: 期望获取的图片高度
	   // t: 获得图的处理方式
	   // type=c 剪切
	   // type=f 不剪切
	   // url : 唯一的图片地址，即多图合成后返回的地址
	*/
	
	final static String TRAVEL517_DOMAIN="http://203.0.113.10:8080";
	
	/**
	 * The four placeholders are filled in order as width, height, t (CUT_TYPE or FULL_TYPE) and
	 * image address; e.g. String.format(TRAVEL517_IMAGE, 200, 150, CUT_TYPE, imageUrl) ends in
	 * ?w=200&h=150&t=c&url= followed by imageUrl exactly as passed, with no escaping applied here.
	 */
	final static String TRAVEL517_IMAGE ="http://203.0.113.11:8081/Public/Thumb/?w=%s&h=%s&t=%s&url=%s";

	/**
	 * Resolves to the same address as TRAVEL517_API_TRACK further down; both name the
	 * /Mobile/track endpoint.
	 */
	final static String TRAVEL517_API_ = TRAVEL517_DOMAIN+"/Mobile/track";

	// 用户登录
	final static String TRAVEL517_API_LOGIN = TRAVEL517_DOMAIN+"/Mobile/login";
	
	//用户注册
	final static String TRAVEL517_API_REG= TRAVEL517_DOMAIN+"/Mobile/reg";
	
	//个人资料修改
	final static String TRAVEL517_API_EDIT = TRAVEL517_DOMAIN+"/Mobile/edit";
	// 检查账号是否已注册
	final static String TRAVEL517_API_CHECKMAIL = TRAVEL517_DOMAIN+"/Mobile/checkemail?email=%s";
	// 检查更新
	final static String TRAVEL517_API_CHECKUPDATE = TRAVEL517_DOMAIN+"/Mobile/checkupdate";
	// 接收后台消息方法
	final static String TRAVEL517_API_NOTIFY = TRAVEL517_DOMAIN+"/Mobile/notify";
	// 后台添加message
	final static String TRAVEL517_API_ADD = TRAVEL517_DOMAIN+"/Mobile/add";
	// 位置标注
	final static String TRAVEL517_API_LOCATE = TRAVEL517_DOMAIN+"/Mobile/locate";
	// 附近的人
	final static String TRAVEL517_API_NEIGHBORS = TRAVEL517_DOMAIN+"/Mobile/neighbors";
	// 绑定推送的token	
	final static String TRAVEL517_API_SETTOKEN = TRAVEL517_DOMAIN+"/Mobile/setToken";
	// 骑友	
	final static String TRAVEL517_API_CELLFRIEND = TRAVEL517_DOMAIN+"/Mobile/cellfriend";
	// 好友	
	final static String TRAVEL517_API_SITEFRIEND = TRAVEL517_DOMAIN+"/Mobile/sitefriend";
	// 跟随者	
	final static String TRAVEL517_API_FOLLOWS = TRAVEL517_DOMAIN+"/Mobile/follows";
	// 粉丝	
	final static String TRAVEL517_API_FANS = TRAVEL517_DOMAIN+"/Mobile/fans";
	// 骑行轨迹列
	final static String TRAVEL517_API_TRACK = TRAVEL517_DOMAIN+"/Mobile/track";
	// 发布骑行轨迹	
	final static String TRAVEL517_API_ADDTRACK = TRAVEL517_DOMAIN+"/Mobile/addtrack";
	// 编辑骑行轨迹	
	final static String TRAVEL517_API_EDITTRACK = TRAVEL517_DOMAIN+"/Mobile/edittrack";
	// 删除骑行轨迹
	final static String TRAVEL517_API_DELTRACK = TRAVEL517_DOMAIN+"/Mobile/deltrack";
	// 更新骑行轨迹	
	final static String TRAVEL517_API_UPDATETRACK = TRAVEL517_DOMAIN+"/Mobile/updateTrack";
	// 对骑行轨迹对应的图片写标签	
	final static String TRAVEL517_API_ADDTRACKPHOTO = TRAVEL517_DOMAIN+"/Mobile/addtrackphoto";
	// 删除对应的骑友标签	
	final static String TRAVEL517_API_DELTRACKPHOTO = TRAVEL517_DOMAIN+"/Mobile/deltrackphoto";
	// 更新音频文件	
	final static String TRAVEL517_API_UPDATESOUND = TRAVEL517_DOMAIN+"/Mobile/updateSound";
	// 设置角标	
	final static String TRAVEL517_API_SETBADGE = TRAVEL517_DOMAIN+"/Mobile/setBadge";
	// 第三方绑定状态设置	
	final static String TRAVEL517_API_SETBIND = TRAVEL517_DOMAIN+"/Mobile/setBind";
	// 用户注销接口	
	final static String TRAVEL517_API_LOGOUT = TRAVEL517_DOMAIN+"/Mobile/logout";
	// 反馈接口	
	final static String TRAVEL517_API_FEEDBACK = TRAVEL517_DOMAIN+"/Mobile/feedback";
	// 我的骑行数据接口	
	final static String TRAVEL517_API_MY = TRAVEL517_DOMAIN+"/Mobile/my";
	// 个人资料页数据接口
	final static String TRAVEL517_API_USERINFO = TRAVEL517_DOMAIN+"/Mobile/userinfo";
	// 点赞	
	final static String TRAVEL517_API_ZAN = TRAVEL517_DOMAIN+"/Mobile/zan";
	// 点赞列表	
	final static String TRAVEL517_API_ZANS = TRAVEL517_DOMAIN+"/Mobile/zans";
	// 评论	
	final static String TRAVEL517_API_COMMENT = TRAVEL517_DOMAIN+"/Mobile/comment";
	// 评论信息列表	
	final static String TRAVEL517_API_COMMENTS = TRAVEL517_DOMAIN+"/Mobile/comments";
	// 删除评论	
	final static String TRAVEL517_API_DELCOMMENT = TRAVEL517_DOMAIN+"/Mobile/delcomment";
	// 关注	
	final static String TRAVEL517_API_FOLLOW = TRAVEL517_DOMAIN+"/Mobile/follow";
	// 取消关注	
	final static String TRAVEL517_API_UNFOLLOW = TRAVEL517_DOMAIN+"/Mobile/unfollow";
	// 记录列表	
	final static String TRAVEL517_API_RECORDS = TRAVEL517_DOMAIN+"/Mobile/records";
	// 添加记录	
	final static String TRAVEL517_API_ADDRECORDS = TRAVEL517_DOMAIN+"/Mobile/addRecord";
	// 编辑骑行记录	
	final static String TRAVEL517_API_EDITRECORD = TRAVEL517_DOMAIN+"/Mobile/editRecord";
	// 删除骑行记录	
	final static String TRAVEL517_API_DELRECORDS = TRAVEL517_DOMAIN+"/Mobile/delRecord";
	// 发布	
	final static String TRAVEL517_API_PUBLISH = TRAVEL517_DOMAIN+"/Mobile/publish";
	// 更改头像	
	final static String TRAVEL517_API_SETFACE = TRAVEL517_DOMAIN+"/Mobile/setface";
	// 设置背景	
	final static String TRAVEL517_API_SETBG = TRAVEL517_DOMAIN+"/Mobile/setbg";
	// 默认背景设置接口	
	final static String TRAVEL517_API_DEFAULTBG = TRAVEL517_DOMAIN+"/Mobile/defaultbg";
	// 用户经纬度上传接口	
	final static String TRAVEL517_API_LATLNG = TRAVEL517_DOMAIN+"/Mobile/latlng";
	// 推荐应用	
	final static String TRAVEL517_API_RECOMMENDAPP = TRAVEL517_DOMAIN+"/Mobile/recommendapp";
	// 用户详细信息设置	
	final static String TRAVEL517_API_SETUSERINFO = TRAVEL517_DOMAIN+"/Mobile/setuserinfo";
    //推送消息列表
	final static String TRAVEL517_API_MSG=TRAVEL517_DOMAIN+"/Mobile/msg";
	//addMsg
	final static String TRAVEL517_API_ADDMSG=TRAVEL517_DOMAIN+"/Mobile/addMsg";
	//checkMsg
	final static String TRAVEL517_API_CHECKMSG=TRAVEL517_DOMAIN+"/Mobile/checkMsg";
	//温暖上路接口
	final static String TRAVEL517_API_TRAVELS_RECOMMEND=TRAVEL517_DOMAIN+"/Mobile/travels?count=%s&page=%s";
	/**
	 * Placeholders in order: user id, page size, page number; the recommended variant above uses
	 * the same /Mobile/travels path without uid.
	 */
	final static String TRAVEL517_API_TRAVELS_OTHER=TRAVEL517_DOMAIN+"/Mobile/travels?uid=%s&count=%s&page=%s";
	/**
	 * String.format inserts the keyword verbatim, so characters such as spaces or & reach the
	 * query string unchanged unless the caller encodes them first.
	 */
	final static String TRAVEL517_API_SEARCH = TRAVEL517_DOMAIN+"/Mobile/search?kw=%s";
	/**
	 * Same single kw placeholder as search, on the suggestion path, with the same encoding rule.
	 */
	final static String TRAVEL517_API_SUGGEST = TRAVEL517_DOMAIN+"/Mobile/suggest?kw=%s";
	/**
	 * One placeholder: the travel id.
	 */
	final static String TRAVEL517_API_TRAVEL_DETAIL = TRAVEL517_DOMAIN+"/Mobile/travel?travelId=%s";
	/**
	 * One placeholder for the type query value.
	 */
	final static String TRAVEL517_API_PLACES = TRAVEL517_DOMAIN+"/Mobile/places?type=%s";
	/**
	 * Domestic and abroad listings share the /Mobile/placetravels path; this one adds pid first,
	 * so its placeholders are place id, count, page.
	 */
	final static String TRAVEL517_API_PLACETRAVELS_DOMESTIC = TRAVEL517_DOMAIN+"/Mobile/placetravels?pid=%s&count=%s&page=%s";
	/**
	 * Only count and page, with no pid parameter.
	 */
	final static String TRAVEL517_API_PLACETRAVELS_ABROAD = TRAVEL517_DOMAIN+"/Mobile/placetravels?count=%s&page=%s";
	/**
	 * Complete address with no placeholders.
	 */
	final static String TRAVEL517_API_CONNECT = TRAVEL517_DOMAIN+"/Mobile/connect";

}
