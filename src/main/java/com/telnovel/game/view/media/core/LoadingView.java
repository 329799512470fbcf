/*
 * Circular loading spinner with an optional percentage label centred over it, kept square by
 * onMeasure. The image starts spinning in init and never stops. updateLoadingProgress sets the
 * label and hides the whole view once progress passes 99.
 */
package com.telnovel.game.view.media.core;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.R;

public class LoadingView extends FrameLayout {

    private TextView mProgressTextView;
    /**
     * False by default, so the label stays empty until the package-private setShowProgress turns
     * it on.
     */
    private boolean mShowProgress;

    public LoadingView(Context context) {
        super(context);
        init();
    }

    private void init() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.icon_media_loading_circle);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(imageView, layoutParams);

        mProgressTextView = new TextView(getContext());
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mProgressTextView.setTextColor(Color.parseColor("#FFD744"));
        mProgressTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(mProgressTextView, layoutParams);

        // Rotates around the image centre; a repeat count of -1 repeats forever, at one linear
        // turn per second.
        RotateAnimation mAnim = new RotateAnimation(0.f, 359.f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mAnim.setDuration(1000L);
        mAnim.setRepeatCount(-1);
        mAnim.setInterpolator(new LinearInterpolator());
        imageView.startAnimation(mAnim);
    }

    public void updateLoadingProgress(int progress) {
        // Negative progress clears the label even when progress display is on.
        if (mShowProgress && progress >= 0) {
            mProgressTextView.setText(progress + "%");
        } else {
            mProgressTextView.setText("");
        }
        // Progress of 100 or more hides the view; e.g. 99 keeps it visible and 100 sets it to
        // GONE.
        if (progress > 99) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    void setShowProgress(boolean show) {
        this.mShowProgress = show;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Forces a square. When both sizes are given the larger wins, e.g. 200 by 120 becomes
        // exactly 200 by 200. When only one is given it sets both, and when neither is given the
        // specs pass through unchanged.
        if (height > 0 && width > 0) {
            widthMeasureSpec = heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(height, width), MeasureSpec.EXACTLY);
        } else if (height > 0 || width > 0) {
            width = height > 0 ? height : width;
            widthMeasureSpec = heightMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
