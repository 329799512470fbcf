/*
 * Wraps one state's layout so it is inflated lazily: until the first show, its ViewStub stands in
 * for it. show inflates the stub once and makes the result visible, and hide makes an inflated
 * view invisible. A view passed in already inflated skips the stub entirely.
 */
package com.evnolin.android.component.state.view.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import com.evnolin.android.component.state.view.R;
import com.evnolin.android.component.state.view.event.OnClickListener;

public abstract class BaseStateView implements StateView {
    // 布局节点
    private ViewStub mViewStub;
    // 布局节点
    private View mView;

    /**
     * Counts getView calls made after inflation; calls that return the stub are not counted.
     */
    private int viewCount;

    private OnClickListener mListener;

    public BaseStateView(View inflatedView) {
        mView = inflatedView;
    }

    public BaseStateView(Context context, @LayoutRes int resId) {
        // 生成ViewStub，未主动show之前，GONE状态
        mViewStub = (ViewStub) LayoutInflater.from(context).inflate(R.layout.sv_stub, null);
        // Makes the stub's inflate produce the given layout.
        mViewStub.setLayoutResource(resId);
    }

    @Override
    public void show() {
        // 布局文件，首次加载（非主动预加载），需要执行1次inflate
        inflateView();
        getView().setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        if (mView != null) {// 如果从未被inflate过，说明无需隐藏
            // INVISIBLE, unlike GONE, keeps the view's space in the layout.
            getView().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public View getView() {
        if (mView == null) {// 从未被inflate
            if (mViewStub == null) {
                throw new IllegalArgumentException("ViewStub must be not null");
            }

            return mViewStub;
        } else {// 已经被inflate过
            viewCount++;
            return mView;
        }
    }

    private void inflateView() {
        if (mView == null) {
            mView = mViewStub.inflate();
        }
    }

    public int getViewCount() {
        return viewCount;
    }

}
