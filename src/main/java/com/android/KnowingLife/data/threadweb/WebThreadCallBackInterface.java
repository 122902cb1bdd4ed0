package com.android.KnowingLife.data.threadweb;

import com.android.KnowingLife.data.bean.webbean.MciResult;

/**
 * 接口线程的回调，在执行线程上调用（不是主线程）。
 */
public interface WebThreadCallBackInterface {

	/** 接口返回成功 */
	void onSuccecss(MciResult mResult);

	/** 接口返回失败；网络不通时mResult为null */
	void onFailed(MciResult mResult);
}
