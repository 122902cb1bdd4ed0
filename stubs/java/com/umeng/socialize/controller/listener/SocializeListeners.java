/*
 * Stand-in for the Umeng social SDK's com.umeng.socialize.controller.listener.SocializeListeners:
 * the listener that hears a share start and end.
 */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

	public interface SnsPostListener {
		void onStart();

		/** eCode 200 is a finished share. */
		void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
	}
}
