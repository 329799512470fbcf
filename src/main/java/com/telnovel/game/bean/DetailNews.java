/*
 * Holds one news article, or one ad shown in a news list, as a Serializable bean.
 * newsCreateFromJSON fills it from a server JSON object through opt* reads, so absent keys become
 * empty strings or 0 rather than errors. Image lists arrive as JSON array text and are parsed by
 * picListCreateFromJSON. createFromAdvertising wraps an Advertising as an entry flagged ad.
 * topImageCreateFromJOSN reuses the same JSON keys to build a NewsTopImageInfo instead.
 */
package com.telnovel.game.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailNews implements Serializable{
	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Set to true only by createFromAdvertising or an explicit setAd call.
	 */
	private boolean ad = false;
	private Advertising adInfo = null;
		private String newsBigPicTitle;
		private String bigPicUrl;
		private String author;
		
		private String topicName;
		private String picUrl;//新闻配图
		private String scale;
		private String newsChannel;
		private String androidUrl;
		private String property;
		private String newsClass;
		private String kindName;
		private String keyword;
		private String gameCode;
		private String uri;
		private String title;
		private String newsTitle;
		
		private String simpleContent;
		private String contentNews;//新闻内容
		private String newsUrl;//新闻链接
		private String hasLive;
		private Strategy strategyInfo;
		
	/**
	 * Filled from the "addTime" key; ad entries get an empty string.
	 */
	private String dates;
	
/**
 * Read from the same "author" key as author, so both fields hold the same value after parsing.
 */
private String createUser;
private String id;
private String nts;
private String orderts;
private String newsPicTitle;
/**
 * Null when the JSON key is missing, empty or the text "null"; otherwise one entry per array
 * element.
 */
private List<String> contentPicList;
private List<String> contentVpicList;

	public String getUri() {
		return uri;
	}
	public void setUri(String uri) {
		this.uri = uri;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public int getTopicId() {
		return topicId;
	}
	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}
	public String getTopicName() {
		return topicName;
	}
	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}
	public boolean isAd() {
		return ad;
	}
	public void setAd(boolean ad) {
		this.ad = ad;
	}
	public Advertising getAdInfo() {
		return adInfo;
	}
	public void setAdInfo(Advertising adInfo) {
		this.adInfo = adInfo;
	}
	public Advertising getTopAd() {
		return topAd;
	}
	public void setTopAd(Advertising topAd) {
		this.topAd = topAd;
	}
	public Advertising getBottomAd() {
		return bottomAd;
	}
	public void setBottomAd(Advertising bottomAd) {
		this.bottomAd = bottomAd;
	}

	public String getHasLive() {
		return hasLive;
	}
	public void setHasLive(String hasLive) {
		this.hasLive = hasLive;
	}

	/**
	 * topAd and bottomAd are not filled by newsCreateFromJSON, only through their setters.
	 */
	private int topicId;
	private Advertising topAd = null;
	private Advertising bottomAd = null;
	
	/**
	 * Returns null for a null object. It throws JSONException when an image-list value is present
	 * but is not valid array text.
	 */
	public static DetailNews newsCreateFromJSON(JSONObject jsonObject) throws JSONException{
		DetailNews news = null;
		if(jsonObject == null)
		{
			return null;
		}
		else
			{
			 news = new DetailNews();
				news.setAuthor(jsonObject.optString("author"));
				// optInt yields 0 when the key is absent or not numeric.
				news.setTopicId(jsonObject.optInt("topicId"));
				news.setTopicName(jsonObject.optString("topicName"));
				
				// optJSONObject passes null to Strategy.createFromJSON when "strategyInfo" is
				// missing or not an object.
				news.setStrategyInfo(Strategy.createFromJSON((jsonObject.optJSONObject("strategyInfo"))));
				news.setScale(jsonObject.optString("scale"));
				news.setNewsChannel(jsonObject.optString("newsChannel"));
				news.setAndroidUrl(jsonObject.optString("androidUrl"));
				news.setProperty(jsonObject.optString("property"));
				news.setNewsClass(jsonObject.optString("newsClass"));
				news.setNewsTitle(jsonObject.optString("newsTitle"));
				news.setKindName(jsonObject.optString("kindName"));
				news.setKeyword(jsonObject.optString("keyword"));
				news.setGameCode(jsonObject.optString("gameCode"));
				
				news.setUri(jsonObject.optString("uri"));
				news.setHasLive(jsonObject.optString("hasLive"));
				news.setId(jsonObject.optString("id"));
				news.setTitle(jsonObject.optString("title"));
				news.setNewsUrl(jsonObject.optString("newsUrl"));
				// Some JSON keys differ from the field names: "lead" fills simpleContent,
				// "content" fills contentNews, and "bigPicTitle" fills newsBigPicTitle.
				news.setSimpleContent(jsonObject.optString("lead"));
				news.setContentNews(jsonObject.optString("content"));
				news.setNewsPicTitle(jsonObject.optString("newsPicTitle"));
				news.setPicUrl(jsonObject.optString("picUrl"));
				news.setBigPicUrl(jsonObject.optString("bigPicUrl"));
				news.setNewsBigPicTitle(jsonObject.optString("bigPicTitle"));
				
				news.setDates(jsonObject.optString("addTime"));
				news.setCreateUser(jsonObject.optString("author"));
				news.setOrderts(jsonObject.optString("orderts"));
				news.setNts(jsonObject.optString("nts"));
				// optString returns an array value as its JSON text, which picListCreateFromJSON
				// then parses back into a list.
				news.setContentPicList(picListCreateFromJSON(jsonObject.optString("contentPicList")));
				news.setContentVpicList(picListCreateFromJSON(jsonObject.optString("contentVpicList")));
			}
		return news;
	}

/**
 * Unlike the opt* reads, getString throws JSONException when "id" is missing. The "bigPicUrl"
 * value becomes imageUrls.
 */
public static NewsTopImageInfo topImageCreateFromJOSN(JSONObject jsonObject) throws JSONException{
	NewsTopImageInfo topImageInfo = null;
		if(jsonObject == null)
	{
		return null;
	}
	else
	{
		topImageInfo = new NewsTopImageInfo();
		topImageInfo.setId(jsonObject.getString("id"));
		topImageInfo.setImageUrls(jsonObject.optString("bigPicUrl"));
		topImageInfo.setTitle(jsonObject.optString("bigPicTitle"));
	}
		
	
	return topImageInfo;
}

	public String getGameCode() {
		return gameCode;
	}
	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}
	public String getNewsUrl() {
		return newsUrl;
	}
	public void setNewsUrl(String newsUrl) {
		this.newsUrl = newsUrl;
	}
	public String getContentNews() {
		return contentNews;
	}
	public void setContentNews(String contentNews) {
		this.contentNews = contentNews;
	}
	
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public String getNewsPicTitle() {
		return newsPicTitle;
	}
	public void setNewsPicTitle(String newsPicTitle) {
		this.newsPicTitle = newsPicTitle;
	}
	public String getBigPicUrl() {
		return bigPicUrl;
	}
	public void setBigPicUrl(String bigPicUrl) {
		this.bigPicUrl = bigPicUrl;
	}
	public String getNewsBigPicTitle() {
		return newsBigPicTitle;
	}
	public void setNewsBigPicTitle(String newsBigPicTitle) {
		this.newsBigPicTitle = newsBigPicTitle;
	}
	public String getCreateUser() {
		return createUser;
	}
	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getOrderts() {
		return orderts;
	}
	public void setOrderts(String orderts) {
		this.orderts = orderts;
	}
	public String getNts() {
		return nts;
	}
	public void setNts(String nts) {
		this.nts = nts;
	}
	public String getAndroidUrl() {
		return androidUrl;
	}
	public void setAndroidUrl(String androidUrl) {
		this.androidUrl = androidUrl;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getSimpleContent() {
		return simpleContent;
	}
	public void setSimpleContent(String simpleContent) {
		this.simpleContent = simpleContent;
	}
	
	public String getDates() {
		return dates;
	}
	public void setDates(String dates) {
		this.dates = dates;
		}
	   /**
	    * Empty input, null or the literal "null" returns null rather than an empty list. For
	    * example, "[\"a.jpg\",\"b.jpg\"]" gives a list of two strings and "[]" gives an empty
	    * list. Text that is not a JSON array throws JSONException.
	    */
	   public static List<String> picListCreateFromJSON(String string) throws JSONException{
		   List<String> result =null;
	    	if(!(TextUtils.isEmpty(string)||"null".equals(string))){
	    		result = new ArrayList<String>();
	    		JSONArray array = null;
	    		array = new JSONArray(string);
	    		int length = array.length();
	    		for(int i = 0 ;i<length;i++){
	    			result.add(array.optString(i));
	    		}
	    	}
	    	return result;
	    }
	public List<String> getContentPicList() {
		return contentPicList;
	}
	public void setContentPicList(List<String> contentPicList) {
		this.contentPicList = contentPicList;
	}
	public List<String> getContentVpicList() {
		return contentVpicList;
	}
	public void setContentVpicList(List<String> contentVpicList) {
		this.contentVpicList = contentVpicList;
	}

	/**
	 * Reads picUrl and words directly from the Advertising fields. The ad picture goes into
	 * bigPicUrl, not picUrl, and a null argument throws NullPointerException.
	 */
	public static DetailNews createFromAdvertising(Advertising advertising) {
		DetailNews news = new DetailNews();
		news.setBigPicUrl(advertising.picUrl);
		news.setTitle(advertising.words);
		news.setAd(true);
		news.setAdInfo(advertising);
		news.setDates("");
		return news;
	}
	public String getScale() {
		return scale;
	}
	public void setScale(String scale) {
		this.scale = scale;
	}
	public String getNewsChannel() {
		return newsChannel;
	}
	public void setNewsChannel(String newsChannel) {
		this.newsChannel = newsChannel;
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public String getProperty() {
		return property;
	}
	public void setProperty(String property) {
		this.property = property;
	}
	public String getNewsClass() {
		return newsClass;
	}
	public void setNewsClass(String newsClass) {
		this.newsClass = newsClass;
	}
	public String getKindName() {
		return kindName;
	}
	public void setKindName(String kindName) {
		this.kindName = kindName;
	}
	public String getNewsTitle() {
		return newsTitle;
	}
	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}
	public Strategy getStrategyInfo() {
		return strategyInfo;
	}
	public void setStrategyInfo(Strategy strategyInfo) {
		this.strategyInfo = strategyInfo;
	}
	

}
