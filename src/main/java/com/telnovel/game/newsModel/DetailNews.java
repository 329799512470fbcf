/*
 * Holds one news entry as plain string fields plus two string lists, and builds it from a server
 * JSON object. newsCreateFromJSON copies each key with optString, so absent keys become empty
 * strings rather than nulls. It passes the two picture-list values to picListCreateFromJSON for a
 * second parse. topImageCreateFromJOSN instead pulls only the id and big-picture fields into a
 * ResultTopImage, and the getters and setters just store and return values.
 */
package com.telnovel.game.newsModel;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/****
 * 新闻类型中数据
 */
public class DetailNews extends RpcModelBase{
	
	/**
	 * Every scalar is kept as the raw JSON text with no numeric or date conversion, so dates holds
	 * the addTime value exactly as sent.
	 */
	private String scale;
	private String newsChannel;
	private String keyword;
	private String property;
	private String gameCode;
	private String newsClass;
	private String kindName;
	private String newsTitle;
	private String id;
	private String title;
	private String simpleContent;
	private String newsUrl;//链接地址
	private String picUrl;    //图片地址
	private String newsPicTitle;//新闻图片标题
	private String bigPicUrl;
	private String newsBigPicTitle;
	private String dates;//详细的时间串
	private String createUser;//创建者
	
	private String orderts;
	private String nts;
	/**
	 * Both lists are null when the JSON has no value or an empty one for their key; otherwise they
	 * hold one entry per array element, in array order.
	 */
	private List<String> contentPicList;
	private List<String> contentVpicList;
	
	private String contentNews;

	

	/**
	 * Returns null for a null object. Several keys differ from the field names: lead fills
	 * simpleContent, content fills contentNews, bigPicTitle fills newsBigPicTitle and addTime
	 * fills dates. A JSONException can only come from the picture-list parsing, since optString
	 * never throws.
	 */
	public static DetailNews newsCreateFromJSON(JSONObject json)throws JSONException{
		DetailNews news=null;
		if(json!=null){
			news=new DetailNews();
			news.setScale(json.optString("scale"));
			news.setNewsChannel(json.optString("newsChannel"));
			news.setProperty(json.optString("property"));
			news.setNewsClass(json.optString("newsClass"));
			news.setNewsTitle(json.optString("newsTitle"));
			news.setKindName(json.optString("kindName"));
			news.setKeyword(json.optString("keyword"));
			news.setGameCode(json.optString("gameCode"));
			news.setId(json.optString("id"));
			news.setTitle(json.optString("title"));
			news.setNewsUrl(json.optString("newsUrl"));
			news.setSimpleContent(json.optString("lead"));
			news.setContentNews(json.optString("content"));
			news.setNewsPicTitle(json.optString("newsPicTitle"));
			news.setPicUrl(json.optString("picUrl"));
			news.setBigPicUrl(json.optString("bigPicUrl"));
			news.setNewsBigPicTitle(json.optString("bigPicTitle"));
			news.setDates(json.optString("addTime"));
			news.setCreateUser(json.optString("createUser"));
			news.setOrderts(json.optString("orderts"));
			news.setNts(json.optString("nts"));
			
			// optString on an array value returns its JSON text, e.g. ["a.jpg","b.jpg"], which
			// picListCreateFromJSON parses again; a value that is not array text makes that parse
			// throw and aborts the whole entry.
			news.setContentPicList(picListCreateFromJSON(json.optString("contentPicList")));
			news.setContentVpicList(picListCreateFromJSON(json.optString("contentVpicList")));
		}
		return news;
		
	}
	
	/**
	 * Unlike newsCreateFromJSON, id is read with getString, so a missing id throws JSONException,
	 * while an absent bigPicUrl or bigPicTitle just becomes an empty string.
	 */
	public static ResultTopImage topImageCreateFromJOSN(JSONObject json)throws JSONException{
		ResultTopImage topImage = null;
		if(json!=null){
			topImage = new ResultTopImage();
			topImage.setId(json.getString("id"));
			topImage.setImageUrls(json.optString("bigPicUrl"));
			topImage.setTitle(json.optString("bigPicTitle"));
		}
		return topImage;
	}
	
	/**
	 * Returns null for null or empty input. Otherwise the text must be a JSON array, or the
	 * JSONArray constructor throws. Each element is turned into a string with optString, so
	 * ["a.jpg", 3] yields the two entries "a.jpg" and "3".
	 */
	public static List<String> picListCreateFromJSON(String jsonString)throws JSONException{
		List<String> picList=null;
		if(!TextUtils.isEmpty(jsonString)){
			picList=new ArrayList<String>();
			JSONArray array=new JSONArray(jsonString);
			if(array==null){
				picList=null;
			}else{
				int arrayLen=array.length();
				for(int i=0;i<arrayLen;i++){
					picList.add(array.optString(i));
				}
			}
		}
		return picList;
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

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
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

	

}
