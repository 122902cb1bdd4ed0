/*
 * A seven-column grid of emoji taken from EmoticonUtil's shared cache, which is filled on first
 * use if it is empty. The adapter has one cell for each cached emoji plus an extra cell at index
 * size for the delete key. The click handler uses the same index rule to call either
 * onEmojiDelClick or onEmojiItemClick with the emoji's resource id and name. When no listener is
 * set, taps do nothing.
 */
package com.android.KnowingLife.thirdpart.ccp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.KnowingLife.szt.R;

import java.util.ArrayList;

/**
 * 表情网格：每格一个表情，最后一格为删除键
 */
public class EmojiGrid extends GridView {

	public interface OnEmojiItemClickListener {
		void onEmojiItemClick(int emojiid, String emojiName);

		void onEmojiDelClick();
	}

	private OnEmojiItemClickListener mListener;

	public EmojiGrid(Context context) {
		this(context, null);
	}

	public EmojiGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cache is initialised only when empty, so each later grid reuses it.
		if (EmoticonUtil.getInstace().getEmojiSize() == 0) {
			EmoticonUtil.initEmoji();
		}
		setNumColumns(7);
		setAdapter(new EmojiAdapter());
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mListener == null) {
					return;
				}
				ArrayList<CCPEmoji> emojis = EmoticonUtil.getInstace().getEmojiCache();
				// A position equal to the size is the extra last cell; with 35 emoji, position 35
				// is delete.
				if (position == emojis.size()) {
					mListener.onEmojiDelClick();
				} else {
					CCPEmoji emoji = emojis.get(position);
					mListener.onEmojiItemClick(emoji.getId(), emoji.getEmojiName());
				}
			}
		});
	}

	public void setOnEmojiItemClickListener(OnEmojiItemClickListener listener) {
		mListener = listener;
	}

	private class EmojiAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One more than the emoji count, to make room for the delete cell.
			return EmoticonUtil.getInstace().getEmojiSize() + 1;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView iv = (ImageView) convertView;
			if (iv == null) {
				iv = new ImageView(getContext());
				// Cells are 40 dp square and are reused when the grid recycles a view.
				int size = (int) (40 * getResources().getDisplayMetrics().density);
				iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
				iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
			ArrayList<CCPEmoji> emojis = EmoticonUtil.getInstace().getEmojiCache();
			if (position == emojis.size()) {
				iv.setImageResource(R.drawable.emoji_del_selector);
			} else {
				iv.setImageResource(emojis.get(position).getId());
			}
			return iv;
		}
	}
}
