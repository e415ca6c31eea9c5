/*
 * Small stream helpers: a whole-array file write that closes its stream even when the write fails,
 * and a close that swallows IOException.
 */
package unnamed;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class IoUtils {

	/**
	 * 把数据写入文件，已有内容被覆盖
	 */
	public static void writeBytes(File file, byte[] data) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	/**
	 * 关闭流，关闭时的异常只打印
	 */
	public static void closeQuietly(Closeable closeable) {
		try {
			closeable.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
