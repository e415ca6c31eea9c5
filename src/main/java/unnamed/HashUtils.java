/*
 * Hex-encodes the MD5 digest of a string's UTF-8 bytes.
 */
package unnamed;

import java.security.MessageDigest;

public final class HashUtils {

	/**
	 * 字符串的MD5，32位小写十六进制
	 */
	public static String hash(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff stops sign extension, so byte -1 prints as ff rather than
				// ffffffff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
