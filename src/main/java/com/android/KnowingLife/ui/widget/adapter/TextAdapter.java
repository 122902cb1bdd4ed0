package com.android.KnowingLife.ui.widget.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.KnowingLife.szt.R;

import java.util.List;

/**
 * Drives a single-choice text list. Each row shows a string and an underline, and both are
 * highlighted when the row is the selected position or when its text equals the selected text.
 * Clicking a row's text reads the position stored in the view tag, updates the selection, redraws,
 * and then calls the optional OnItemClickListener. The row count comes from the list given to
 * ArrayAdapter, which is the same list as mListData when the three-argument constructor is used.
 * The no-list constructor leaves mListData null, so the adapter then has no rows.
 */
public class TextAdapter extends ArrayAdapter<String> {
	private Context mContext;
	private List<String> mListData;
	private float textSize;
	private View.OnClickListener onClickListener;
	/**
	 * The selection starts at row 0, with an empty selected text until a position is set.
	 */
	private int selectedPos = 0;
	private String selectedText = "";

	public TextAdapter(Context context) {
		super(context, R.string.no_data);
		mContext = context;
		init();
	}

	public TextAdapter(Context context, List<String> listData, int type) {
		super(context, R.string.no_data, listData);
		mContext = context;
		mListData = listData;
		init();
	}

	/**
	 * A single listener is shared by every row. It relies on the position stored in each text
	 * view's tag by getView.
	 */
	private void init() {
		onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectedPos = (Integer) view.getTag();
				setSelectedPosition(selectedPos);
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(view, selectedPos);
				}
			}
		};
	}

	/**
	 * Positions at or past the list end, or a null list, are ignored, and the selection is left as
	 * it was.
	 */
	public void setSelectedPosition(int pos) {
		if (mListData != null && pos < mListData.size()) {
			selectedPos = pos;
			selectedText = mListData.get(selectedPos);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Stores the position even when it is out of range, but updates the selected text only when it
	 * is in range. Nothing is redrawn.
	 */
	public void setSelectedPositionNoNotify(int pos) {
		selectedPos = pos;
		if (mListData != null && pos < mListData.size()) {
			selectedText = mListData.get(selectedPos);
		}
	}

	/**
	 * Returns -1 when the list is null or the stored position lies past its end.
	 */
	public int getSelectedPosition() {
		return (mListData != null && selectedPos < mListData.size()) ? selectedPos
				: -1;
	}

	/**
	 * Takes effect on the next getView, and only for rows that are not at the selected position.
	 */
	public void setTextSize(float tSize) {
		textSize = tSize;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.choose_item, parent,
					false);
			holder.mTv = (TextView) convertView.findViewById(R.id.tview);
			holder.mLine = (TextView) convertView.findViewById(R.id.line_id);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The tag is refreshed on each bind so that a recycled row reports its current position
		// when clicked.
		holder.mTv.setTag(position);
		holder.mLine.setTag(position);
		String mString = "";
		if (mListData != null && position < mListData.size()) {
			mString = mListData.get(position);
		}
		// Any entry containing the phrase 不限 is shown as that phrase alone.
		if (mString.contains("不限")) {
			holder.mTv.setText("不限");
		} else {
			holder.mTv.setText(mString);
		}

		if(position == selectedPos)
		{
			holder.mTv.setTextColor(mContext.getResources().getColor(R.color.change_text_color));
			holder.mLine.setBackgroundColor(mContext.getResources().getColor(R.color.change_text_color));
		}
		else {
			holder.mTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
			// Matching on text highlights every row whose string equals the selected one, which
			// keeps the highlight on the same entry if the list order changes.
			if (selectedText != null && selectedText.equals(mString)) {
				holder.mTv.setTextColor(mContext.getResources().getColor(
						R.color.change_text_color));
				holder.mLine.setBackgroundColor(mContext.getResources().getColor(R.color.change_text_color));
			} else {
				holder.mTv.setTextColor(mContext.getResources().getColor(
						R.color.Black));
				holder.mLine.setBackgroundColor(mContext.getResources().getColor(R.color.line_color_gray));
			}
		}
		// 文本的内边距
		holder.mTv.setPadding(20, 0, 0, 0);
		holder.mTv.setOnClickListener(onClickListener);
		return convertView;
	}
	class ViewHolder {
		TextView mTv;
		TextView mLine;
	}
	private OnItemClickListener mOnItemClickListener;

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	public interface OnItemClickListener {
		public void onItemClick(View view, int pos);

	}
}
