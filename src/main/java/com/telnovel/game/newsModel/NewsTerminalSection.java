/*
 * Holds one news terminal (channel) entry built from a server JSON object, and gives its id and
 * name to a scrollable header as the header id and title. createFromJSON is the entry point: it
 * reads each field with org.json opt defaults and turns the string flags property and isSubs into
 * booleans. It also fills the child channel list through NewsSectionListParser, so child entries
 * are of this same type. Every other member is a plain getter or setter.
 */
package com.telnovel.game.newsModel;

import android.text.TextUtils;

import com.telnovel.game.view.scrollableheader.ScrollableHeader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsTerminalSection implements ScrollableHeader.HeaderObject{
	
	public static final String PLATFORM_PC = "3";//平台类型PC
	public static final String PLATFORM_IOS = "4";//平台类型
	public static final String PLATFORM_ANDROID = "5";//平台类型
	
	public static final int STYPE_SUGEST = 201;//综合
	public static final int STYPE_NONE = 202;//无状态
	//base
	private long id;//终端id
	private String name;//终端name
	private String pyname;//终端拼音名
	private String info;//终端简介
	private String img;//终端图片
	private int snum;//订阅数
	//request
	private String authorInfo;//站长简介
	private int unum;//更新数
	private long cts;//频道信息时间戳
	private long ccts;//子频道列表的修改时间戳
	private String platform;//终端所属平台类型 3:PC 4:IOS 5:ANDROID 
	
	//other
	private long sType = STYPE_NONE;   //STYPE_SUGEST:综合类型   STYPE_NONE:无状态
	
	private long vts; //视频栏目的时间戳
	
	
	private boolean property = false; //该字段表示是否是未订阅推荐列表中的私有属性，false显示	   
									  //true：表示需要在我订阅服务器的频道列表中显示
	
	private int firstIndex ; // 代表这个频道的名称是第几个拼音字母开头的，例如 1代表A，2代表B
	
	private boolean subable = true; // 判断本条频道在终端列表中是否是订阅状态
	
	/**
	 * Child channels; stays null until setChannels is called, which createFromJSON does for every
	 * non-null input.
	 */
	private ArrayList<NewsTerminalSection> channels; 

	private Boolean isChoosed = false;
    
	/**
	 * Returns null for a null input and a filled instance otherwise. Missing keys fall back to the
	 * opt defaults, 0 for numbers and an empty string for strings, so name or img may come back
	 * empty.
	 */
	public static NewsTerminalSection createFromJSON(JSONObject jsonObj)
			throws JSONException {
		NewsTerminalSection tmpModel = null;
		if (jsonObj == null) {

		} else {
			tmpModel = new NewsTerminalSection();
			tmpModel.setId(jsonObj.optLong("id")); 
			tmpModel.setName(jsonObj.optString("name"));
			tmpModel.setPyname(jsonObj.optString("namePinyin"));
			tmpModel.setInfo(jsonObj.optString("columnContent"));
			tmpModel.setImg(jsonObj.optString("picUrl"));
			tmpModel.setSnum(jsonObj.optInt("subscribers"));
			tmpModel.setCts(jsonObj.optLong("columnInfoTimeStamp"));
			tmpModel.setCcts(jsonObj.optLong("subColumnTimeStamp"));			
			// optInt gives 0 for a missing or non-numeric isFirstword.
			tmpModel.setFirstIndex(jsonObj.optInt("isFirstword"));
			
			
			// property becomes true only for the number 1; any other number, an empty value or a
			// missing key gives false. A non-numeric string makes parseInt throw
			// NumberFormatException out of this method.
			String property = jsonObj.optString("property");
			if(!TextUtils.isEmpty(property)){
				int p = Integer.parseInt(property);
				if (p == 1) {
					tmpModel.setProperty(true);
				} else {
					tmpModel.setProperty(false);
				}
			} else {
				tmpModel.setProperty(false);
			}
			
			// isSubs works the other way round: only 0 clears subable, while any other number or
			// an absent value keeps it true, matching the field's default.
			String subs = jsonObj.optString("isSubs");
			
			if(!TextUtils.isEmpty(subs)){
				int isSubs = Integer.parseInt(subs);
			    

			    if (isSubs == 0) {

				tmpModel.setSubable(false);

			    } else {

				tmpModel.setSubable(true);

			     }

			} else {
				
				tmpModel.setSubable(true);
			
			}
			
			tmpModel.setPlatform(jsonObj.optString("gamePlatform"));

			tmpModel.setChannels(NewsSectionListParser.parseChannelList(jsonObj)); // 设置子频道  

		}
		
		return tmpModel;
	} 
	
	public Boolean getIsChoosed() {
		return isChoosed;
	}
	public void setIsChoosed(Boolean isChoosed) {
		this.isChoosed = isChoosed;
	}
	public long getId() { 
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPyname() {
		return pyname;
	}
	public void setPyname(String pyname) {
		this.pyname = pyname;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public int getSnum() {
		return snum;
	}
	public void setSnum(int snum) {
		this.snum = snum;
	}
	public String getAuthorInfo() {
		return authorInfo;
	}
	public void setAuthorInfo(String authorInfo) {
		this.authorInfo = authorInfo;
	}
	public int getUnum() {
		return unum;
	}
	public void setUnum(int unum) {
		this.unum = unum;
	}
	public long getCts() {
		return cts;
	}
	public void setCts(long cts) {
		this.cts = cts;
	}
	
	public long getCcts() { 
		return ccts;
	}
	public void setCcts(long ccts) {
		this.ccts = ccts;
	}
	public String getPlatform() {
		return platform;
	}
	public void setPlatform(String platform) {
		this.platform = platform;
	}
	/**
	 * sType is declared long while STYPE_SUGEST and STYPE_NONE are int, so stores and comparisons
	 * widen the constants.
	 */
	public long getsType() {
		return sType;
	}
	public void setsType(long sType) {
		this.sType = sType;
	}
	public long getVts() {
		return vts;
	}
	public void setVts(long vts) {
		this.vts = vts;
	}
	
	public boolean isProperty() {
		return property;
	}
	public void setProperty(boolean property) {
		this.property = property;
	}
	
	
	public int getFirstIndex() {
		return firstIndex;
	}
	public void setFirstIndex(int firstIndex) {
		this.firstIndex = firstIndex;
	}
	
	
	public boolean isSubable() {
		return subable;
	}
	public void setSubable(boolean subable) {
		this.subable = subable;
	}
	
	
	public ArrayList<NewsTerminalSection> getChannels() {
		return channels;
	}
	public void setChannels(ArrayList<NewsTerminalSection> channels) {
		this.channels = channels;
	}

	@Override
	public String getHeaderId() {
		return this.id + "";
	}

	@Override
	public String getHeaderTitle() {
		// An empty string when createFromJSON saw no name key.
		return name;
	}
	
	
}
