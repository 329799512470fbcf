/*
 * Holds the data for one carousel slide, an image address plus a payload of any type, and the
 * callback type that reports which slide was tapped.
 */
package com.telnovel.game.view;

/**
 * 轮播图的数据项和点击回调(活动图等)。
 */
public class SlideShow {

	/** 点击了第 position 张 */
	public interface OnPageItemClickListener {
		void onPageItemClick(int position, SlideShowItem item);
	}

	/** 一张轮播图：图片地址和点击时要用的数据 */
	public static class SlideShowItem {
		private final String pic;
		/**
		 * Payload handed back through OnPageItemClickListener. The constructor does not check it,
		 * so it may be null.
		 */
		private final Object data;

		public SlideShowItem(String pic, Object data) {
			this.pic = pic;
			this.data = data;
		}

		public String getPic() {
			return pic;
		}

		public Object getData() {
			return data;
		}
	}
}
