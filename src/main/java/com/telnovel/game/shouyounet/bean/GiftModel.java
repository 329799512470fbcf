/*
 * Holds one gift entry received as JSON and exposes each value through a getter and setter pair.
 * parse fills every field from a JSONObject using the opt accessors, so absent keys yield 0, false
 * or an empty string rather than an error. Flag fields are true only when the JSON carries exactly
 * 1. Most JSON names match the field names, but qiangShow and taoShow fill canQiang and canTao.
 * Nothing is checked or derived: times, counts and intervals are stored exactly as received.
 */
package com.telnovel.game.shouyounet.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包详情
 */
public class GiftModel extends ShouyouBaseModel {

	/**
	 * Filled from the giftId key; 0 when the key is absent.
	 */
	private int giftId;
	private String giftName;
	private int gameCode;// 礼包游戏代号
	private String gameName;// 礼包游戏名称
	private String useRule;// 使用规则
	private String giftContent;// 礼包内容
	private long sendTime;// 发放时间
	private long startTime;// 下载开始时间
	private long endTime;// 下载结束时间
	private long rate;// 计算比率
	/**
	 * True only when the captcha key holds 1; any other number, such as 2, gives false.
	 */
	private boolean captcha;
	private int gameType;
	private int giftTag;
	private int typeId;
	private String giftImg;
	private long qiangStockAll;// 枪戒礼包数量
	private long qiangResidue;// 抢戒礼包剩余数量
	private long sendInterval;// 抢戒发送周期
	private long taoStartTime;// 淘戒开始时间
	private long taoEndTime;// 淘戒结束时间
	private long taoSendInterval;// 淘戒周期
	private long subscribeCount; // 预约人数
	/**
	 * Kept as text; parse stores the point value as a string, empty when absent.
	 */
	private String point;
	private boolean payFlag;
	private boolean userPayFlag;// 用户积分达到上限
	/**
	 * Defaults to 0 when the JSON has no status key.
	 */
	private int status;

	public int getStatus() {
		return status;
	}
	
	public boolean isUserPayFlag() {
		return userPayFlag;
	}

	public void setUserPayFlag(boolean userPayFlag) {
		this.userPayFlag = userPayFlag;
	}

	public boolean isPayFlag() {
		return payFlag;
	}

	public void setPayFlag(boolean payFlag) {
		this.payFlag = payFlag;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getSubscribeCount() {
		return subscribeCount;
	}

	public void setSubscribeCount(long subscribeCount) {
		this.subscribeCount = subscribeCount;
	}

	/**
	 * Declared among the accessors but parsed like the other fields, defaulting to 0.
	 */
	private long strategyId;// 攻略ID

	public int getGiftId() {
		return giftId;
	}

	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}

	public String getGiftName() {
		return giftName;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public int getGameCode() {
		return gameCode;
	}

	public void setGameCode(int gameCode) {
		this.gameCode = gameCode;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getUseRule() {
		return useRule;
	}

	public void setUseRule(String useRule) {
		this.useRule = useRule;
	}

	public String getGiftContent() {
		return giftContent;
	}

	public void setGiftContent(String giftContent) {
		this.giftContent = giftContent;
	}

	public long getSendTime() {
		return sendTime;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getRate() {
		return rate;
	}

	public void setRate(long rate) {
		this.rate = rate;
	}

	public boolean isCaptcha() {
		return captcha;
	}

	public void setCaptcha(boolean captcha) {
		this.captcha = captcha;
	}

	public int getGameType() {
		return gameType;
	}

	public void setGameType(int gameType) {
		this.gameType = gameType;
	}

	public int getGiftTag() {
		return giftTag;
	}

	public void setGiftTag(int giftTag) {
		this.giftTag = giftTag;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getGiftImg() {
		return giftImg;
	}

	public void setGiftImg(String giftImg) {
		this.giftImg = giftImg;
	}

	public long getQiangStockAll() {
		return qiangStockAll;
	}

	public void setQiangStockAll(long qiangStockAll) {
		this.qiangStockAll = qiangStockAll;
	}

	public long getQiangResidue() {
		return qiangResidue;
	}

	public void setQiangResidue(long qiangResidue) {
		this.qiangResidue = qiangResidue;
	}

	private int operatorId;
	private String operators;
	private int osType;// 支持平台
	private int terminalType; // 机器分类
	private long taoStockAll;
	private String androidUrl;
	private String iosUrl;
	private String account; // 淘戒帐号(可不填)
	/**
	 * Stored as plain text exactly as received under the password key, empty when absent.
	 */
	private String password;// 淘戒密码
	private String help;// 具体使用方法
	/**
	 * Filled from the qiangShow key, not from a key named canQiang.
	 */
	private boolean canQiang; //抢戒是否显示 true:显示
	/**
	 * Filled from the taoShow key, not from a key named canTao.
	 */
	private boolean canTao; //淘戒是否显示 true:显示

	public void setOperators(String operators) {
		this.operators = operators;
	}

	public String getOperators() {
		return operators;
	}

	public int getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(int operatorId) {
		this.operatorId = operatorId;
	}

	public int getOsType() {
		return osType;
	}

	public void setOsType(int osType) {
		this.osType = osType;
	}

	public int getTerminalType() {
		return terminalType;
	}

	public void setTerminalType(int terminalType) {
		this.terminalType = terminalType;
	}

	public long getTaoStockAll() {
		return taoStockAll;
	}

	public void setTaoStockAll(long taoStockAll) {
		this.taoStockAll = taoStockAll;
	}

	public String getAndroidUrl() {
		return androidUrl;
	}

	public void setAndroidUrl(String androidUrl) {
		this.androidUrl = androidUrl;
	}

	public String getIosUrl() {
		return iosUrl;
	}

	public void setIosUrl(String iosUrl) {
		this.iosUrl = iosUrl;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getHelp() {
		return help;
	}

	public void setHelp(String help) {
		this.help = help;
	}

	public boolean isCanQiang() {
		return canQiang;
	}

	public void setCanQiang(boolean canQiang) {
		this.canQiang = canQiang;
	}

	public boolean isCanTao() {
		return canTao;
	}

	public void setCanTao(boolean canTao) {
		this.canTao = canTao;
	}

	public long getSendInterval() {
		return sendInterval;
	}

	public void setSendInterval(long sendInterval) {
		this.sendInterval = sendInterval;
	}

	public long getTaoStartTime() {
		return taoStartTime;
	}

	public void setTaoStartTime(long taoStartTime) {
		this.taoStartTime = taoStartTime;
	}

	public long getTaoEndTime() {
		return taoEndTime;
	}

	public void setTaoEndTime(long taoEndTime) {
		this.taoEndTime = taoEndTime;
	}

	public long getStrategyId() {
		return strategyId;
	}

	public void setStrategyId(long strategyId) {
		this.strategyId = strategyId;
	}

	public long getTaoSendInterval() {
		return taoSendInterval;
	}

	public void setTaoSendInterval(long taoSendInterval) {
		this.taoSendInterval = taoSendInterval;
	}

	/**
	 * Every read uses an opt method, and none of those throws, so no JSONException arises from
	 * this body; a missing key leaves 0, false or an empty string.
	 */
	@Override
	public void parse(JSONObject json) throws JSONException {
		// optInt accepts a number or a numeric string such as "12"; any other value, or a missing
		// key, gives 0.
		setGiftId(json.optInt("giftId"));
		setGiftName(json.optString("giftName", ""));
		setGameCode(json.optInt("gameCode"));
		setGameName(json.optString("gameName", ""));
		setUseRule(json.optString("useRule", ""));
		setGiftContent(json.optString("giftContent", ""));
		setSendTime(json.optLong("sendTime"));
		setStartTime(json.optLong("startTime"));
		setEndTime(json.optLong("endTime"));
		setRate(json.optLong("rate"));
		// Booleans arrive as integers: 1 maps to true and every other value, or a missing key,
		// maps to false.
		setCaptcha(json.optInt("captcha", 0) == 1);
		setGameType(json.optInt("gameType"));
		setGiftTag(json.optInt("giftTag"));
		setTypeId(json.optInt("typeId"));
		setGiftImg(json.optString("giftImg", ""));
		// Both stock counts are read as longs and stored without checking that the residue stays
		// within the total.
		setQiangStockAll(json.optLong("qiangStockAll"));
		setQiangResidue(json.optLong("qiangResidue"));

		setOperatorId(json.optInt("operatorId"));
		setOperators(json.optString("operators", ""));
		setOsType(json.optInt("osType"));
		setTerminalType(json.optInt("terminalType"));
		setTaoStockAll(json.optLong("taoStockAll"));
		setAndroidUrl(json.optString("androidUrl", ""));
		setIosUrl(json.optString("iosUrl", ""));
		setAccount(json.optString("account", ""));
		setPassword(json.optString("password", ""));
		setHelp(json.optString("help", ""));
		// The JSON keys qiangShow and taoShow feed canQiang and canTao, using the same
		// 1-means-true rule as captcha.
		setCanQiang(json.optInt("qiangShow", 0) == 1);
		setCanTao(json.optInt("taoShow", 0) == 1);

		// sendInterval and the tao window bounds come in as longs, with 0 when missing.
		setSendInterval(json.optLong("sendInterval"));
		setTaoStartTime(json.optLong("taoStartTime"));
		setTaoEndTime(json.optLong("taoEndTime"));
		
		// The explicit default 0 matches what the one-argument form would return.
		setStrategyId(json.optLong("strategyId", 0));
		setStatus(json.optInt("status", 0));

		// Read with optInt and widened to long, unlike sendInterval and the time fields, which use
		// optLong.
		setTaoSendInterval(json.optInt("taoSendInterval", 0));

		// subscribeCount is also read as an int and widened into the long field.
		setSubscribeCount(json.optInt("subscribeCount", 0));
		// payFlag and userPayFlag follow the same rule: true only for the value 1.
		setPayFlag(json.optInt("payFlag", 0) == 1);
		setUserPayFlag(json.optInt("userPayFlag", 0) == 1);
		// point stays a string here, with an empty string when the key is missing.
		setPoint(json.optString("point",""));
	}

}
