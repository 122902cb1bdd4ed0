/*
 * A survey article: MciMediaNoticeText plus LItems, the list of MciMediaNoticeVoteItem options.
 * LItems has no accessor in this class.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.io.Serializable;
import java.util.List;

/**
 * 调查：选项随文章交给页面（javascript:initInverst）显示
 */
public class MciMediaNoticeInvest extends MciMediaNoticeText implements Serializable {

	private static final long serialVersionUID = 2999123686710634085L;

	private List<MciMediaNoticeVoteItem> LItems;
}
