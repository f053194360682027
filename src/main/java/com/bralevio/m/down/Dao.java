/*
 * Stores the download progress of each download thread in a SQLite table, one row per thread,
 * keyed by URL. A caller checks whether a URL has rows. On a fresh start it inserts one row per
 * thread, then updates each thread's completed size as it advances. To resume it reads the rows
 * back, and it deletes them when the download ends. There is one process-wide instance, and every
 * data method is synchronized on it, so writes from several download threads run one at a time.
 */
package com.bralevio.m.down;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载进度数据库，每条下载线程一行
 */
public class Dao extends SQLiteOpenHelper {
	private static final String DB_NAME = "download.db";
	private static final int VERSION = 1;
	/**
	 * Built once from the application context, so the singleton does not keep an activity alive.
	 */
	private static Dao dao;

	private Dao(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	/**
	 * Synchronized so that two threads calling this for the first time cannot each create a
	 * helper.
	 */
	public static synchronized Dao getInstance(Context context) {
		if (dao == null) {
			dao = new Dao(context.getApplicationContext());
		}
		return dao;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The column names here must match the spelling used in every query below, compelete_size
		// included.
		db.execSQL("create table download_info(_id integer PRIMARY KEY AUTOINCREMENT, thread_id integer, "
				+ "start_pos integer, end_pos integer, compelete_size integer, url char)");
	}

	/**
	 * Empty, so raising VERSION without adding code here leaves the existing table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 该url没有下载记录时返回true
	 */
	public synchronized boolean isHasInfors(String urlstr) {
		SQLiteDatabase database = getWritableDatabase();
		Cursor cursor = database.rawQuery(
				"select count(*) from download_info where url=?",
				new String[] { urlstr });
		// count(*) always yields exactly one row, so moveToFirst succeeds even for an unknown URL;
		// true means zero rows.
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count == 0;
	}

	/**
	 * 保存各线程的下载信息
	 */
	public synchronized void saveInfos(List<DownloadTool> infos) {
		SQLiteDatabase database = getWritableDatabase();
		// Each row is a separate insert with no transaction, so a failure partway keeps the rows
		// already written; an empty list inserts nothing.
		for (DownloadTool info : infos) {
			database.execSQL(
					"insert into download_info(thread_id,start_pos,end_pos,compelete_size,url) values (?,?,?,?,?)",
					new Object[] { info.getThreadId(), info.getStartPos(),
							info.getEndPos(), info.getCompleteSize(),
							info.getDownloadUrl() });
		}
	}

	/**
	 * 得到下载的具体信息
	 */
	public synchronized List<DownloadTool> getInfos(String urlstr) {
		List<DownloadTool> list = new ArrayList<DownloadTool>();
		SQLiteDatabase database = getWritableDatabase();
		Cursor cursor = database.rawQuery(
				"select thread_id,start_pos,end_pos,compelete_size,url from download_info where url=?",
				new String[] { urlstr });
		// Columns are read by position, in SELECT order (0 thread id up to 4 url), and must line
		// up with the DownloadTool constructor arguments.
		while (cursor.moveToNext()) {
			list.add(new DownloadTool(cursor.getInt(0), cursor.getInt(1),
					cursor.getInt(2), cursor.getInt(3), cursor.getString(4)));
		}
		cursor.close();
		return list;
	}

	/**
	 * 更新某条线程已下载的大小
	 */
	public synchronized void updataInfos(int threadId, int compeleteSize, String urlstr) {
		SQLiteDatabase database = getWritableDatabase();
		// Matches on thread id and URL together, so equal thread ids under different URLs stay
		// apart; with no matching row nothing changes.
		database.execSQL(
				"update download_info set compelete_size=? where thread_id=? and url=?",
				new Object[] { compeleteSize, threadId, urlstr });
	}

	/**
	 * 下载完成后删除记录
	 */
	public synchronized void delete(String url) {
		SQLiteDatabase database = getWritableDatabase();
		database.delete("download_info", "url=?", new String[] { url });
	}

	/**
	 * 关闭数据库，之后的调用会重新打开
	 */
	public synchronized void closeDb() {
		// Closes the helper's database; the next getWritableDatabase call opens it again.
		close();
	}
}
