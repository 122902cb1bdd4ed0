/*
 * Splits a list of media sites into a subscribed list and an unsubscribed list and shows them in
 * two ListViews, each under a header that shows its count and toggles the list open or folded.
 * Data comes in through setInterestData and changeBookState, which change the two list fields. The
 * UI is changed only through messages sent to mHandler, which builds adapters, hands them new
 * lists or refreshes them. onResume looks the views up again and sets isInit, so data that arrived
 * before the views existed is bound on the next resume.
 */
package com.android.KnowingLife.component.Media;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.webbean.MciMediaLeftSite;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.szt.R;

import java.util.ArrayList;
import java.util.List;

public class MediaSlidInterestFragment extends Fragment implements TaskCallBack,OnClickListener
{
	private ListView lvBooked;
	private ListView lvNotBooked;
	private ImageView ImgBookedState;
	private ImageView ImgNotBookedState;
	// 已订阅
	private TextView tvBookedCount;
	// 未订阅
	private TextView tvNotBookedCount;
	/**
	 * Only onSuccess writes this list; the two split lists are built from the list passed to
	 * setInterestData instead.
	 */
	private ArrayList<MciMediaLeftSite> likeSiteList = new ArrayList<MciMediaLeftSite>();
	/**
	 * Both stay null until setInterestData runs; changeBookState and the handler read them without
	 * null checks, so data must arrive first.
	 */
	private ArrayList<MciMediaLeftSite> bookedSiteList;
	private ArrayList<MciMediaLeftSite> notBookedSiteList;
	private MediaLeftInterestAdapter bookedAdapter;
	private MediaLeftInterestAdapter notBookedAdapter;
	private Context mContext;
	/**
	 * Message codes for mHandler; each case below says what it does.
	 */
	private final int REFRESH_LISTVIEW = 0;
	private final int RELOAD_ADAPTER = 1 ;
	private final int RESET_ADAPTER = 2 ;
	private final int SET_ADAPTER = 3 ;
	/**
	 * Set once initView has found the views, so that setInterestData only posts UI work when list
	 * views exist.
	 */
	private boolean isInit = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if(mContext == null)
		{
			mContext = getActivity();
		}
		View layoutView = inflater.inflate(R.layout.media_slid_recom_fragment, null);
		return layoutView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The fragment's view can be rebuilt between resumes, so views are found and adapters
		// bound again each time.
		initView();
	}

	private void initView()
	{
		lvBooked = (ListView) getView().findViewById(R.id.media_slid_recom_lv_booked_site);
		lvNotBooked = (ListView) getView().findViewById(R.id.media_slid_recom_lv_site);
		ImgBookedState = (ImageView)getView().findViewById(R.id.media_slid_recom_booked_site_clumn_img);
		ImgNotBookedState = (ImageView)getView().findViewById(R.id.media_slid_recom_not_book_site_clumn_img);
		tvBookedCount = (TextView)getView().findViewById(R.id.media_slid_recom_booked_site_clumn);
		tvBookedCount.setOnClickListener(this);
		tvNotBookedCount = (TextView)getView().findViewById(R.id.media_slid_recom_not_book_site_clumn);
		tvNotBookedCount.setOnClickListener(this);
		// Covers data that arrived before this resume: fresh adapters are made and the count
		// headers are set from the current lists.
		if (bookedSiteList != null || notBookedSiteList != null)
		{
			mHandler.sendEmptyMessage(RELOAD_ADAPTER);
		}
		isInit = true;
	}

	// 切换订阅状态的时候刷新ui
	public void changeBookState(MciMediaLeftSite site)
	{
		// Moves the site by FSCode: a subscribed site is removed from the unsubscribed list and
		// appended to the subscribed list, and the reverse otherwise.
		if(site.isFIsBook())
		{
			for (int i=0;i<notBookedSiteList.size();i++)
			{
				if (notBookedSiteList.get(i).getFSCode().equals(site.getFSCode()))
				{
					notBookedSiteList.remove(i);
				}
			}

			bookedSiteList.add(site);

		}
		else
		{
			for (int i = 0 ; i < bookedSiteList.size();i++)
			{
				if (bookedSiteList.get(i).getFSCode().equals(site.getFSCode()))
				{
					bookedSiteList.remove(i);
				}
			}
			notBookedSiteList.add(site);
		}
		setAdapter();
	}

	private void setAdapter()
	{
		// Existing adapters are given the lists through RESET_ADAPTER, so REFRESH_LISTVIEW, posted
		// after it to the same queue, notifies them only after setItems. Otherwise the adapters
		// are built here directly, which needs lvBooked and lvNotBooked from initView.
		if (bookedAdapter != null && notBookedAdapter != null)
		{
			mHandler.sendEmptyMessage(RESET_ADAPTER);
		}
		else
		{
			bookedAdapter = new MediaLeftInterestAdapter(this, mContext, bookedSiteList);
			notBookedAdapter = new MediaLeftInterestAdapter(this, mContext, notBookedSiteList);
			lvBooked.setAdapter(bookedAdapter);
			lvNotBooked.setAdapter(notBookedAdapter);
		}
		mHandler.sendEmptyMessage(REFRESH_LISTVIEW);
	}

	private void getMediaSiteColumn()
	{

		List<Object> list = new ArrayList<Object>();
		list.add(2);
		list.add(0);
		list.add(100);
		// The result arrives later through the TaskCallBack methods below, with a list ending up
		// in onSuccess.
		GetWebResult.getWebResultByCallBack(mContext,GetWebResult.TASK_ID_LIST.METHOD_GET_SITE_LISTLIKE_TASK , list,this);
	}
	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {}

	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {}

	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {}

	@Override
	public void onPasswordError(TASK_ID_LIST task_id,String errMsg) {}

	@Override
	public void onTaskEnd(TASK_ID_LIST task_id) {}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) 
	{
		// A null result keeps the previous list, but the adapters are still rebuilt or refreshed.
		if(retObject!=null)
		{
			likeSiteList = (ArrayList<MciMediaLeftSite>) retObject;
		}
		mHandler.sendEmptyMessage(SET_ADAPTER);
	}
	
	public void setInterestData(List<MciMediaLeftSite> likeSiteList)
	{
		// Example: sites A (subscribed), B (not subscribed) and one with FSCode "7777" give one
		// item in each list, so the headers read 已订阅(1) and 未订阅(1).
		bookedSiteList = new ArrayList<MciMediaLeftSite>();
		notBookedSiteList = new ArrayList<MciMediaLeftSite>();
		for (MciMediaLeftSite item : likeSiteList)
		{
			if (!item.getFSCode().equals("7777"))
			{
				if (item.isFIsBook())
				{
					bookedSiteList.add(item);
				}
				else
				{
					notBookedSiteList.add(item);
				}
			}
		}
		// setAdapter hands the new lists to existing adapters
		if (isInit)
		{
			// Before the first resume nothing is posted; initView sees the non-null lists and
			// sends RELOAD_ADAPTER instead.
			mHandler.sendEmptyMessage(SET_ADAPTER);
		}
	}

	/**
	 * A no-argument Handler uses the Looper of the thread that creates the fragment, so messages
	 * from callbacks run there, one at a time and in send order.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			switch(msg.what)
			{
				case RELOAD_ADAPTER:
					{
						bookedAdapter = new MediaLeftInterestAdapter(MediaSlidInterestFragment.this, mContext, bookedSiteList);
						notBookedAdapter = new MediaLeftInterestAdapter(MediaSlidInterestFragment.this, mContext, notBookedSiteList);
						lvBooked.setAdapter(bookedAdapter);
						lvNotBooked.setAdapter(notBookedAdapter);
						tvBookedCount.setText(String.format("已订阅(%s)",bookedSiteList.size()));
						tvNotBookedCount.setText(String.format("未订阅(%s)",notBookedSiteList.size()));
					}
					break;

				case REFRESH_LISTVIEW:
					{
						bookedAdapter.notifyDataSetChanged();
						notBookedAdapter.notifyDataSetChanged();
						tvBookedCount.setText(String.format("已订阅(%s)",bookedSiteList.size()));
						tvNotBookedCount.setText(String.format("未订阅(%s)",notBookedSiteList.size()));
					}
					break;
				case RESET_ADAPTER:
					{
						bookedAdapter.setItems(bookedSiteList);
						notBookedAdapter.setItems(notBookedSiteList);
					}
					break;
				case SET_ADAPTER:
					{
						setAdapter();
					}
					break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.media_slid_recom_booked_site_clumn:
				// Each header toggles its list between VISIBLE and GONE and swaps the arrow icon
				// to match.
				if (lvBooked.getVisibility() == View.GONE)
				{
					lvBooked.setVisibility(View.VISIBLE);
					ImgBookedState.setImageResource(R.drawable.icon_list_open);
				}
				else
				{
					lvBooked.setVisibility(View.GONE);
					ImgBookedState.setImageResource(R.drawable.icon_list_fold);
				}
				break;
			case R.id.media_slid_recom_not_book_site_clumn:
				if (lvNotBooked.getVisibility() == View.GONE)
				{
					lvNotBooked.setVisibility(View.VISIBLE);
					ImgNotBookedState.setImageResource(R.drawable.icon_list_open);
				}
				else
				{
					lvNotBooked.setVisibility(View.GONE);
					ImgNotBookedState.setImageResource(R.drawable.icon_list_fold);
				}
				break;
		}
	}
}
