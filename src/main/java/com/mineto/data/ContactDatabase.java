/*
 * Process-wide SQLite helper for one table, contacts, which holds an integer id, a name and an
 * image blob. Each public data method calls openDatabase, does its work and then calls
 * closeDatabase. A counter opens the writable database on the first open and closes it when the
 * last user closes it. These methods are all synchronized on the single instance, so the counter
 * and the shared database field change together.
 */
package com.mineto.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class ContactDatabase extends SQLiteOpenHelper {

  // All Static variables
  // Database Version
  private static final int DATABASE_VERSION = 1;
  // Database Name
  private static final String DATABASE_NAME = "imagedb";
  
  private static ContactDatabase instance;
  
  private SQLiteDatabase database;
  private AtomicInteger openCount = new AtomicInteger();


  private ContactDatabase(Context context) {
      super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  /**
   * The first caller's context builds the helper; later contexts are ignored.
   */
  public synchronized static ContactDatabase getInstance(Context context) {
      if (instance == null) {
          instance = new ContactDatabase(context);
      }
      return instance;
  }
  
  /**
   * Counter trace: 0 to 1 opens the database and 1 to 2 reuses it; closing from 2 to 1 keeps it
   * open, and 1 to 0 closes it. Calls must stay paired.
   */
  public synchronized SQLiteDatabase openDatabase() {
      if(openCount.incrementAndGet() == 1) {
          // Opening new database
          database = instance.getWritableDatabase();
      }
      return database;
  }
  
  // Getting single contact
  public synchronized Contact findContact(String name) {
      String selectQuery = "SELECT * FROM contacts WHERE name=?";
      
      openDatabase();

      // Columns are read by index in table order: 0 is id, 1 is name, 2 is image. Names are not
      // unique, so only the first matching row is returned, or null when none match.
      Cursor cursor = database.rawQuery(selectQuery, new String[] { String.valueOf(name) });

      Contact contact = null;
      if (cursor.moveToFirst()) {
        contact = new Contact();
        contact.setId(Integer.parseInt(cursor.getString(0)));
        contact.setName(cursor.getString(1));
        contact.setImage(cursor.getBlob(2));
        cursor.close();
        closeDatabase();
      } else {
        cursor.close();
        closeDatabase();
      }

      // return contact
      return contact;
  }
  
  // Adding new contact
  public synchronized void addContact(Contact contact) {
            
      openDatabase();

      ContentValues values = new ContentValues();
      // No id is given, so SQLite assigns the INTEGER PRIMARY KEY, and adding a name that already
      // exists adds a second row.
      values.put("name", contact._name); // get name
      values.put("image", contact._image); // get blob

      // Inserting Row
      database.insert("contacts", null, values);
      //2nd argument is String containing nullColumnHack
      
      closeDatabase();
  }
  
  public synchronized void closeDatabase() {
      if(openCount.decrementAndGet() == 0) {
          // Closing database
          database.close();

      }
  }
  
  //return true = success , return false if cannot get something
  public synchronized boolean hasContact(String name) {
      openDatabase();
      // True when at least one row has the given name.
      Cursor cursor = database.query("contacts",
              new String[] { "id", "name", "image" }, "name=?",
               new String[] { String.valueOf(name) }, null, null, null, null); 
          if (cursor !=  null) {
              if(cursor.moveToFirst()) {
                  cursor.close();
                  closeDatabase();
                  return true;
              } else {
                  cursor.close();
                  closeDatabase();
                  return false;
              }
          } else {
              return false;
          }
  }


 @Override
 public void onCreate(SQLiteDatabase db) {
   String CREATE_CONTACTS_TABLE = "CREATE TABLE contacts(" + "id INTEGER PRIMARY KEY," + "name TEXT," + "image BLOB" + ")";
            db.execSQL(CREATE_CONTACTS_TABLE);
 }

 // Upgrading database
 @Override
 public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
     // Drop older table if existed
     db.execSQL("DROP TABLE IF EXISTS contacts");

     // Create tables again
     onCreate(db);
 }

 

}
