package com.telnovel.game.mvp.model;

import java.io.Serializable;

public class M3u8 implements Serializable {

	private static final long serialVersionUID = 1L;
}
