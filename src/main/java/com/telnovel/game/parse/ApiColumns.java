/*
 * Holds the JSON key names read from the CMS API responses, grouped by response type into nested
 * interfaces whose fields are implicitly public, static and final. Each group's nodeName is the
 * key of the enclosing node, and the other fields are keys inside that node. Several Java names
 * differ from the keys they hold, such as info for "remark", type for "remind", freq for
 * "remindCycle" and ver for "version" in the version group. When matching server data, go by the
 * string value, not the field name.
 */
package com.telnovel.game.parse;

/**
 * 类描述：API CMS接口解析字段
 */
public final class ApiColumns {
	/** 版本接口返回数据 */
	public interface VersionColumns {
		/** 根节点名称 */
		public static final String nodeName = "result";
		/** id */
		public static final String id = "id";
		/** 版本 */
		public static final String ver = "version";
		/** 地址 */
		public static final String url = "url";
		/** 备注 */
		public static final String info = "remark";
		/** 提示 */
		public static final String type = "remind";
		/** 提示频率 */
		public static final String freq = "remindCycle";
		/** 渠道 */
		public static final String channel = "channel";
		/** 状态 */
		public static final String status = "status";
		/** 创建时间 */
		public static final String createDate = "createDate";
		/** 更新时间 */
		public static final String updateDate = "updateDate";
		/** 平台 */
		public static final String plat = "plat";
	}

	/** 视频解析字符 */
	public interface VideoColumns {
		/** 根节点名称 */
		public static final String nodeName = "video";
		/** 视频标题 */
		public static final String name = "name";
		/** 视频图片 */
		public static final String img = "img";
		/** 视频信息 */
		public static final String info = "info";
		/** 播放地址 */
		public static final String url = "url";
		/** 播放量 */
		public static final String vv = "vv";
		/** 视频id */
		public static final String id = "id";
		/** 发布时间 */
		public static final String vts = "vts";
	}

	/**
	 * news holds the key "new", and AppColumns.packageName holds "package"; both keys are Java
	 * keywords and can't be used as field names.
	 */
	public interface ChannelColumns {
		/** 根节点名称 */
		public static final String nodeName = "channel";
		/** 频道ID */
		public static final String id = "id";
		/** 频道名称 */
		public static final String name = "name";
		/** 频道缩略词 */
		public static final String pyname = "pyname";
		/** 频道说明 */
		public static final String info = "info";
		/** 小图 */
		public static final String img = "img";
		/** 资讯数量 */
		public static final String snum = "snum";
		/** 资讯更新 */
		public static final String news = "new";
		/** 内容更新时间 */
		public static final String cts = "cts";
		/** ccts */
		public static final String ccts = "ccts";
	}

	/**
	 * version and size map to "appVersion" and "appSize", not to their own names; LiveVideoColumns
	 * likewise maps m3u8Url to "m3u8" and gameName to "game_name".
	 */
	public interface AppColumns {
		/** 根节点 */
		public static final String nodeName = "app";
		/** app id */
		public static final String id = "id";
		/** name */
		public static final String name = "name";
		/** url */
		public static final String url = "url";
		/** 版本 */
		public static final String version = "appVersion";
		/** 包名 */
		public static final String packageName = "package";
		/** MD5 */
		public static final String md5 = "md5";
		/** 更新时间 */
		public static final String ts = "ts";
		/** 文件大小 */
		public static final String size = "appSize";
		/** pic */
		public static final String pic = "pic";
	}

	/** 直播视频 */
	public interface LiveVideoColumns {
		/** 根节点 */
		public static final String nodeName = "live";
		/** 类型 */
		public static final String type = "type";
		/** game_name */
		public static final String gameName = "game_name";
		/** videoLink */
		public static final String videoLink = "videoLink";
		/** 标题 */
		public static final String title = "title";
		/** 直播地址 */
		public static final String m3u8Url = "m3u8";
		/** 日期 */
		public static final String date = "date";
		/** 结束时间 */
		public static final String endTime = "endTime";
		/** 开始时间 */
		public static final String beginTime = "beginTime";
		/** 在线时间 */
		public static final String onlineTime = "onlineTime";
	}

}
