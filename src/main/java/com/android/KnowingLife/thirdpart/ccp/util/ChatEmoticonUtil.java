package com.android.KnowingLife.thirdpart.ccp.util;

import com.android.KnowingLife.thirdpart.ccp.EmoticonUtil;

/**
 * 聊天界面的表情工具，即 EmoticonUtil
 */
public class ChatEmoticonUtil extends EmoticonUtil {
}
