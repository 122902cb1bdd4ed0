/*
 * Content is typed Object, so each caller casts or converts it to the type it expects. setContent
 * lets a caller replace the stored value.
 */
package com.android.KnowingLife.data.bean.webbean;

/**
 * 接口返回结果：Success 是否成功，Zip 内容是否压缩，Msg 提示信息（部分接口用它带回时间等数据），Content 返回内容
 */
public class MciResult {

	private boolean Success;

	private boolean Zip;

	private String Msg;

	private Object Content;

	public boolean getSuccess() {
		return Success;
	}

	public boolean getZip() {
		return Zip;
	}

	public String getMsg() {
		return Msg;
	}

	public Object getContent() {
		return Content;
	}

	public void setContent(Object content) {
		Content = content;
	}
}
