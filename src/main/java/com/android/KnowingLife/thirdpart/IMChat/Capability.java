/*
 * One Plus-panel item. Its title and icon resource are fixed at construction; the id is set
 * afterwards and stays 0 until setId is called.
 */
package com.android.KnowingLife.thirdpart.IMChat;

/**
 * 聊天 Plus 面板的一项：标题和图标，内置项的 id 为其标题字符串资源
 */
public class Capability {
	private int id;
	private final String title;
	private final int resId;

	public Capability(String title, int resId) {
		this.title = title;
		this.resId = resId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public int getResId() {
		return resId;
	}
}
