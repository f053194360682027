package com.bralevio.m.down;

public class DownloadTool {
	private int threadId;
	private int beginPos;
	private int overPos;
	private int finishProcess;
	private String downloadUrl;

	public DownloadTool(int threadId, int beginPos, int overPos,int finishProcess, String downloadUrl) {
		super();
		this.threadId = threadId;
		this.beginPos = beginPos;
		this.overPos = overPos;
		this.finishProcess = finishProcess;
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
	public int getBeginPos() {
		return beginPos;
	}
	/**
	 * 设置开始位置
	 * @param beginPos
	 */
	public void setBeginPos(int beginPos) {
		this.beginPos = beginPos;
	}
	/**
	 * 获取结束点
	 * @return
	 */
	public int getOverPos() {
		return overPos;
	}
	/**
	 * 设置结束点
	 * @param overPos
	 */
	public void setOverPos(int overPos) {
		this.overPos = overPos;
	}

	public int getFinishProcess() {
		return finishProcess;
	}
	public void setFinishProcess(int finishProcess) {
		this.finishProcess = finishProcess;
	}
	@Override
	public String toString() {
		return "DownloadInfo [threadId=" + threadId + ", startPos=" + beginPos
				+ ", endPos=" + overPos + ", compeleteSize=" + finishProcess
				+ "]";
	}
	
	
}
