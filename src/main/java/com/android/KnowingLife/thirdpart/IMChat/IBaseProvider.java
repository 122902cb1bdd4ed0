package com.android.KnowingLife.thirdpart.IMChat;

/**
 * 自定义 Provider 的公共接口
 */
public interface IBaseProvider {
}
