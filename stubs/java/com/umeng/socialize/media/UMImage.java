/*
 * Stand-in for the Umeng social SDK's com.umeng.socialize.media.UMImage: the picture attached to a
 * share, from a drawable resource or an address.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	public UMImage(Context context, int resId) {
	}

	public UMImage(Context context, String url) {
	}
}
