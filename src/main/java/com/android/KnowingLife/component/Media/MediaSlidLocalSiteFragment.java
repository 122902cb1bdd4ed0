/*
 * Shows the site for the user's current area, with a subscribe toggle, above a list of other local
 * sites. The area is read from stored city and district values, and tapping the area text or its
 * alert asks the host, through RequestLocationLisenter, to locate the user again. Data arrives
 * through setLocalSite and setMediaLeftSiteList, and every view change goes through mHandler.
 * Tapping the subscribe icon sends a PostNoticeSiteBookThread on the shared thread pool, whose
 * callbacks flip the site's subscribed flag or report the failure back through the handler.
 */
package com.android.KnowingLife.component.Media;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.webbean.MciMediaLeftSite;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.threadweb.PostNoticeSiteBookThread;
import com.android.KnowingLife.data.threadweb.ThreadPool;
import com.android.KnowingLife.data.threadweb.WebThreadCallBackInterface;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ToastUtil;

import java.util.ArrayList;

public class MediaSlidLocalSiteFragment extends Fragment implements TaskCallBack,OnClickListener
{
	/**
	 * Cached as "city,district"; empty while either stored value is missing, and then read again
	 * on the next resume.
	 */
	private String location;
	private MciMediaLeftSite myLocalSite;
	private ArrayList<MciMediaLeftSite> mMediaLeftSiteList;
	private TextView localPosition;
	private TextView noLocalPosition;
	private ImageView imgLocalPositionReading;//订阅
	private ListView mListView;
	private LocalMediaSiteAdapter localMediaSiteAdapter;
	private Context mContext;
	private RequestLocationLisenter mLocationLisenter;

	/**
	 * Message codes for mHandler; the two request results are posted from a pool thread.
	 */
	private final int SET_LOCAL_SITE = 0;
	private final int BOOK_REQUEST_SUEECSS = 1;
	private final int UNBOOK_REQUEST_SUEECSS = 2;
	private final int REQUEST_FAILED = 3;
	private final int SET_ADAPTER = 4;
	private final int RELOAD_ADAPTER = 5;

	/**
	 * With this constructor the listener stays null, and initData casts the host activity instead,
	 * so that activity must implement RequestLocationLisenter or the cast throws
	 * ClassCastException.
	 */
	public MediaSlidLocalSiteFragment()
	{
	}

	/**
	 * The framework re-creates fragments through the no-argument constructor, so after re-creation
	 * the listener comes from the activity cast in initData.
	 */
	public MediaSlidLocalSiteFragment(RequestLocationLisenter mRequestLocationLisenter)
	{
		this.mLocationLisenter = mRequestLocationLisenter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View layoutView = inflater.inflate(R.layout.media_slid_site_fragment, null);
		return layoutView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// initData runs first so mContext is set before any adapter is built.
		initData();
		initView();
	}
	
	private void initData()
	{
		if (mContext == null)
		{
			mContext = getActivity();
		}
		if (mLocationLisenter == null)
		{
			mLocationLisenter = (RequestLocationLisenter) getActivity();
		}
		if (location == null || location.isEmpty())
		{
			location = getLocation();
		}
	}
	
	public String getLocation()
	{
		String city = SharedPreferencesUtil.getStringValueByKey("current_city", "");
		String district = SharedPreferencesUtil.getStringValueByKey("current_district", "");
		// Example: city "A" and district "B" give "A,B"; if either is empty the result is "" and
		// no area text is cached.
		if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(district))
		{
			return city+","+district;
		}
		return "";
	}
	
	private void initView()
	{
		localPosition = (TextView) getView().findViewById(R.id.media_slid_local_position);
		localPosition.setOnClickListener(this);
		noLocalPosition = (TextView) getView().findViewById(R.id.media_slid_local_position_alert);
		// 点击提示（或本地位置）即重新定位，未存位置时也可以
		noLocalPosition.setOnClickListener(this);
		// A known area with no local site yet shows the alert with text saying local news is not
		// available here, instead of the area name.
		if (!getLocation().isEmpty())
		{
			if (myLocalSite == null)
			{
				noLocalPosition.setVisibility(View.VISIBLE);
				localPosition.setVisibility(View.GONE);
				noLocalPosition.setText("当前区域没有开通本地资讯");
			}
		}
		imgLocalPositionReading = (ImageView) getView().findViewById(R.id.media_slid_local_position_reading);
		imgLocalPositionReading.setOnClickListener(this);
		mListView = (ListView) getView().findViewById(R.id.media_slid_local_sub_list_zm);
		// Views are looked up again on every resume, so existing data is bound again to the
		// freshly found views.
		if (myLocalSite != null || mMediaLeftSiteList != null && mMediaLeftSiteList.size() != 0)
		{
			if (myLocalSite != null)
			{
				mHandler.sendEmptyMessage(SET_LOCAL_SITE);
			}
			if (mMediaLeftSiteList != null && mMediaLeftSiteList.size() > 0)
			{
				mHandler.sendEmptyMessage(RELOAD_ADAPTER);
			}
		}
	}
	
	private void setAdapter(ArrayList<MciMediaLeftSite> siteList)
	{
		// A null list becomes an empty one, so the adapter always gets a list.
		if (siteList == null)
		{
			siteList = new ArrayList<MciMediaLeftSite>();
		}
		// Only the first call creates and binds an adapter; later calls swap the list into it and
		// notify. RELOAD_ADAPTER replaces this field, so later calls reuse that newer adapter.
		if (localMediaSiteAdapter == null)
		{
			localMediaSiteAdapter = new LocalMediaSiteAdapter(mContext, siteList);
			mListView.setAdapter(localMediaSiteAdapter);
		}
		else
		{
			localMediaSiteAdapter.setLeftSiteList(siteList);
			localMediaSiteAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {}

	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) 
	{
		// Only failures are shown to the user; the other callbacks are empty.
		Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {}

	@Override
	public void onPasswordError(TASK_ID_LIST task_id,String errMsg){}

	@Override
	public void onTaskEnd(TASK_ID_LIST task_id) {}

	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) 
	{
		
	}
	
	public void setLocalSite(MciMediaLeftSite mLocalSite)
	{
		this.myLocalSite = mLocalSite;
		// A null site clears the field but leaves the shown views unchanged until the next
		// initView.
		if (mLocalSite != null)
		{
			mHandler.sendEmptyMessage(SET_LOCAL_SITE);
		}
	}
	
	public void setMediaLeftSiteList(ArrayList<MciMediaLeftSite> mediaLeftSite)
	{
		this.mMediaLeftSiteList = mediaLeftSite;
		// The message is always sent, so mListView must already be found by initView when it is
		// handled.
		mHandler.sendEmptyMessage(SET_ADAPTER);
	}
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			switch (msg.what)
			{
				case SET_LOCAL_SITE:
				{
					noLocalPosition.setVisibility(View.GONE);
					localPosition.setVisibility(View.VISIBLE);
					imgLocalPositionReading.setVisibility(View.VISIBLE);
					// Only a subscribed site sets the icon here; an unsubscribed one keeps
					// whatever image is already shown.
					if(myLocalSite.isFIsBook())
					{
						imgLocalPositionReading.setImageResource(R.drawable.icon_smartinfo_checked);
					}
					String localText = "<font color=\"black\" size=\"18\">"+myLocalSite.getFRegionName()+"</font>"
						+ "<br><font color=\"#8A8A8A\"><small>"+myLocalSite.getFName()+"</small></font>";
					localPosition.setText(Html.fromHtml(localText));
					// The site is attached to the subscribe icon as its tag.
					imgLocalPositionReading.setTag(myLocalSite);
				}
				break;

				case BOOK_REQUEST_SUEECSS:
				{
					imgLocalPositionReading.setImageResource(R.drawable.icon_smartinfo_checked);
					ToastUtil.showToast("订阅成功");
				}
				break;

				case UNBOOK_REQUEST_SUEECSS:
				{
					imgLocalPositionReading.setImageResource(R.drawable.icon_chat_more_p);
					ToastUtil.showToast("取消订阅成功");
				}
				break;

				case REQUEST_FAILED:
				{
					String failedString = "操作失败";
					// Falls back to the generic failure text when the server message is absent.
					if(msg.obj!=null)
					{
						failedString = (String)msg.obj;
					}
					ToastUtil.showToast(failedString);
				}
				break;
				case SET_ADAPTER:
				{
					setAdapter(mMediaLeftSiteList);
				}
				break;
				case RELOAD_ADAPTER:
				{
					localMediaSiteAdapter = new LocalMediaSiteAdapter(mContext, mMediaLeftSiteList);
					mListView.setAdapter(localMediaSiteAdapter);
				}
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.media_slid_local_position:
			case R.id.media_slid_local_position_alert:
				if (mLocationLisenter != null)
				{
					mLocationLisenter.requestLocation();
				}
				break;
			case R.id.media_slid_local_position_reading:
				// Example: a site that is currently subscribed sends 2, and one that is not
				// subscribed sends 1.
				int isBookParam = 1;
				if(myLocalSite.isFIsBook())
				{
					isBookParam = 2;
				}
				// The state is captured before sending, and success flips this captured value, not
				// whatever the field holds when the reply arrives.
				final boolean tempIsReading = myLocalSite.isFIsBook();
				ThreadPool.getThreadPoolService().execute(new PostNoticeSiteBookThread(new WebThreadCallBackInterface() 
				{
					@Override
					public void onSuccecss(MciResult mResult)
					{
						// These callbacks run off the main thread, so only the model is changed
						// here and the icon and toast are left to the handler.
						myLocalSite.setFIsBook(!tempIsReading);
						if(myLocalSite.isFIsBook())
						{
							mHandler.sendEmptyMessage(BOOK_REQUEST_SUEECSS);
						}
						else
						{
							mHandler.sendEmptyMessage(UNBOOK_REQUEST_SUEECSS);
						}
					};

					@Override
					public void onFailed(MciResult mResult)
					{
						// msg.obj carries the server message when present; REQUEST_FAILED shows it
						// or the default text.
						Message message = new Message();
						message.what = REQUEST_FAILED;
						if(mResult!=null&&mResult.getMsg()!=null)
						{
							message.obj = mResult.getMsg();
						}
						mHandler.sendMessage(message);
					}
				}, myLocalSite.getFSCode(), 2, isBookParam));
				break;
		}
	}

	public interface RequestLocationLisenter
	{
		public void requestLocation();
	}
}
