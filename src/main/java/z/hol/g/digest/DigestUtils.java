/*
 * Computes MD5 digests of a stream or of a string's UTF-8 bytes, and renders the 16 digest bytes
 * as 32 lower-case hex characters through a shared digit table.
 */
package z.hol.g.digest;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests, in lower-case hex.
 */
public class DigestUtils {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	private static MessageDigest md5() {
		try {
			// Every Java platform must supply MD5, so a missing algorithm is treated as a broken
			// runtime.
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String toHex(byte[] digest) {
		char[] out = new char[digest.length * 2];
		for (int i = 0; i < digest.length; i++) {
			// The mask drops sign extension: byte 0xA5 is -91, -91 >> 4 is -6, and -6 & 0xf is 10,
			// giving 'a'; the low nibble gives '5'.
			out[i * 2] = HEX[(digest[i] >> 4) & 0xf];
			out[i * 2 + 1] = HEX[digest[i] & 0xf];
		}
		return new String(out);
	}

	/**
	 * Reads the stream to its end. Null when it cannot be read. The stream is not closed.
	 */
	public static String encodeStream(InputStream in) {
		MessageDigest md = md5();
		byte[] buffer = new byte[8192];
		try {
			int n;
			while ((n = in.read(buffer)) != -1) {
				md.update(buffer, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A read failure discards the partial digest.
			return null;
		}
		return toHex(md.digest());
	}

	public static String encodeString(String text) {
		try {
			return toHex(md5().digest(text.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
