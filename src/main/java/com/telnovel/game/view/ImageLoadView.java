/*
 * Wraps ImageView so callers can load a remote image by URL through MainApplication.fb, passing
 * along an optional target size, size string, retry URL, default bitmap and disk-cache flag. When
 * the URL is empty, most loaders skip fb and show the mDefBitmapResID drawable with FIT_XY
 * instead. The view records the scale type the caller chose in userscaleType, while
 * setSuperScaleType changes the drawn scale type without touching that record. When targetW and
 * targetH are both non-zero, from XML or setTargetWH, onMeasure keeps the measured width and
 * derives the height from that ratio.
 */
package com.telnovel.game.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.util.ImageUtils;
import com.telnovel.game.util.L;
import com.telnovel.game.util.UIHelper;

import java.util.Observable;
import java.util.Observer;

public class ImageLoadView extends ImageView implements Observer,
        ImageLoadViewImp {
    private String imageUrl;
    private int targetW;
    private int targetH;
    /**
     * Scale type the caller last chose; setScaleType updates it, setSuperScaleType does not.
     */
    private ScaleType userscaleType = ScaleType.FIT_XY;
    /**
     * Placeholder resource passed to the fb display calls and shown directly when a URL is empty;
     * set it with setDefBitmapResID before loading.
     */
    private int mDefBitmapResID = R.drawable.cancle_edit_button;
    private Bitmap defBitmap;
    private Context context;
    public Handler mHandler;

    public ImageLoadView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ImageLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Only this constructor reads the styleable. targetW and targetH default to 0, which turns
        // the aspect ratio in onMeasure off.
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.imageloadview);
        // =====预处理
        targetW = typedArray.getInteger(R.styleable.imageloadview_ilv_a_targetW, 0);
        targetH = typedArray.getInteger(R.styleable.imageloadview_ilv_b_targetH, 0);
        typedArray.recycle();
        init();
    }

    public ImageLoadView(Context context,
                         AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public void setDefBitmapResID(int mDefBitmapResID) {
        this.mDefBitmapResID = mDefBitmapResID;
    }

    private void init() {
        UIHelper.changeViewLayerType(this);
        // The FIT_XY initializer runs after the ImageView constructor, which may already have
        // applied an XML scaleType through the overridden setScaleType, so init re-reads
        // getScaleType() to bring the record back in step.
        userscaleType = getScaleType();
        L.i("View", userscaleType + "");
    }

    @Override
    public void update(Observable observable, Object data) {
       
    }

    @Override
    public void setDefaultBitmap(Bitmap defBitmap) {
        this.defBitmap = defBitmap;
    }

    @Override
    public Bitmap getDefaultBitmap() {
        return this.defBitmap;
    }

    public void loadImage(String url, Handler mHandler,boolean useDiskcache) {
        this.mHandler = mHandler;
        loadImage(url,useDiskcache);
        
    }
    public void loadImage(String url, Handler mHandler) {
        this.mHandler = mHandler;
        loadImage(url);
        
    }
    /**
     * Defaults to no disk cache.
     */
    public void loadImage(String url) {
        loadImage(url,false);
        
    }
    /**
     * Passes transType straight to fb.display, without the empty-URL fallback or defBitmap the
     * other overloads use.
     */
    public void loadImage(String url,int transType) {
        MainApplication.fb.display(this,url,mDefBitmapResID,transType);
    }

    public void loadImage(String imageUrl, String size) {
        loadImage(imageUrl, size, false);
    }
    public void loadImage(String url, int targetW, int targetH) {
    	loadImage(url, targetW, targetH, false);
    }
    
    /**
     * An empty or null URL skips the loader and shows the placeholder stretched with FIT_XY,
     * leaving userscaleType unchanged so it still holds the caller's choice.
     */
    public void loadImage(String url,boolean useDiskcache) {
        if (!TextUtils.isEmpty(url)) {
            MainApplication.fb.display(this,url,mDefBitmapResID,
                    defBitmap,useDiskcache);
        } else {
            setSuperScaleType(ScaleType.FIT_XY);
            setImageResource(mDefBitmapResID);
        }
    }

    public void loadImage(String imageUrl, String size, boolean useDiskcache) {
        if (!TextUtils.isEmpty(imageUrl)) {
            MainApplication.fb.display(this, imageUrl, size, mDefBitmapResID,
                    defBitmap, useDiskcache);
        } else {
            setSuperScaleType(ScaleType.FIT_XY);
            setImageResource(mDefBitmapResID);
        }
    }

    /**
     * 
     * @param imageUrl 缩略图链接
     * @param retryUrl "原图"或"高清图"链接
     */
    public void loadImageRetry(String imageUrl,String retryUrl) {
        // Only imageUrl is checked for emptiness; both URLs go to fb.displayRetry without disk
        // cache.
        if (!TextUtils.isEmpty(imageUrl)) {
            MainApplication.fb.displayRetry(this, imageUrl, retryUrl, mDefBitmapResID,
                    defBitmap, false);
            
        } else {
            setSuperScaleType(ScaleType.FIT_XY);
            setImageResource(mDefBitmapResID);
        }
    }
    private void loadImage(String url, int targetW, int targetH, boolean useDiskcache) {
        if (!TextUtils.isEmpty(url)) {
            MainApplication.fb.display(this,url,targetW,targetH,
                	mDefBitmapResID,defBitmap,useDiskcache);
        } else {
            setSuperScaleType(ScaleType.FIT_XY);
            setImageResource(mDefBitmapResID);
        }
    }
    
    public void loadChannelImage(String url, int targetW, int targetH) {
    	// Builds a scaled URL from the target width and height as strings, then loads it at that
    	// size without disk cache.
    	String suburl = ImageUtils.getImageScaleUrl(url, String.valueOf(targetW), String.valueOf(targetH));
    	L.d("suburl====" + suburl);
    	loadImage(suburl, targetW, targetH, false);
    }
    
    public void loadChannelImage(String url,int targetW, int targetH, boolean useDiskcache) {
    	String suburl = ImageUtils.
    				getImageScaleUrl(url, String.valueOf(targetW), String.valueOf(targetH));
    	L.d("suburl====" + suburl);
    	loadImage(suburl, targetW, targetH, useDiskcache);
    }
    
    public void loadImageIgnoreMemory(String url,int targetW, int targetH) {
        // Same empty-URL fallback as the other loaders, but calls fb.displayIgnoreMemory and never
        // uses the disk cache.
        if (!TextUtils.isEmpty(url)) {
            MainApplication.fb.displayIgnoreMemory(this,url,targetW,targetH,
                        mDefBitmapResID,defBitmap,false);
        } else {
            setSuperScaleType(ScaleType.FIT_XY);
            setImageResource(mDefBitmapResID);
        }
    }

    public void downLoadImage(String url) {
        // Has no placeholder fallback: an empty URL leaves the current image as it is.
        if (!TextUtils.isEmpty(url))
            MainApplication.fb.display(this, url);

    }
    
    /**
     * 从窗口移除时先清空图片
     */
    @Override
    protected void onDetachedFromWindow() {
        // Clearing the drawable before detaching drops this view's hold on the bitmap, so a
        // reattached view shows nothing until it loads again.
        setImageDrawable(null);
        super.onDetachedFromWindow();
    }

    public void setHW() {
        
    }
    
    /**
     * 必要的时候调用，用于动态改变图片大小，常用于该图片所在的text有自适应大小的情况
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call measures first, then the height becomes width * targetH / targetW,
        // truncated; targetW 16, targetH 9 and a measured width of 720 give 720 * 9 / 16 = 405.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (targetH != 0 && targetW != 0) {
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();
            int realH = (int) ((((float) w * targetH) / targetW));
            setMeasuredDimension(w, realH);
        }
    }

    /**
     * 需要动态改变图片高的时候调用，同时调用requestLayout方法
     */
    public void setTargetWH(int targetW, int targetH) {
        // Passing 0 for either value turns the ratio off at the next measure.
        this.targetW = targetW;
        this.targetH = targetH;
    }

    public ScaleType getUserScaleType() {
        return userscaleType;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Records every caller-chosen scale type; the empty-URL fallbacks use setSuperScaleType so
        // the record keeps the caller's value.
        super.setScaleType(scaleType);
        userscaleType = scaleType;
    }

    public void setSuperScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
    }
}
