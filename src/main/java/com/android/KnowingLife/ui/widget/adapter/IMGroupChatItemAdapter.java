/*
 * Renders each chat message as a list row: received messages use the left layout and all others
 * the right layout, and voice, text or file content goes into a recycled view whose widgets are
 * cached in a GroupMsgHolder. getView rebuilds the voipUserInfo field from remoteVoipUserInfo on
 * every bind, and the shared onClick reads that field when the left avatar is tapped. Voice
 * playback and the resend prompt are handed back to the hosting activity, so the context must be a
 * VoipIMChatActivity; the constructor already casts it to Activity. File rows open an external
 * viewer through an ACTION_VIEW intent.
 */
package com.android.KnowingLife.ui.widget.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.component.Status.UserDetailActivity;
import com.android.KnowingLife.component.Status.VoipIMChatActivity;
import com.android.KnowingLife.data.bean.localbean.IMChatMessageDetail;
import com.android.KnowingLife.data.bean.webbean.MciCloVoipInfo;
import com.android.KnowingLife.data.bean.webbean.MciUser;
import com.android.KnowingLife.data.bean.webbean.MciUserClo;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.thirdpart.ccp.CCPHelper;
import com.android.KnowingLife.thirdpart.ccp.MimeTypesTools;
import com.android.KnowingLife.thirdpart.ccp.util.ChatTextView;
import com.android.KnowingLife.util.entity.DateUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ShowImageView;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.hisun.phone.core.voice.Device;

import java.io.File;
import java.util.List;

public class IMGroupChatItemAdapter extends ArrayAdapter<IMChatMessageDetail> implements View.OnClickListener {
	
	private Context context;
	/**
	 * Holds the remote party's name, phone, head URL, id and user name, copied in getView; onClick
	 * sends it to UserDetailActivity when the left avatar is tapped.
	 */
	private MciUser voipUserInfo;
	/**
	 * Request code given to the activity's alert dialog for the resend prompt; the row itself is
	 * passed separately through the activity's mPosition.
	 */
	private final static int REQUEST_KEY_RESEND_IMMESSAGE = 1;
	
	private MciCloVoipInfo remoteVoipUserInfo;
	private LayoutInflater mInflater;
	public IMGroupChatItemAdapter(Context context, List<IMChatMessageDetail> iChatMsg,	MciCloVoipInfo remoteVoipUserInfo) {
		
		super(context, 0, iChatMsg);
		// This cast requires the context to be an Activity; any other Context throws
		// ClassCastException while the adapter is built.
		this.mInflater = ((Activity) context).getLayoutInflater();
		this.context = context;
		this.remoteVoipUserInfo = remoteVoipUserInfo;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		GroupMsgHolder holder;
		// Inflates and looks up widgets only when no recycled row is supplied; otherwise the
		// holder stored as the tag is reused, so every widget must be reset on each bind.
		if (convertView == null) {
			
			convertView = mInflater.inflate(R.layout.list_item_voice_mseeage, null);
			holder = holderInit(new GroupMsgHolder(), convertView);
			convertView.setTag(holder);
		} else {
			holder = (GroupMsgHolder) convertView.getTag();
		}
		
		final IMChatMessageDetail item = getItem(position);
		// FUID is cast to int, so a remote id outside the int range wraps.
		voipUserInfo = new MciUser();
        voipUserInfo.setOUserCloAcc(new MciUserClo());
        voipUserInfo.setFName(remoteVoipUserInfo.getFName());
        voipUserInfo.setFMobiPhone(remoteVoipUserInfo.getFMobiPhone());
        voipUserInfo.setFHeadURL(remoteVoipUserInfo.getFHeadURL());
        voipUserInfo.setFUID((int)remoteVoipUserInfo.getFUID());
        voipUserInfo.setFUserName(remoteVoipUserInfo.getFUserName());
		// state 3: received message, shown on the left
		if(item.getImState()==3){
			
			// The left avatar comes from remoteVoipUserInfo, not from the message, so every
			// received row shows the same head image.
			setHeadImage(holder.lavatar, remoteVoipUserInfo.getFHeadURL());
			
			setViewLeftOrRight(holder, true);
			// type 3: voice, 1: text, 2: file
			if(item.getMessageType()==3){
				
				holder.gVoiceChatLyLeft.setVisibility(View.VISIBLE);
				holder.gIMChatLyLeft.setVisibility(View.GONE);
				holder.lDuration.setText(getDurationStr(item));
				// A final copy lets the anonymous listener reach this row's holder; since rows are
				// recycled, the listener is replaced on each bind to point at the current item and
				// position.
				final GroupMsgHolder holder1 = holder;
				holder.gVoiceChatLyLeft.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						// Plays only when the local voice file exists; an empty path or missing
						// file shows media_ejected instead of calling the activity.
						if(!TextUtils.isEmpty(item.getFilePath())&&new File(item.getFilePath()).exists()){
							
							((VoipIMChatActivity)context).ViewPlayAnim(holder1.vChatContentFrom, item.getFilePath(), position);
						}else{
							Toast.makeText(KLApplication.getInstance(),R.string.media_ejected, Toast.LENGTH_LONG).show();
						}
					}
				});
				
				if(item.getDateCreated()!=null)
				holder.gVoiceChatTimeLeft.setText(dateTimeToPersonalStr(item.getDateCreated()));
			}else{
				
				holder.gVoiceChatLyLeft.setVisibility(View.GONE);
				holder.gIMChatLyLeft.setVisibility(View.VISIBLE);
				if (item.getMessageType()==1) {
					
					holder.imFileNameLeft.setEmojiText(item.getMessageContent());
					// Clearing the listener stops a recycled row that last showed a file item from
					// still opening that file when the text is tapped.
					holder.imFileNameLeft.setOnClickListener(null);
					holder.imFileNameLeft.setVisibility(View.VISIBLE);
					
					holder.imFileIconL.setVisibility(View.GONE);
				} else if(item.getMessageType()==2){
					
					holder.imFileIconL.setVisibility(View.VISIBLE);
					holder.imFileNameLeft.setVisibility(View.GONE);
					// The temporary path is shown as a thumbnail; with none, the drawable is
					// cleared so a recycled row does not keep an earlier image.
					if (item.getFilePathTemp() != null) {

						Uri uri = Uri.parse(item.getFilePathTemp());
						holder.imFileIconL.setImageURI(uri);
					} else {
						holder.imFileIconL.setImageDrawable(null);
					}
					holder.imFileIconL.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							sendFilePrevieIntent(item.getFilePath());
						}
					});
					holder.imFileNameLeft.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							sendFilePrevieIntent(item.getFilePath());
						}
					});
					}
			}
			
			// For any received type both time views get the date, so whichever layout is visible
			// shows it.
			if(item.getDateCreated()!=null){
				holder.imTimeLeft.setText(dateTimeToPersonalStr(item.getDateCreated()));
				holder.gVoiceChatTimeLeft.setText(dateTimeToPersonalStr(item.getDateCreated()));
			}
		}else{
			
			setViewLeftOrRight(holder, false);
			// Sent rows show the current user's head image from UserUtil.
			setHeadImage(holder.ravatar, UserUtil.getUserInfo()
					.getFHeadURL());
			
			if(item.getMessageType()==3){
				
				holder.gVoiceChatLyRight.setVisibility(View.VISIBLE);
				holder.gIMChatLyRight.setVisibility(View.GONE);
				holder.rDuration.setText(getDurationStr(item));
				final GroupMsgHolder holder1 = holder;
				
				holder.gVoiceChatLyRight.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						if(!TextUtils.isEmpty(item.getFilePath())&&new File(item.getFilePath()).exists()){
							
							((VoipIMChatActivity)context).ViewPlayAnim(holder1.vChatContentTo, item.getFilePath(), position);
						}else{
							ToastUtil.showToast(context.getString(R.string.media_ejected));
						}
					}
				});
				
				if(item.getDateCreated()!=null)
				holder.gVoiceChatTimeRight.setText(dateTimeToPersonalStr(item.getDateCreated()));
			}else{
				
				holder.gVoiceChatLyRight.setVisibility(View.GONE);
				holder.gIMChatLyRight.setVisibility(View.VISIBLE);
				if(item.getMessageType()==1){
					
					holder.imFileNameRight.setEmojiText(item.getMessageContent());
					holder.imFileNameRight.setVisibility(View.VISIBLE);
					holder.imFileIconR.setVisibility(View.GONE);
					// Hidden for text here, but the state checks below set the progress bar again
					// for states 0, 1 and 2.
					holder.rProBar.setVisibility(View.GONE);
				}else if(item.getMessageType()==2){
					
					holder.imFileIconR.setVisibility(View.VISIBLE);
					holder.imFileNameRight.setVisibility(View.GONE);
					if (item.getFilePathTemp() != null) {

						Uri uri = Uri.parse(item.getFilePathTemp());
						holder.imFileIconR.setImageURI(uri);
					} else {
						holder.imFileIconR.setImageDrawable(null);
					}
					holder.imFileIconR.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							sendFilePrevieIntent(item.getFilePath());
						}
					});
				}
			}
			// The if covers only the next statement, so the state checks below run whether or not
			// a date exists; the date is trimmed first because Long.parseLong rejects surrounding
			// spaces.
			if(item.getDateCreated()!=null)
				holder.imTimeRight.setText(dateTimeToPersonalStr(item.getDateCreated().trim()));
				// state 0: sending, 1: sent, 2: failed
				if(item.getImState()==0){
					
					holder.rProBar.setVisibility(View.VISIBLE);
					holder.vErrorIcon.setVisibility(View.GONE);
				}else if(item.getImState()==1){
					
					holder.rProBar.setVisibility(View.GONE);
					holder.vErrorIcon.setVisibility(View.GONE);
				}else if(item.getImState()==2){
					
					holder.vErrorIcon.setVisibility(View.VISIBLE);
					holder.rProBar.setVisibility(View.GONE);
					// onClick reads this tag to find the failed message; in other states the icon
					// is hidden, so any stale tag cannot be tapped.
					holder.vErrorIcon.setTag(position);
				}
		}
		
		return convertView;
	}
	
	/**
	 * Builds the voice-length label: the getVoiceDuration value divided by 1000 and passed through
	 * Math.ceil, with 0 (also the result when no device exists) raised to 1, then two spaces per
	 * unit capped at 25 units so the bubble widens with length. Example: 4000 gives "4''" plus 8
	 * spaces; 40000 gives "40''" plus 50 spaces.
	 */
	private String getDurationStr(IMChatMessageDetail item){
		
		int len = 0;
		if(checkeDeviceHelper()){
			
			len = (int)Math.ceil(getDeviceHelper().getVoiceDuration(item.getFilePath())/1000);
		}
		len = len==0?1:len;
		int strLen = len>25?25:len;
		String str = "";
		for(int i=0; i<strLen; i++){
			
			str += "  ";
		}
		return len+"''"+str;
	}
	
	/**
	 * Parses the stored string as a long, formats it with DateUtil.getTimeForDate, and replaces
	 * the zero_minute_ago text with txt_date_just; a non-numeric string is logged and null is
	 * returned, leaving the TextView empty.
	 */
	private String dateTimeToPersonalStr(String currentDateTime){
    	String dateTimeStr = null;
		try {
			long dateTime = Long.parseLong(currentDateTime);
			dateTimeStr = DateUtil.getTimeForDate(dateTime);
			if (dateTimeStr.equals(context.getString(R.string.zero_minute_ago))) {
				dateTimeStr = context.getString(R.string.txt_date_just);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return dateTimeStr;
    }
	/**
	 * Runs once per inflated row. Both avatars and the error icon share this adapter as click
	 * listener, which onClick tells apart by view id; the shared time view and both name views are
	 * hidden here and getView never shows them.
	 */
	private GroupMsgHolder holderInit(GroupMsgHolder holder,View convertView){
		
		holder.lavatar = (ImageView)convertView.findViewById(R.id.voice_chat_avatar_l);
		holder.lavatar.setOnClickListener(this);
		holder.ravatar = (ImageView)convertView.findViewById(R.id.voice_chat_avatar_r);
		holder.ravatar.setOnClickListener(this);
		holder.gLayoutLeft = (LinearLayout) convertView.findViewById(R.id.voice_item_left);
		holder.gLayoutRight = (LinearLayout) convertView.findViewById(R.id.voice_item_right);
		
		holder.gVoiceChatTimeLeft = (TextView) convertView.findViewById(R.id.voice_chat_time_left);
		holder.gVoiceChatTimeRight = (TextView) convertView.findViewById(R.id.voice_chat_time_right);
		holder.gTime = (TextView) convertView.findViewById(R.id.voice_chat_time);
		holder.gTime.setVisibility(View.GONE);
		holder.gNameleft = (TextView) convertView.findViewById(R.id.name_l);
		holder.gNameRight = (TextView) convertView.findViewById(R.id.name_r);
		holder.gNameleft.setVisibility(View.GONE);
		holder.gNameRight.setVisibility(View.GONE);
		holder.gVoiceChatLyLeft = (LinearLayout) convertView.findViewById(R.id.voice_chat_ly_l);
		holder.gIMChatLyLeft = (LinearLayout) convertView.findViewById(R.id.im_chat_ly);
		holder.gVoiceChatLyRight = (LinearLayout) convertView.findViewById(R.id.voice_chat_ly_r);
		holder.gIMChatLyRight = (LinearLayout) convertView.findViewById(R.id.im_chat_ly_r);
		
		holder.imFileIconL = (ImageView) convertView.findViewById(R.id.im_chatting_file_icon_l);
		holder.imFileIconR = (ImageView) convertView.findViewById(R.id.im_chatting_file_icon);
		holder.imFileNameLeft = (ChatTextView) convertView.findViewById(R.id.file_name_left);
		holder.imFileNameRight = (ChatTextView) convertView.findViewById(R.id.file_name_right);
		holder.imTimeLeft = (TextView) convertView.findViewById(R.id.im_chat_time_left);
		holder.imTimeRight = (TextView) convertView.findViewById(R.id.im_chat_time_right);
		holder.rProBar = (ProgressBar) convertView.findViewById(R.id.voice_sending_r);
		holder.lDuration = (TextView) convertView.findViewById(R.id.voice_content_len_l);
		holder.rDuration = (TextView) convertView.findViewById(R.id.voice_content_len_r);
		holder.vChatContentFrom = (ImageView) convertView.findViewById(R.id.voice_chat_recd_tv_l);
		holder.vChatContentTo = (ImageView) convertView.findViewById(R.id.voice_chat_recd_tv_r);
		holder.vErrorIcon = (ImageView) convertView.findViewById(R.id.error_Icon);
		holder.vErrorIcon.setOnClickListener(this);
		return holder;
	}
	 
	@Override
	public void onClick(View v) {
		// One listener serves both avatars and the error icon of every row, so the view id picks
		// the action.
		switch (v.getId()) {
		case R.id.voice_chat_avatar_l:// left sender user icon
			// Passes voipUserInfo as last set by getView, which carries the remote party whichever
			// row was tapped.
			SharedPreferencesUtil.setBooleanValueByKey("isSelf", true);
			Intent intent = new Intent(context,UserDetailActivity.class);
	 		Bundle bundle =	new Bundle();
	 		bundle.putSerializable("remoteVoipUserInfo", voipUserInfo);			
	 		intent.putExtras(bundle);
	 		context.startActivity(intent);
			break;
			case R.id.error_Icon:
				try {
	                // The tag is the position set in getView for failed messages and is stored in
	                // the activity's mPosition before the dialog opens; a missing tag or
	                // out-of-range position throws and is caught and logged.
	                Integer position = (Integer) v.getTag();
	                if (this.getItem(position) != null ) {
	                	((VoipIMChatActivity)context).mPosition = position;
						((VoipIMChatActivity)context).showAlertTipsDialog(REQUEST_KEY_RESEND_IMMESSAGE, context.getString(R.string.str_chatting_resend_title), 
								context.getString(R.string.str_chatting_resend_content), context.getString(R.string.dialog_btn), context.getString(R.string.dialog_cancle_btn));
	                }
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
				break;
		case R.id.voice_chat_avatar_r: // right sender is myself
			SharedPreferencesUtil.setBooleanValueByKey("isSelf", false);
			// Copies the current user's fields, including account, grade, RID and sex, under the
			// same extra key used for the remote party.
			MciUser userInfoDetail = new MciUser();
			userInfoDetail.setOUserCloAcc(UserUtil.getUserInfo().getOUserCloAcc());
			userInfoDetail.setFName(UserUtil.getUserInfo().getFName());
			userInfoDetail.setFMobiPhone(UserUtil.getUserInfo().getFMobiPhone());
			userInfoDetail.setFHeadURL(UserUtil.getUserInfo().getFHeadURL());
			userInfoDetail.setFUID(UserUtil.getUserInfo().getFUID());
			userInfoDetail.setFUserName(UserUtil.getUserInfo().getFUserName());
			userInfoDetail.setOUserGrade(UserUtil.getUserInfo().getOUserGrade());
			userInfoDetail.setFRID(UserUtil.getUserInfo().getFRID());
			userInfoDetail.setFSex(UserUtil.getUserInfo().getFSex());
			Intent intent2 = new Intent(context,UserDetailActivity.class);
	 		Bundle bundle2 =	new Bundle();
	 		bundle2.putSerializable("remoteVoipUserInfo", userInfoDetail);			
	 		intent2.putExtras(bundle2);
	 		context.startActivity(intent2);
			break;
		default:
			break;
		}
	}

	
	/**
	 * Shows exactly one side layout; true selects the left, received side.
	 */
	private void setViewLeftOrRight(GroupMsgHolder holder, boolean isResive) {
		
		if (isResive) {
			holder.gLayoutLeft.setVisibility(View.VISIBLE);
			holder.gLayoutRight.setVisibility(View.GONE);
		} else {
			holder.gLayoutLeft.setVisibility(View.GONE);
			holder.gLayoutRight.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Loads the URL into the view with icon_more_account_head as the default drawable; the
	 * ShowImageView instance created first is not kept.
	 */
	private void setHeadImage(ImageView view, String url){
		
		new ShowImageView(context);
		ShowImageView.setPicture(view, url, R.drawable.icon_more_account_head);
	}
	
	/**
	 * Opens the file in whichever app handles its MIME type, guessed from the file name, as a file
	 * URI started in a new task.
	 */
	private void sendFilePrevieIntent(String fileName) {
		
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String type = MimeTypesTools.getMimeType(KLApplication.getInstance(), fileName);
		File file = new File(fileName);
		intent.setDataAndType(Uri.fromFile(file), type);
		context.startActivity(intent);
	}
    /**
     * Both helpers query the CCPHelper singleton on each call; getDurationStr checks for null
     * first, so a missing device yields a length of 1.
     */
    protected  Device getDeviceHelper(){
		
		return CCPHelper.getInstance().getDevice();
	}
	protected boolean checkeDeviceHelper(){
		
		return CCPHelper.getInstance().getDevice() != null;
	} 
	/**
	 * Caches one row's widgets; left and right mirror each other, and only the right side has a
	 * progress bar and error icon because only sent messages show send state.
	 */
	private class GroupMsgHolder {

		LinearLayout gLayoutLeft;
		TextView gNameleft;
		LinearLayout gVoiceChatLyLeft;
		LinearLayout gIMChatLyLeft;
		
		LinearLayout gLayoutRight;
		TextView gNameRight;
		LinearLayout gVoiceChatLyRight;
		LinearLayout gIMChatLyRight;
		
		TextView gTime;
		TextView gVoiceChatTimeLeft;
		TextView gVoiceChatTimeRight;
		ImageView lavatar;
		ImageView ravatar;
		ImageView imFileIconL;
		ImageView imFileIconR;
		ChatTextView imFileNameLeft;
		ChatTextView imFileNameRight;
		
		TextView lDuration;
		TextView rDuration;
		ImageView vChatContentFrom;
		ImageView vChatContentTo;
		TextView imTimeLeft;
		TextView imTimeRight;
		ProgressBar rProBar;
		
		ImageView vErrorIcon;
	}

}
