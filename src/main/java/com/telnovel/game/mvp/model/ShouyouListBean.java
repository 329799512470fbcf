package com.telnovel.game.mvp.model;

import java.io.Serializable;

public class ShouyouListBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
