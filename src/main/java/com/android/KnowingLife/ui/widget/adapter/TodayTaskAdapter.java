/*
 * Lists the user's tasks for today, showing each task's name, its coin or score reward, and a
 * pending or done label. A {AN} placeholder in the name is replaced with the app name from the
 * string resources. Rows are recycled through a tag-held holder.
 */
package com.android.KnowingLife.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.webbean.MciUserTaskInfo;
import com.android.KnowingLife.szt.R;

import java.util.ArrayList;
import java.util.List;

public class TodayTaskAdapter extends BaseAdapter
{
	private Context						mContext;
	private List<MciUserTaskInfo>		userTaskInfo	= new ArrayList<MciUserTaskInfo>();
	/**
	 * Only used within getView to build the displayed name.
	 */
	private String						strName;

	public TodayTaskAdapter(Context mContext, List<MciUserTaskInfo> userTaskInfo)
	{
		super();
		this.mContext = mContext;
		this.userTaskInfo = userTaskInfo;
	}

	@Override
	public int getCount()
	{
		return userTaskInfo.size();
	}

	@Override
	public Object getItem(int position)
	{
		return userTaskInfo.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder mHolder;
		if (convertView == null)
		{
			mHolder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.app_today_task_list_item, null);
			mHolder.taskName = (TextView) convertView.findViewById(R.id.today_task_list_item_name);
			mHolder.coinsCount = (TextView) convertView.findViewById(R.id.today_task_list_item_add_coins_count);
			mHolder.llNoData = (TextView) convertView.findViewById(R.id.app_today_task_finsh_or_no);
			convertView.setTag(mHolder);
		}
		else
		{
			mHolder = (Holder) convertView.getTag();
		}

		/*
		 * 名称末尾的 {AN} 占位符替换为客户端的名字
		 */
		strName = userTaskInfo.get(position).getFName();
		if (strName.contains("{AN}"))
		{
			// The last four characters, which is the length of {AN}, are dropped before the app
			// name is added. So "Share to {AN}" (13 chars) keeps its first 9, "Share to ", and
			// then the app name is appended.
			strName = strName.substring(0, (strName.length() - 4)).toString() + mContext.getString(R.string.app_name);
		}
		mHolder.taskName.setText(strName);
		mHolder.coinsCount.setText("金币/积分 + " + userTaskInfo.get(position).getFScore());
		// Status code 0 shows as pending, and any other code shows as done.
		if (userTaskInfo.get(position).getFStatusCode() == 0)
			mHolder.llNoData.setText("待完成");
		else
			mHolder.llNoData.setText("已完成");
		return convertView;
	}

	class Holder
	{
		TextView	taskName;
		TextView	coinsCount;
		TextView	llNoData;
	}

}
