/*
 * Shows the user's messages as rows that give the type label, title, sender, trimmed send time and
 * content, in gray once read and in black while unread. The adapter owns its own list:
 * refreshApdapter clears it and copies in the supplied messages, and getCount, getItem and getView
 * all read from that copy. Each row's "see" area opens the message detail screen, sending the
 * message and its position in a Bundle. Rows are recycled through a tag-held holder, so every
 * field and colour is reset on each bind.
 */
package com.android.KnowingLife.ui.widget.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.KnowingLife.component.UserCenter.MyMessageInfoActivity;
import com.android.KnowingLife.data.bean.webbean.MciUserMessage;
import com.android.KnowingLife.szt.R;

import java.io.Serializable;
import java.util.ArrayList;

public class MyMessageAdapter extends BaseAdapter
{
	private Context							mContext;
	private int								flag;
	/**
	 * Created here and never replaced, so refreshApdapter fills this same list instead of keeping
	 * the caller's list.
	 */
	private ArrayList<MciUserMessage>	message	= new ArrayList<MciUserMessage>();
	
	public MyMessageAdapter(Context context)
	{
		mContext = context;
	}

	/*====================================================
		方法名：refreshApdapter
		功能实现说明：刷新
		参数：ArrayList<MciUserMessage> msg
	====================================================*/
	public void refreshApdapter(ArrayList<MciUserMessage> msg)
	{
		this.message.clear();
		if (msg != null)
		{
			// The elements are copied into the adapter's own list, so adding or removing items in
			// msg afterwards does not change what is shown.
			this.message.addAll(msg);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount()
	{
		return message.size();
	}

	@Override
	public Object getItem(int position)
	{
		return message.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder mHolder;
		if (convertView == null)
		{
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.my_message_list_item, null);
			mHolder.tvMessageType = (TextView) convertView.findViewById(R.id.main_fragement_app_center_btn_title_bar_mymessage_type);
			mHolder.tvMessageTitle = (TextView) convertView.findViewById(R.id.main_fragement_app_center_btn_title_bar_mymessage_content);
			mHolder.tvSender = (TextView) convertView.findViewById(R.id.main_fragement_app_center_btn_title_bar_mymessage_sender);
			mHolder.tvSendData = (TextView) convertView.findViewById(R.id.main_fragement_app_center_btn_title_bar_mymessage_send_time);
			mHolder.tvContent = (TextView) convertView.findViewById(R.id.main_fragement_app_center_btn_title_bar_mymessage_send_wv);
			mHolder.tvSee = (TextView) convertView.findViewById(R.id.main_fragement_app_center_btn_title_bar_mymessage_see);
			mHolder.ivPic = (ImageView) convertView.findViewById(R.id.main_fragement_app_center_btn_title_bar_mymessage_pic);
			mHolder.llToSee = (LinearLayout) convertView.findViewById(R.id.my_message_list_item_to_info_see);
			convertView.setTag(mHolder);
		}
		else
		{
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		// Type 1 is shown as a system message and type 2 as an organisation message. Any other
		// type leaves the label empty.
		mHolder.tvMessageType.setText("");
		if (message.get(position).getFType() == 1)
		{
			mHolder.tvMessageType.setText("【系统消息】");
		}
		if (message.get(position).getFType() == 2)
		{
			mHolder.tvMessageType.setText("【组织消息】");
		}
		mHolder.tvMessageTitle.setText(message.get(position).getFTitle());
		mHolder.tvSender.setText(message.get(position).getFSender());

		// The time string must contain a colon, because everything from its last colon onward is
		// cut off. For example "12:30:45" shows as "12:30".
		String str = message.get(position).getFSendTime();
		String newString = str.substring(str.lastIndexOf(':'));
		str = str.substring(0, str.length() - newString.length());
		mHolder.tvSendData.setText(str);

		mHolder.tvContent.setText(message.get(position).getFContent());
		mHolder.tvSee.setText("点击查看");
		// Both branches set all six text colours, so a recycled row that showed a read message
		// never keeps its gray text for an unread one.
		if(message.get(position).getFIsRead())
		{
			mHolder.tvMessageType.setTextColor(mContext.getResources().getColor(R.color.activity_font_color_gray_white));
			mHolder.tvMessageTitle.setTextColor(mContext.getResources().getColor(R.color.activity_font_color_gray_white));
			mHolder.tvSender.setTextColor(mContext.getResources().getColor(R.color.activity_font_color_gray_white));
			mHolder.tvSendData.setTextColor(mContext.getResources().getColor(R.color.activity_font_color_gray_white));
			mHolder.tvContent.setTextColor(mContext.getResources().getColor(R.color.activity_font_color_gray_white));
			mHolder.tvSee.setTextColor(mContext.getResources().getColor(R.color.activity_font_color_gray_white));
		}
		else
		{
			mHolder.tvMessageType.setTextColor(mContext.getResources().getColor(R.color.Black));
			mHolder.tvMessageTitle.setTextColor(mContext.getResources().getColor(R.color.Black));
			mHolder.tvSender.setTextColor(mContext.getResources().getColor(R.color.Black));
			mHolder.tvSendData.setTextColor(mContext.getResources().getColor(R.color.Black));
			mHolder.tvContent.setTextColor(mContext.getResources().getColor(R.color.Black));
			mHolder.tvSee.setTextColor(mContext.getResources().getColor(R.color.Black));
		}

		// A new listener is set on each bind and captures this call's position, so a recycled row
		// opens the message it now shows.
		mHolder.llToSee.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent it = new Intent();
				it.setClass(mContext, MyMessageInfoActivity.class);
				Bundle b = new Bundle();

				// The cast requires MciUserMessage to implement Serializable. The receiving screen
				// reads the values back under the keys "item" and "position".
				b.putSerializable("item", (Serializable) message.get(position));
				b.putInt("position", position);
				it.putExtras(b);
				mContext.startActivity(it);
			}
		});

		return convertView;

	}

	class ViewHolder
	{
		TextView	tvMessageType;
		TextView	tvMessageTitle;
		TextView	tvSender;
		TextView	tvSendData;
		TextView	tvContent;
		ImageView	ivPic;
		TextView	tvSee;
		LinearLayout llToSee;
		
	}

}
