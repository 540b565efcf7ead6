/*
 * Wraps a stream and XORs each written byte with the same position-based key that KeyedInputStream
 * removes. The counter starts at 2 and advances once per byte, so bulk writes stay in step.
 */
package z.hol.c.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 密钥输出流
 */
public class KeyedOutputStream extends OutputStream {
	 private OutputStream sink;
	 private int position = 2;

	public KeyedOutputStream(OutputStream out) {
		sink = out;
	}

	/**
	 * 关闭流
	 */
	public void close() throws IOException {
		super.close();
		sink.close();
	}

	/**
	 * 往流写入一个字节
	 */
	public void write(int i) throws IOException {
		// 与按位置生成的密钥异或
		int j = i ^ (position * position * position >> 1 & 0xff ^ 115);
		sink.write(j);
		position++;
	}
}
