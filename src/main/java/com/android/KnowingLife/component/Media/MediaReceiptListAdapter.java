/*
 * Binds a list of media receipts to rows that show a name, a shortened time and a head image.
 * getView inflates the row layout only when no recycled view is passed in. It caches the three
 * child views in a ViewHolder stored as the view's tag, and reuses that holder on later calls.
 * setReceiptList swaps the backing list and calls notifyDataSetChanged, so the list view asks
 * again for the count and the rows.
 */
package com.android.KnowingLife.component.Media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.webbean.MciMediaReceipt;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.util.cache.AsyncImageLoader;

import java.util.List;

public class MediaReceiptListAdapter extends BaseAdapter {

	/**
	 * Backing list read directly by getCount and getItem, so it must be non-null whenever the list
	 * view asks for rows.
	 */
	private List<MciMediaReceipt> receiptList;
	private LayoutInflater inflater;
	private AsyncImageLoader imageLoader;

	public MediaReceiptListAdapter(final List<MciMediaReceipt> receiptList,
			Context context) {
		this.receiptList = receiptList;
		inflater = LayoutInflater.from(context);
		imageLoader = new AsyncImageLoader(context);
	}

	public void setReceiptList(final List<MciMediaReceipt> receiptList) {
		this.receiptList = receiptList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return receiptList.size();
	}

	@Override
	public Object getItem(int position) {
		return receiptList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself, not a value taken from the receipt.
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		final MciMediaReceipt item = receiptList.get(position);
		ViewHolder holder;
		if (converView == null) {
			converView = inflater.inflate(
					R.layout.media_receipt_list_adapter, null);
			holder = new ViewHolder();

			holder.imageView = (ImageView) converView
					.findViewById(R.id.media_receipt_list_adapter_user_image);
			holder.tvName = (TextView) converView
					.findViewById(R.id.media_receipt_list_adapter_name);
			holder.tvTime = (TextView) converView
					.findViewById(R.id.media_receipt_list_adapter_time);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}

		holder.tvName.setText(item.getFName());
		String time = item.getFTime();
		// Keeps the first 16 characters of the time, so a 19-character value shows only its first
		// 16. A shorter or null value throws, the exception is ignored, and the value is shown as
		// it came.
		try {
			time = time.substring(0, 16);
		} catch (Exception e) {

		}
		holder.tvTime.setText(time);

		// Loads the image asynchronously into the recycled ImageView, with the account drawable as
		// the default.
		imageLoader.LoadImage(holder.imageView, item.getFHeadURL(),
				R.drawable.icon_more_account_defult, -2, -2, 0F);

		return converView;
	}

	class ViewHolder {
		ImageView imageView;
		TextView tvName, tvTime;
	}
}
