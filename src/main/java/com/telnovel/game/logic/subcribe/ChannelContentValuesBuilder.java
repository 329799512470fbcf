/*
 * Turns a Channel into ContentValues for a database update, in one variant with the unum count and
 * one without. Both copy the descriptive columns only when the channel has a name.
 */
package com.telnovel.game.logic.subcribe;

import android.content.ContentValues;

import com.telnovel.game.bean.Channel;

public class ChannelContentValuesBuilder {
	// 更新频道内容数量状态的value 
		public static ContentValues buildContentNewsCountValues(Channel c) {
			ContentValues value = new ContentValues();
			// unum is written even when name is null, so a nameless channel updates just this
			// column.
			value.put("unum",c.getUnum());
			if(c.getName()!=null){
				value.put("name", c.getName());
				value.put("pyname", c.getPyname());
				value.put("info", c.getInfo());
				value.put("img", c.getImg());
				value.put("snum", c.getSnum());
				value.put("authorInfo", c.getAuthorInfo());
				value.put("cts", c.getCts());
			}
			return value;
		}	
		 
		 public static ContentValues buildContentNewInfoValues(Channel c){
			ContentValues value = new ContentValues();
				
			// A nameless channel yields an empty ContentValues here.
			if(c.getName()!=null){
				value.put("name", c.getName());
				value.put("pyname", c.getPyname());
				value.put("info", c.getInfo());
				value.put("img", c.getImg());
				value.put("snum", c.getSnum());
				value.put("authorInfo", c.getAuthorInfo());
				value.put("cts", c.getCts());
			}
			return value;
			
			 
		 }
	}
