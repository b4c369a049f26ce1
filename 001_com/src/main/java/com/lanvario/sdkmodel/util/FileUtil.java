/*
 * Static file helpers: JPEG save and load for bitmaps, a one-time copy of a raw resource into a
 * cache folder under CacheManager's main path, and zlib-compressed text storage. writeData
 * compresses the string with ZlibCompressor and passes the bytes to writeFile; readFile(String)
 * gets the bytes from readFile(File) and decompresses them. Both of those byte-level methods are
 * static synchronized, so they share the FileUtil class lock and only one thread runs either at a
 * time. Most helpers catch their own failures and return false, null or an empty value instead of
 * throwing.
 */
package com.lanvario.sdkmodel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class FileUtil {
	/**
	 * 将图像以JPEG格式保存到spPath（图像完整路径）
	 */
	public static void SavePath(Bitmap mpBitmap, String spPath) {
		try {
			FileOutputStream mpFat = new FileOutputStream(spPath);
			// Quality 40 on the 0–100 JPEG scale. Any failure is only printed, so the caller
			// cannot tell whether the file was written.
			mpBitmap.compress(Bitmap.CompressFormat.JPEG, 40, mpFat);
			mpFat.flush();
			mpFat.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * spPath文件路径读取图片
	 */
	public static Bitmap ReadBitmap(String spPath) {
		Bitmap mpBmp;
		try {
			InputStream in = new FileInputStream(spPath);
			// decodeStream yields null for data it cannot decode, so callers get null both for
			// that case and for an I/O failure.
			mpBmp = BitmapFactory.decodeStream(in);
			in.close();
			if (mpBmp != null) {
				return mpBmp;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Copies the resource only when 07.png is absent, so a later call with a different resId still
	 * returns the older file.
	 */
	public static String copyToSD(Context context, int resId) {
		InputStream is = null;
		FileOutputStream fos = null;
		String filename = "07.png";
		String dirPath="";
		String path=null;
		try {
			// mkdir creates only the last directory, so headiconCache is created only when
			// LanvaRio/sdk already exists.
			dirPath=CacheManager.getInstance(context).getAvailableMainPath()+"/LanvaRio/sdk/headiconCache";
	    	// The path is set before any file I/O, so it is returned even if the copy fails; it
	    	// stays null only if the CacheManager lookup throws.
	    	path=dirPath+"/"+filename;
	    	File dirFile=new File(dirPath);
	    	if(!dirFile.exists()){
	    		dirFile.mkdir();
	    	}
	    	File file=new File(path);
	    	if(!file.exists()){
	    		is=context.getResources().openRawResource(resId);
	    		fos=new FileOutputStream(file);
	    		byte[] buffer=new byte[8192];
	    		int count=0;
	    		while((count=is.read(buffer))>0){
	    			fos.write(buffer, 0, count);
	    		}
	    	}
		} catch (Exception e) {
		} finally{
			try {
				if(is!=null) is.close();
				if(fos!=null) fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return path;
	}
	/**
	 * Creates the directory and all missing parents. filePath is appended with no separator, so it
	 * must start with one, e.g. "/a/b" gives main path + "/a/b".
	 */
	public static void isApkFile(Context mContext,String filePath) {
		String path = CacheManager.getInstance(mContext)
				.getAvailableMainPath()
				+ filePath;
		File collectDir = new File(path);
		if (!collectDir.exists()) {
			collectDir.mkdirs();
		}
	}
	public static boolean deleteData(Context mContext, String fileName) {
		boolean rt = false;
		try {
			File file = new File(fileName);
			if (file.exists()) {
				file.delete();
			}
			// Set whenever nothing throws, so true does not mean the file existed or that delete
			// succeeded.
			rt = true;
		} catch (Exception e) {
			Log.e("FileUtil", "writeData error " + e.toString());
			e.printStackTrace();
			rt = false;
		}
		return rt;
	}

	public static boolean writeData(Context mContext, String content,
			String fileName) {
		boolean rt = false;
		try {
			File fp = new File(fileName);
			if (fp.exists()) {
				fp.delete();
			}
			// writeFile writes only to an existing regular file, so the file is recreated empty
			// first.
			fp.createNewFile();
			byte[] data = ZlibCompressor.compress(content);
			rt = writeFile(fp, data);
		} catch (Exception e) {
			Log.e("FileUtil", "writeData error " + e.toString());
			e.printStackTrace();
		}
		return rt;
	}

	public static synchronized boolean writeFile(File file, byte[] data) throws IOException {
		boolean rt = false;
		// Any failed check returns false without writing; false opens the stream in truncate mode
		// rather than append.
		if (file != null && file.exists() && file.isFile() && data != null) {
			ByteArrayInputStream stmBase = new ByteArrayInputStream(data);
			FileOutputStream stm = new FileOutputStream(file, false);
			byte[] getData = new byte[data.length];
			stmBase.read(getData, 0, getData.length);
			stm.write(getData, 0, data.length);
			stm.flush();
			stm.close();
			rt = true;
		}
		return rt;
	}

	// write with common file method
	public static File write2SDFromInput(String filePath, InputStream input) {
		File file = null;
		OutputStream output = null;
		try {
			file = creatSDFile(filePath);
			output = new FileOutputStream(file);
			byte[] buffer = new byte[4 * 1024];
			int read;
			while ((read = input.read(buffer)) > 0) {
				output.write(buffer, 0, read);
			}
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
			file = null;
		} finally {
			try {
				output.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return file;
	}

	// read with common file method
	public static String readFile(String sFileName)
			throws UnsupportedEncodingException {
		String sRet = null;
		try {
			File file = new File(sFileName);
			if (file != null && file.exists() && file.isFile()) {
				byte[] data = readFile(file);
				sRet = ZlibCompressor.decompress(data);
			}
		} catch (Exception e) {
			Log.e("FileUtil", "readFile error " + e.toString());
			e.toString();
		}
		return sRet;
	}

	public static synchronized byte[] readFile(File file) throws IOException {
		if (file == null) {
			throw new NullPointerException(
					"failed to read file with null fp pointer");
		}

		byte[] data = null;
		FileInputStream stm = new FileInputStream(file);
		byte[] buffer = new byte[1000];
		BufferedInputStream bfstm = new BufferedInputStream(stm, buffer.length);
		ByteArrayOutputStream barrStm = new ByteArrayOutputStream();

		// Reads the whole file into memory in 1000-byte chunks; read returns -1 at end of file,
		// which ends the loop.
		for (int readBytes = bfstm.read(buffer, 0, buffer.length); readBytes >= 0; readBytes = bfstm
				.read(buffer, 0, buffer.length)) {
			// write to byte stream.
			barrStm.write(buffer, 0, readBytes);
		}
		bfstm.close();

		data = barrStm.toByteArray();
		return data;
	}

	public static File creatSDFile(String fileName) throws IOException {
		File file = new File(fileName);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}

		// An existing file is returned unchanged, not truncated.
		if (!file.exists()) {
			file.createNewFile();
			file = new File(fileName);
		}
		return file;
	}

	public static boolean isFileExist(String fileName) {
		File file = new File(fileName);
		return file.exists();
	}

	/**
	 * Returns 32 lowercase hex digits, or "" if the MD5 digest is unavailable.
	 */
	public static String string2MD5(String str) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
			return "";
		}
		char[] charArray = str.toCharArray();
		byte[] byteArray = new byte[charArray.length];
		for (int i = 0; i < charArray.length; i++) {
			// Keeps only the low 8 bits of each char, so only chars up to 0xFF map to their own
			// byte value.
			byteArray[i] = (byte) charArray[i];
		}
		byte[] md5Bytes = messageDigest.digest(byteArray);
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++) {
			// The mask turns the signed byte into 0..255, e.g. -1 becomes 255 and gives "ff"; 10
			// gives "a", which the zero padding makes "0a".
			int val = ((int) md5Bytes[i]) & 0xff;
			if (val < 16)
				hexValue.append("0");
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}

}
