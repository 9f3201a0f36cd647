/*
 * Runs BaseDataSource.getAll against a real SQLite table under Robolectric. NoteDataSource
 * supplies the table name, the columns and the open helper. Only its insert and convertFromCursor
 * do real work. getAll is expected to hand every row to convertFromCursor in turn and then close
 * the cursor, which lastCursor lets the test check.
 */
package com.MelsaRix.MelsaRixToolkitAndroid.Database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BaseDataSourceTest
{

    /**
     * Creates the notes table the first time the database opens; the version stays 1, so the empty
     * onUpgrade has nothing to handle.
     */
    static class Helper extends SQLiteOpenHelper
    {
        Helper(Context context)
        {
            super(context, "notes.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            db.execSQL("CREATE TABLE notes (_id INTEGER PRIMARY KEY, text TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
        }
    }

    /**
     * A caller's data source; only what getAll needs does anything
     */
    static class NoteDataSource extends BaseDataSource<String>
    {
        /**
         * The cursor seen by the most recent convertFromCursor call, kept so the test can check
         * that getAll closed it.
         */
        Cursor lastCursor;

        NoteDataSource(Context context)
        {
            // The column order given here fixes the cursor indices that convertFromCursor reads: 0
            // is _id, 1 is text.
            super(context, "notes", new String[]{"_id", "text"});
            setDbHelper(new Helper(context));
        }

        @Override
        public String insert(String value)
        {
            // Relies on open() having set database; _id is an INTEGER PRIMARY KEY, so rows
            // inserted into the empty table get 1, then 2.
            database.execSQL("INSERT INTO notes (text) VALUES (?)", new Object[]{value});
            return value;
        }

        @Override
        public String get()
        {
            return null;
        }

        @Override
        public String update(String value)
        {
            return value;
        }

        @Override
        public String delete(String value)
        {
            return value;
        }

        @Override
        public void clear()
        {
        }

        @Override
        protected String convertFromCursor(Cursor cursor)
        {
            lastCursor = cursor;
            // For example, row 1 holding "first" becomes "1:first".
            return cursor.getLong(0) + ":" + cursor.getString(1);
        }
    }

    @Test
    public void getAllReturnsEveryRowThroughConvertFromCursor()
    {
        NoteDataSource source = new NoteDataSource(RuntimeEnvironment.getApplication());
        source.open();
        // On an empty table getAll must return an empty collection; isEmpty would throw on null.
        assertTrue(source.getAll().isEmpty());

        source.insert("first");
        source.insert("second");
        // Copying into an ArrayList lets equals compare order and contents whatever collection
        // type getAll returns.
        assertEquals(Arrays.asList("1:first", "2:second"), new ArrayList<String>(source.getAll()));
        assertTrue(source.lastCursor.isClosed());
        source.close();
    }

}
