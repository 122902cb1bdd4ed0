/*
 * AppPanel subclass with no added behaviour; its two constructors let it be built in code or
 * inflated from a layout with attributes.
 */
package com.android.KnowingLife.thirdpart.IMChat;

import android.content.Context;
import android.util.AttributeSet;

import com.android.KnowingLife.thirdpart.ccp.AppPanel;

/**
 * 聊天输入栏下方的表情面板，由 KLApplication.getChatFooterPanel 提供
 */
public class ChatFooterPanel extends AppPanel {

	public ChatFooterPanel(Context context) {
		super(context);
	}

	public ChatFooterPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
