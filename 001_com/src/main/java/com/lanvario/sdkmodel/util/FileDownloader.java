package com.lanvario.sdkmodel.util;

import java.io.File;
import java.io.InputStream;

public class FileDownloader {
	public static String tempSuffix = ".temp";

	/**
	 * Writes the stream to a temporary file and renames it to absolutePath.
	 * Returns 1 if the file already exists, 0 on success and -1 on failure.
	 */
	public static int downFile(InputStream is, String absolutePath) {
		int ret = -1;
		InputStream temp=is;
		File file = null;
		try {
			// An existing target is never overwritten; the caller gets 1 and the stream is only
			// closed.
			if (!FileUtil.isFileExist(absolutePath)) {
				ret = 0;
				file = FileUtil.write2SDFromInput((absolutePath + tempSuffix),is);
				// 修改文件名为正式文件名,需要判断是否null
				if (null != file) {
					// The rename result is not checked, so 0 is returned even when the .temp file
					// keeps its name.
					file.renameTo(new File(absolutePath));
				} else {
					ret = -1;
				}
			} else {
				ret = 1;
			}

		} catch (Exception e) {
			ret = -1;
			e.printStackTrace();
		} finally {
			try {
				// The stream is always closed here, so the caller must not reuse it.
				temp.close();
			} catch (Exception ee) {
				ee.printStackTrace();
			}
		}

		return ret;
	}

}
