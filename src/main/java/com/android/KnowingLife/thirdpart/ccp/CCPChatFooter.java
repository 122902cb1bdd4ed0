package com.android.KnowingLife.thirdpart.ccp;

import android.content.Context;
import android.util.AttributeSet;

import com.android.KnowingLife.thirdpart.ccp.util.ChatFooterView;

/**
 * 聊天底部输入栏。与 ChatFooterView 为同一控件，layout_group_chat_activity 的 nav_footer
 * 同时被 VoipIMChatActivity(ChatFooterView) 和 GroupChatActivity(CCPChatFooter) 使用。
 */
public class CCPChatFooter extends ChatFooterView {

	public CCPChatFooter(Context context) {
		super(context);
	}

	public CCPChatFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
