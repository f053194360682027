/*
 * Splits one remote file into byte ranges, fetches each range on its own thread into a shared
 * RandomAccessFile, and records progress per thread through the dao so a later run can resume.
 * getDownloaderInfors must run before download(), because it fills infos; with infos null,
 * download() does nothing. Each thread reports every chunk to the handler and checks the shared
 * volatile state after each write, so pause() stops it after the current chunk.
 */
package com.bralevio.m.down;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件下载器
 */
public class Downloader {
	private static final int CREATED = 1;
	private static final int LOADING = 2;
	private static final int STOP = 3;

	/**
	 * Nothing sets this back to CREATED after the threads finish, so download() keeps returning
	 * early until reset() is called.
	 */
	private volatile int state = CREATED;
	private Handler messageHandler;
	private Dao dao;
	private int fileSize;// 文件大小
	private List<DownloadTool> infos;// 存放多线程的下载信息
	private int numThread;// 线程数量
	private String downloadUrl;// 下载Url
	private String savePath;// 文件保存路径

	/**
	 * 
	 * @param downloadUrl
	 *            下载路径
	 * @param savePath
	 *            文件保存路径
	 * @param numThread
	 *            线程数量
	 */
	public Downloader(String downloadUrl, String savePath, int numThread,
			Context context, Handler messageHandler) {
		this.downloadUrl = downloadUrl;
		this.savePath = savePath;
		this.numThread = numThread;
		this.messageHandler = messageHandler;
		dao = Dao.getInstance(context);

	}

	public boolean isdownloading() {
		return state == LOADING;
	}

	/**
	 * The first branch is taken when dao.isHasInfors reports true for the URL; otherwise saved
	 * ranges are read back.
	 */
	public FileDownloadTool getDownloaderInfors() {
		if (isFirst(downloadUrl)) {
			Log.v("TAG", "isFirst");
			init();
			// 获取文件长度失败时不保存线程信息，也不下载
			if (fileSize <= 0) {
				// getContentLength returns -1 when the server gives no length, and fileSize stays
				// 0 if init throws; both cases land here.
				return new FileDownloadTool(0, 0, downloadUrl);
			}
			// For fileSize 1000 and numThread 3, range is 333, so threads 0 and 1 get 0-332 and
			// 333-665.
			int range = fileSize / numThread;// 计算每条线程下载的数据长度
			infos = new ArrayList<DownloadTool>();
			for (int i = 0; i < numThread - 1; i++) {
				DownloadTool info = new DownloadTool(i, i * range, (i + 1)
						* range - 1, 0, downloadUrl);
				infos.add(info);
			}
			// The last thread takes the remainder: in the example above, 666-999.
			DownloadTool info = new DownloadTool(numThread - 1,
					(numThread - 1) * range, fileSize - 1, 0, downloadUrl);
			infos.add(info);
			// 保存线程信息
			dao.saveInfos(infos);
			// 创建一个FileDownloadTool保存文件大小信息
			return new FileDownloadTool(fileSize, 0, downloadUrl);
		} else {
			// Totals come from the saved ranges; size adds end - start + 1 for each part, which
			// recovers the file length.
			infos = dao.getInfos(downloadUrl);
			Log.v("TAG", "not isFirst size=" + infos.size());
			int size = 0;
			int completeSize = 0;
			for (DownloadTool info : infos) {
				completeSize += info.getCompleteSize();
				size += info.getEndPos()-info.getStartPos()+1;
			}
			return new FileDownloadTool(size, completeSize, downloadUrl);
		}
	}

	private void init() {
		try {
			URL url = new URL(downloadUrl);

			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setConnectTimeout(5 * 1000);
			connection.setRequestMethod("GET");
			// 获得文件长度
			fileSize = connection.getContentLength();
			File file = new File(savePath);
			if (!file.exists()) {
				file.createNewFile();
			}
			// 本地访问文件

			RandomAccessFile accessFile = new RandomAccessFile(file, "rwd");
			// Presizing the file lets each thread seek to its own offset and write without waiting
			// on the others.
			accessFile.setLength(fileSize);
			accessFile.close();
			connection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isFirst(String downloadUrl) {
		return dao.isHasInfors(downloadUrl);
	}

	// 利用线程开始下载
	public void download() {
		// Each thread starts from the completeSize held in infos; the threads update only the dao
		// record, not these objects.
		if (infos != null) {
			if (state == LOADING) {
				return;
			}
			state = LOADING;
			for (DownloadTool downloadInfo : infos) {
				new MyThread(downloadInfo.getThreadId(),
						downloadInfo.getStartPos(), downloadInfo.getEndPos(),
						downloadInfo.getCompleteSize(),
						downloadInfo.getDownloadUrl()).start();
			}
		}
	}

	/**
	 * 删除数据
	 */
	public void delete(String urlstr) {
		dao.delete(urlstr);
	}

	/**
	 * 设置暂停
	 */
	public void pause() {
		state = STOP;
	}

	/**
	 * 重置下载状态
	 */
	public void reset() {
		state = CREATED;
	}

	public class MyThread extends Thread {

		private int threadId;// 需要下载的线程ID
		private int startPos;// 开始点
		private int endPos;// 结束点
		// 当前线程已完成的数据
		private int completeSize = 0;

		private String downUrl;// 下载路径

		public MyThread(int threadId, int startPos, int endPos,
				int compeleteSize, String downUrl) {
			this.threadId = threadId;
			this.startPos = startPos;
			this.endPos = endPos;
			this.completeSize = compeleteSize;
			this.downUrl = downUrl;
		}

		@Override
		public void run() {

			HttpURLConnection connection = null;
			RandomAccessFile accessFile = null;
			InputStream inputStream = null;
			try {
				URL url = new URL(downUrl);
				connection = (HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(5 * 1000);
				connection.setRequestMethod("GET");
				// The request and the seek below both begin at startPos + completeSize, so resumed
				// bytes land at their true offset.
				connection.setRequestProperty("Range", "bytes="
						+ (startPos + completeSize) + "-" + endPos);

				// RandomAccessFile用于访问文件，在创建对象时，可指定读取的模式
				// r 以只读的方式打开文件，若文件不存在则抛出异常“FileNotFoundException”
				// rw 打开文件，文件不存在则自动创建文件。
				accessFile = new RandomAccessFile(savePath, "rwd");
				// 跳到指定位置开始写数据
				accessFile.seek(startPos + completeSize);

				Log.i("RG", "connection--->>>" + connection);
				inputStream = connection.getInputStream();
				byte[] buffer = new byte[4096];
				int length = -1;
				while ((length = inputStream.read(buffer)) != -1) {
					accessFile.write(buffer, 0, length);
					completeSize += length;
					// Saving after each chunk means that after a pause or failure, at most one
					// chunk is fetched again.
					dao.updataInfos(threadId, completeSize,
							downUrl);// 下载完一部分数据就把进度写到数据库中
					Message message = Message.obtain();
					message.what = 1;
					message.obj = downUrl;
					// arg1 holds only this chunk's byte count, so the handler must add these up
					// for the total.
					message.arg1 = length;
					messageHandler.sendMessage(message);
					if (state == STOP) {
						return;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (inputStream != null){
						inputStream.close();
					}
					if (accessFile != null) {
						accessFile.close();
					}
					if (connection != null) {
						connection.disconnect();
					}
					// Runs in every thread's finally block, whether it ends normally, on error or
					// on pause.
					dao.closeDb();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}

		}

	}
}
