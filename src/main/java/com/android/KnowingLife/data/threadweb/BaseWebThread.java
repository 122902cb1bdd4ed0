/*
 * Holds the one callback field that subclasses set in their constructors and report every outcome
 * through.
 */
package com.android.KnowingLife.data.threadweb;

/**
 * 接口线程的基类：子类实现Runnable，在线程池中执行，结果通过callback返回。
 */
public class BaseWebThread {

	protected WebThreadCallBackInterface callback;
}
