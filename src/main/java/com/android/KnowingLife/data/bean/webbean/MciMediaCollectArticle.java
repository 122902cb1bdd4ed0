package com.android.KnowingLife.data.bean.webbean;

/**
 * 收藏的文章：与我的文章同样的字段
 */
public class MciMediaCollectArticle extends MciMediaMyArticle {
}
