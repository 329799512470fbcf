package com.telnovel.game.bean;

import java.io.Serializable;

public class FeedbackMessage implements Serializable {

	private static final long serialVersionUID = 1L;
}
