package com.android.KnowingLife;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps tabs in a list and never adds their indicators to the
 * TabWidget, which the main screen reads back. This shadow implements nothing, so the real
 * TabHost runs (both registered in robolectric.properties).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/** The same for the tab spec, whose shadow keeps the indicator to itself. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
