/*
 * Backs a single-choice list of region names and highlights the chosen row. One click listener
 * built in init is attached to every row's text view. When a row is tapped, it reads the position
 * from the view's tag set in getView and records that position and the region name through
 * setSelectedPosition. It then refreshes the list and forwards the click to the registered
 * OnItemClickListener. The type value picks the colour scheme used for the selected row, rows with
 * the same name and all other rows.
 */
package com.android.KnowingLife.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.webbean.MciRegionInfo;
import com.android.KnowingLife.szt.R;

import java.util.List;

public class AreaAdapter extends BaseAdapter{

	private Context mContext;
	private List<MciRegionInfo> mListData;
	/**
	 * Index of the highlighted row; starts at the first row.
	 */
	private int selectedPos = 0;
	/**
	 * Colour scheme selector: 0 and 1 have their own styles, and any other value uses a third
	 * style.
	 */
	private int type;
	/**
	 * Name of the chosen region. It keeps a row with that name highlighted even when its index
	 * differs from selectedPos, for example after the list is replaced.
	 */
	private String selectedText = "";
	private View.OnClickListener onClickListener;
	private OnItemClickListener mOnItemClickListener;
	/**
	 * Leaves the list null until notifyDataSetChanged(list, type) supplies one.
	 */
	public AreaAdapter(Context context){
		mContext = context;
		init();
	}
	public AreaAdapter(Context context,List<MciRegionInfo> list ,int type) {
		super();
		mContext = context;
		mListData = list;
		this.type = type;
		init();
	}
	
	/**
	 * Swaps in a new list and scheme while keeping selectedPos and selectedText, then redraws.
	 */
	public void notifyDataSetChanged(List<MciRegionInfo> list ,int type){
		mListData = list;
		this.type = type;
		notifyDataSetChanged();
	}
	
	private void init(){
		onClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectedPos = (Integer) v.getTag();
				setSelectedPosition(selectedPos);
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(v, selectedPos);
                }
			}
		};
	}
	/**
	 * A null list or a position at or beyond the list size is ignored and leaves the selection
	 * unchanged.
	 */
	public void setSelectedPosition(int pos) {
        if (mListData != null && pos < mListData.size()) {
            selectedPos = pos;
            selectedText = mListData.get(pos).getFName();
            notifyDataSetChanged();
        }
    }
	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
    public interface OnItemClickListener {  
        void onItemClick(View view ,int position);
    } 
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.choose_item, parent, false);
			holder.mTv = (TextView) convertView.findViewById(R.id.tview);
			holder.mLine = (TextView) convertView.findViewById(R.id.line_id);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Both views carry the row position; the shared click listener reads it from the tapped
		// view to learn which row was chosen.
		holder.mTv.setTag(position);
		holder.mLine.setTag(position);
		String mString = "";
		if(mListData != null){
			// An out-of-range position leaves the name empty instead of reading past the list.
			if (position < mListData.size()) {
				mString = mListData.get(position).getFName();
			}
		}
		if(mString.equals("全部")){
			holder.mTv.setBackgroundColor(mContext.getResources().getColor(R.color.White));
			holder.mLine.setBackgroundColor(mContext.getResources().getColor(R.color.grad_gray));
		}else {
			holder.mTv.setBackgroundColor(mContext.getResources().getColor(R.color.White));
			holder.mLine.setBackgroundColor(mContext.getResources().getColor(R.color.change_text_color));
		}
		holder.mTv.setText(mListData.get(position).getFName());
		
		// On the selected row, scheme 0 fills the text with the pressed colour and hides the
		// divider. Scheme 1 keeps the text white and hides the divider, and other schemes keep it
		// white with the divider shown.
		if(position == selectedPos){
			if(type == 0){
				holder.mLine.setVisibility(View.GONE);
				holder.mTv.setBackgroundColor(mContext.getResources().getColor(R.color.choose_eara_item_press_color));
				holder.mLine.setBackgroundColor(mContext.getResources().getColor(R.color.choose_eara_item_press_color));
			}else if(type == 1){
				holder.mLine.setVisibility(View.GONE);
				holder.mTv.setBackgroundColor(mContext.getResources().getColor(R.color.White));
				holder.mLine.setBackgroundColor(mContext.getResources().getColor(R.color.choose_eara_item_press_color));
			}else{
				holder.mLine.setVisibility(View.VISIBLE);
				holder.mTv.setBackgroundColor(mContext.getResources().getColor(R.color.White));
				holder.mLine.setBackgroundColor(mContext.getResources().getColor(R.color.change_text_color));
			}
		}else{
			// A different row with the selected name gets the pressed highlight under schemes 0
			// and 1, or the text background colour otherwise.
			if(selectedText != null && selectedText.equals(mString)){
				if(type == 0 || type == 1){
					holder.mTv.setBackgroundColor(mContext.getResources().getColor(R.color.choose_eara_item_press_color));
					holder.mLine.setBackgroundColor(mContext.getResources().getColor(R.color.choose_eara_item_press_color));
				}else{
					holder.mTv.setBackgroundColor(mContext.getResources().getColor(R.color.text_background));
					holder.mLine.setBackgroundColor(mContext.getResources().getColor(R.color.change_text_color));
				}
			}else{
				// Other rows are gray under scheme 0 and use the pressed colour under scheme 1,
				// both with the divider hidden; otherwise they are white with the divider visible.
				if(type == 0){
					holder.mTv.setBackgroundColor(mContext.getResources().getColor(R.color.activity_bg_gray));
					holder.mLine.setVisibility(View.GONE);
				}else if(type == 1){
					holder.mTv.setBackgroundColor(mContext.getResources().getColor(R.color.choose_eara_item_press_color));
					holder.mLine.setVisibility(View.GONE);
				}else{
					holder.mTv.setBackgroundColor(mContext.getResources().getColor(R.color.White));
					holder.mLine.setVisibility(View.VISIBLE);
				}
				holder.mLine.setBackgroundColor(mContext.getResources().getColor(R.color.grad_gray));
			}
		}
		// setPadding takes pixels, so this 20-pixel left indent changes in physical size with
		// screen density.
		holder.mTv.setPadding(20, 0, 0, 0);
		// Only the text view receives clicks, not the whole row.
		holder.mTv.setOnClickListener(onClickListener);
		return convertView;
	}
	
	public void setOnItemClickListeners(OnItemClickListener mOnItemClickListener){
		this.mOnItemClickListener = mOnItemClickListener;
	}
	
	class ViewHolder{
		TextView mTv;
		TextView mLine;
	}
}
