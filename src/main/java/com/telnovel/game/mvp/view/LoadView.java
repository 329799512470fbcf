/*
 * Receiver of a load result: a failure with its code, cached data with its time, or success.
 */
package com.telnovel.game.mvp.view;

import android.support.annotation.Nullable;

import java.util.List;

public interface LoadView<DataType> {

    void onFail(int code,String error);

    void onCache(long time,List<DataType> data);

    @Nullable
    void onSuccess(List<DataType> data);
}
