/*
 * Keeps boolean flags in one private SharedPreferences file, keyed by the name of each SwitchForSP
 * constant. The constructor opens the file and one editor. putData and clearData write through
 * that shared editor with commit, and getData and getAllSPData read from the preferences.
 */
package com.telnovel.game.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class SPUtils {
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private static final  String SP_FILE_NAME = "SETTING_PARAMS";
	
	
	/**
	 * 
	 *  设置SharedPreferences名称枚举
	 */
	public enum SwitchForSP{
		SP_NETWARING_NAME, SP_AUTOPLAY_NAME,SP_GAMERECOMMEND_NAME,
		SP_NEWSPUSH_NAME, SP_VIDEOPUSH_NAME, SP_LIVEPUSH_NAME, SP_JIONGPUSH_NAME, SP_SHOWINGPUSH_NAME,
		SP_GAMEPUSH_NAME,
		SP_AUTODONWLOADUPDATE_NAME
	};
	
	
	@SuppressLint("CommitPrefEdits")
	public SPUtils(Context context){
		if(sp == null){
			sp = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
			if(editor == null){
				editor = sp.edit();
			}
		}
	}
	
	/**
	 *  存入Boolean类型的数据
	 */
	public void putData(SwitchForSP swtichForSP, boolean b){
		// The key is the constant's name, so renaming a constant leaves its stored value
		// unreachable and it reads back as the default.
		editor.putBoolean(swtichForSP.name(), b);
		// commit writes synchronously before returning, so a getData right after sees the new
		// value.
		editor.commit();
	}
	
	/**
	 * 通过SharedPreferences的索引名称得到其中的Boolean值
	 * @param swtichForSP  SharedPreferences的索引名称
	 * @return  由索引得到Boolean类型的数据
	 */
	public boolean getData(SwitchForSP swtichForSP){
		boolean b = sp.getBoolean(swtichForSP.name(), true); //全部默认为true
		return b;
	}

	/**
	 * 清空所有存储的数据
	 */
	public void clearData() {
		editor.clear();
		// After clearing, every switch reads as true again through getData's default.
		editor.commit();
	}
	
	
	/**
	 * 将SharedPreferences文件中的数据全部取出并保存到Map集合中，并以索引值为Map集合的key值
	 * @return  返回含有所有SharedPreferences数据的Map集合
	 */
	public Map<Integer, Boolean> getAllSPData(){
		Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
		
		// Map keys are fixed integers, not ordinals: SP_GAMEPUSH_NAME has ordinal 8 but is stored
		// under 12.
		map.put(2, getData(SwitchForSP.SP_NETWARING_NAME));
		map.put(3, getData(SwitchForSP.SP_AUTOPLAY_NAME));
		map.put(4, getData(SwitchForSP.SP_GAMERECOMMEND_NAME));
		map.put(8, getData(SwitchForSP.SP_NEWSPUSH_NAME));
		map.put(9, getData(SwitchForSP.SP_VIDEOPUSH_NAME));
		map.put(10, getData(SwitchForSP.SP_LIVEPUSH_NAME));
		map.put(11, getData(SwitchForSP.SP_JIONGPUSH_NAME));
		map.put(12, getData(SwitchForSP.SP_GAMEPUSH_NAME));
		map.put(18, getData(SwitchForSP.SP_AUTODONWLOADUPDATE_NAME));
		return map;
	}
	
}
