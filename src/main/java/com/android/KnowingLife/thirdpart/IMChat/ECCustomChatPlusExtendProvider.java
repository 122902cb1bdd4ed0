/*
 * Lets a host add custom entries to the chat plus-panel. AppPanelControl pairs the two arrays by
 * index and adds them after the built-in entries.
 */
package com.android.KnowingLife.thirdpart.IMChat;

import android.content.Context;

/**
 * 自定义会话扩展接口
 */
public interface ECCustomChatPlusExtendProvider extends IBaseProvider {

    /**
     * Returning null or an empty array from either method means no custom entries; the drawable
     * array must be at least as long as the title array.
     */
    String[] getCustomPlusTitleArray(Context context);

    int[] getCustomPlusDrawableArray(Context context);

    /**
     * Plus Extend item clicked for custom
     */
    boolean onPlusExtendedItemClick(Context context, String userName, int itemCount);

}
