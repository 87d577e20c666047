/*
 * Stores app usage totals and per-day minute counts in one SQLite file, reached through a shared
 * instance. Table appuseinfo keeps a running usage total per package name. Table contacts holds
 * one row per week and day (1 to 7) with a min value, where -1 marks a day without data. Each
 * public method opens the connection through a reference count and releases it when done. initWeek
 * must create a week's rows before addMinutes can update them.
 */
package dalvoza.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class UsageDatabase extends SQLiteOpenHelper {
	/**
	 * Created by the first getInstance call; later calls return it and ignore their Context.
	 */
	private static UsageDatabase instance = null;
	private SQLiteDatabase database;
	/**
	 * Counts the callers that currently hold the connection; the connection opens when the count
	 * reaches 1 and closes when it returns to 0.
	 */
	private AtomicInteger openCount = new AtomicInteger();

    /**
     * Read only by onCreate; once onUpgrade sets it, it stays set for this instance.
     */
    private boolean skipContactsTable = false;
	
	private UsageDatabase(Context context) {  
        // Version 2, so an existing version 1 file goes through onUpgrade.
        super(context, "datadb", null, 2);
    }
	
	public static UsageDatabase getInstance(Context context) {
		if (instance == null) {   
			instance = new UsageDatabase(context);
		}
		return instance;
	}
	
	@Override
    public void onCreate(SQLiteDatabase db) {
		// Other methods read contacts columns by index: 0 id, 1 week, 2 day, 3 min.
		db.execSQL("CREATE TABLE appuseinfo (id integer primary key autoincrement, pname text not null, ptime INTEGER);");
		
		if (!skipContactsTable) { 
			db.execSQL("CREATE TABLE contacts(id INTEGER PRIMARY KEY,"
					+ "week INTEGER,"
					+ "day INTEGER,"
					+ "min INTEGER)");
			Log.i("creat","=========ON");
		}
	}
	@Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,int newVersion) {
		// a version 1 database already has the contacts table
		if (oldVersion == 1 && newVersion == 2) {
			skipContactsTable = true;
		}
		// Going from 1 to 2 creates only appuseinfo, because onCreate runs with the flag set.
		onCreate(db);
	}
	
	/**
	 * Converts every cursor row into an AppUsageRecord, or returns null for an empty cursor. If a
	 * read throws, the array is returned as filled so far, with the later slots null. appId comes
	 * from column 0, which is id in getAppUseInfos' query.
	 */
	private synchronized AppUsageRecord[] toAppUseInfos(Cursor cursor) {
		int count = cursor.getCount();

		if (count == 0)
			return null;

		AppUsageRecord[] apps = null;

		if (cursor.moveToFirst()) {
			try {
				apps = new AppUsageRecord[count];

				for (int i = 0; i < count; i++) {
					apps[i] = new AppUsageRecord();
					apps[i].appId = cursor.getInt(0);
					apps[i].packageName = cursor.getString(cursor.getColumnIndex("pname"));
					apps[i].usageTime = cursor.getInt(cursor.getColumnIndex("ptime"));
					cursor.moveToNext();
				}
			} catch (Exception e) {
			} catch (Throwable e) {
			}
		}

		return apps;
	}
	
	/**
	 * Inserts a row for a package it has not seen before; otherwise it adds usageTime to the
	 * stored ptime. For example, a stored 30 plus 12 gives 42. hasAppUse opens and releases its
	 * own connection before this method opens again.
	 */
	public synchronized void saveAppUse(AppUsageRecord appInfo) {
		if (!hasAppUse(appInfo.packageName)) {
			openDatabase();
			ContentValues values = new ContentValues();
			values.put("pname",appInfo.packageName);
			values.put("ptime",appInfo.usageTime);
			database.insert("appuseinfo", null, values);
			closeDatabase();
		} else {
			openDatabase();
			ContentValues values = new ContentValues();
			values.put("pname", appInfo.packageName);
			values.put("ptime", appInfo.usageTime);
			String sql="update appuseinfo set ptime = ptime+"+appInfo.usageTime+" WHERE pname = ?";
            database.execSQL(sql, new Object[] { String.valueOf(appInfo.packageName) });
			closeDatabase();
		}
	}
	
	/**
	 * Returns true if any appuseinfo row has this package name. Every branch releases the
	 * database, so the open count stays balanced.
	 */
	public synchronized boolean hasAppUse(String pname) {
		boolean inTable = false;
		
		openDatabase();
		String selectString = "SELECT * FROM appuseinfo WHERE pname = ?";
		Cursor cursor = database.rawQuery(selectString, new String[] { String.valueOf(pname) });
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				inTable = true;
				cursor.close();
				closeDatabase();
			} else {
				cursor.close();
				closeDatabase();
			}
		} else {
			closeDatabase();
		}

		return inTable;
	}
	
	/**
	 * Adds min to one week/day row and returns the number of updated rows. It returns 0 when min
	 * exceeds 1000, when that day has no row, or when anything throws. A -1 placeholder counts as
	 * 0, so adding 20 to a fresh day stores 20, and adding 20 to 35 stores 55.
	 */
	public synchronized int addMinutes(int week, int day, int min) {
		if (min > 1000)
			return 0;
		
		try {
			String sql = "SELECT * FROM contacts WHERE week="+week+" AND day="+day;		
			openDatabase();
		    Cursor cursor = database.rawQuery(sql, null);
			int effectedRows = 0;
		    if (cursor.moveToFirst()) {
		    	int dba=cursor.getInt(3);
		    	if (dba == -1)
		    		dba = 0;
				cursor.close();
		    	ContentValues values = new ContentValues();
		    	values.put("min", dba+min);
			    effectedRows = database.update("contacts", values, "week="+week+" AND day="+day, null);
		    }

		    if (cursor != null)
		    	cursor.close();
			closeDatabase();
			return effectedRows;
		} catch (Exception e) {
		}
		return 0;
	}
	
	/**
	 * Resets all seven days of a week to -1. It inserts rows for days 1 to 7 if the week is
	 * absent, or overwrites min on the existing rows, which discards minutes already recorded.
	 */
	public synchronized void initWeek(int week) {
		if (!hasWeek(week)) {
			openDatabase();
		    for(int i=1;i<=7;i++){
				ContentValues values=new ContentValues();
				values.put("week",week);
				values.put("day",i);
				values.put("min", -1);
				database.insert("contacts", null, values);
			}
			closeDatabase();
		} else {
			openDatabase();
			for(int i=1;i<=7;i++){
				ContentValues values=new ContentValues();
				values.put("min", -1);
				database.update("contacts", values, "week="+week+" AND day="+i, null);
			}
			closeDatabase();
		}
	}
	
	/**
	 * Number of days that counted toward the last averageMinutes result; each query resets it to
	 * 0.
	 */
	int count;
	public int getCount(){
		return count;
	}
	/**
	 * Returns the integer mean of recorded minutes from week1/day1 through week2/day2, skipping -1
	 * placeholders. It returns 0 when no day counts or on error.
	 */
	public synchronized int averageMinutes(int week1, int day1, int week2,
			int day2) {
		int min = 0;
		try {
			String sql = "";
			// Within one week only days day1 to day2 match. Across weeks it takes the tail of
			// week1, every week in between and the head of week2.
			if (week1 == week2)
				sql = "SELECT * FROM contacts WHERE (week=" + week1 + " AND day>=" + day1 +" AND day<=" + day2 + ") OR (week>" + week1 +" AND week<" + week2 + ")";
			else
				sql = "SELECT * FROM contacts WHERE (week=" + week1 + " AND day>=" + day1 + ") OR (week>" + week1 + " AND week<" + week2 + ") OR (week="+week2+" AND day<=" + day2 + ")";
			openDatabase();
			Cursor cursor = database.rawQuery(sql, null);
			count = 0;
			while (cursor.moveToNext()) {
				int dba = cursor.getInt(3);
				int currWeek = cursor.getInt(1);
				int currDay = cursor.getInt(2);
				
				if(dba != -1) {
					// the first and last day of the range only count with at least 15 minutes
					if ((currWeek == week1 && currDay == day1) || (currWeek == week2 && currDay == day2)) {
						if (dba < 15)
							continue;
						count++;
						min += dba;
						continue;
					}
					count++;
					min += dba;
				}
			}
			if (cursor != null)
				cursor.close();
			closeDatabase();
			if (count == 0)
				return 0;
			// Integer division truncates, so 100 minutes over 3 counted days gives 33.
			return min / count;
		} catch (Exception e) {
		}
		return 0;
	}
	
	/**
	 * Returns true if any contacts row exists for the week; initWeek uses this to choose between
	 * insert and update.
	 */
	public synchronized boolean hasWeek(int week) {
		boolean inTable = false;
		
		openDatabase();
		Cursor cursor = database.query("contacts", new String[]{"id","week"}, 
				"week="+week, null,null, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				inTable = true;
				cursor.close();
				closeDatabase();
			} else {
				cursor.close();
				closeDatabase();
			}
		} else {
			closeDatabase();
		}
		
		return inTable;
	}
	
	/**
	 * Builds chart entries for days 1 to endDay of a week, ordered by day. Each Entry gets the
	 * minutes (with -1 as 0) first and day minus 1 second, so day 1 maps to 0.
	 */
	public synchronized ArrayList getDayPoints(int week, int endDay) {
		ArrayList points=new ArrayList();
		
		String selectString = "SELECT * FROM contacts WHERE week="+week+" AND day<="+endDay+" ORDER BY day"; 
		openDatabase();
		Cursor cursor = database.rawQuery(selectString, null);
		if(cursor.moveToFirst()){	
			do{
				int dba=cursor.getInt(3);
				if(dba==-1){
					dba=0;
				}
				com.github.mikephil.charting.data.Entry dtime=new com.github.mikephil.charting.data.Entry(dba,cursor.getInt(2)-1);
				points.add(dtime);
			}while(cursor.moveToNext());	
		}
		
		if (cursor != null)
			cursor.close();
		closeDatabase();

		return points;
	}
	
	/**
	 * Maps day minus 1 to minutes for each row of a week, with both stored as Double and -1 stored
	 * as 0.0. For example, day 3 with 45 minutes becomes 2.0 mapped to 45.0. A week without rows
	 * gives an empty map.
	 */
	public synchronized HashMap getWeekMinutes(int week) {
		HashMap points = new HashMap();
		String selectString = "SELECT * FROM contacts WHERE week=" + week + " ORDER BY day";
		
		openDatabase();
		Cursor cursor = database.rawQuery(selectString, null);
		if (cursor.moveToFirst()) {
			do {
				int dba = cursor.getInt(3);
				if (dba == -1)
					dba = 0;
				
				points.put((double)(cursor.getInt(2)-1), (double)dba);
			} while (cursor.moveToNext());
		} 

		if (cursor != null)
			cursor.close();
		closeDatabase();
		
		return points;
	}
	
	// reference counted: the database is opened by the first user and closed by the last one
	public synchronized SQLiteDatabase openDatabase() {
		// Only the first holder obtains a connection; nested calls reuse the same one.
		if (openCount.incrementAndGet() == 1) {
			database = instance.getWritableDatabase();
		}
		return database;
	}
	
	public synchronized void closeDatabase() {
        // Every openDatabase must be matched by exactly one closeDatabase, or the connection stays
        // open or closes while another caller still holds it.
        if (openCount.decrementAndGet() == 0) {
            database.close();
        }
    }
	
	/**
	 * Returns all appuseinfo rows as records, or null when the table is empty. The column order
	 * id, pname, ptime matches the reads in toAppUseInfos.
	 */
	public synchronized AppUsageRecord[] getAppUseInfos() {
		openDatabase();
		Cursor cursor = database.query("appuseinfo", new String[] { "id",
				"pname", "ptime" }, null, null, null, null, null);
		AppUsageRecord[] apps = toAppUseInfos(cursor);
		cursor.close();
		closeDatabase();
		return apps;
	}
	
	/**
	 * Deletes every appuseinfo row and returns the result of delete; the contacts table is left as
	 * it was.
	 */
	public synchronized long clearAppUse() {
		long cnt = -1;
        openDatabase();
		cnt = database.delete("appuseinfo", null, null);
		closeDatabase();
		return cnt;
	}
}
