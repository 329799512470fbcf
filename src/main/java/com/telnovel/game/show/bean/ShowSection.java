/*
 * Serializable tag bean with plain getters and setters that also serves as a ScrollableHeader
 * header. The header id is the numeric id as text, and the header title is the tag name.
 */
package com.telnovel.game.show.bean;

import java.io.Serializable;

import com.telnovel.game.view.scrollableheader.ScrollableHeader;

/**
 * 秀场的一个分类标签：status ENABLE 可用，color 标签颜色
 */
public class ShowSection implements Serializable, ScrollableHeader.HeaderObject {

	private static final long serialVersionUID = 1L;

	private long id;
	private String status;
	private String tagName;
	private int order;
	private String color;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	@Override
	public String getHeaderId() {
		// Converts the long id to decimal text: id 42 gives "42", and an id that was never set
		// gives "0".
		return String.valueOf(id);
	}

	@Override
	public String getHeaderTitle() {
		// Null when setTagName was never called.
		return tagName;
	}
}
