/*
 * Maps bracketed emoticon tags in chat text to drawable resources and renders them as image spans.
 * initEmoji reads two parallel string arrays from resources and passes them to initEmojiIcons,
 * which fills the shared static list and maps keyed by "[" + text + "]". emoji2CharSequence and
 * containsKeyEmoji find faces only after that has run. Separate helpers build drawable names of
 * the form "emoji_<code>" and supply an HTML image getter that resolves those names.
 */
package com.android.KnowingLife.thirdpart.ccp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html.ImageGetter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.util.program.KLApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @filename EmoticonUtil
 */
public class EmoticonUtil {
	private static EmoticonUtil mEmojiUtils;
	private static HashMap<String,SpannableString> hashMap = new HashMap<String,SpannableString>();
	private static ArrayList<CCPEmoji> emojis = new ArrayList<CCPEmoji>();// 标识
	/**
	 * Cleared and refilled by initEmojiIcons; emoji2CharSequence and containsKeyEmoji look tokens
	 * up here.
	 */
	private static HashMap<String, Drawable> emojiMap = new HashMap<String, Drawable>();// 标识
	/** 标识 */
	public static HashMap<String, Integer> emojiIdMap = new HashMap<String, Integer>();
	
	/**
	 * Creates one instance on first call. The instance methods read the same static list, so every
	 * instance sees the same data.
	 */
	public static EmoticonUtil getInstace(){
		if(mEmojiUtils==null){
			mEmojiUtils=new EmoticonUtil();
		}
		
		return mEmojiUtils;
	}
	
	public static Integer getEmoticonResId(String emojiCode, Context c) {
		// getIdentifier returns 0 when no drawable with that name exists in this package. For
		// example, code "007" looks up "emoji_007".
		return c.getResources().getIdentifier("emoji_"+emojiCode, "drawable", c.getPackageName());
    }
	
	public static String formatFaces(String emojiName) {
		StringBuffer sb = new StringBuffer();
		// Output such as <img src="emoji_007"> is resolved by getImageGetter when passed to
		// Html.fromHtml, since the getter treats src as a drawable name.
		sb.append("<img src=\"emoji_").append(emojiName).append("\">");
		return sb.toString();
	}
	
	public static ImageGetter getImageGetter(final Context c) {
		return new ImageGetter() {
			
			@Override
			public Drawable getDrawable(String source) {
				// source is the img src text, e.g. "emoji_007". A missing name yields id 0, and
				// getDrawable then throws Resources.NotFoundException.
				Integer resID = c.getResources().getIdentifier(source, "drawable", c.getPackageName());
				Drawable d = c.getResources().getDrawable(resID);
				// Fixed 24 by 24 pixel bounds, whatever the image's intrinsic size.
				d.setBounds(0, 0, 24, 24);
	            return d;
			}
		};
	}
	
	/**
	 * 初始化表情信息
	 */
	public static void initEmoji() {
		// 初始化标识对应的rid
		String[] emojiRID = KLApplication.getInstance()
						.getApplicationContext().getResources()
						.getStringArray(R.array.arr_emoji);
		// 初始化标识代码
		String[] emojiText = KLApplication.getInstance()
				.getApplicationContext().getResources()
				.getStringArray(R.array.arr_emoji_text);

		// The texts array is not checked here; initEmojiIcons returns early if it is null.
		if (emojiRID != null) {
			initEmojiIcons(emojiRID,emojiText);
		}
	}
	public static void initEmojiIcons(String[] emojiRID, String[] emojiText) {
		 if (emojiRID == null || emojiText==null) {
				return;
			}
			// Clearing first makes a repeated call replace the list and map rather than append.
			// emojiIdMap is not cleared, so its old keys remain.
			emojiMap.clear();
			emojis.clear();
			
			// Index i of each array describes one face, so emojiText must be at least as long as
			// emojiRID or this loop throws.
			for (int i = 0; i < emojiRID.length; i++) {
				String rid = emojiRID[i];//rid
				String text = emojiText[i];//emoji表情标签
				CCPEmoji emojEentry = new CCPEmoji();
				int resID = KLApplication.getInstance()
						.getResources()
						.getIdentifier(rid, "drawable", 
								KLApplication.getInstance().getPackageName());
				
				emojEentry.setId(resID);
				emojEentry.setEmojiDesc(rid);
				emojEentry.setEmojiName("["+text+"]");
				
				emojis.add(emojEentry);
				// A duplicate text overwrites the earlier map entries, while the list keeps both
				// entries.
				emojiMap.put("["+text+"]", KLApplication.getInstance().getResources().getDrawable(resID));
				emojiIdMap.put("["+text+"]", resID);
			}
	}
	
	/**
	 * 获取emoji表对应图片rid
	 * 
	 * @param index
	 *            表情标识对应的索引值
	 * @return
	 */
	public static int getEmojiResid(int index) {
		String emojiCode = "";
		// Pads to three digits: 5 becomes "005" and 42 becomes "042". A three-digit index also
		// gets a leading zero, so 123 gives "0123".
		if (index < 10) {
			emojiCode = "00" + index;
		} else {
			emojiCode = "0" + index;
		}
		return getEmoticonResId(emojiCode, KLApplication.getInstance().getApplicationContext());
	}
	/**
	 * 过滤emojicon中的表情删除图标
	 * 
	 * @param str
	 *            资源id标识
	 * @return
	 */
	public boolean emojiFilter(String str) {
		// Only empty input and these exact names return false; any other string, including unknown
		// names, returns true.
		if (TextUtils.isEmpty(str) || "emoji_custom_bg".equals(str)
				|| "emoji_del_selector".equals(str)
				|| "emoji_icon_selector".equals(str)
				|| "emoji_item_selector".equals(str)
				|| "emoji_press".equals(str)) {
			return false;
		}
		return true;
	}
	/** 获取服务供应商表情的集合 */
	public ArrayList<CCPEmoji> getEmojiCache() {
		return this.emojis;
	}

	public int getEmojiSize() {
		if (emojis != null) {
			return emojis.size();
		}
		return 0;
	}
	public static SpannableString emoji2CharSequence(Context context, String str, int textSize, boolean isReplaceLine) {
		if (isReplaceLine) {
			str = replaceLinebreak(str).toString();
		}
		SpannableString span = new SpannableString(str);
		
		// Matches "[/" followed by one to three characters and "]", e.g. "[/ab]". Only a token
		// whose whole text is an emojiMap key gets an image, so unregistered matches stay as plain
		// text.
		Pattern mPattern = Pattern.compile("\\[\\/.{1,3}\\]");
		Matcher mMatcher = mPattern.matcher(str);
		
		// 以下代码遍历 
		String faceName = "";
		while (mMatcher.find()) {
			faceName = mMatcher.group();
			Drawable drawable = getEmoticonDrawable(faceName);

			if (drawable != null) {
				// Uses the image's intrinsic size, unlike the fixed 24 by 24 bounds in
				// getImageGetter.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				span.setSpan(new ImageSpan(drawable), mMatcher.start(),
						mMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return span;
	}
	
	private static CharSequence replaceLinebreak(CharSequence str) {
		// Each newline becomes exactly one space, so span offsets still line up with the original
		// characters.
		if (!TextUtils.isEmpty(str) && str.toString().contains("\n")) {
			return str.toString().replace("\n", " ");
		}
		return str;
	}
	
	public static boolean containsKeyEmoji(Context context, SpannableString text, int textSize) {
		if (TextUtils.isEmpty(text)) {
			return false;
		}
		// Uses the same pattern as emoji2CharSequence. Returns true at the first registered token,
		// and false when none is registered or text is empty.
		Matcher matcher = Pattern.compile("\\[\\/.{1,3}\\]").matcher(text);
		while (matcher.find()) {
			if (emojiMap.containsKey(matcher.group())) {
				return true;
			}
		}
		return false;
	}
	
	/**
     * 获取表情
     * @param emoticon
     * @return
     */
    private static Drawable getEmoticonDrawable(String emoticon){
    	return emojiMap.get(emoticon);
    }
    
    private static String matchEmojiUnicode(String str){
    	if(!TextUtils.isEmpty(str)){
    		char[] charArray = str.toCharArray();
    		//尝试将emoji表情内容替换为".."点符号,以正常表示该消息的文本部分
    		try{
    			// Stopping one short keeps charArray[i+1] in range. Each matching adjacent pair is
    			// overwritten in place, so the string length does not change.
    			for(int i = 0 ;i < charArray.length-1 ; i++){
    				int _index = (int)charArray[i];
    				int _index_inc = (int)charArray[i+1];
    				if(_index == 55356){
    					if(_index_inc >= 56324 && _index_inc <= 57320){
    						charArray[i] = (char)46;
    						charArray[i+1] = (char)46;
    					}
    				}
    				
    				if(_index == 55357){
    					if(_index_inc >= 56343 && _index_inc <= 57024 ){
    						charArray[i] = (char)46;
    						charArray[i+1] = (char)46;
    					}
    				}
    			}
    		}catch(Exception e){
    		}
    		
    		str = new String(charArray);
    	}
    	return str; 
    }
}
