/*
 * List adapter that shows the call records of one number, one row per CallEntry. Each row gets an
 * icon picked by call type, a duration text built by DateUtil from the type and duration, and a
 * time text from the entry's date. Rows reuse inflated views through a ViewHolder stored in the
 * view tag, and every row is disabled.
 */
package com.android.KnowingLife.component.Status;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.CallEntry;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.util.entity.DateUtil;

import java.util.ArrayList;

/**
 * 呼叫详情适配器
 */
public class CallDetailAdapter extends BaseAdapter {
	private ArrayList<CallEntry> callEntryList;
	private LayoutInflater inflater;

	public CallDetailAdapter(Context context, ArrayList<CallEntry> callEntryList) {
		this.callEntryList = callEntryList;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Every row is disabled, so taps and selection do nothing on any entry.
		return false;
	}

	@Override
	public int getCount() {
		return this.callEntryList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.callEntryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the entry's own id rather than its position.
		return this.callEntryList.get(position).getId();
	}

	@Override
	public View getView(int position, View view, ViewGroup group) {
		CallEntry recentCall = callEntryList.get(position);
		ViewHolder holder;
		// Only a new row is inflated and searched with findViewById; a recycled row takes its
		// holder back from the tag.
		if (view == null) {
			view = inflater.inflate(R.layout.calllog_detail_by_number_item,
					null);
			holder = new ViewHolder();
			holder.calltypeImage = (ImageView) view
					.findViewById(R.id.calllog_detail_by_number_calltype_img);
			holder.lastTime = (TextView) view
					.findViewById(R.id.calllog_detail_by_number_lasttime_tv);
			holder.calltime = (TextView) view
					.findViewById(R.id.calllog_detail_by_number_calltime_tv);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.calltypeImage.setImageResource(this.getLogTypeForType(recentCall
				.getiCallType()));
		
		// Cleared first because a recycled view may still hold another entry's text; a type not
		// matched below, such as 4, stays blank.
		holder.lastTime.setText("");
		// Type 1 gets a duration only when it is non-zero, type 2 gets one for any duration, and
		// types 3 and 5 pass "未接来电" with the duration instead.
		if(recentCall.getiCallType() == 1 && recentCall.getiDuration() != 0) {
			holder.lastTime.setText(DateUtil.getLastTime("通话0秒",recentCall.getiDuration()));
		}
		if(recentCall.getiCallType() == 2 && recentCall.getiCallType() != 3) {
			if(recentCall.getiDuration() == 0) {
				holder.lastTime.setText(DateUtil.getLastTime("通话0秒",recentCall.getiDuration()));
			}else {
				holder.lastTime.setText(DateUtil.getLastTime("通话0秒",recentCall.getiDuration()));
			}
		}if (recentCall.getiCallType() == 5 || recentCall.getiCallType() == 3) {
			holder.lastTime.setText(DateUtil.getLastTime("未接来电",recentCall.getiDuration()));
		}
		holder.calltime.setText(DateUtil.getTimeForDate(recentCall.getlDate()));
		return view;
	}

	/**
	 * 分辨来电,去电,未接来电
	 */
	private int getLogTypeForType(int type) {
		// Type 1 gets icon_dial_in, type 2 gets icon_dial_out, and every other value, 3 and 5
		// included, gets icon_dial_ignore.
		if (type == 1) {
			return R.drawable.icon_dial_in;
		} else if (type == 2) {
			return R.drawable.icon_dial_out;
		} else {
			return R.drawable.icon_dial_ignore;
		}
	}

	private class ViewHolder {
		ImageView calltypeImage;
		TextView lastTime;
		TextView calltime;
	}
}
