package com.telnovel.game.mvp.model;

import java.io.Serializable;

public class MobileGiftCountBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
