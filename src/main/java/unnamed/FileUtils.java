/*
 * File helpers: an existence check, directory creation with logging, and opening an input stream
 * that yields null instead of throwing when the file cannot be opened.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public final class FileUtils {

	public static boolean exists(String fileName) {
		File file = new File(fileName);
		return file.exists();
	}

	/**
	 * 创建文件夹
	 * 
	 * @param path
	 *            路径
	 * @return <div>true 文件先前不存在而且文件夹创建成功</div><div>false 文件先前存在或者文件夹创建失败</div>
	 */
	public static boolean createDir(String path) {
		// Stays false when the directory already exists.
		boolean res = false;
		try {
			File folder = new File(path);
			// 创建文件夹
			if (!folder.exists()) {
				res = folder.mkdirs();
				// Logged at error level even when creation succeeds.
				Logger.error("createDir:" + path + " " + res);
			}
		} catch (Exception e) {
			Logger.error(e.toString());
		}
		return res;
	}

	public static FileInputStream openInputStream(String filePath) {
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(filePath);
		} catch (FileNotFoundException e) {
		}
		// null when the file cannot be opened; the caller must close a non-null stream.
		return inputStream;
	}

}
