/*
 * Holds one entrance row for the entrance list: a display name plus the news items shown as its
 * tags. YysEntranceListAdapter reads the name as the row title and hands the list to a tag
 * adapter.
 */
package com.telnovel.game.mvp.model;

import java.util.List;

public class YysEntrance {
    private String            name;
    private List<NewsItemBean> newsList;

    public YysEntrance(String name, List<NewsItemBean> newsList) {
        this.name     = name;
        this.newsList = newsList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<NewsItemBean> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<NewsItemBean> newsList) {
        this.newsList = newsList;
    }

    @Override
    public String toString() {
        return "YysEntrance{" +
                "name='" + name + '\'' +
                ", newsList=" + newsList +
                '}';
    }
}
