/*
 * Opens records.db at version 1 with one table of autoincrement ids and names. addRecords writes,
 * getRecordsList reads every name in id order, and deleteAllRecords empties the table.
 */
package org.torteria.dolphin.tv.ahntv.cn.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Search history in SQLite, oldest first; a repeated search moves to the end.
 */
public class RecordsDao extends SQLiteOpenHelper {

    public RecordsDao(Context context) {
        super(context, "records.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE records (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addRecords(String record) {
        SQLiteDatabase db = getWritableDatabase();
        // Deleting first keeps each name at most once, and the new insert gets a larger id.
        // Example: searching "tv" again after "a", "tv", "b" yields "a", "b", "tv".
        db.execSQL("DELETE FROM records WHERE name = ?", new Object[]{record});
        db.execSQL("INSERT INTO records (name) VALUES (?)", new Object[]{record});
    }

    public List<String> getRecordsList() {
        List<String> list = new ArrayList<>();
        // try-with-resources closes the cursor. The returned list is empty, not null, when the
        // table has no rows.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT name FROM records ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        }
        return list;
    }

    public void deleteAllRecords() {
        getWritableDatabase().execSQL("DELETE FROM records");
    }
}
