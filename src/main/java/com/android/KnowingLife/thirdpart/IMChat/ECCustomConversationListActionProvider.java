package com.android.KnowingLife.thirdpart.IMChat;

import android.content.Context;

/**
 * 自定义会话列表Action Provider
 */
public interface ECCustomConversationListActionProvider extends IBaseProvider {

    /**
     * Conversation Item Click for custom
     */
    public boolean onCustomConversationItemClick(Context context, ECConversation data);

    /**
     * Conversation menu item click for custom
     */
    public boolean onCustomConversationMenuItemClick(Context context, ECConversation data, int cusId);
    
    /**
     * Long Click.
     */
    boolean onCustonConversationLongClick(Context context, ECConversation conv);

    /**
     * @return  If return true, can continue to execute the internal function;
     * If return false, does not take the internal function.
     */
    public boolean onCustomConversationListRightavigationBarClick(Context context);

}
