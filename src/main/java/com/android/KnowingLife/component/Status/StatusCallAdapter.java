/*
 * Renders call-log entries as list rows and handles the actions on each row. refreshApdapter
 * copies a list into CallEntries, and getView binds each entry: direction icon, time, name or
 * number, job, region or company, an avatar from an image URL or the device contacts, and the
 * repeat count. One row at a time can show an expanded menu of SMS, detail and delete actions. The
 * fields id and isVisible hold that state, and each click that changes it calls
 * notifyDataSetChanged so getView redraws the rows. Deleting goes through a confirmation dialog,
 * which removes matching rows from the tbCallLog table and the entry from the list.
 */
package com.android.KnowingLife.component.Status;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.CallEntry;
import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.dbservice.DBConnection;
import com.android.KnowingLife.data.dbservice.DBContactsOperation;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.ui.widget.entity.CircleImageView;
import com.android.KnowingLife.util.entity.CallUtil;
import com.android.KnowingLife.util.entity.DateUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ShowImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class StatusCallAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Rows owned by the adapter; refreshApdapter clears it and copies the caller's elements in, so
	 * the caller's list object itself is not kept.
	 */
	private ArrayList<CallEntry> CallEntries = new ArrayList<CallEntry>();
	private LayoutInflater inflater;
	private NormalTextDialog sdialog;
	/**
	 * Position of the row whose menu is expanded, or -1 for none; a row shows its menu only when
	 * isVisible is false and id equals its position.
	 */
	private int id = -1;
	/**
	 * True means no menu is open; the menu button sets it false, while a row tap, the SMS and
	 * detail actions and a confirmed delete set it back to true.
	 */
	boolean isVisible = true;

	public StatusCallAdapter(Context ctx) {
		this.mContext = ctx;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Null is treated as an empty list, giving zero rows.
	 */
	public void refreshApdapter(List<CallEntry> list) {
		CallEntries.clear();
		if (list != null) {
			CallEntries.addAll(list);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return CallEntries.size();
	}

	@Override
	public Object getItem(int position) {
		return CallEntries.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift when an entry is deleted.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused; only a fresh row is inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.status_list_call_adapter, null);
		}

		// A new holder is filled on every call rather than kept on the view, so the lookups run
		// each time; the click listeners below close over this holder and this position.
		final ViewHolder viewHolder = new ViewHolder();
		viewHolder.statusMenuAll = (LinearLayout) convertView.findViewById(R.id.status_list_all);

		viewHolder.imageUser = (CircleImageView) convertView.findViewById(R.id.status_all_list_item_image_iv);
		viewHolder.tvName = (TextView) convertView.findViewById(R.id.status_all_list_item_user_name);
		viewHolder.tvJob = (TextView) convertView.findViewById(R.id.status_all_list_item_user_job);
		viewHolder.tvAddress = (TextView) convertView.findViewById(R.id.status_all_list_item_address);
		viewHolder.ivGoOrOut = (ImageView) convertView.findViewById(R.id.status_all_list_item_out_or_go);

		viewHolder.tvNumber = (TextView) convertView.findViewById(R.id.status_all_list_item_number);
		viewHolder.tvNumberCount = (TextView) convertView.findViewById(R.id.status_all_list_item_number_cout);

		viewHolder.tvTime = (TextView) convertView.findViewById(R.id.status_all_list_item_time);
		viewHolder.ivMenu = (ImageView) convertView.findViewById(R.id.status_all_list_item_menu);

		viewHolder.llMenu = (LinearLayout) convertView.findViewById(R.id.status_all_list_item_callLog_linear);
		// Hidden by default, since a recycled row may still show it; the block near the end
		// reopens it only for the expanded row.
		viewHolder.llMenu.setVisibility(View.GONE);

		final CallEntry mCallEntry = CallEntries.get(position);
		viewHolder.ivGoOrOut.setImageResource(getLogTypeForType(mCallEntry.getiCallType()));
		String time = DateUtil.getTimeForDate(mCallEntry.getlDate());
		viewHolder.tvTime.setText(time);

		// 联系人名称
		String name = mCallEntry.getsName();
		// An entry with a null or empty name shows its phone number in the name slot.
		if (mCallEntry.getsName() == null || mCallEntry.getsName().equals("")) {
			viewHolder.tvName.setText(mCallEntry.getsPhoneNum());
		} else {
			viewHolder.tvName.setText(name);
		}

		// 联系人头衔
		if (mCallEntry.getJob() == null || mCallEntry.getJob().equals("")) {
			viewHolder.tvJob.setText("");
		} else {
			viewHolder.tvJob.setText(mCallEntry.getJob());
		}

		// 通讯录里的公司
		String company = mCallEntry.getsCName();
		String address = mCallEntry.getsRegion();
		// The preference, true when unset, picks which detail wins: when on, region is shown
		// before company and a stored image URL is tried before the contacts lookup; when off,
		// company comes first and the lookup runs whenever there is no contact id.
		if (SharedPreferencesUtil.getBooleanValueByKey("IsLocalPriorityV2", true)) {
			if (!TextUtils.isEmpty(address)) {
				viewHolder.tvAddress.setText(address);
			} else {
				if (!TextUtils.isEmpty(company)) {
					viewHolder.tvAddress.setText(company);
				} else {
					viewHolder.tvAddress.setText("");
				}
			}

			if (!mCallEntry.getsImageURL().equals("")) {
				new ShowImageView(mContext);
				ShowImageView.setPicture(viewHolder.imageUser, mCallEntry.getsImageURL(),
						R.drawable.icon_more_account_head);
			} else {
				// Without an image URL, the device contacts are searched only when the entry has
				// no contact id; entries that have one get the default avatar.
				if (TextUtils.isEmpty(mCallEntry.getContectId())) {

					String strPhoneNumber = mCallEntry.getsPhoneNum();
					// 由电话号码得到Uri
					Uri uriNumber2Contacts = Uri.parse("content://com.android.contacts/" + "data/phones/filter/"
							+ strPhoneNumber);
					// The phone-filter URI matches contacts by number; the first matching row's
					// contact_id opens that contact's photo stream, and if nothing decodes the
					// default avatar is shown.
					Cursor cursorCantacts = mContext.getContentResolver().query(uriNumber2Contacts, null, null, null,
							null);
					if (cursorCantacts.getCount() > 0) {
						cursorCantacts.moveToFirst();
						Long contactID = cursorCantacts.getLong(cursorCantacts.getColumnIndex("contact_id"));
						Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactID);
						InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(
								mContext.getContentResolver(), uri);
						Bitmap btContactImage = BitmapFactory.decodeStream(input);
						if (input != null) {
							try {
								input.close();
							} catch (IOException e) {
							}
						}
						Log.i("info", "bt======" + btContactImage);
						if (btContactImage == null) {
							viewHolder.imageUser.setImageResource(R.drawable.icon_more_account_head);
						} else {
							viewHolder.imageUser.setImageBitmap(btContactImage);
						}
					} else {
						viewHolder.imageUser.setImageResource(R.drawable.icon_more_account_head);
					}
					// The cursor is closed on both the match and no-match paths.
					cursorCantacts.close();
				} else {
					viewHolder.imageUser.setImageResource(R.drawable.icon_more_account_head);
				}
			}
		} else {
			if (!TextUtils.isEmpty(company)) {
				viewHolder.tvAddress.setText(company);
			} else {
				if (!TextUtils.isEmpty(address)) {
					viewHolder.tvAddress.setText(address);
				} else {
					viewHolder.tvAddress.setText("");
				}
			}

			// In this mode the contacts lookup comes first, and the image URL is used only for
			// entries that have a contact id.
			if (TextUtils.isEmpty(mCallEntry.getContectId())) {

				String strPhoneNumber = mCallEntry.getsPhoneNum();
				// 由电话号码得到Uri
				Uri uriNumber2Contacts = Uri.parse("content://com.android.contacts/" + "data/phones/filter/"
						+ strPhoneNumber);
				Cursor cursorCantacts = mContext.getContentResolver().query(uriNumber2Contacts, null, null, null, null);
				if (cursorCantacts.getCount() > 0) {
					cursorCantacts.moveToFirst();
					Long contactID = cursorCantacts.getLong(cursorCantacts.getColumnIndex("contact_id"));
					Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactID);
					InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(
							mContext.getContentResolver(), uri);
					Bitmap btContactImage = BitmapFactory.decodeStream(input);
					if (input != null) {
						try {
							input.close();
						} catch (IOException e) {
						}
					}
					Log.i("info", "bt======" + btContactImage);
					if (btContactImage == null) {
						viewHolder.imageUser.setImageResource(R.drawable.icon_more_account_head);
					} else {
						viewHolder.imageUser.setImageBitmap(btContactImage);
					}
				} else {
					viewHolder.imageUser.setImageResource(R.drawable.icon_more_account_head);
				}
				cursorCantacts.close();
			} else {
				if (!mCallEntry.getsImageURL().equals("")) {
					new ShowImageView(mContext);
					ShowImageView.setPicture(viewHolder.imageUser, mCallEntry.getsImageURL(),
							R.drawable.icon_more_account_head);
				} else {
					viewHolder.imageUser.setImageResource(R.drawable.icon_more_account_head);
				}
			}
		}

		int count = mCallEntry.getCount();
		viewHolder.tvNumber.setText(mCallEntry.getsPhoneNum());
		// A count of 1 shows nothing next to the number; any other value is shown in brackets,
		// e.g. 3 becomes (3).
		if (count == 1) {
			viewHolder.tvNumberCount.setText("");
		} else {
			viewHolder.tvNumberCount.setText("(" + count + ")");
		}

		// 展开列表
		viewHolder.ivMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the menu of the row already open sets id to -1, so no row matches and
				// the menu closes; tapping another row moves the open menu there. E.g. with row 2
				// open, tapping row 2 gives -1 and tapping row 5 gives 5.
				id = (!isVisible && id == position) ? -1 : position;
				isVisible = false;
				notifyDataSetChanged();
			}
		});

		// 列表回调
		viewHolder.statusMenuAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A row tap clears the expanded state before dialing, so the refresh collapses any
				// open menu.
				isVisible = true;
				viewHolder.llMenu.setVisibility(View.GONE);
				CallPhone(mCallEntry.getsPhoneNum());
				notifyDataSetChanged();
			}
		});

		// The row may be recycled with an earlier menu still inside; clearing it stops inflated
		// menus from piling up.
		viewHolder.llMenu.removeAllViews();
		if (!isVisible && id == position) {
			viewHolder.llMenu.setVisibility(View.VISIBLE);
			viewHolder.llMenu.addView(inflater.inflate(R.layout.bg_call_detail, null));
			viewHolder.llMenu.findViewById(R.id.status_list_item_sms).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new DBContactsOperation();
					DBContactsOperation.sendSms(mContext, mCallEntry.getsPhoneNum());
					viewHolder.llMenu.setVisibility(View.GONE);
					isVisible = true;
				}
			});

			viewHolder.llMenu.findViewById(R.id.status_list_item_info).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, CallLogDetailActivity.class);
					intent.putExtra("log", mCallEntry);
					mContext.startActivity(intent);
					viewHolder.llMenu.setVisibility(View.GONE);
					isVisible = true;
				}
			});

			viewHolder.llMenu.findViewById(R.id.status_list_item_delete).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Deletion waits for the dialog; the position passed is the one captured when
					// this row was bound.
					showDialogByStrPoinit("确定要删除该条记录？", position, viewHolder.llMenu);
				}
			});
		} else {
			viewHolder.llMenu.setVisibility(View.GONE);
		}

		return convertView;
	}

	private class ViewHolder {
		CircleImageView imageUser;
		TextView tvName;
		TextView tvJob;
		TextView tvAddress;
		ImageView ivGoOrOut;
		TextView tvNumber;
		TextView tvNumberCount;
		TextView tvTime;
		ImageView ivMenu;
		LinearLayout llMenu;
		LinearLayout statusMenuAll;
	}

	/**
	 * 拨打电话
	 * 
	 * @param Number
	 */
	void CallPhone(String Number) {
		CallUtil.DialPhone(mContext, Number);
	}

	/**
	 * 显示窗口
	 * 
	 * @param str
	 * @param nid
	 * @param view
	 */
	private void showDialogByStrPoinit(String str, final int nid, final View view) {
		sdialog = new NormalTextDialog(mContext, mContext.getResources().getString(R.string.string_prompt),
				R.style.MyDialog, str, mContext.getResources().getString(R.string.dialog_btn), mContext.getResources()
						.getString(R.string.cell_btn), new DialogListener() {

					@Override
					public void onPositive() {
						// The delete matches on number, so every tbCallLog row with this phone
						// number is removed, not only this entry; then the entry at nid leaves the
						// list and the rows are redrawn.
						DBConnection DB = new DBConnection();
						DB.deleteData("tbCallLog", " number=?\t",
								new String[] { CallEntries.get(nid).getsPhoneNum() + "" });
						CallEntries.remove(nid);
						notifyDataSetChanged();
						view.setVisibility(View.GONE);
						isVisible = true;
						sdialog.dismiss();
					}

					@Override
					public void onNegative() {
						sdialog.dismiss();
					}
				});
		sdialog.show();
	}

	/**
	 * Maps the call-log type to a direction icon: incoming and outgoing each have their own, and
	 * any other type, missed included, gets the third icon.
	 */
	static int getLogTypeForType(int iCallType) {
		if (iCallType == CallLog.Calls.INCOMING_TYPE) {
			return R.drawable.icon_dial_in;
		} else if (iCallType == CallLog.Calls.OUTGOING_TYPE) {
			return R.drawable.icon_dial_out;
		} else {

			return R.drawable.icon_dial_ignore;
		}
	}
}
