/*
 * Reads a stream or file into a string up to an optional byte limit, and writes a string as UTF-8.
 */
package z.hol.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {

	/**
	 * Reads at most maxBytes (0 for all) of the file, decoded with charset (null for UTF-8).
	 */
	public static String readString(File file, int maxBytes, String charset) throws IOException {
		// The stream opened here is closed by the overload it is passed to.
		return readString(new FileInputStream(file), maxBytes, charset);
	}

	/**
	 * Reads at most maxBytes (0 for all) of the stream, decoded with charset (null for UTF-8), and
	 * closes the stream.
	 */
	public static String readString(InputStream in, int maxBytes, String charset) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[4096];
			int n;
			// With a maxBytes of 5000, the reads ask for 4096 bytes and then 904, and the loop
			// stops at 5000 bytes. A maxBytes of 0 or below reads to the end.
			while ((maxBytes <= 0 || out.size() < maxBytes)
					&& (n = in.read(buf, 0, maxBytes <= 0 ? buf.length : Math.min(buf.length, maxBytes - out.size()))) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		// An unknown charset name throws UnsupportedEncodingException after the stream has already
		// been closed.
		return out.toString(charset == null ? "UTF-8" : charset);
	}

	/**
	 * Writes the string as UTF-8 and flushes; the stream stays open.
	 */
	public static void writeString(String data, OutputStream out) throws IOException {
		out.write(data.getBytes("UTF-8"));
		out.flush();
	}
}
