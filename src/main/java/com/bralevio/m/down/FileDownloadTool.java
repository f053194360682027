package com.bralevio.m.down;

/**
 * 所选文件的文件信息，保存本地实体类
 */
public class FileDownloadTool {
	public int fileMeasurement;// 文件大小
	private int finish;// 完成进度
	private String downloadUrl;// 下载路径

	public FileDownloadTool(int fileSize, int complete, String urlstring) {
		super();
		this.fileMeasurement = fileSize;
		this.finish = complete;
		this.downloadUrl = urlstring;
	}

	public FileDownloadTool() {
		super();
	}

	public int getFileMeasurement() {
		return fileMeasurement;
	}

	public void setFileMeasurement(int fileMeasurement) {
		this.fileMeasurement = fileMeasurement;
	}

	public int getFinish() {
		return finish;
	}

	public void setFinish(int finish) {
		this.finish = finish;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	@Override
	public String toString() {
		return "LoadInfo [fileSize=" + fileMeasurement + ", complete=" + finish
				+ ", urlstring=" + downloadUrl + "]";
	}

}
