package com.android.KnowingLife.data.bean.webbean;

/**
 * 图片
 */
public class MciCcImage {
}
