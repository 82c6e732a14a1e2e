// Stand-in for the xUtils 2 class com.lidroid.xutils.cache.MD5FileNameGenerator.
package com.lidroid.xutils.cache;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Names cache files after the MD5 of their key.
 */
public class MD5FileNameGenerator {

	/**
	 * Returns the lowercase hex MD5 of the key's UTF-8 bytes.
	 */
	public String generate(String key) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
