/*
 * Decodes Base64 text into bytes with Android's Base64 default flags, reporting malformed input as
 * an IOException.
 */
package com.android.encoder;

import android.util.Base64;

import java.io.IOException;

/**
 * Base64解码
 */
public class BASE64Decoder {

	public BASE64Decoder() {
	}

	/**
	 * 解码Base64文本，文本不是合法的Base64时抛出IOException
	 */
	public byte[] decodeBuffer(String str) throws IOException {
		try {
			return Base64.decode(str, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			// Only the message is carried over; the IllegalArgumentException itself is not
			// attached as the cause.
			throw new IOException(e.getMessage());
		}
	}
}
