package com.android.KnowingLife.thirdpart.IMChat;

import android.content.Context;

import com.yuntongxun.ecsdk.ECMessage;

/**
 * 自定义聊天界面Action Provider
 */
public interface ECCustomChatActionProvider extends IBaseProvider {


    
    /**
     * Message Item Long Click.
     * @return  If return true, can continue to execute the internal function;
     * If return false, does not take the internal function.
     */
    boolean onCustomChatMessageItemLongClick(Context context, ECMessage data);


    /**
     * Message Portrait Click
     * @return  If return true, can continue to execute the internal function;
     * If return false, does not take the internal function.
     */
    boolean onMessagePortRaitClick(Context context, ECMessage message);

    /**
     * Chatting Right Navigation Bar Click
     * @return  If return true, can continue to execute the internal function;
     * If return false, does not take the internal function.
     */
     boolean onRightavigationBarClick(Context context, String userName);
}
