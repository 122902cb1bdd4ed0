package com.android.KnowingLife.thirdpart.IMChat;

/**
 * 自定义聊天UI界面Provider
 */
public interface ECCustomChatUIProvider extends IBaseProvider {


}
