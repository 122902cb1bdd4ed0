/*
 * Builds the entries for the chat plus-panel. The built-in picture and take-picture capabilities
 * listed in cap come first. After them come any custom entries from the registered plus-extend
 * provider, where each title is paired with the drawable at the same index.
 */
package com.android.KnowingLife.thirdpart.IMChat;

import android.content.Context;

import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.util.program.KLApplication;

import java.util.ArrayList;
import java.util.List;

public class AppPanelControl {
    /**
     * The context is read when the object is created; getContext() reads it again if it is still
     * null.
     */
    private Context mContext = KLApplication.getInstance().getContext();
    /**
     * Every id here must be one of the two ids that getCapability(int) handles. Any other value
     * leaves c null before setId is called.
     */
    public  int [] cap = new int[]{R.string.app_panel_pic, R.string.app_panel_tackpic};
    /**
     * 自定义Plus 扩展接口
     */
    private ECCustomChatPlusExtendProvider provider = ECKitCustomProviderManager.getCustomChatPlusExtendProvider();


    /**
     * 获取Capibility 能力列表，根据能力列表渲染Plus-Panel
     */
    public List<Capability> getCapability() {
        List<Capability> cs = new ArrayList<Capability>();
        Capability capability = null;
        for (int i = 0; i < cap.length; i++) {
            capability = getCapability(cap[i]);
            // Inserting at cs.size() appends to the end, so the built-in entries keep the order of
            // cap.
            cs.add(cs.size(), capability);
        }
        if (provider != null) {
            String[] title = provider.getCustomPlusTitleArray(mContext);
            int[] resId = provider.getCustomPlusDrawableArray(mContext);
            // If either array is null or empty, only the built-in entries are returned.
            if (title == null ||title.length<=0 || resId == null || resId.length <= 0) {
                // 无自定义plus 
            	return cs;
            }
            // The loop runs over the titles, so resId must be at least as long as title. Custom
            // entries start at index cap.length: with 2 built-ins and 3 titles they go to
            // positions 2, 3 and 4.
            for (int i = 0; i < title.length; i++) {
                 capability = new Capability(title[i], resId[i]);
                 cs.add(cap.length + i ,capability);
            }
        }
        return cs;
    }

    private Capability getCapability(int id) {
        Capability c = null;
        if (id == R.string.app_panel_pic) {
            c = new Capability(getContext().getString(R.string.app_panel_pic), R.drawable
                    .ytx_chattingfooter_image_selector);
        } else if (id == R.string.app_panel_tackpic) {
            c = new Capability(getContext().getString(R.string.app_panel_tackpic), R.drawable
                    .ytx_chattingfooter_takephoto_selector);
        }  
        // The string resource id is also used as the capability's id.
        c.setId(id);
        return c;
    }


    private Context getContext() {
        if (mContext == null) {
            mContext = KLApplication.getInstance().getContext();
        }
        return mContext;
    }

}
