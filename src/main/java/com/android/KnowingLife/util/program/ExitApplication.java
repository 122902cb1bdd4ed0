package com.android.KnowingLife.util.program;

import android.app.Activity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 管理打开的Activity，用于退出应用或关闭一组界面
 */
public class ExitApplication {

	private static ExitApplication instance;
	/** 所有界面 */
	private static List<Activity> activityList = new LinkedList<Activity>();
	/** 一组流程中的界面(如查找、加入、创建站点)，流程完成后一起关闭 */
	private static List<Activity> otherActivityList = new LinkedList<Activity>();

	private ExitApplication() {
	}

	public static synchronized ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	/** 添加Activity到容器中 */
	public static void addActivity(Activity activity) {
		removeFinishing(activityList);
		activityList.add(activity);
	}

	/** 添加流程中的Activity */
	public void addOtherActivity(Activity activity) {
		removeFinishing(otherActivityList);
		otherActivityList.add(activity);
	}

	/** Drops the activities that have been finished since they were added. */
	private static void removeFinishing(List<Activity> list) {
		Iterator<Activity> it = list.iterator();
		while (it.hasNext()) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
	}

	/** 关闭所有Activity */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		for (Activity activity : otherActivityList) {
			activity.finish();
		}
		activityList.clear();
		otherActivityList.clear();
	}

	/** 关闭流程中的Activity */
	public static void exitOther() {
		for (Activity activity : otherActivityList) {
			activity.finish();
		}
		otherActivityList.clear();
	}
}
