/*
 * Always reports that there is no custom chat-plus extension provider.
 */
package com.android.KnowingLife.thirdpart.IMChat;

/**
 * 自定义 Provider 的登记处：本应用没有自定义的会话扩展，为 null
 */
public class ECKitCustomProviderManager {

	public static ECCustomChatPlusExtendProvider getCustomChatPlusExtendProvider() {
		return null;
	}
}
