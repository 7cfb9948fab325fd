/*
 * Defines the schema of the local SQLite database: the table and column names shared with
 * DataBaseAdapter, and the create statements for banners and locations. SQLiteOpenHelper calls
 * onCreate when the database file does not exist yet, and onUpgrade when the stored version is
 * lower than DATABASE_VERSION.
 */
package co.renrinex.genie.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteHelper extends SQLiteOpenHelper {

    /**
     * cities, citiesImages and taxi are never created here; they are named only so onUpgrade can
     * drop them from older databases.
     */
    public static final String TABLE_CITIES        = "cities";
    public static final String TABLE_CITIES_IMAGES = "citiesImages";
    public static final String TABLE_LOCATIONS     = "locations";
    public static final String TABLE_TAXI          = "taxi";
    public static final String TABLE_BANNERS       = "banners";

    public static final String COLUMN_ID             = "_id";
    public static final String COLUMN_IMAGE_URL      = "image_url";
    public static final String COLUMN_LINK           = "link";
    public static final String COLUMN_TITLE          = "title";
    public static final String COLUMN_LID            = "lid";

    public static final String COLUMN_NAME           = "name";
    public static final String COLUMN_TYPE_NAME      = "type_name";
    public static final String COLUMN_LATITUDE       = "latitude";
    public static final String COLUMN_LONGITUDE      = "longitude";

    private static final String DATABASE_NAME = "urban.genie.db";
    /**
     * Raising this number makes existing installs run onUpgrade the next time the database is
     * opened, which discards all cached rows.
     */
    private static final int DATABASE_VERSION = 3;

    /**
     * An _id declared INTEGER PRIMARY KEY is an alias of SQLite's rowid, so each id must be a
     * unique integer.
     */
    private static final String CREATE_TABLE_BANNERS  = "CREATE TABLE " +
            TABLE_BANNERS + "(" + COLUMN_ID + " INTEGER PRIMARY KEY, " +
            COLUMN_IMAGE_URL + " TEXT NOT NULL, " +
            COLUMN_LINK + " TEXT NOT NULL, " +
            COLUMN_TITLE + " TEXT NOT NULL, " +
            COLUMN_LID + " TEXT NOT NULL);";

    /**
     * Unlike the other columns, latitude and longitude have no NOT NULL constraint.
     */
    private static final String CREATE_TABLE_LOCATIONS  = "CREATE TABLE " +
            TABLE_LOCATIONS + "(" + COLUMN_ID + " INTEGER PRIMARY KEY, " +
            COLUMN_NAME + " TEXT NOT NULL, " +
            COLUMN_IMAGE_URL + " TEXT NOT NULL, " +
            COLUMN_TYPE_NAME + " TEXT NOT NULL, " +
            COLUMN_LATITUDE + " DOUBLE, " +
            COLUMN_LONGITUDE + " DOUBLE);";


    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database)
    {
        database.execSQL(CREATE_TABLE_BANNERS);
        database.execSQL(CREATE_TABLE_LOCATIONS);
    }

    /**
     * No data is migrated: whatever oldVersion is, every table is dropped and the two current ones
     * are recreated empty. They stay empty until DataBaseAdapter's insert methods run again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CITIES + ";");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CITIES_IMAGES + ";");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TAXI + ";");

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BANNERS + ";");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCATIONS + ";");
        db.execSQL(CREATE_TABLE_BANNERS);
        db.execSQL(CREATE_TABLE_LOCATIONS);
    }
}
