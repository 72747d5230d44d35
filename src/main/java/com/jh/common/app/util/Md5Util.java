/*
 * Hashes text with MD5 into a printable string.
 */
package com.jh.common.app.util;

import java.security.MessageDigest;

public class Md5Util {
	/** Lower-case hex MD5 of the text's UTF-8 bytes. */
	public static String toMD5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				// %02x keeps leading zeros, so each byte gives two digits and the result is always
				// 32 characters.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
