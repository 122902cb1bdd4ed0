package com.android.KnowingLife.thirdpart.IMChat;

import android.support.v4.app.Fragment;

import java.util.List;

/**
 * Supplies the menu entries shown on a conversation long click.
 */
public interface ECCustomConversationListUIProvider extends IBaseProvider {
    /**
     * Menu items for a long click on a conversation
     */
    List<String> getCustomConversationItemLongClickMenu(Fragment fragment, ECConversation conv);

}
