package com.android.KnowingLife.component.Media;

/**
 * 信息类型
 */
public enum NoticeType {
	DefaultType   (0), 
	SYSTEMMESSAGE (1),
	MEDIAMESSAGE  (2),
	PERSONALMESSAGE (3),
	ORGMESSAGE  (4),
	LOCALMESSAGE  (5),
	ORDERMESSAGE  (6);
	/**
	 * Codes are explicit, so reordering the constants keeps getValue().
	 */
	private final int val;
	private NoticeType(int val){this.val=val;}
	public int getValue(){
		return val;
	}
}
