/*
 * Stores screen-use statistics in one SQLite database reached through a single lazily created
 * instance: usingFQSample keeps one frequency sample per row, and usingTime keeps minute totals
 * for four parts of the day. Every data method wraps its work in openDatabase and closeDatabase,
 * which count opens so that nested calls, such as saveUsingTime calling queryUsingTimes, share one
 * connection.
 */
package dalvoza.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

public class AnalyseDatabase extends SQLiteOpenHelper {
	private SQLiteDatabase database;
	/**
	 * Opens not yet matched by closeDatabase; every open needs exactly one close.
	 */
	private AtomicInteger openCount = new AtomicInteger();
	private static AnalyseDatabase instance = null;

	private AnalyseDatabase(Context context) {
		super(context, "analyseData", null, 1);
	}

	public static AnalyseDatabase getInstance(Context context) {
		if (null == instance) {
			instance = new AnalyseDatabase(context);
		}
		return instance;
	}

	/**
	 * Only the call that takes the count from 0 to 1 fetches the writable database; later calls
	 * reuse it.
	 */
	public synchronized SQLiteDatabase openDatabase() {
		if (openCount.incrementAndGet() == 1) {
			database = instance.getWritableDatabase();
		}
		return database;
	}

	public synchronized void saveSample(int duration) {
		openDatabase();
		ContentValues values = new ContentValues();
		values.put("sampleValue", Integer.valueOf((int) duration));
		database.insert("usingFQSample", null, values);
		this.closeDatabase();
	}

	/**
	 * timeZoon indexes data and must be 1 to 4; 0 would add to the row id used in the update
	 * below.
	 */
	public synchronized void saveUsingTime(int timeZoon, int timeLengthArg) {
		int[] data = queryUsingTimes(1);
		data[timeZoon] += timeLengthArg;
		
		Log.d("AnalyseDataBase",
				"timeLength=" + timeLengthArg + "data[]" + data[0] + "," + data[1] + "," + data[2] + "," + data[3] + "," + data[4] + ",");

		openDatabase();
		ContentValues values = new ContentValues();
		values.put("morning", Integer.valueOf((data[1])));
		values.put("afternoon", Integer.valueOf((data[2])));
		values.put("night", Integer.valueOf((data[3])));
		values.put("midnight", Integer.valueOf((data[4])));

		// data[0] is the newest row's id: the one read before any insert, so a row started after a
		// full one is filled from the next call on, or the first row inserted into an empty table.
		int ret = database.update("usingTime", values, "id=" + data[0], null);
		Log.d("AnalyseDataBase", "saveUsingLength ret" + ret);
		this.closeDatabase();
	}

	/**
	 * A needNum of 0 or less never equals rowNum, so every row is read. Returns -1 with no rows or
	 * with fewer than needNum/2 rows: needNum 10 with 4 rows gives -1, and 5 rows summing 100 give
	 * 20.
	 */
	public synchronized int querySampleAverage(int needNum) {
		SQLiteDatabase db = openDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM usingFQSample ORDER BY id DESC", null);
		int rowNum = 0;
		int sum = 0;
		if (cursor.moveToFirst()) {
			int index = cursor.getColumnIndex("sampleValue");
			do {
				++rowNum;
				sum += cursor.getInt(index);
			} while (needNum != rowNum && cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		this.closeDatabase();
		if (rowNum == 0 || (rowNum < needNum / 2)) {
			return -1;
		}
		return sum / rowNum;
	}

	public synchronized void closeDatabase() {
		if (openCount.decrementAndGet() == 0) {
			database.close();
		}
	}

	/**
	 * 累加最近needNum条使用时长记录，data[0]为最新记录的id；
	 * 没有记录或最新记录总时长超过200时新插入一条空记录
	 */
	public synchronized int[] queryUsingTimes(int needNum) {
		int[] data = new int[5];
		SQLiteDatabase db = this.openDatabase();

		Cursor cursor = db.rawQuery("SELECT * FROM usingTime ORDER BY id DESC", null);
		// Stays true only when the cursor yields no row.
		boolean theNewTimesLessThan200 = true;
		int newestTimes = 0;
		int rowNum = 0;
		while (cursor.moveToNext()) {
			++rowNum;
			data[1] += cursor.getInt(1);
			data[2] += cursor.getInt(2);
			data[3] += cursor.getInt(3);
			data[4] += cursor.getInt(4);
			// Rows arrive by descending id, so the first row fixes data[0] and newestTimes, which
			// is that row's four-column total.
			if (cursor.getInt(0) >= data[0]) {
				data[0] = cursor.getInt(0);
				newestTimes = cursor.getInt(1) + cursor.getInt(2) + cursor.getInt(3) + cursor.getInt(4);
			}

			theNewTimesLessThan200 = false;
			if (needNum == rowNum) {
				break;
			}
		}

		// Example: the newest row totals 120+50+30+10 = 210, so an empty row is inserted while
		// data keeps the totals already read.
		if (theNewTimesLessThan200 || newestTimes > 200) {
			ContentValues values = new ContentValues();
			values.put("morning", Integer.valueOf((0)));
			values.put("afternoon", Integer.valueOf((0)));
			values.put("night", Integer.valueOf((0)));
			values.put("midnight", Integer.valueOf((0)));
			long newId = database.insert("usingTime", null, values);
			if (theNewTimesLessThan200) {
				data[0] = (int) newId;
			}
		}

		if (cursor != null) {
			cursor.close();
		}
		closeDatabase();
		return data;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// queryUsingTimes reads usingTime by column index, so the order id, morning, afternoon,
		// night, midnight must stay.
		db.execSQL("CREATE TABLE usingFQSample"
				+ "(id INTEGER PRIMARY KEY,sampleValue INTEGER)");
		db.execSQL("CREATE TABLE usingTime"
				+ "(id INTEGER PRIMARY KEY,morning INTEGER,afternoon INTEGER,night INTEGER,midnight INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

}
