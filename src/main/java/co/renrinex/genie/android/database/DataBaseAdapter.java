/*
 * Reads and replaces two cached tables, banners and locations, through MySQLiteHelper. Each method
 * opens the database itself and closes it before returning, so the methods can be called in any
 * order. The database field only holds the connection of the call in progress. The insert methods
 * replace a table's whole content, and the get methods read every row back into new model objects.
 */
package co.renrinex.genie.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.renrinex.genie.android.models.ItemBanner;
import co.renrinex.genie.android.models.ItemLocation;

import java.util.ArrayList;

public class DataBaseAdapter
{
    private MySQLiteHelper dbHelper;
    private SQLiteDatabase database;

    public DataBaseAdapter(Context context){
        dbHelper = new MySQLiteHelper(context);
    }

    /**
     * Returns every banner row as an ItemBanner. With an empty table moveToFirst fails and
     * isAfterLast is already true, so the list comes back empty.
     */
    public ArrayList<ItemBanner> getBannersList() {

        ArrayList<ItemBanner> list = new ArrayList<>();

        database = dbHelper.getWritableDatabase();

        Cursor cursor = database.query(MySQLiteHelper.TABLE_BANNERS,
                null, null, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // The id is read as a string although the column is INTEGER, and SQLite converts it,
            // so id 7 comes back as "7". Columns are found by name, so the column order in the
            // table does not matter.
            ItemBanner item = new ItemBanner(
                    cursor.getString(cursor.getColumnIndex(MySQLiteHelper.COLUMN_ID)),
                    cursor.getString(cursor.getColumnIndex(MySQLiteHelper.COLUMN_TITLE)),
                    cursor.getString(cursor.getColumnIndex(MySQLiteHelper.COLUMN_LID)),
                    cursor.getString(cursor.getColumnIndex(MySQLiteHelper.COLUMN_IMAGE_URL)),
                    cursor.getString(cursor.getColumnIndex(MySQLiteHelper.COLUMN_LINK)));
            list.add(item);
            cursor.moveToNext();
        }

        cursor.close();
        database.close();

        return list;
    }

    /**
     * Deletes every banner first, so passing an empty list clears the table. SQLiteDatabase.insert
     * returns -1 rather than throwing when a row fails, for example a null title against NOT NULL
     * or a repeated id. Such items are dropped and the rest are still stored.
     */
    public void insertBannersList(ArrayList<ItemBanner> list) {

        database = dbHelper.getWritableDatabase();

        database.delete(MySQLiteHelper.TABLE_BANNERS,
                null, null);

        ContentValues values;

        for (ItemBanner item : list) {

            // A fresh ContentValues for each item keeps one row's values from carrying into the
            // next.
            values = new ContentValues();

            values.put(MySQLiteHelper.COLUMN_ID, item.getId());
            values.put(MySQLiteHelper.COLUMN_TITLE, item.getTitle());
            values.put(MySQLiteHelper.COLUMN_LID, item.getLid());
            values.put(MySQLiteHelper.COLUMN_IMAGE_URL, item.getImgUrl());
            values.put(MySQLiteHelper.COLUMN_LINK, item.getLink());

            database.insert(MySQLiteHelper.TABLE_BANNERS, null, values);
        }

        database.close();
    }

    /**
     * Follows the same pattern as getBannersList, except that the id is read as a long and the
     * coordinates as doubles.
     */
    public ArrayList<ItemLocation> getLocations() {

        ArrayList<ItemLocation> list = new ArrayList<>();

        database = dbHelper.getWritableDatabase();

        Cursor cursor = database.query(MySQLiteHelper.TABLE_LOCATIONS,
                null, null, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ItemLocation item = new ItemLocation(
                    cursor.getLong(cursor.getColumnIndex(MySQLiteHelper.COLUMN_ID)),
                    cursor.getString(cursor.getColumnIndex(MySQLiteHelper.COLUMN_NAME)),
                    cursor.getString(cursor.getColumnIndex(MySQLiteHelper.COLUMN_IMAGE_URL)),
                    cursor.getString(cursor.getColumnIndex(MySQLiteHelper.COLUMN_TYPE_NAME)),
                    cursor.getDouble(cursor.getColumnIndex(MySQLiteHelper.COLUMN_LATITUDE)),
                    cursor.getDouble(cursor.getColumnIndex(MySQLiteHelper.COLUMN_LONGITUDE)));
            list.add(item);
            cursor.moveToNext();
        }

        cursor.close();
        database.close();

        return list;
    }

    /**
     * Uses the same replace-all pattern as insertBannersList. Only name, image URL and type name
     * are NOT NULL, so a null in one of them drops that row.
     */
    public void insertLocations(ArrayList<ItemLocation> list) {

        database = dbHelper.getWritableDatabase();

        database.delete(MySQLiteHelper.TABLE_LOCATIONS,
                null, null);

        ContentValues values;

        for (ItemLocation item : list) {

            values = new ContentValues();

            values.put(MySQLiteHelper.COLUMN_ID, item.getId());
            values.put(MySQLiteHelper.COLUMN_NAME, item.getName());
            values.put(MySQLiteHelper.COLUMN_IMAGE_URL, item.getImgUrl());
            values.put(MySQLiteHelper.COLUMN_TYPE_NAME, item.getTypeName());
            values.put(MySQLiteHelper.COLUMN_LATITUDE, item.getLatitude());
            values.put(MySQLiteHelper.COLUMN_LONGITUDE, item.getLongitude());

            database.insert(MySQLiteHelper.TABLE_LOCATIONS, null, values);
        }

        database.close();
    }
}
