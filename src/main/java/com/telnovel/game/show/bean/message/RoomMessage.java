/*
 * Empty serializable type for chat-area messages; its only declared member is the serial version
 * id.
 */
package com.telnovel.game.show.bean.message;

import java.io.Serializable;

/**
 * 直播间聊天区的一条消息(RoomChatAdapter 的数据项)。聊天服务器没有重建，消息的内容由 bindView 的实现决定。
 */
public class RoomMessage implements Serializable {

	private static final long serialVersionUID = 1L;
}
