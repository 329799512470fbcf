/*
 * Callback each search page implements to run a search for the given keyword.
 */
package com.telnovel.game.search;

/**
 * 搜索结果页的各个标签页：按关键字搜索。
 */
public interface Searchable {

	void onSearch(String keyword);
}
