/*
 * Records one received gift as a gift id, a game code and a read flag, converting to and from the
 * colon-separated text built by toString; equality and hashing use the gift id alone.
 */
package com.telnovel.game.shouyounet.bean;

/**
 * 记录用户领取过的礼包id, 游戏id , 是否读过
 */
public class UserGiftModel {
	
	private int giftId;
	private int gameCode;
	private boolean hasReaded = false;
	
	
	public int getGiftId() {
		return giftId;
	}
	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}
	public int getGameCode() {
		return gameCode;
	}
	public void setGameCode(int gameCode) {
		this.gameCode = gameCode;
	}
	public boolean hasReaded() {
		return hasReaded;
	}
	public void setHasReaded(boolean hasReaded) {
		this.hasReaded = hasReaded;
	}
	/**
	 * For 12:34:1 this sets gift 12, game 34 and read; null, or text without exactly three parts,
	 * leaves the fields unchanged.
	 */
	public void parseString(String s){
		if( s != null ){
			String[] params = s.split(":");
			if( params.length == 3 ){
				setGiftId(Integer.parseInt(params[0]));
				setGameCode(Integer.parseInt(params[1]));
				setHasReaded("1".equals(params[2]) ? true : false);
			}
		}
	}
	@Override
	public String toString() {
		String readStr = hasReaded ? "1" : "0";
		return giftId + ":" + gameCode + ":" + readStr;
	}
	
	@Override
	public boolean equals(Object o) {
		// An object whose gift id is 0 never counts as equal.
		if(o == null || !(o instanceof UserGiftModel) || ((UserGiftModel)o).getGiftId() == 0){
			return false;
		}
		return ((UserGiftModel)o).getGiftId() == this.giftId;
	}
	
	@Override
	public int hashCode() {
		return giftId;
	}
}
