package com.android.KnowingLife.data.bean.webbean;

import java.io.Serializable;

/**
 * 调查
 */
public class MciMediaNoticeInvest extends MciMediaNoticeText implements Serializable {

	private static final long serialVersionUID = 2999123686710634085L;
}
