/*
 * Passes a session-changed event to each registered OnMessageChange, walking the observer list
 * backwards while holding its lock.
 */
package com.android.KnowingLife.thirdpart.IMChat.DataBase;

import android.database.Observable;

/**
 * 消息变化的观察者列表
 */
public class MessageObservable extends Observable<OnMessageChange> {

	public void notifyChanged(String sessionId) {
		synchronized (mObservers) {
			for (int i = mObservers.size() - 1; i >= 0; i--) {
				mObservers.get(i).onChanged(sessionId);
			}
		}
	}
}
