/*
 * Header for one group in a site list, holding a name, an int flag and an expanded state, all
 * fixed by the constructor.
 */
package com.android.KnowingLife.data.bean.localbean;

/**
 * 站点列表的分组：name 组名，flag 组类型（0 成员，1 目录，2 下级站点），expanded 是否展开
 */
public class SiteGroup {

	private String name;

	private int flag;

	private boolean expanded;

	/**
	 * No setters exist, so a changed name, flag or expanded state needs a new instance.
	 */
	public SiteGroup(String name, int flag, boolean expanded) {
		this.name = name;
		this.flag = flag;
		this.expanded = expanded;
	}

	public String getName() {
		return name;
	}

	public int getFlag() {
		return flag;
	}
}
