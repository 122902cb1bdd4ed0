/*
 * Holds shared string keys: an intent key naming the current conversation target, and an action
 * string for kick-off notifications.
 */
package com.android.KnowingLife.thirdpart.IMChat;

public class ECKitConstant {
    /**
     * 当前会话对象ID
     */
    public static final String KIT_CONVERSATION_TARGET = "com.yuntongxun.kitsdk.conversation.target";

    /**
     * Kick off notification Action
     */
    public static final String ACTION_KICK_OFF = "com.yuntongxun.Intent_ACTION_KICK_OFF";

}
