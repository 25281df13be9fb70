/*
 * Offers a null-safe blank check, escaping of spaces and non-ASCII characters in an address, and
 * removal of whitespace.
 */
package com.example.pro_phonesd.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 字符串工具
 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 编码地址中的空格和非ASCII字符，其余字符不变
	 */
	public static String encodingUrl(String url) {
		StringBuilder encoded = new StringBuilder();
		for (char c : url.toCharArray()) {
			// A space becomes %20 rather than URLEncoder's '+', so "a b" gives "a%20b".
			if (c == ' ') {
				encoded.append("%20");
			} else if (c > 127) {
				try {
					// Each char above 127 is encoded on its own as UTF-8 escapes; for example, é
					// gives %C3%A9.
					encoded.append(URLEncoder.encode(String.valueOf(c), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					encoded.append(c);
				}
			} else {
				encoded.append(c);
			}
		}
		return encoded.toString();
	}

	/**
	 * 去掉所有空白字符
	 */
	public static String replaceBlanktihuan(String str) {
		// \s covers spaces, tabs and line breaks, and null gives "".
		return str == null ? "" : str.replaceAll("\\s", "");
	}
}
