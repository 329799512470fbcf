/*
 * Integer codes for the state of a list footer; the IntDef lets lint accept only these four
 * values.
 */
package com.telnovel.game.ui.adapter.event;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface LayoutState {
    int LOAD = 0;//加载完成
    int FINISHED = 1;//已全部加载完,底部显示没有更多数据
    int GONE = 2;//底部不显示
    int ERROR = 3;

    @IntDef({LOAD ,FINISHED,GONE,ERROR})
    @Retention(RetentionPolicy.SOURCE)
    @interface State{}
}
