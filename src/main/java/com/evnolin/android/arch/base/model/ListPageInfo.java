/*
 * Tracks pagination for a list: page size, the number used for the first page, a zero-based page
 * counter and a finished flag. Callers advance the counter with addPageNo before reading
 * getPageNo, and reset it when the data source changes.
 */
package com.evnolin.android.arch.base.model;

import com.evnolin.android.arch.base.app.Smart;

/**
 * 记录分页逻辑需要的数据
 */
public class ListPageInfo {
    /**
     * 每页的条数
     */
    private int mPageSize;
    /**
     * 第一页的页号
     */
    private int mPageFirstNo;
    /**
     * 当前分页的下标，从0开始
     */
    private int mPageNo;
    /**
     * 当前所有页是否加载完毕
     */
    public boolean mIsLoadFinish = false;

    public ListPageInfo() {
        // Page size and first page number come from runtime config, with 10 and 0 passed in as the
        // fallback values.
        mPageSize = Smart.getApp().getConfig().getRuntimeConfig().getInt("list_page_size", 10);
        mPageFirstNo = Smart.getApp().getConfig().getRuntimeConfig().getInt("list_first_page_no", 0);
    }

    /**
     * 构造
     *
     * @param pageSize    每页的条数
     * @param pageFirstNo 第一页的页号
     */
    public ListPageInfo(int pageSize, int pageFirstNo) {
        mPageSize = pageSize;
        mPageFirstNo = pageFirstNo;
    }

    /**
     * 加载下一页，请先调用该方法
     */
    public void addPageNo() {
        mPageNo++;
    }

    /**
     * 重置分页，数据源更换后调用
     */
    public void resetPageNo() {
        mPageNo = 0;
        mIsLoadFinish = false;
    }

    /**
     * 获取分页的尺寸
     *
     * @return 返回分页尺寸
     */
    public int getPageSize() {
        return mPageSize;
    }

    /**
     * 获取新一页的页码，请在调用此方法前，调用addPageNo（）方法
     *
     * @return 返回新一页的页码
     */
    public int getPageNo() {
        // Example: with first page number 1, one addPageNo call gives counter 1, so this returns
        // page number 2.
        return mPageNo + mPageFirstNo;
    }

    /**
     * 判断当前页是否是最后一页
     *
     * @param totalCount 总条数
     * @return 返回所有页是否加载完毕
     */
    public boolean isFinish(long totalCount) {
        // Example: page size 10, counter 2 and totalCount 25 give 30 >= 25, so this returns
        // finished; the result is also stored in mIsLoadFinish.
        mIsLoadFinish = mPageSize * (mPageNo + 1) >= totalCount;
        return mIsLoadFinish;
    }

    /**
     * 判断当前页是否是第一页
     *
     * @return 返回当前页是否是第一页
     */
    public boolean isFirstPage() {
        // Checks the counter, not getPageNo, so it holds whatever the first page number is.
        return mPageNo == 0;
    }

    /**
     * 获取当前页的第一条索引
     */
    public int getCurrentPagePosition() {
        return mPageNo * mPageSize;
    }

    /**
     * 加载完成
     */
    @Deprecated
    public void loadFinish() {
        mIsLoadFinish = true;
    }

    /**
     * 所有页是否加载完成
     *
     * @return 返回所有页是否加载完成
     */
    @Deprecated
    public boolean isLoadFinish() {
        return mIsLoadFinish;
    }

    /**
     * 设置列表每页数据的数量
     *
     * @param pageSize 每页数据的数量
     */
    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }
}
