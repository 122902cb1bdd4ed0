/*
 * Backs a contact list with alphabetical section headers, per-row avatars and a search filter
 * whose query is highlighted in red. The constructor maps each upper-case initial, or "#", to the
 * first index in allContactList that carries it and gives that map to the alphabet bar, so
 * positions assume the list is ordered by sort key. getView always reads the visible list, which
 * starts as the full list and is replaced by each published filter result. ContactFilter narrows a
 * longer query within the previous matches, and its publishResults sets both the visible list and
 * the query that getView highlights.
 */
package com.android.KnowingLife.ui.widget.adapter;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.ContactBean;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.widget.dialog.ContactPersonalInformationDialog;
import com.android.KnowingLife.ui.widget.entity.QuickAlphabeticBar;
import com.android.KnowingLife.ui.widget.imageview.RoundAngleImageView;
import com.android.KnowingLife.ui.widget.imageview.TextDrawable;
import com.android.KnowingLife.util.entity.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通讯录的Adapter<br>
 * 构造方法参数：
 * <p>
 * context<br>
 * List<ContactBean> allContactList<br>
 * QuickAlphabeticBar alpha<br>
 */
public class ContactHomeAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Rows currently shown; starts as the same list object as allContactList and is replaced by
	 * each published filter result.
	 */
	private List<ContactBean> list;
	private List<ContactBean> allContactList;
	private String[] sections;

    //设置联系人头像
    private TextDrawable.IBuilder mDrawableBuilder;

	/**
	 * Query of the last published filter result, or null when no filter is active. It drives the
	 * red highlight in getView.
	 */
	private String oldFilterString;

	/**
	 * Maps an initial to the index of the first contact in allContactList with that initial; the
	 * alphabet bar receives this same map object.
	 */
	private HashMap<String, Integer> alphaIndexer;
	private ContactFilter mContactFilter;
	/**
	 * Scratch URI shared by getView and every click listener; each writer sets it before use and
	 * getView clears it when it finishes.
	 */
	private Uri uri;
	private static class ViewHolder
	{
		TextView txtAlpha;
		TextView txtName;
		TextView txtNumber;
		ImageView imgContact;
		RelativeLayout rlContactInfo;
        ImageView ivIcon;
        RoundAngleImageView raivName;
	}

	public ContactHomeAdapter(Context context, List<ContactBean> allContactList, QuickAlphabeticBar alpha)
	{
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.allContactList = allContactList;
		this.list = this.allContactList;
		initData(alpha);
        // Builds rounded-rectangle letter tiles with corner radius 10 for contacts that have no
        // photo.
        mDrawableBuilder = TextDrawable.builder().roundRect(10);
	}

	
	
	private void initData(QuickAlphabeticBar alpha) {
        alphaIndexer = new HashMap<String, Integer>();

        // Only the first index per initial is kept, so sorted names "Amy", "Bob", "Ben" give A→0
        // and B→1.
        for (int i = 0; i < allContactList.size(); i++) {
            String name = getAlpha(allContactList.get(i).getSortKey());
            if (!alphaIndexer.containsKey(name)) {
                alphaIndexer.put(name, i);
            }
        }

        Set<String> sectionLetters = alphaIndexer.keySet();
        ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
        // String order puts "#" before any letter because '#' sorts below 'A'.
        Collections.sort(sectionList);
        sections = new String[sectionList.size()];
        sectionList.toArray(sections);
        alpha.setAlphaIndexer(alphaIndexer);
        // No filter is active after setup, so getView shows plain names with the number hidden.
        oldFilterString = null;
    }

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void remove(int index) {
    }

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View v;
		// Recycled rows reuse the holder stored in their tag, so every holder view below is reset
		// for the new position or it would keep another contact's content.
		if(convertView == null)
		{
			v  = mInflater.inflate(R.layout.contact_home_list_item, null);
			holder = new ViewHolder();
			holder.txtAlpha = (TextView) v.findViewById(R.id.contact_home_list_alpha);
			holder.txtName = (TextView) v.findViewById(R.id.contact_home_list_name);
			holder.txtNumber = (TextView) v.findViewById(R.id.contact_home_list_number);
            holder.imgContact = (ImageView) v.findViewById(R.id.contact_home_list_btn_person_detail);
            holder.rlContactInfo = (RelativeLayout) v.findViewById(R.id.contact_home_list_rl_contact_info);
            holder.raivName = (RoundAngleImageView) v.findViewById(R.id.contact_home_list_item_head_name_iv);
            holder.ivIcon = (ImageView) v.findViewById(R.id.contact_home_list_item_image_iv);

            v.setTag(holder);
		}
		else
		{
			v = convertView;
			holder = (ViewHolder)v.getTag();
		}

        // Captured by the listeners below; they are reattached on every bind, so a recycled row
        // never opens the previous contact.
        final ContactBean CB = list.get(position);
		holder.imgContact.setOnClickListener(new OnClickListener() {

			@SuppressLint("InlinedApi")
            @Override
			public void onClick(View view) {
					uri = ContactsContract.Contacts.CONTENT_URI;
					Uri personUri = ContentUris.withAppendedId(uri, CB.getContactId());
			        mContext.startActivity(new Intent().setAction(Intent.ACTION_VIEW).setData(personUri));
			}
		});

		holder.rlContactInfo.setOnClickListener(new OnClickListener() {

            @SuppressLint("InlinedApi")
            @Override
            public void onClick(View view) {
                // Because && binds tighter than ||, the dialog opens when the phone count is
                // positive and the cell list is non-empty, or whenever the ordinary list is
                // non-empty; any other contact opens the system contact screen through ACTION_VIEW
                // on its contact URI.
                if (CB.getPhoneCount() > 0 && CB.getCellPhoneNumberList() != null && CB.getCellPhoneNumberList().size() != 0
                        || CB.getOrdinaryPhoneNumberList() != null && CB.getOrdinaryPhoneNumberList().size() != 0) {
                    showContactPersonalDialog(CB);
                } else {
                    uri = ContactsContract.Contacts.CONTENT_URI;
                    Uri personUri = ContentUris.withAppendedId(uri, CB.getContactId());
                    mContext.startActivity(new Intent().setAction(Intent.ACTION_VIEW).setData(personUri));
                }
            }
        });

        //设置联系人头像
        if (CB.getPhotoId() != 0 && CB.getPhotoId() > 0) {
            // A positive photo id shows the stored contact photo in the round image view and hides
            // the letter tile.
            uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, CB.getContactId());
            holder.ivIcon.setVisibility(View.GONE);
            holder.raivName.setVisibility(View.VISIBLE);


            // The photo stream is opened and decoded inside getView, once per bind.
            InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(mContext.getContentResolver(), uri);
            Bitmap photo = BitmapFactory.decodeStream(input);
            // The stream is closed after decoding; a close failure is ignored because the bitmap
            // is already built.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
            holder.raivName.setImageBitmap(photo);

            holder.raivName.setOnClickListener(new OnClickListener() {

                @SuppressLint("InlinedApi")
                @Override
                public void onClick(View view) {
                    uri = ContactsContract.Contacts.CONTENT_URI;
                    Uri personUri = ContentUris.withAppendedId(uri, CB.getContactId());
                    mContext.startActivity(new Intent().setAction(Intent.ACTION_VIEW).setData(personUri));
                }
            });

        } else if (!CB.getDisplayName().equals("") && CB.getPhotoId() <= 0) {
            holder.ivIcon.setVisibility(View.VISIBLE);
            holder.raivName.setVisibility(View.GONE);
            String shortNmae = StringUtil.StringFilterAll(CB.getDisplayName());

            // An empty filtered name gets a blank tile, since substring(-1, 0) on it would throw.
            if(shortNmae.equals("")&&shortNmae.isEmpty())
            {
                TextDrawable drawable = mDrawableBuilder.build("",mContext.getResources().getColor(R.color.site_member_blue));
                holder.ivIcon.setImageDrawable(drawable);
            }
            else
            {
                // Takes the last character: a filtered name "abc" shows "c".
                TextDrawable drawable = mDrawableBuilder.build(shortNmae.substring(shortNmae.length()-1,shortNmae.length()),mContext.getResources().getColor(R.color.site_member_blue));
                holder.ivIcon.setImageDrawable(drawable);
            }

        } else {
            // No photo and an empty name falls back to the bundled default avatar, which also
            // opens the system contact screen on tap.
            holder.ivIcon.setVisibility(View.GONE);
            holder.raivName.setVisibility(View.VISIBLE);
            holder.raivName.setImageResource(R.drawable.bg_group_member_avatar_defult);
            holder.raivName.setOnClickListener(new OnClickListener() {

                @SuppressLint("InlinedApi")
                @Override
                public void onClick(View view) {

                    uri = ContactsContract.Contacts.CONTENT_URI;
                    Uri personUri = ContentUris.withAppendedId(uri, CB.getContactId());
                    mContext.startActivity(new Intent().setAction(Intent.ACTION_VIEW).setData(personUri));
                }
            });
        }

		// While a filter query is active, the name is highlighted and the phone number is shown
		// under it.
		if(oldFilterString != null && oldFilterString.length() > 0)
		{
			// highlightHtml escapes the name, so HTML-like characters in it display as text.
			holder.txtName.setText(Html.fromHtml(highlightHtml(CB.getDisplayName(), oldFilterString)));
            if (isNumeric(oldFilterString)) {
                // A digits-only query has no regex metacharacters, so replaceAll matches it
                // literally and wraps every occurrence in the number in a red font tag.
                holder.txtNumber.setText(Html.fromHtml(CB.getPhoneNum().replaceAll(oldFilterString, "<font color='#cc0000'>" + oldFilterString + "</font>")));
            } else {
                holder.txtNumber.setText(CB.getPhoneNum());
            }
			// The number row appears only while filtering and is hidden again when the query is
			// cleared.
			holder.txtNumber.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.txtName.setText(CB.getDisplayName());
			holder.txtNumber.setVisibility(View.GONE);
			
		}
		// A header appears only where the initial differs from the row above in the visible list,
		// so headers follow filtered results too; rows "Amy", "Bob", "Ben" get A at 0, B at 1 and
		// none at 2.
		String currentStr = getAlpha(CB.getSortKey());
		String previewStr ;
		if((position -1) >= 0)
		{
			previewStr = getAlpha(list.get(position - 1).getSortKey());
		}
		else
		{
			// " " never equals a getAlpha result, so the first row always gets a header.
			previewStr = " ";
		}		
		if(!previewStr.equals(currentStr))
		{
			holder.txtAlpha.setVisibility(View.VISIBLE);
			holder.txtAlpha.setText(currentStr);
		}
		else
		{
			holder.txtAlpha.setVisibility(View.GONE);
		}
        uri = null;
		return v;
	}

    /**
     * 联系人详细信息Dialog
     */
    ContactPersonalInformationDialog mContactPersonalDialog;

    /**
     * Keeps the latest dialog in a field so its button listener can dismiss it after opening the
     * system contact screen for the same contact.
     */
    private void showContactPersonalDialog(final ContactBean contactBean) {
        mContactPersonalDialog = new ContactPersonalInformationDialog(mContext, contactBean, new OnClickListener() {
            @Override
            public void onClick(View v) {
                uri = ContactsContract.Contacts.CONTENT_URI;
                Uri personUri = ContentUris.withAppendedId(uri,
                        contactBean.getContactId());
                mContext.startActivity(new Intent().setAction(Intent.ACTION_VIEW)
                        .setData(personUri));
                mContactPersonalDialog.dismiss();
            }
        });
        mContactPersonalDialog.show();
    }

	
	/**
	 * Returns the first trimmed character upper-cased when it is an ASCII letter, otherwise "#": "
	 * bob" gives "B", "3x" gives "#", null or blank gives "#".
	 */
	private String getAlpha(String str)
	{
		if(str == null) {  
            return "#";  
        }  
  
        if(str.trim().length() == 0) {  
            return "#";  
        }  
  
        char c = str.trim().substring(0, 1).charAt(0);  
        // 正则表达式，判断首字母是否是英文字母  
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");  
        // Locale.US keeps the upper-casing the same whatever the device locale.
        if(pattern.matcher(c + "").matches()){  
            return (c + "").toUpperCase(Locale.US);  
        } else {  
            return "#";
        }  
		
	}
	

	/**
	 * One filter instance is created lazily and reused, so its record of the previous query carries
	 * across calls.
	 */
	public Filter getFilter()
	{
		if(mContactFilter == null)
		{
			mContactFilter = new ContactFilter();
		}
		return mContactFilter;
	}
	
	private class ContactFilter extends Filter{

		// Previous query and its matches, touched only on the filtering thread.
		private String mLastQuery;
		private List<ContactBean> mLastResults;

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			// An empty or null query returns the full list object itself and clears the remembered
			// query, so the next query searches everything.
			if ((constraint == null) || (constraint.length() == 0)) {  
				results.values = allContactList;
				results.count = allContactList.size();
				mLastQuery = null;
				mLastResults = allContactList;
            } else{
            	List<ContactBean> cblist = new ArrayList<ContactBean>();  
            	List<ContactBean> scrList;  
            	String strCurrent; 
            	// A query that extends the previous one is searched within the previous results; any
            	// other query searches the full list. Example: "13" then "138" narrows the "13"
            	// results, while "13" then "1" restarts from everything.
            	if (((mLastQuery != null) && (mLastQuery.length() != 0))){  
                    if(mLastQuery.length() < constraint.length() && constraint.toString().startsWith(mLastQuery)){  
                    	strCurrent = constraint.toString();
                    	scrList = mLastResults;
                    }
                    else 
                    {  
                    	strCurrent = constraint.toString();
                    	scrList = allContactList;
                    } 
            	}
            	else
            	{
            		strCurrent = constraint.toString();
                	scrList = allContactList;
            	}

            	// Remembered before matching so the next call can tell whether it extends this
            	// query.
            	mLastQuery = strCurrent;
                // A digits-only query matches the display name or phone numbers; any other query
                // matches the display name only.
                if (isNumeric(strCurrent)) {

                    for (ContactBean b : scrList) {
                        if (b.getDisplayName().contains(strCurrent)) {
                            cblist.add(b);
                        } else if (b.getPhoneCount() == 1) {
                            if (!b.getPhoneNum().isEmpty()) {
                                if (b.getPhoneNum().contains(strCurrent)) {
                                    cblist.add(b);
                                }
                            }
                        } else if (b.getPhoneCount() > 1) {
                            // For contacts with several numbers, the first matching cell number, or
                            // failing that the first matching ordinary number, is written into the bean
                            // with setPhoneNum so the row shows the number that matched. This
                            // changes the shared bean, and that change is also seen through
                            // allContactList.
                            if (!b.getCellPhoneNumberList().isEmpty() || !b.getOrdinaryPhoneNumberList().isEmpty()) {
                                boolean matched = false;
                                List<String> tmp = b.getCellPhoneNumberList();
                                for (String s : tmp) {
                                    if (s.contains(strCurrent)) {
                                        b.setPhoneNum(s);
                                        cblist.add(b);
                                        matched = true;
                                        break;
                                    }
                                }
                                // The ordinary list is searched only when no cell number matched,
                                // so a contact is added at most once.
                                tmp = b.getOrdinaryPhoneNumberList();
                                for (String s : tmp) {
                                    if (!matched && s.contains(strCurrent)) {
                                        b.setPhoneNum(s);
                                        cblist.add(b);
                                        break;
                                    }
                                }
                            }
                        }

                    }
                } else {
                    // contains is case-sensitive, so "bo" does not match "Bob".
                    for (ContactBean b : scrList) {
                        if (b.getDisplayName().contains(strCurrent)) {
                            cblist.add(b);
                        }
                    }
                }

                results.values = cblist;
                results.count = cblist.size();
                // Stored as the base for narrowing when the next query extends this one.
                mLastResults = cblist;
            }
            return results;
        }


		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Runs on the main thread; an empty query stores null so getView drops the highlight.
			oldFilterString = (constraint == null || constraint.length() == 0) ? null : constraint.toString();
			list = (List<ContactBean>) results.values;  
            // With no matches the adapter reports invalidation; otherwise it reports a data
            // change.
            if (results.count > 0) {  
            	ContactHomeAdapter.this.notifyDataSetChanged();  
            }  
            else {  
            	ContactHomeAdapter.this.notifyDataSetInvalidated(); }  
			
		}
		
	}

    /**
     * 判断是否为数字
     */
    private boolean isNumeric(String str) {
        // matches() needs the whole string to be digits; an empty string also counts as numeric,
        // so callers check for empty first.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * Wraps each non-overlapping occurrence of query, left to right, in a red font tag and escapes
     * all text; "Anna" with "n" gives "A", red "n", red "n", "a". The query must be non-empty, or
     * indexOf would keep finding the same index.
     */
    private static String highlightHtml(String text, String query) {
        StringBuilder sb = new StringBuilder();
        int start = 0;
        int idx;
        while ((idx = text.indexOf(query, start)) >= 0) {
            sb.append(TextUtils.htmlEncode(text.substring(start, idx)));
            sb.append("<font color='#cc0000'>").append(TextUtils.htmlEncode(query)).append("</font>");
            start = idx + query.length();
        }
        sb.append(TextUtils.htmlEncode(text.substring(start)));
        return sb.toString();
    }
	
}
