/*
 * Binds the user's collected articles to list rows with title, site name and a review status icon,
 * following the same pattern as MyArticleAdapter. A null list from the constructor or
 * setMyCollectArticleList is replaced by an empty one, so getCount is 0 rather than throwing. Each
 * bind sets an OnItemClickListeners holding the row position; on tap it re-reads the status and
 * opens the detail screen only for approved articles, showing a toast for the other known codes.
 */
package com.android.KnowingLife.component.Media;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.webbean.MciMediaCollectArticle;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.util.entity.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCollectAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, not copied; setMyCollectArticleList swaps the reference and refreshes the
	 * list.
	 */
	private List<MciMediaCollectArticle> myCollectArticleList;

	public MyCollectAdapter(Context context,
			List<MciMediaCollectArticle> myCollectArticleList) {
		
		this.context = context;
		if (myCollectArticleList == null) {
			
			this.myCollectArticleList = new ArrayList<MciMediaCollectArticle>();
		}else {
			
			this.myCollectArticleList = myCollectArticleList;
		}
	}

	public void setMyCollectArticleList(
			List<MciMediaCollectArticle> myCollectArticleList) {
		
		if (myCollectArticleList == null) {
			
			this.myCollectArticleList = new ArrayList<MciMediaCollectArticle>();
		}else {
			
			this.myCollectArticleList = myCollectArticleList;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		
		return myCollectArticleList.size();
	}

	@Override
	public MciMediaCollectArticle getItem(int position) {
		
		return myCollectArticleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		MciMediaCollectArticle collectArticle = myCollectArticleList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			
			// Created only when no recycled view is given; the holder is stored as the tag so
			// later binds skip the findViewById lookups.
			convertView = LayoutInflater.from(context).inflate(R.layout.my_collect_article_adapter, null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView)convertView.findViewById(R.id.my_collect_item_title);
			holder.tvPubliher = (TextView)convertView.findViewById(R.id.my_collect_item_publisher);
			holder.state = (ImageView)convertView.findViewById(R.id.my_collect_item_check_state);
			convertView.setTag(holder);
		}else {
			
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.tvTitle.setText(collectArticle.getFTitle());
		holder.tvPubliher.setText(collectArticle.getFSiteName());
		//查询文章审核状态 待审核= 1 草稿=0 通过=2 关闭=4 删除=5 不通过=6
		int state = collectArticle.getFStatusCode();
		// Only codes 1, 2, 4, 5 and 6 set a status icon. Code 0, code 3 and any other value show
		// the layout's placeholder.
		switch (state) {
		
		case 1:
			holder.state.setImageResource(R.drawable.btn_smartinfo_pending);
			break;
		case 2:
			holder.state.setImageResource(R.drawable.btn_smartinfo_adopted);
			break;
		case 4:
			holder.state.setImageResource(R.drawable.btn_smartinfo_closed);
			break;
		case 5:
			holder.state.setImageResource(R.drawable.btn_events_cancel);
			break;
		case 6:
			holder.state.setImageResource(R.drawable.btn_smartinfo_notadopted);
			break;
		default:
			holder.state.setImageResource(R.drawable.ph_image);
			break;
		}
		
		// Set anew on every bind so a recycled view never keeps the previous row's position.
		convertView.setOnClickListener(new OnItemClickListeners(position));
		return convertView;
	}

	public class OnItemClickListeners implements View.OnClickListener {

		private int position;

		public OnItemClickListeners(int position) {
			
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			
			// Looked up at click time, so the toast or target reflects the list as it is when the
			// row is tapped.
			MciMediaCollectArticle collectArticle = getItem(position);
			int state = collectArticle.getFStatusCode();
			// Status 2 opens MediaNoticeDetailActivity with FNID as "noticeID"; 0, 1, 3, 4, 5 and
			// 6 show a toast, with 3 and 5 sharing the deleted message; any other code does
			// nothing.
			switch (state) {
			
			case 0:
				//草稿
				ToastUtil.showToast("文章为草稿");
				break;
			case 1:
				//待审核
				ToastUtil.showToast("审核中...");
				break;
			case 2:
				//审核通过
				Intent intent = new Intent();
				intent.setClass(context, MediaNoticeDetailActivity.class);
				intent.putExtra("noticeID", collectArticle.getFNID());
				context.startActivity(intent);
				break;
			case 3:
				//已删除
				ToastUtil.showToast("文章已删除");
				break;
			case 4:
				//已关闭
				ToastUtil.showToast("文章已关闭");
				break;
			case 5:
				//已删除
				ToastUtil.showToast("文章已删除");
				break;
			case 6:
				//审核未通过
				ToastUtil.showToast("文章未采用");
				break;
			
			}
		}
	}

	/**
	 * Cached per row view through setTag and read back with getTag when the list recycles the
	 * view.
	 */
	private class ViewHolder {
		
		TextView tvTitle;// 标题
		TextView tvPubliher;// 发布方
		ImageView state;// 审核状态
	}
}
