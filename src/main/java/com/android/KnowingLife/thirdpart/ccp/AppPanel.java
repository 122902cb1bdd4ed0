/*
 * A vertical panel that holds only the emoji grid, 200 dp tall and hidden when created.
 * swicthToPanel shows the grid only for the "emoji" name, but it makes the panel visible for any
 * name. Emoji clicks pass straight through to the grid's listener.
 */
package com.android.KnowingLife.thirdpart.ccp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 输入框下方的功能面板，默认面板为表情
 */
public class AppPanel extends LinearLayout {

	public static final String APP_PANEL_NAME_DEFAULT = "emoji";

	private final EmojiGrid mEmojiGrid;

	public AppPanel(Context context) {
		this(context, null);
	}

	public AppPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mEmojiGrid = new EmojiGrid(context);
		addView(mEmojiGrid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (200 * getResources().getDisplayMetrics().density)));
		setVisibility(GONE);
	}

	public void setOnEmojiItemClickListener(EmojiGrid.OnEmojiItemClickListener listener) {
		mEmojiGrid.setOnEmojiItemClickListener(listener);
	}

	public boolean isPanelVisible() {
		return getVisibility() == VISIBLE;
	}

	public void setPanelGone() {
		setVisibility(GONE);
	}

	public void swicthToPanel(String panelName) {
		if (APP_PANEL_NAME_DEFAULT.equals(panelName)) {
			mEmojiGrid.setVisibility(VISIBLE);
		}
		setVisibility(VISIBLE);
	}
}
