/*
 * Loads remote images into ImageViews through Glide, with optional rounded-corner or blur
 * transforms, GIF handling and a blocking byte fetch, and adds helpers for the image disk cache,
 * size formatting and picture URL rewriting. Each loader first picks a RequestManager: the host
 * BaseActivity's own one when the context is a BaseActivity, otherwise Glide.with(context). The
 * view loaders resume that manager if it is paused, so the new request starts. getScaleType keeps
 * the view's original ScaleType in a view tag, so placeholder and error images can be forced to
 * FIT_XY and the real image shown with the original type again.
 */
package com.telnovel.game.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.GifRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.telnovel.game.R;
import com.telnovel.game.mvp.model.NewsItemBean;
import com.telnovel.game.ui.base.BaseActivity;
import com.telnovel.game.util.transformation.BlurTransformation;
import com.telnovel.game.util.transformation.RoundedCornersTransformation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigDecimal;
import java.util.concurrent.ExecutionException;

public class ImageUtil {

    /**
     * 默认占位图
     */
    private static final int DEFAULT_RES = R.drawable.def_gray_small;
    /**
     * Placeholder and error image for the rounded-corner loaders, used in place of DEFAULT_RES.
     */
    private static final int DEFAULT_ROUND_RES = R.mipmap.def_round_icon;
    /**
     * View tag key under which getScaleType stores the view's first-seen ScaleType; other code
     * must not store different tags under this key on these views.
     */
    private static final int SCALE_TAG = R.id.image_scale_type;
    // 将图片宽度分为 4 级
    private static final int[] PIC_WIDTH = new int[]{250, 280, 320, 480};
    /**
     * Corner radius passed to RoundedCornersTransformation by loadRounCorner, together with 0 as
     * its third argument.
     */
    private static final int DEFAULT_CORNER_RADIUS = 30;

    /**
     * 加载图片, 占位图默认用DEFAULT_RES
     */
    public static void load(final Context context, final ImageView view, final String url) {
        load(context, view, url, DEFAULT_RES);
    }

    public static void load(final Context context, final ImageView view, final String url, int defRes) {
        load(context, view, url, defRes, null);
    }

    public static void loadRounCorner(final Context context, final ImageView view, final String url) {
        loadRounCorner(context, view, url, DEFAULT_ROUND_RES);
    }

    public static void loadRounCorner(final Context context, final ImageView view, final String url, int defRes) {
        // A new transformation is built on each call, from the view's context rather than the
        // passed context.
        Transformation<Bitmap> transformation = new RoundedCornersTransformation(view.getContext(), DEFAULT_CORNER_RADIUS, 0);
        load(context, view, url, defRes, transformation);
    }

    public static void loadBlur(final Context context, final ImageView view, final String url) {
        loadBlur(context, view, url, DEFAULT_RES);
    }

    public static void loadBlur(final Context context, final ImageView view, final String url, int defRes) {
        // Built per call from the view's context, like the rounded-corner transformation.
        Transformation<Bitmap> transformation = new BlurTransformation(view.getContext());
        load(context, view, url, defRes, transformation);
    }

    /**
     * Core loader that the other load variants end in. A null view does nothing, and an empty url
     * shows defRes. A url containing ".gif" goes to loadGif, which drops defRes and the
     * transformation. Anything else is loaded through Glide with defRes as both placeholder and
     * error image.
     */
    public static void load(final Context context, final ImageView view, final String url, int defRes, Transformation transformation) {
        if (view != null) {
            if (TextUtils.isEmpty(url)) {
                // Called only to record the original ScaleType before FIT_XY overwrites it;
                // without it a later successful load on this view would restore FIT_XY as if that
                // were the original.
                getScaleType(view);
                view.setScaleType(ScaleType.FIT_XY);
                view.setImageResource(defRes);
                // Cancels any request still pending for this view, so a late result cannot replace
                // the placeholder just set.
                Glide.clear(view);
            } else {
                // The test is a case-insensitive substring check, so a url such as "a.GIF?x=1"
                // also counts as a GIF.
                if (url.toLowerCase().contains(".gif")) {
                    loadGif(context, view, url);
                } else {
                    RequestManager requestManager;
                    if (context instanceof BaseActivity) {
                        requestManager = ((BaseActivity) context).getImgRequestManager();
                    } else {
                        requestManager = Glide.with(context);
                    }
                    // A paused manager would hold the request without starting it, so it is
                    // resumed; this also resumes every other paused request of that manager.
                    if (requestManager.isPaused()) {
                        requestManager.resumeRequests();
                    }
                    // Read before the request starts, because onLoadStarted below sets FIT_XY; the
                    // callbacks restore this captured value.
                    final ScaleType type = getScaleType(view);
                    // SOURCE caches the downloaded original data rather than the transformed
                    // result, so the same url shown with other sizes or transforms reuses one disk
                    // entry.
                    DrawableRequestBuilder<String> builder = requestManager
                            .load(url)
                            .placeholder(defRes)
                            .error(defRes)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .dontAnimate().crossFade();
                    if (transformation != null) {
                        builder.bitmapTransform(transformation);
                    }

                    // Placeholder and error drawables are stretched with FIT_XY, while a loaded or
                    // cleared image gets the original ScaleType back; each override sets the type
                    // before calling super, so the drawable is shown with that type.
                    builder.into(new GlideDrawableImageViewTarget(view) {
                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            view.setScaleType(ScaleType.FIT_XY);
                            super.onLoadStarted(placeholder);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            view.setScaleType(ScaleType.FIT_XY);
                            super.onLoadFailed(e, errorDrawable);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            view.setScaleType(type);
                            super.onLoadCleared(placeholder);
                        }

                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            view.setScaleType(type);
                            super.onResourceReady(resource, glideAnimation);
                        }
                    });

                }
            }

        }
    }

    public static void loadGif(final Context context, final ImageView view, final String url) {
        loadGif(context, view, url, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    /**
     * Loads the url as an animated GIF, sized width by height and center-cropped;
     * Target.SIZE_ORIGINAL keeps the file's own size. No placeholder or error image is set, and
     * the view's ScaleType is not touched.
     */
    public static void loadGif(final Context context, final ImageView view, final String url, int width, int height) {
        RequestManager requestManager;
        if (context instanceof BaseActivity) {
            requestManager = ((BaseActivity) context).getImgRequestManager();
        } else {
            requestManager = Glide.with(context);
        }
        if (requestManager.isPaused()) {
            requestManager.resumeRequests();
        }
        GifRequestBuilder<String> builder = requestManager.load(url).asGif().override(width, height).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .centerCrop();
        builder.into(view);

    }

    /**
     * Loads the url as a still Bitmap rather than an animation, at original size and
     * center-cropped, with defRes as both placeholder and error image.
     */
    public static void loadGifAsBitmap(final Context context, final ImageView view, final String url, int defRes) {
        RequestManager requestManager;
        if (context instanceof BaseActivity) {
            requestManager = ((BaseActivity) context).getImgRequestManager();
        } else {
            requestManager = Glide.with(context);
        }
        if (requestManager.isPaused()) {
            requestManager.resumeRequests();
        }
        // Only records the original ScaleType for later load calls on this view; this method never
        // changes the ScaleType.
        getScaleType(view);
        BitmapRequestBuilder<String, Bitmap> builder = requestManager.load(url)
                .asBitmap().placeholder(defRes).error(defRes)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .centerCrop();
        builder.into(view);
    }

    /**
     * Loads the image at original size and returns it as PNG bytes. get() waits for the result, so
     * the calling thread is blocked until the download and decode finish. Null is returned if the
     * wait is interrupted or the load fails.
     */
    public static byte[] loadImageToByte(Context context, final String url) {
        RequestManager requestManager;
        if (context instanceof BaseActivity) {
            requestManager = ((BaseActivity) context).getImgRequestManager();
        } else {
            requestManager = Glide.with(context);
        }
        byte[] b = null;
        try {
            BitmapRequestBuilder<String, Bitmap> builder = requestManager
                    .load(url)
                    .asBitmap()
                    .centerCrop();
            Bitmap bitmap = builder.into(Target.SIZE_ORIGINAL,
                    Target.SIZE_ORIGINAL).get();
            b = bitmap2byte(bitmap);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Glide's clearDiskCache does disk I/O and has to run off the main thread. A call from the
     * main looper therefore moves the work to a new thread and returns at once; a call from any
     * other thread clears synchronously.
     */
    public static void clearImageDiskCache(final Context context) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(context).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(context).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums the "img" folder under the external cache dir and formats the total. With no external
     * cache dir, getFolderSize receives null, its own catch turns that into 0, and the result is
     * "0.00KB". The empty string is returned only if an exception escapes.
     */
    public static String getCacheSize(Context context) {
        try {
            return getFormatSize(getFolderSize(getDiskCacheFile(context, "img")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Divides by 1024 until the value is below 1 in the next unit, then rounds half up to two
     * places. For example, 1572864 bytes gives 1536 KB, then 1.5 MB, which is below 1024 MB, so
     * the result is "1.50MB". Double.toString gives BigDecimal the short decimal form of the
     * value.
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

    /**
     * Returns the ScaleType the view had the first time it passed through here, stored under
     * SCALE_TAG. Later calls return the stored value even after a placeholder has set the view to
     * FIT_XY. The method is synchronized on the class.
     */
    private static synchronized ScaleType getScaleType(ImageView view) {
        Object oldScaleType = view.getTag(SCALE_TAG);
        ScaleType type;
        if (oldScaleType == null) {
            type = view.getScaleType();
            view.setTag(SCALE_TAG, type);
        } else {
            type = (ScaleType) view.getTag(SCALE_TAG);
        }
        return type;
    }

    /**
     * Returns externalCacheDir/diskCacheName, or the cache root itself when diskCacheName is null,
     * and null when the external cache dir is unavailable; the directory is not created.
     */
    public static File getDiskCacheFile(Context context, String diskCacheName) {
        File cacheDir = null;

        // 获取外部存储路径
        cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            return null;
        }

        // 缓存路径/diskCacheName
        if (diskCacheName != null) {
            cacheDir = new File(cacheDir, diskCacheName);
        }

        return cacheDir;
    }

    /**
     * Adds up file lengths, recursing into subdirectories. Any exception, including one from
     * listFiles returning null for a missing path or a plain file, is printed, and the size
     * counted so far is returned.
     */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (File aFileList : fileList) {
                if (aFileList.isDirectory()) {
                    size = size + getFolderSize(aFileList);
                } else {
                    size = size + aFileList.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 将bitmap对象，转成为byte格式
     */
    public static byte[] bitmap2byte(Bitmap bitmap) {
        // Null in, null out.
        if (bitmap == null)
            return null;
        byte[] bt;
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect and every pixel is kept.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        bt = o.toByteArray();

        return bt;
    }

    /**
     * Inverse of bitmap2byte; BitmapFactory returns null when the bytes cannot be decoded.
     */
    public static Bitmap byte2Bitmap(byte[] b) {
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    /**
     * Snaps a pixel width to one of the PIC_WIDTH tiers, which must stay sorted ascending for both
     * searches. With max true it takes the smallest tier at or above px, so 300 gives 320. With
     * max false it takes the largest tier at or below px, so 300 gives 280. When no tier matches,
     * the first tier, 250, is returned.
     */
    public static int getNeighbourWidth(float px, boolean max) {

        int width = PIC_WIDTH[0];

        int length = PIC_WIDTH.length;

        if (max) {

            for (int i = 0; i < length; i++) {

                if (px <= PIC_WIDTH[i]) {

                    width = PIC_WIDTH[i];

                    break;
                }

            }

        } else {

            for (int i = length - 1; i > -1; i--) {

                if (px >= PIC_WIDTH[i]) {

                    width = PIC_WIDTH[i];

                    break;
                }
            }

        }

        return width;

    }

    /**
     * 适应屏幕大小的图片url
     */
    public static String getAdapterPicUrl(String url, int originalWidth, int originalHeight) {

        // Returns urls that already carry a size suffix from an earlier call, in either the
        // "!a-3-" form or the "_width_height" form, so a rewritten url is not suffixed twice.
        if (TextUtils.isEmpty(url) || url.contains("!a-3-" + originalWidth) || url.contains("!a-3-") || url.contains("_" + originalWidth + "_" + originalHeight)) {
            // 若url不存在，或url已经修改，直接返回url
            return url;
        }

        String tmp = url;
        // The text after the last dot is taken as the extension. Only urls whose extension
        // contains jpg, jpeg or png, ignoring case, are rewritten; other urls come back unchanged.
        String[] item = tmp.split("\\.");

        String picFormat = item[item.length - 1];
        String tmpFormat = picFormat.toLowerCase();

        String sdnsoe = "sdnsoe";
        String mobileme = "mobileme";

        // Urls containing only "mobileme" get _width, so a.jpg with 320 gives a_320.jpg. Urls with
        // neither marker or both get "!a-3-", the width, "x." and the extension appended after the
        // full name, so p/a.jpg with 320 gives p/a.jpg!a-3-320x.jpg.
        if (tmpFormat.contains("jpg") || tmpFormat.contains("jpeg") || tmpFormat.contains("png")) {
            // replace removes every occurrence of the dot and extension, and each branch below
            // appends it again once at the end.
            tmp = tmp.replace("." + picFormat, "");

            // Urls containing "sdnsoe" but not "mobileme" get _width_height before the extension,
            // so a.jpg with 320 and 240 gives a_320_240.jpg; a height of 0 leaves the url as it
            // was.
            if (tmp.contains(sdnsoe) && !tmp.contains(mobileme)) {
                // sdnsoe
                if (originalHeight == 0) {
                    url = tmp + "." + picFormat;
                } else {
                    url = tmp + "_" + originalWidth + "_" + originalHeight + "." + picFormat;
                }
            } else if (!tmp.contains(sdnsoe) && tmp.contains(mobileme)) {
                // mobileme
                url = tmp + "_" + originalWidth + "." + picFormat;
            } else if ((!tmp.contains(sdnsoe) && !tmp.contains(mobileme)) || (tmp.contains(sdnsoe) && tmp.contains(mobileme))) {
                // 其他图片服务器
                url = tmp + "." + picFormat + "!a-3-" + originalWidth + "x." + picFormat;
            } else {
                url = tmp + "." + picFormat;
            }
        }
        return url;
    }

    /**
     * 获取图片的地址
     */
    public static String getImage(NewsItemBean itemData) {
        // The result is the first content picture, replaced by picUrl when bigPicUrl is empty, or
        // by bigPicUrl when that is set. The priority is therefore bigPicUrl, then picUrl, then
        // the first content picture, and null when all three are absent.
        String image = null;
        if (itemData.getContentPicList() != null && !itemData.getContentPicList().isEmpty())
            image = (String) itemData.getContentPicList().get(0);
        if (TextUtils.isEmpty(itemData.getBigPicUrl())) {
            if (!TextUtils.isEmpty(itemData.getPicUrl())) {
                image = itemData.getPicUrl();
            }
        } else {
            image = itemData.getBigPicUrl();
        }
        return image;
    }
}
