/*
 * Holds one download thread's share of a file: its thread id, its byte range from startPos to
 * endPos, the bytes already written and the source URL. Downloader creates one per thread, stores
 * them through its dao, and later reads them back to resume. The range is inclusive, so a part's
 * length is endPos - startPos + 1.
 */
package com.bralevio.m.down;

public class DownloadTool {
	private int threadId;
	private int startPos;
	private int endPos;
	/**
	 * Counts bytes already written from startPos, so the next byte to fetch is at startPos +
	 * completeSize.
	 */
	private int completeSize;
	private String downloadUrl;

	public DownloadTool(int threadId, int startPos, int endPos,int completeSize, String downloadUrl) {
		super();
		this.threadId = threadId;
		this.startPos = startPos;
		this.endPos = endPos;
		this.completeSize = completeSize;
		this.downloadUrl = downloadUrl;
	}
	public DownloadTool() {
		super();
	}
	
	
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public int getThreadId() {
		return threadId;
	}
	public void setThreadId(int threadId) {
		this.threadId = threadId;
	}
	/**
	 * 获取开始位置
	 * @return
	 */
	public int getStartPos() {
		return startPos;
	}
	/**
	 * 设置开始位置
	 * @param startPos
	 */
	public void setStartPos(int startPos) {
		this.startPos = startPos;
	}
	/**
	 * 获取结束点
	 * @return
	 */
	public int getEndPos() {
		return endPos;
	}
	/**
	 * 设置结束点
	 * @param endPos
	 */
	public void setEndPos(int endPos) {
		this.endPos = endPos;
	}

	public int getCompleteSize() {
		return completeSize;
	}
	public void setCompleteSize(int completeSize) {
		this.completeSize = completeSize;
	}
	@Override
	public String toString() {
		return "DownloadInfo [threadId=" + threadId + ", startPos=" + startPos
				+ ", endPos=" + endPos + ", compeleteSize=" + completeSize
				+ "]";
	}
	
	
}
