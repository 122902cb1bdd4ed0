package com.android.KnowingLife.thirdpart.IMChat;

/**
 * 会话列表中的一个会话，传给自定义会话列表 Provider
 */
public class ECConversation {
}
