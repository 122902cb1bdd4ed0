package com.android.KnowingLife.component.Status;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.webbean.MciUser;
import com.android.KnowingLife.data.bean.webbean.MciUserClo;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.thirdpart.IMChat.CCPTextView;
import com.android.KnowingLife.thirdpart.IMChat.DataBase.ConversationSqlManager;
import com.android.KnowingLife.thirdpart.ccp.IMConversation;
import com.android.KnowingLife.ui.widget.entity.CircleImageView;
import com.android.KnowingLife.util.entity.DateUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ShowImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversation list showing, per row, an avatar, name, time, last message, unread badge and delete
 * button.
 */
public class IMConvAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    /**
     * This list is static, so every IMConvAdapter instance shows and changes the same
     * conversations.
     */
    private static ArrayList<IMConversation> globalIMList = new ArrayList<IMConversation>();

    public IMConvAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Replaces the shared list with the contents of the given one. A null list empties it but does
     * not call notifyDataSetChanged.
     */
    public void refreshApdapter(List<IMConversation> list) {
        globalIMList.clear();
        if (list != null) {
            globalIMList.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return globalIMList.size();
    }

    @Override
    public IMConversation getItem(int arg0) {
        return globalIMList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
         IMConversation iSession = this.getItem(position);
         // Built from the conversation for the avatar click, which passes it to UserDetailActivity
         // under "remoteVoipUserInfo".
         final MciUser voipUserInfo = new MciUser();
         voipUserInfo.setOUserCloAcc(new MciUserClo());
         voipUserInfo.setFName(iSession.getName());
         voipUserInfo.setFMobiPhone(iSession.getPhoneNumber());
         voipUserInfo.getOUserCloAcc().setFMainAccount(iSession.getContact());
         voipUserInfo.setFHeadURL(iSession.getPhotoUrl());
         voipUserInfo.setFUID(iSession.getFUID());
         voipUserInfo.setFUserName(iSession.getFUserName());
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.im_chat_list_item, null);
        }
        // A new holder is made and the views looked up on every call, whether or not the row is
        // reused. The tag is set here but never read.
        IMConvHolder holder = new IMConvHolder();
        holder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
        holder.name = (TextView)convertView.findViewById(R.id.name);
        holder.updateTime = (TextView)convertView.findViewById(R.id.update_time);
        holder.iLastMessage = (CCPTextView)convertView.findViewById(R.id.im_last_msg);
        holder.newCount = (TextView)convertView.findViewById(R.id.im_unread_count);
        holder.deleteButton = (Button)convertView.findViewById(R.id.delete_button);
        convertView.setTag(holder);
        if (iSession != null) {
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                      // Another user's page: the detail screen looks the user up.
                      SharedPreferencesUtil.setBooleanValueByKey("isSelf", true);
                      Intent intent = new Intent(context,UserDetailActivity.class);
                      Bundle bundle= new Bundle();
                      bundle.putSerializable("remoteVoipUserInfo", voipUserInfo);
                      intent.putExtras(bundle);
                      context.startActivity(intent);
                 }
            });
            // position is captured when the row is bound. The session is removed from the list and
            // the view refreshed even if the database delete throws.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               try {
                   ConversationSqlManager.getInstance();
                   ConversationSqlManager.delSession(globalIMList.get(position).getId());
                   Intent intent = new Intent();
                   intent.putExtra("actionType", 0);
                   intent.setAction("ChatListFragmentRefresh");
                   context.sendBroadcast(intent);
               } catch (Exception e) {
                   e.printStackTrace();
               }
             globalIMList.remove(position);
             notifyDataSetChanged();
           }
       });
            // Type 2 shows the system icon. Type 1 shows the group icon when the id starts with
            // "g", and otherwise loads the image from getPhotoUrl. Other types leave whatever
            // image the reused row had.
            if(iSession.getType() == 2){
                holder.avatar.setImageResource(R.drawable.system_messages_icon);
            }else if(iSession.getType() == 1){
                if(iSession.getId().startsWith("g"))
                    holder.avatar.setImageResource(R.drawable.group_icon);
                else{
                    new ShowImageView(context);
                    ShowImageView.setPicture(holder.avatar,iSession.getPhotoUrl(), R.drawable.bg_group_member_avatar_defult);
                    }
            }
            // The name falls back to getFUserName when getName is null or empty.
            if (iSession.getName() != null&& !iSession.getName().equals("")) {
                holder.name.setText(iSession.getName());
            }else if(iSession.getFUserName() != null&& !iSession.getFUserName().equals(""))
                holder.name.setText(iSession.getFUserName());
            holder.updateTime.setText(DateUtil.getTimeForDate(iSession.getDateCreated()));
            if (!TextUtils.isEmpty(iSession.getUnReadNum()) && !"0".equals(iSession.getUnReadNum())) {
                // Counts longer than two characters show as "99+", so "120" shows "99+" and "45"
                // shows "45". A null, empty or "0" count hides the badge.
                if (iSession.getUnReadNum().length() > 2) {
                    holder.newCount.setText("99+");
                } else {
                    holder.newCount.setText(iSession.getUnReadNum()+"");
                }
                holder.newCount.setVisibility(View.VISIBLE);
            } else {
                holder.newCount.setVisibility(View.GONE);
            }
            holder.iLastMessage.setText(iSession.getRecentMessage());
            convertView.setTag(holder);
        }
        return convertView;
    }

    class IMConvHolder {
        CircleImageView avatar;
        TextView name;
        TextView updateTime;
        CCPTextView iLastMessage;
        LinearLayout newCountLy;
        TextView newCount;
        Button deleteButton;
    }
}
