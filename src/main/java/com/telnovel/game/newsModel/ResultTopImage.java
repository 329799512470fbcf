/*
 * Serializable bean for one focus image, with its id, image URL string and title held as plain
 * strings and exposed through getters and setters.
 */
package com.telnovel.game.newsModel;

import java.io.Serializable;

/**
 * 资讯焦点图
 */
public class ResultTopImage implements Serializable {

	/**
	 * A fixed version id keeps serialized instances readable as long as the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String imageUrls;
	private String title;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImageUrls() {
		return imageUrls;
	}

	public void setImageUrls(String imageUrls) {
		this.imageUrls = imageUrls;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
