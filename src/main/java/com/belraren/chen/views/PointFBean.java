/*
 * Serializable record of one custom key: its label plus its left and top margins on the pad, as
 * KeyBoardActivity saves and restores them.
 */
package com.belraren.chen.views;

import java.io.Serializable;

/**
 * 键盘上的一个键:字符和它在键盘上的位置
 */
public class PointFBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String charactor;
	private float x;
	private float y;

	public PointFBean(String charactor, float x, float y) {
		this.charactor = charactor;
		this.x = x;
		this.y = y;
	}

	public String getCharactor() {
		return charactor;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
