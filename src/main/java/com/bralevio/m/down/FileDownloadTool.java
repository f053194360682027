/*
 * Summarises one download for callers: total size, bytes completed and source URL. Downloader
 * returns it from getDownloaderInfors, with size 0 when the length is unknown, so a caller can
 * check that before calling download(). fileSize is public as well as having a getter and setter.
 */
package com.bralevio.m.down;

/**
 * 所选文件的文件信息，保存本地实体类
 */
public class FileDownloadTool {
	public int fileSize;// 文件大小
	private int complete;// 完成进度
	private String downloadUrl;// 下载路径

	public FileDownloadTool(int fileSize, int complete, String urlstring) {
		super();
		this.fileSize = fileSize;
		this.complete = complete;
		this.downloadUrl = urlstring;
	}

	public FileDownloadTool() {
		super();
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public int getComplete() {
		return complete;
	}

	public void setComplete(int complete) {
		this.complete = complete;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	@Override
	public String toString() {
		return "LoadInfo [fileSize=" + fileSize + ", complete=" + complete
				+ ", urlstring=" + downloadUrl + "]";
	}

}
