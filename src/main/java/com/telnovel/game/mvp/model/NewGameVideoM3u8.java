package com.telnovel.game.mvp.model;

import java.io.Serializable;

public class NewGameVideoM3u8 implements Serializable {

	private static final long serialVersionUID = 1L;
}
