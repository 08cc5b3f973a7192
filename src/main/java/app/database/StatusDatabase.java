/*
 * Keeps saved statuses in one SQLite table whose columns are all TEXT. Callers check for and
 * remove a row by its id together with the value in the url column, and list rows by the value in
 * the thumbnail column, newest first. The table has no key or unique constraint, so a duplicate is
 * kept out only when callers ask canSave before saveDetails.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import app.model.ContentDetails;

public class StatusDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "status_downloads.db";
    /**
     * Raising this runs onUpgrade, which drops the table and every saved row.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_DOWNLOADS = "downloads";

    // Columns in the order of the 9-argument ContentDetails constructor
    private static final String[] COLUMNS = {"id", "description", "subtitle", "author", "category",
            "type", "rating", "thumbnail", "url"};

    public StatusDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no primary key, so inserting the same status twice creates two rows.
        db.execSQL("CREATE TABLE " + TABLE_DOWNLOADS + " (id TEXT, description TEXT, subtitle TEXT, author TEXT,"
                + " category TEXT, type TEXT, rating TEXT, thumbnail TEXT, url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading deletes the data rather than migrating it; onCreate then rebuilds an empty
        // table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOWNLOADS);
        onCreate(db);
    }

    public boolean canSave(String id, String type) {
        // The second argument is matched against the url column, not the type column.
        Cursor cursor = getReadableDatabase().query(TABLE_DOWNLOADS, null, "id=? AND url=?",
                new String[]{id, type}, null, null, null);
        // true only when no row has both this id and this url.
        boolean canSave = cursor.getCount() == 0;
        cursor.close();
        return canSave;
    }

    public void saveDetails(ContentDetails details) {
        ContentValues values = new ContentValues();
        values.put("id", details.getId());
        values.put("description", details.getDescription());
        values.put("subtitle", details.getSubtitle());
        values.put("author", details.getAuthor());
        values.put("category", details.getCategory());
        values.put("type", details.getType());
        values.put("rating", details.getRating());
        values.put("thumbnail", details.getThumbnail());
        values.put("url", details.getUrl());
        // The result of insert, which is -1 on failure, is ignored, and no duplicate check happens
        // here.
        getWritableDatabase().insert(TABLE_DOWNLOADS, null, values);
    }

    public void deleteDownload(String id, String type) {
        // Deletes every row matching the pair, duplicates included.
        getWritableDatabase().delete(TABLE_DOWNLOADS, "id=? AND url=?", new String[]{id, type});
    }

    public List<ContentDetails> getDownloads(String layout) {
        List<ContentDetails> downloads = new ArrayList<>();
        // The layout argument is matched against the thumbnail column; ordering by rowid DESC puts
        // the row inserted last first.
        Cursor cursor = getReadableDatabase().query(TABLE_DOWNLOADS, COLUMNS, "thumbnail=?",
                new String[]{layout}, null, null, "rowid DESC");
        while (cursor.moveToNext()) {
            // Cursor indices 0 to 8 follow COLUMNS, so COLUMNS and the constructor's parameter
            // order must change together.
            downloads.add(new ContentDetails(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                    cursor.getString(7), cursor.getString(8)));
        }
        cursor.close();
        return downloads;
    }
}
