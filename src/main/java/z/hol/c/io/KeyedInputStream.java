/*
 * Wraps a stream and XORs each byte read with a key derived from its position. This reverses
 * KeyedOutputStream when both start at position 2; bulk reads through InputStream's default
 * methods also pass through read().
 */
package z.hol.c.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * 密钥输入流
 */
public class KeyedInputStream extends InputStream {
	 private InputStream source;
	 private int position = 2;

	public KeyedInputStream(InputStream in) {
		source = in;
	}

	/**
	 * 返回流中可供获取的字节长度
	 */
	public int available() throws IOException {
		if (source != null) {
			return source.available();
		} else {
			return 0;
		}
	}

	/**
	 * 关闭流
	 */
	public void close() throws IOException {
		super.close();
		source.close();
	}

	/**
	 * 从流当前位置读取一个字节
	 */
	public int read() throws IOException {
		int i = source.read();
		// The key is ((position cubed >> 1) & 0xff) ^ 115, for example 4 ^ 115 = 119 for the first
		// byte. The key fits in 8 bits, so the result stays 0-255 and never looks like end of
		// stream.
		if (i != -1) {
			// 与按位置生成的密钥异或
			i ^= (position * position * position >> 1 & 0xff ^ 115);
			position++;
		}
		return i;
	}

}
