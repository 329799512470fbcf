/*
 * Maps fan and anchor levels to drawable ids through one shared tier lookup, and maps VIP types to
 * drawable ids through a switch.
 */
package com.telnovel.game.show.chat;

import com.telnovel.game.R;

/**
 * 秀场聊天、观众列表里的等级图标：粉丝等级、主播等级按档位（1-9、10-19、20-29、30 以上）取图标，
 * VIP 类型 1 普通 VIP、2 超级 VIP。
 */
public class NativeSourceUtils {

	/**
	 * Four entries per array; byTier picks one per ten levels, so the length of each array sets
	 * the top tier.
	 */
	private static final int[] FAN_LEVEL_RES = { R.drawable.show_fan_lv_1, R.drawable.show_fan_lv_2,
			R.drawable.show_fan_lv_3, R.drawable.show_fan_lv_4 };
	private static final int[] MASTER_LEVEL_RES = { R.drawable.show_master_lv_1, R.drawable.show_master_lv_2,
			R.drawable.show_master_lv_3, R.drawable.show_master_lv_4 };

	/** 粉丝等级图标；等级 0 及以下为 0（不显示图标） */
	public static int getResByFanlevel(int level) {
		return byTier(FAN_LEVEL_RES, level);
	}

	/** 主播等级图标；等级 0 及以下为 0（不显示图标） */
	public static int getResByMasterlevel(int level) {
		return byTier(MASTER_LEVEL_RES, level);
	}

	/** VIP 图标；不是 VIP 时为 -1 */
	public static int getResByVipType(int vipType) {
		switch (vipType) {
		case 1:
			return R.drawable.show_vip_1;
		case 2:
			return R.drawable.show_vip_2;
		default:
			// Any vipType other than 1 or 2, including 0, gives -1, while the level methods give 0
			// for no icon.
			return -1;
		}
	}

	private static int byTier(int[] res, int level) {
		// Zero and negative levels return before indexing, so the array index is never negative.
		if (level <= 0) {
			return 0;
		}
		// Each ten levels is one tier, capped at the last entry: level 5 gives index 0, level 25
		// gives index 2, and level 57 gives 5, which is capped to 3.
		int tier = Math.min(level / 10, res.length - 1);
		return res[tier];
	}
}
