package com.android.KnowingLife.thirdpart.IMChat;

/**
 * 自定义 Provider 的登记处，未登记时为 null
 */
public class ECKitCustomProviderManager {
	private static ECCustomChatPlusExtendProvider sChatPlusExtendProvider;

	public static void setCustomChatPlusExtendProvider(ECCustomChatPlusExtendProvider provider) {
		sChatPlusExtendProvider = provider;
	}

	public static ECCustomChatPlusExtendProvider getCustomChatPlusExtendProvider() {
		return sChatPlusExtendProvider;
	}
}
