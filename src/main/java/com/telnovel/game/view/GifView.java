/*
 * Plays an animated GIF over an image view: until a decoded GIF is ready, drawing is left to the
 * base image view. setImageUrl starts a background thread that downloads the whole file and
 * decodes it with Movie, then posts the result back to the UI thread. The result is kept only if
 * the URL has not changed meanwhile. onDraw then plays the movie in a loop, fitted and centred in
 * the view, and schedules its own next frame.
 */
package com.telnovel.game.view;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图集里的GIF图：先按普通图片显示第一帧，同时下载GIF数据，解码成功后循环播放。
 */
@SuppressWarnings("deprecation")
public class GifView extends ImageLoadView {

	/**
	 * The GIF address now wanted; background results for any other address are dropped.
	 */
	private String mGifUrl;
	/**
	 * Null until a decode for mGifUrl succeeds; while null, onDraw leaves drawing to the base
	 * class.
	 */
	private Movie mMovie;
	/**
	 * Uptime at which playback started; 0 means the next draw should take the current time as the
	 * start.
	 */
	private long mMovieStart;

	public GifView(Activity activity) {
		super(activity);
		// All drawing of this view goes through software rendering from construction on.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	public void setImageUrl(final String url) {
		// Setting the same URL again neither restarts the download nor resets playback.
		if (TextUtils.equals(url, mGifUrl)) {
			return;
		}
		mGifUrl = url;
		// Clearing the old movie right away keeps a previous GIF from showing under a new address.
		mMovie = null;
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// Each new URL gets its own thread; earlier threads are not stopped, but their results
		// fail the URL check below.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Movie movie = decode(url);
				post(new Runnable() {
					@Override
					public void run() {
						// Only a successful decode for the address still current is applied, and
						// playback then starts from its first frame.
						if (movie != null && TextUtils.equals(url, mGifUrl)) {
							mMovie = movie;
							mMovieStart = 0;
							invalidate();
						}
					}
				});
			}
		}, "GifView").start();
	}

	public String getImageUrl() {
		return mGifUrl;
	}

	/**
	 * Returns null on any failure instead of throwing, so the caller just keeps the static image.
	 */
	private static Movie decode(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Waits up to 10 seconds to connect and 20 seconds for each read.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				bos.write(buf, 0, n);
			}
			in.close();
			byte[] data = bos.toByteArray();
			Movie movie = Movie.decodeByteArray(data, 0, data.length);
			// A movie that failed to decode, or whose duration is negative, is reported as null.
			return movie != null && movie.duration() >= 0 ? movie : null;
		} catch (Exception e) {
			// Network, I/O and decode errors all end here.
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Draws the current frame of the movie and asks for another draw 60ms later, so the loop keeps
	 * running while the view is drawn.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		Movie movie = mMovie;
		// Falls back to the base image when there is no movie or it has zero size, which would
		// otherwise divide by zero in the scale below.
		if (movie == null || movie.width() == 0 || movie.height() == 0) {
			super.onDraw(canvas);
			return;
		}
		long now = SystemClock.uptimeMillis();
		// The first draw after a new movie fixes the start time.
		if (mMovieStart == 0) {
			mMovieStart = now;
		}
		// A zero-duration movie is played as if it lasted 1000ms, which also keeps the modulo
		// below from dividing by zero.
		int duration = movie.duration() > 0 ? movie.duration() : 1000;
		// Elapsed time wraps around the duration; after 2500ms of a 1000ms GIF the frame at 500ms
		// is shown.
		movie.setTime((int) ((now - mMovieStart) % duration));
		// Fit-centre scale: a 200x100 GIF in a 400x300 view gets min(2.0, 3.0) = 2.0.
		float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
		int save = canvas.save();
		// Centres the scaled frame; in that example it is 400x200, moved down by 50px.
		canvas.translate((getWidth() - movie.width() * scale) / 2f, (getHeight() - movie.height() * scale) / 2f);
		canvas.scale(scale, scale);
		movie.draw(canvas, 0, 0);
		canvas.restoreToCount(save);
		// About 16 frames per second, whatever the GIF's own frame timing.
		postInvalidateDelayed(60);
	}
}
