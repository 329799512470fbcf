/*
 * Describes one menu entry of a strategy section as plain data: id, name, a numeric type, picture,
 * page address, two package addresses and the owning strategy id. Entries nest through subMenus,
 * so a whole menu tree is one StrategyMenu whose subMenus hold further StrategyMenu objects.
 */
package com.telnovel.game.mvp.model;

import java.io.Serializable;
import java.util.List;

/**
 * 攻略菜单(Gson)：type 菜单类型(1 资讯, 2 视频, ..., 8 要安装的应用)，subMenus 二级菜单
 */
public class StrategyMenu implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private int type;
	private String picUrl;
	private String pageUrl;
	private String apkUrl;
	/**
	 * This is a second package address beside apkUrl. Nothing in this class chooses between the
	 * two.
	 */
	private String apkUrlZq;
	private int strategyId;
	/**
	 * Children are of the same class. The list is null until set, and nothing here limits the
	 * depth.
	 */
	private List<StrategyMenu> subMenus;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getPageUrl() {
		return pageUrl;
	}

	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public String getApkUrlZq() {
		return apkUrlZq;
	}

	public void setApkUrlZq(String apkUrlZq) {
		this.apkUrlZq = apkUrlZq;
	}

	public int getStrategyId() {
		return strategyId;
	}

	public void setStrategyId(int strategyId) {
		this.strategyId = strategyId;
	}

	public List<StrategyMenu> getSubMenus() {
		return subMenus;
	}

	public void setSubMenus(List<StrategyMenu> subMenus) {
		this.subMenus = subMenus;
	}
}
