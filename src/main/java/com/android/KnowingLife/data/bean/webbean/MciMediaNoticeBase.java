/*
 * An empty Serializable base that has only a fixed serialVersionUID and no fields.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.io.Serializable;

/**
 * 发布列表对象的基类
 */
public class MciMediaNoticeBase implements Serializable {

	private static final long serialVersionUID = -1824729776967747111L;
}
