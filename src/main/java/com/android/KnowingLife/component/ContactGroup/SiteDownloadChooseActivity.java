/*
 * Shows a checkable list of sites received in the launching intent's "joinSiteList" extra and
 * returns only the checked ones under the same key. The list is one shared ArrayList of
 * ListItemParcelable objects, and the adapter holds that same list. Each row tap toggles an item's
 * isSelected flag, redraws the rows, and recounts the selected sites and their summed member
 * counts into the second header line. Confirm sends back the filtered items with result code 768.
 * Back cancels with no data.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.util.entity.ToastUtil;

import java.text.MessageFormat;
import java.util.ArrayList;

public class SiteDownloadChooseActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton imgButton;
	private ListView listView;
	private TextView headTv1,headTv2;
private TextView okBtn;
private SiteDownloadChooseAdapter siteDownloadAdapter;
	/**
	 * The adapter receives this same list object, so selection flags written through the adapter's
	 * getItem land on these items.
	 */
	private ArrayList<SiteDownloadChooseActivity.ListItemParcelable> joinSiteList;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra is absent when the caller sent no list. The empty fallback keeps the adapter's
		// getCount at zero instead of failing on null.
		joinSiteList=getIntent().getParcelableArrayListExtra("joinSiteList");
		
		if(joinSiteList==null)
		{
		joinSiteList=new ArrayList<SiteDownloadChooseActivity.ListItemParcelable>();
		}
		else
			joinSiteList=getIntent().getParcelableArrayListExtra("joinSiteList");
		
		// The layout must be set before the findViewById calls below, which would otherwise return
		// null.
		setContentView(R.layout.select_groupsite_layout);
		imgButton = (ImageButton) findViewById(R.id.select_groupsite_back);
		imgButton.setOnClickListener(this);
		okBtn = (TextView) findViewById(R.id.select_groupsite_tv);
		okBtn.setOnClickListener(this);
		headTv1=(TextView)findViewById(R.id.headText1);
		headTv2=(TextView)findViewById(R.id.headText2);
		listView = (ListView) findViewById(R.id.select_groupsite_listview);
		siteDownloadAdapter=new SiteDownloadChooseAdapter(this,joinSiteList);
		listView.setAdapter(siteDownloadAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The tag is the ViewHolder stored by the adapter's getView. The checkbox state is
			// copied into the item because the item flag, not the recycled view, decides what each
			// row shows.
			SiteDownloadChooseAdapter.ViewHolder holder=(SiteDownloadChooseAdapter.ViewHolder)view.getTag();
			holder.selectedCb.toggle();
				
				if (holder.selectedCb.isChecked() ) {
					siteDownloadAdapter.getItem(position).setIsSelected(1);
				} else {
					siteDownloadAdapter.getItem(position).setIsSelected(0);
				}
				// Rebinding every row makes each checkbox match its item's flag again before the
				// header is recounted.
				siteDownloadAdapter.notifyDataSetChanged();
				updateSiteDataAndCount();
			}
		});
	
		
		initData();
	}
	
	/**
	 * Walks every adapter item and counts only those whose isSelected is exactly 1, adding their
	 * FMembCount. For example, selected items with 5 and 12 members give sites 2 and counts 17.
	 */
	private void updateSiteDataAndCount()
	{
		int sites=0,counts=0;
		for(int i=0;i<siteDownloadAdapter.getCount();i++)
		{
			if(siteDownloadAdapter.getItem(i).isSelected==1)
			{
				sites+=1;
				counts+=siteDownloadAdapter.getItem(i).getFMembCount();
			}
		}
		updateHeadText2(sites,counts);
	}
	
	
	private void initData()
	{
		String headTv1Text=getResources().getString(R.string.select_groupsite_content);
		
		// The screen opens with the incoming items counted, including any that already have
		// isSelected set to 1.
		updateSiteDataAndCount();
	}
	private void updateHeadText2(int count1,int count2)
	{
		
		// Each number is wrapped in a blue font tag, so the string passed to Html.fromHtml renders
		// both counts in blue.
		String[] wheres2 ={  "<font color=\"blue\">"+count1+"</font>" ,"<font color=\"blue\">"+count2+"</font>" };
		String headTv2Text=getResources().getString(R.string.select_groupsite_data);
		headTv2.setText( Html.fromHtml(getHtmlText(headTv2Text, wheres2 )));
	}
	
	
	private String getHtmlText(String msg,String[] args)
	{
		// MessageFormat puts args[0] into {0} and args[1] into {1}. An array shorter than two
		// throws ArrayIndexOutOfBoundsException. Single quotes in the pattern act as MessageFormat
		// escapes.
		return MessageFormat.format(msg, args[0],args[1]);
	}
	
	
	/**
	 * Defers to the default key handling in super.onKeyDown, so keys such as back behave as
	 * usual.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_groupsite_back:
			// Cancelling returns no intent data, so the caller gets no list.
			setResult(RESULT_CANCELED);
			this.finish();
			break;

		case R.id.select_groupsite_tv:
			ArrayList<ListItemParcelable> ret=filterData();
			// With nothing checked, a toast asks the user to check a site, and the screen stays
			// open with no result set.
			if(ret.size()==0)
				{
				ToastUtil.showToast("请勾选站点，然后再提交");
				break;
				}
			// Reusing the launching intent returns its other extras unchanged and overwrites
			// "joinSiteList" with the selected subset only.
			Intent intent=getIntent();
			intent.putParcelableArrayListExtra("joinSiteList", filterData());
			setResult(768,intent);
			finish();
			break;
		}
	}

	/**
	 * 过滤出被选的站点
	 */
	private ArrayList<ListItemParcelable> filterData() {
		// Keeps the adapter's order and includes only items whose flag equals 1.
		ArrayList<ListItemParcelable> list=new ArrayList<ListItemParcelable>();
		for(int i=0;i<siteDownloadAdapter.getCount();i++)
		{
			if(siteDownloadAdapter.getItem(i).isSelected==1)
				{
				list.add(siteDownloadAdapter.getItem(i));
				}
		}
		return list;
	}
	
	/**
	 * A single site entry that travels between activities through Intent extras. Its four fields
	 * are parcelled in a fixed order.
	 */
	public static class ListItemParcelable implements Parcelable
	{
		
		/**
		 * 名称
		 */
		private String siteName;
		/**
		 * 代码
		 */
		private String siteCode;
		/**
		 * 成员数量
		 */
		private int FMembCount;
		
		/**
		 * 1 means checked. Every check in this code treats any other value as unchecked.
		 */
		private int isSelected;
		/**
		 * Fields must be read in exactly the order writeToParcel writes them: name, code, member
		 * count, flag. Reordering either side alone swaps values between fields.
		 */
		public static final Parcelable.Creator<ListItemParcelable> CREATOR = new Parcelable.Creator<ListItemParcelable>() {
            public ListItemParcelable createFromParcel(Parcel in) {
                ListItemParcelable lipl=new ListItemParcelable();
                lipl.siteName=in.readString();
                lipl.siteCode=in.readString();
                lipl.FMembCount=in.readInt();
                lipl.isSelected=in.readInt();
                return lipl;
            }

            public ListItemParcelable[] newArray(int size) {
                return new ListItemParcelable[size];
            }
        };
		
		
		
		@Override
		public int describeContents() {
			// No file descriptors are written, so the flags are 0.
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.siteName);
			dest.writeString(this.siteCode);
			dest.writeInt(this.FMembCount);
			dest.writeInt(this.isSelected);
		}

		public String getSiteName() {
			return siteName;
		}

		public void setSiteName(String siteName) {
			this.siteName = siteName;
		}

		public String getSiteCode() {
			return siteCode;
		}

		public void setSiteCode(String siteCode) {
			this.siteCode = siteCode;
		}

		public int getFMembCount() {
			return FMembCount;
		}

		public void setFMembCount(int fMembCount) {
			FMembCount = fMembCount;
		}

		public int getIsSelected() {
			return isSelected;
		}

		public void setIsSelected(int isSelected) {
			this.isSelected = isSelected;
		}
		
	}
	
}
