/*
 * Static helpers that download over HTTP GET into a string or a local file, read assets and files
 * as UTF-8 text, write text to a file, create directories and sum the uncompressed sizes of zip
 * entries. The methods share no state; readServerFile reuses streamTransfromBytes, which closes
 * the stream it reads. Most of the other methods catch exceptions internally and signal failure
 * with a default return value: null, an empty string, false or 0.
 */
package com.bralevio.m.util;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.http.util.EncodingUtils;

@SuppressWarnings("deprecation") public class FileTool {

	/**
	 * 读取服务器文件内容
	 *
	 * @param requestUrl 服务器资源请求地址
	 * @return 返回服务器文件内容
	 * @throws Exception 异常
	 */
	public static String readServerFile(String requestUrl) throws Exception {
		URL url = new URL(requestUrl);
		HttpURLConnection uc = (HttpURLConnection) url.openConnection();
		uc.setConnectTimeout(5000);
		uc.setRequestMethod("GET");
		int responseCode = uc.getResponseCode();
		Log.e("FileUtils", "readRemoteFile: " + responseCode);
		// Any status other than 200 returns null instead of throwing.
		if (responseCode == HttpURLConnection.HTTP_OK) {
			return new String(streamTransfromBytes(uc.getInputStream()), "UTF-8");
		}
		return null;
	}

	/**
	 * 通过文件输入流，读取文件内容
	 */
	public static byte[] streamTransfromBytes(InputStream inputStream) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inputStream.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		// Closes the caller's stream once end of stream is reached, so the caller must not read it
		// again.
		inputStream.close();
		return bos.toByteArray();
	}

	/**
	 * 通过HttpURLConnection下载远程文件到本地
	 *
	 * @param fileUrl 远程文件路径
	 * @param path    文件本地路径
	 */
	public static boolean writeFileFromatRemote(String path, String fileUrl) {
		HttpURLConnection conn = null;
		FileOutputStream fos = null;
		InputStream is = null;
		// Stays false unless the status is 200 and the copy reaches end of stream; an exception
		// mid-copy returns false and can leave a partly written file at path.
		boolean isSuccess = false;
		try {
			URL url = new URL(fileUrl);
			conn = (HttpURLConnection) url.openConnection();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				is = conn.getInputStream();
				// Mind the argument order: path is the local target and fileUrl the source. An
				// existing file at path is truncated before writing.
				fos = new FileOutputStream(new File(path));
				byte[] buffer = new byte[400 * 1024];// 每次存取的字节大小
				int offset = -1;
				while ((offset = is.read(buffer)) != -1) {
					fos.write(buffer, 0, offset);
				}
				isSuccess = true;
			}
		} catch (Exception e) {
			Log.i("writeFileFromRemote", "--------Load Error:   errorInfo:" + e.toString());
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("writeFileFromRemote", "--------Load Error:   errorInfo:" + e.toString());
			}
		}
		return isSuccess;
	}

	/**
	 * 获取Assets文件内容
	 *
	 * @param fileName asset文件名
	 * @return 返回文件内容
	 */
	public static String getAssetsContent(String fileName, Activity activity) {
		String Result = "";
		try {
			InputStream in = activity.getResources().getAssets().open(fileName);
			// The buffer is sized by available() and filled by a single read call, so the content
			// is whatever that one read returns.
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			in.close();
			Result = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any failure, including a missing asset, yields an empty string.
		return Result;
	}

	/**
	 * 读取assets目录下的文件列表
	 */
	public static List<String> getDirsResourceFromAss(String curDir, Activity activity) {
		System.out.println("文件列表开始遍历：----------------");
		List<String> filenames = null;//初始化
		try {
			// Arrays.asList gives a fixed-size list; if listing throws, null is returned instead.
			filenames = Arrays.asList(activity.getResources().getAssets().list(curDir));
		} catch (Exception e) {
			System.out.println("error:" + curDir);
			e.printStackTrace();
		}
		return filenames;
	}

	/**
	 * 读取内存卡文件内容
	 *
	 * @param fileName 名称
	 */
	public static String readSdcardFile(String fileName) {
		String str = "";
		try {
			// A missing file returns an empty string without an exception, so callers cannot tell
			// it apart from an empty file.
			if (!new File(fileName).exists()) {
				return str;
			}
			FileInputStream in = new FileInputStream(fileName);
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			str = EncodingUtils.getString(buffer, "UTF-8");
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 写入文件操作
	 *
	 * @param fileName 路径
	 * @param string   内容
	 * @return 返回操作结果
	 */
	public static boolean writeIntoFile(String fileName, String string) {
		boolean isSucessful = false;
		StringBuffer sb = new StringBuffer();
		try {
			String state = Environment.getExternalStorageState();
			// Writing is attempted only when external storage is mounted, whatever directory
			// fileName names; otherwise false is returned and the file is untouched.
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				FileOutputStream fout = new FileOutputStream(fileName);
				// getBytes() uses the platform default charset, unlike the UTF-8 decoding used by
				// the read methods.
				byte[] bytes = sb.append(string).toString().getBytes();
				fout.write(bytes);
				fout.close();
				isSucessful = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSucessful;
	}

	/**
	 * 根据路径创建文件夹
	 *
	 * @param filePath 文件夹路径
	 */
	public static void mkDir(String filePath) {
		File localFileDir = new File(filePath);
		if (!localFileDir.exists()) {
			// Missing parent directories are created as well.
			localFileDir.mkdirs();
		}
	}

	/**
	 * 获取压缩文件内文件大小
	 *
	 * @param path zip路径
	 * @return zip内文件大小
	 */
	public static long getZipSize(String path) {
		long zipSize = 0;
		try {
			ZipFile f = new ZipFile(path);
			for (Enumeration<? extends ZipEntry> en = f.entries(); en.hasMoreElements(); ) {
				// getSize is the uncompressed size of each entry, or -1 when the archive does not
				// record it.
				zipSize += en.nextElement().getSize();
			}
			f.close();
		} catch (IOException e) {
			// 读取失败时返回0
		}
		return zipSize;
	}

	/**
	 * @param zipFileList 压缩文件列表
	 * @return 压缩文件列表内文件总大小，任一文件读取失败时返回0
	 */
	public static long getZipFileTotalSize(ArrayList<File> zipFileList) {
		long zipSize = 0;
		try {
			Log.e("FileUtiles", "getZipFileListSize: fileSize=>" + zipFileList.size());
			int fileSize = zipFileList.size();
			// Sizes accumulate in totalSize and reach zipSize only after every archive is read, so
			// a failure on any file returns 0: with sizes 100 and 200 and the second archive
			// unreadable, the result is 0, not 100.
			long totalSize = 0;
			for (int i = 0; i < fileSize; i++) {
				ZipFile f = new ZipFile(zipFileList.get(i).getPath());
				for (Enumeration<? extends ZipEntry> en = f.entries(); en.hasMoreElements(); ) {
					totalSize += en.nextElement().getSize();
				}
				f.close();
			}
			zipSize = totalSize;
		} catch (IOException e) {
			// 读取失败时返回0
		}
		return zipSize;
	}

	/**
	 * Returns null on a non-200 status or an IOException; connecting waits at most 10 seconds and
	 * reading at most 60.
	 */
	public static String doGet(String url) {
		String content = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		BufferedReader br = null;
		try {
			URL urlObj = new URL(url);
			conn = (HttpURLConnection) urlObj.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(60000);
			conn.connect();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				is = conn.getInputStream();
				br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				String line = null;
				StringBuffer sb = new StringBuffer();
				while ((line = br.readLine()) != null) {
					sb.append(line);
					// readLine strips line endings and each line gets \r\n back, so "a\nb" becomes
					// "a\r\nb\r\n" and a non-empty body always ends with CRLF.
					sb.append("\r\n");
				}
				content = sb.toString();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return content;
	}
}
