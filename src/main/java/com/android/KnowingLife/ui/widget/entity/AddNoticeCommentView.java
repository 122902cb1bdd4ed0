/*
 * Runs a comment bar for a notice screen. It inflates one layout holding a function bar, share and
 * collect buttons, a comment entry row and a paged emoji panel, and swaps between them as the text
 * field gains or loses focus. Focus changes and the add button post messages to mHandler, so the
 * function bar is hidden while typing and shown again afterward. Emoji pages are built once during
 * construction from two string-array resources, and tapping a cell inserts the matching text token
 * at the cursor. Callers supply the notice id, listener and visibility through setParameter, a
 * reply target through setReplyParameter and the star state through setLike.
 */
package com.android.KnowingLife.ui.widget.entity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.android.KnowingLife.data.bean.localbean.AddNoticeCommentListener;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.widget.adapter.ViewPagerAdapter;
import com.android.KnowingLife.util.program.FunctionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddNoticeCommentView extends LinearLayout{
	
	private Context context;
	private View layout;
	private String noticeID; 
	private String pId = "";
	private AddNoticeCommentListener listener;
	
	private RelativeLayout rlAddComment;
	private RelativeLayout rlEmoji;
	private ImageButton ibSubmit;
	private ImageButton ibFace;
	private ImageButton bgOpen;
	private EditText etComment;
	private ImageButton imgBtnShare;
	private ImageButton imgBtnCollect;
	private LinearLayout functionBar;
	
	private ViewPager vpEmoji;
	private LinearLayout llEmojiDot;
	private ImageView[] arrDot;
	/**
	 * Text tokens from arr_emoji_text, which must be in the same order as the icon names in
	 * arr_emoji, because a tapped cell's overall index picks its token from here.
	 */
	private ArrayList<String> listEmojiText = new ArrayList<String>();
	
	/**
	 * Each emoji page is a grid of 3 rows by 7 columns, so emojiShowCount is 21; both the page
	 * split and the click-to-token lookup depend on it.
	 */
	private final int I_EMOJI_COL = 7;
	private final int I_EMOJI_ROW = 3;
	private int emojiShowCount = I_EMOJI_ROW*I_EMOJI_COL;
	private boolean isOld;
	private boolean isShow;
	private String replyNrid;
	private String replyUid;
	private boolean isCollected;
	private boolean isCanCollect = true;
	private boolean isAllowShare;
	
	private String fNID;
	
	public AddNoticeCommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AddNoticeCommentView(Context context) {
		super(context);
		init(context);
	}
	
	public void setIsAllowShare(boolean isAllowShare){
		this.isAllowShare=isAllowShare;
	}
	
	/**
	 * Both constructors end here, so every instance gets the same inflated layout, view
	 * references, emoji pages and focus handling.
	 */
	private void init(Context context){
		this.context = context;
		setOrientation(LinearLayout.HORIZONTAL);
		layout = LayoutInflater.from(context).inflate(R.layout.media_notice_comment_layout, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The inflated layout becomes the only child, filling the width; every findViewById below
		// searches it, so it must be added first.
		addView(layout, 0 ,params);
		
		functionBar = (LinearLayout) layout.findViewById(R.id.ll_function_bar);
		imgBtnShare = (ImageButton) layout.findViewById(R.id.img_btn_share);
		imgBtnCollect = (ImageButton) layout.findViewById(R.id.img_btn_collect);
		if(isCanCollect){
			imgBtnCollect.setVisibility(VISIBLE);
		}else{
			imgBtnCollect.setVisibility(GONE);
		}		
		Button btnAdd = (Button) layout.findViewById(R.id.btn_add);
		btnAdd.setOnClickListener(myOnClickListener);
		ibSubmit = (ImageButton) layout.findViewById(R.id.ib_submit);
		etComment = (EditText) layout.findViewById(R.id.et_comment);
		bgOpen = (ImageButton) layout.findViewById(R.id.ib_open);
		bgOpen.setOnClickListener(myOnClickListener);
		ibFace = (ImageButton) layout.findViewById(R.id.ib_face);
		ibFace.setOnClickListener(myOnClickListener);
		rlAddComment = (RelativeLayout) layout.findViewById(R.id.rl_add_comment);
		rlEmoji = (RelativeLayout) layout.findViewById(R.id.rl_emoji);
		vpEmoji = (ViewPager) layout.findViewById(R.id.vp_emoji);
		llEmojiDot = (LinearLayout) layout.findViewById(R.id.ll_emoji_dot);
		// Must run after vpEmoji and llEmojiDot are looked up, since it fills both.
		initEmojiView();
		
		etComment.setOnFocusChangeListener(new OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On focus the entry row is shown, message 0 hides the function bar and the
				// keyboard opens; on losing focus both panels close, the default hint returns,
				// message 1 restores the bar and the keyboard is hidden.
				if(hasFocus){
					layout.setVisibility(VISIBLE);
					rlAddComment.setVisibility(VISIBLE);
					mHandler.sendEmptyMessage(0);
					showIMM();
				}else{
					rlEmoji.setVisibility(GONE);
					rlAddComment.setVisibility(GONE);
					mHandler.sendEmptyMessage(1);
					etComment.setHint(R.string.media_notice_detail_hint_comment);
					hideIMM();
				}
			}
		});
		etComment.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				rlEmoji.setVisibility(GONE);
				// Returning false leaves the touch unconsumed, so the field still places the
				// cursor and takes focus; the touch only closes the emoji panel first.
				return false;
			}
		});
	}

	/**
	 * replyName must not be null because equals is called on it; an empty name keeps the current
	 * hint. The call always ends by opening the editor.
	 */
	public void setReplyParameter(String replyNrid, String replyUid, String replyName,String pId){
		this.replyNrid = replyNrid;
		this.replyUid = replyUid;
		if(!replyName.equals("")){
			String sHint = "回复  "+replyName;
			FunctionUtil fu = new FunctionUtil();
			fu.changeNameHint(sHint, etComment, sHint, 0);
		}
		this.pId = pId;
		showEditView();
	}
	
	public void setLike(boolean isLike){
		isCollected = isLike;
		if(isCollected){
			imgBtnCollect.setBackgroundResource(R.drawable.icon_star_coloected);
		}else{
			imgBtnCollect.setBackgroundResource(R.drawable.icon_star);
		}
	}
	
	/**
	 * fNID is stored as noticeID; when isShow is false the whole inflated layout is hidden.
	 */
	public void setParameter(String fNID,AddNoticeCommentListener listener,boolean isShow,boolean isOld){
		this.noticeID = fNID;
		this.listener = listener;
		this.isShow = isShow;
		this.isOld = isOld;
		layout.setVisibility(isShow?VISIBLE:GONE);
	}
	
	private boolean isShowOpen = true;
	/**
	 * Flips isShowOpen and swaps the open button's background between two drawables; showEditView
	 * also calls it, so each add press flips it too.
	 */
	private void showOrHide(){
		if(isShowOpen){
			bgOpen.setBackgroundResource(R.drawable.open1);
			isShowOpen = false;
		}else{
			bgOpen.setBackgroundResource(R.drawable.builder1);
			isShowOpen = true;
		}
		
	}
	
	private void initEmojiView(){
		String[] arrEmoji = context.getResources().getStringArray(R.array.arr_emoji);
		String[] arrEmojiText = context.getResources().getStringArray(R.array.arr_emoji_text);
		for(int i = 0; i < arrEmojiText.length; i++){
			listEmojiText.add(arrEmojiText[i]);
		}
		int dotCount = 0;
		// Page count is the ceiling of icons over 21: for 45 icons, 45 % 21 is 3, so 45 / 21 + 1
		// gives 3 pages.
		if(arrEmoji.length%emojiShowCount == 0){
			dotCount = arrEmoji.length/emojiShowCount;
		}else{
			dotCount = arrEmoji.length/emojiShowCount+1;
		}
		ArrayList<View> emojiList = new ArrayList<View>();
		int itemHeight = 0;
		arrDot = new ImageView[dotCount];
		llEmojiDot.removeAllViews();
		for(int i = 0; i < dotCount; i++){
			GridView gridView = new GridView(context);  
			gridView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)); 
			gridView.setNumColumns(I_EMOJI_COL);
			List<Map<String, Object>> gridData = new ArrayList<Map<String,Object>>();
			// Every page takes 21 icons except the last, which runs to the end of the array; with
			// 45 icons, page 2 covers indices 42 to 44.
			int index = i==(dotCount-1)?arrEmoji.length:(i+1)*emojiShowCount;
			for(int j = i*emojiShowCount; j < index; j++){
				Map<String, Object> map = new HashMap<String, Object>();  
		        // getIdentifier looks the icon up by its drawable name and yields 0 when no such
		        // drawable exists.
		        map.put("emoji", context.getResources().  
		        getIdentifier(arrEmoji[j], "drawable", context.getPackageName()));  
				gridData.add(map);
			}
			SimpleAdapter aAdapter = new SimpleAdapter(context, gridData, 
					R.layout.media_emoji_item, new String[]{"emoji"}, new int[]{R.id.iv_emoji});  
			gridView.setAdapter(aAdapter);
			emojiList.add(gridView);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					int index = etComment.getSelectionStart();  
					Editable editable = etComment.getText();
					// The overall index is page times 21 plus cell position: cell 1 on page 2
					// gives 2*21+1 = 43.
					editable.insert(index, listEmojiText.get(vpEmoji.getCurrentItem()*emojiShowCount + position));
				}
				
			});
			// Cell height is measured once, from the first page, and reused to size the pager.
			if(itemHeight == 0){
				View itemView = aAdapter.getView(i, null, gridView);
				itemView.measure(0, 0);
				itemHeight = itemView.getMeasuredHeight();
			}
			ImageView imageView = new ImageView(context);
			LayoutParams lp = new LayoutParams(10, 10);
			lp.setMargins(10, 0, 10, 0);
			imageView.setLayoutParams(lp);
			imageView.setPadding(15, 0, 15, 0);
			arrDot[i] = imageView;
			if(i== 0){
				arrDot[i].setBackgroundResource(R.drawable.guide_dot_white);
			}else{
				arrDot[i].setBackgroundResource(R.drawable.guide_dot_black);
			}
			llEmojiDot.addView(imageView);
		}
		ViewPagerAdapter vpaAdapter = new ViewPagerAdapter(getContext(), emojiList);
		// The pager is made tall enough for 3 rows of cells plus 10 pixels.
		vpEmoji.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, itemHeight*I_EMOJI_ROW+10));
		vpEmoji.setAdapter(vpaAdapter);
		vpEmoji.setOnPageChangeListener(new PagerListener());
	}
	
	/**
	 * 转义字符串
	 */
	@SuppressWarnings("unused")
	private String getRemark(String content){
		StringBuffer sb = new StringBuffer();
		int index = -1;
		for(int i = 0; i < content.length(); i++){
			if(index == -1 || index == i){
				index = -1;
			}else{
				continue;
			}
			if(content.charAt(i) != '/'){
				sb.append(content.charAt(i));
			}else if(content.length() >= (i+4) 
					&& listEmojiText.contains(content.substring(i, i+4))){
				sb.append(getEmojiString(listEmojiText.indexOf(content.substring(i, i+4))+1));
				index = i+4;
			}else if(content.length() >= (i+3) 
					&& listEmojiText.contains(content.substring(i, i+3))){
				sb.append(getEmojiString(listEmojiText.indexOf(content.substring(i, i+3))+1));
				index = i+3;
			}else if(content.length() >= (i+2) 
					&& listEmojiText.contains(content.substring(i, i+2))){
				sb.append(getEmojiString(listEmojiText.indexOf(content.substring(i, i+2))+1));
				index = i+2;
			}else{
				sb.append(content.charAt(i));
			}
			
		}
		return sb.toString();
	}
	
	/**
	 * Pads the number to three digits inside braces and colons: 5 gives "{:005:}", 12 gives
	 * "{:012:}". Values from 100 up would get four digits.
	 */
	private String getEmojiString(int i){
		StringBuffer sb = new StringBuffer();
		sb.append("{:");
		if(i < 10){
			sb.append("00");
		}else{
			sb.append("0");
		}
		sb.append(i);
		sb.append(":}");
		return sb.toString();
	}
	
	/**
	 * Focuses the field, which fires the focus listener, then shows the entry row and hides the
	 * function bar directly as well.
	 */
	private void showEditView(){
		etComment.requestFocus();
		rlAddComment.setVisibility(VISIBLE);
		mHandler.sendEmptyMessage(0);
		showOrHide();
	}
	
	/**
	 * Toggles between the emoji panel and the keyboard: showing emojis hides the keyboard and
	 * turns the face icon into a keyboard icon, and the reverse.
	 */
	private void showOrHideEmoji(){
		if(rlEmoji.getVisibility() == GONE){
			rlEmoji.setVisibility(VISIBLE);
			ibFace.setImageResource(R.drawable.toolbar_btn_key_selector);
			hideIMM();
		}else{
			rlEmoji.setVisibility(GONE);
			ibFace.setImageResource(R.drawable.toolbar_btn_face_selector);
			showIMM();
		}
	}
	
	private void showIMM(){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
       // toggleSoftInput flips the keyboard's current state rather than only showing it.
       imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
	}
	
	private void hideIMM(){
		InputMethodManager imm = (InputMethodManager) 
				context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the inflated layout's window token, so the layout must be attached to a window for
		// the keyboard to close.
		imm.hideSoftInputFromWindow(layout.getWindowToken(), 0);
	}
	
	class PagerListener implements ViewPager.OnPageChangeListener{
	
		@Override
		public void onPageScrollStateChanged(int state) {
		}
	
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
	
		/**
		 * Marks the dot at the selected page white and every other dot black, keeping the
		 * indicator in step with swipes.
		 */
		@Override
		public void onPageSelected(int position) {
			for(int i = 0; i < arrDot.length; i++){
				arrDot[position].setBackgroundResource(R.drawable.guide_dot_white);
				if(position !=i){
					arrDot[i].setBackgroundResource(R.drawable.guide_dot_black);
				}
			}
		}
	}
	
	/**
	 * Messages are posted, not run inline: 0 hides the function bar while editing and 1 shows it
	 * again.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				functionBar.setVisibility(GONE);
				break;
			case 1:
				functionBar.setVisibility(VISIBLE);
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * One listener serves three buttons, dispatching on view id; other ids are ignored.
	 */
	private OnClickListener myOnClickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ib_face:	
				showOrHideEmoji();
				break;
			case R.id.btn_add:
				showEditView();
				break;
			case R.id.ib_open:
				showOrHide();
				break;
			default:
				break;
			}
			
		}
	};
}
