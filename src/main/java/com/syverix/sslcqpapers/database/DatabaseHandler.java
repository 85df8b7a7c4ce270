/*
 * Keeps one SQLite table of downloads in questionpapers.db. addVideoDownloaded writes a row per
 * product, and getVideoDoenloaded reads every row back as string maps. Each method opens and
 * closes its own database connection. Product ids are unique, so writing the same product twice
 * leaves a single row.
 */
package com.syverix.sslcqpapers.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Local table of the files downloaded for offline use, one row per product.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "questionpapers.db";
    private static final String TABLE_DOWNLOADS = "downloads";

    public static final String KEY_ID = "id";
    public static final String KEY_PRODUCT_ID = "product_id";
    public static final String KEY_FILE_TYPE = "file_type";
    public static final String KEY_IMAGE = "image";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE product_id is what makes CONFLICT_REPLACE in addVideoDownloaded replace a
        // row. The replacing row gets a new autoincrement id, so a product downloaded again moves
        // to the end of the ascending-id order.
        db.execSQL("CREATE TABLE " + TABLE_DOWNLOADS + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_PRODUCT_ID + " TEXT UNIQUE, " + KEY_FILE_TYPE + " INTEGER, " + KEY_IMAGE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops the table, so every recorded download is lost when DATABASE_VERSION
        // rises.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOWNLOADS);
        onCreate(db);
    }

    /**
     * Records a finished download; a product downloaded again replaces its row.
     */
    public void addVideoDownloaded(String productId, Integer fileType, String image) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_PRODUCT_ID, productId);
        values.put(KEY_FILE_TYPE, fileType);
        values.put(KEY_IMAGE, image);
        // Example: adding "p1" (id 1) and then "p2" (id 2), then "p1" again, deletes row 1 and
        // inserts "p1" as id 3; reading then returns p2 before p1.
        db.insertWithOnConflict(TABLE_DOWNLOADS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    /**
     * All recorded downloads, oldest first, each with the keys product_id, file_type and image.
     */
    public ArrayList<HashMap<String, String>> getVideoDoenloaded() {
        ArrayList<HashMap<String, String>> downloads = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_DOWNLOADS, new String[]{KEY_PRODUCT_ID, KEY_FILE_TYPE, KEY_IMAGE},
                null, null, null, null, KEY_ID + " ASC");
        while (cursor.moveToNext()) {
            HashMap<String, String> map = new HashMap<>();
            map.put(KEY_PRODUCT_ID, cursor.getString(0));
            // file_type is stored as INTEGER but read with getString, so it comes back as decimal
            // text, for example 2 as "2"; a null fileType reads back as null.
            map.put(KEY_FILE_TYPE, cursor.getString(1));
            map.put(KEY_IMAGE, cursor.getString(2));
            downloads.add(map);
        }
        cursor.close();
        db.close();
        return downloads;
    }
}
