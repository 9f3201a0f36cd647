package com.MelsaRix.MelsaRixToolkitAndroid.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Base data definition
 *
 * @param <T> The Type that this data source returns
 */
public abstract class BaseDataSource<T>
{
    protected SQLiteDatabase database;
    protected SQLiteOpenHelper dbHelper;

    protected String tableName;
    protected String[] allColumns;

    /**
     * dbHelper is not set here, so setDbHelper must be called before open or close.
     */
    public BaseDataSource(Context context, String tableName, String[] allColumns)
    {
        this.tableName = tableName;
        this.allColumns = allColumns;
    }

    /**
     * Starts the database
     *
     * @throws SQLException If the database cannot be opened
     */
    public void open() throws SQLException
    {
        // Must run before getAll, because database stays null until then.
        setDatabase(dbHelper.getWritableDatabase());
    }

    /**
     * Closes the database
     */
    public void close()
    {
        dbHelper.close();
    }

    /**
     * Insert a record into the database
     *
     * @param value The value to insert
     * @return The value to insert
     */
    public abstract T insert(T value);

    /**
     * Gets the data from the database
     *
     * @return The defined type T
     */
    public abstract T get();


    /**
     * Returns all the items in the database
     */
    public Collection<T> getAll()
    {
        ArrayList<T> elems = new ArrayList<T>();
        // With no selection, grouping or ordering, every row of tableName is returned.
        Cursor cursor = database.query(tableName,
                allColumns, null, null, null, null, null);

        // On an empty result isAfterLast is already true, so the loop is skipped and an empty list
        // is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            // convertFromCursor must read only the current row and must not move the cursor,
            // because the loop advances it.
            T t = convertFromCursor(cursor);
            elems.add(t);
            cursor.moveToNext();
        }
        cursor.close();
        return elems;
    }

    /**
     * Updates a record in the database
     *
     * @param value The value to update
     * @return This value
     */
    public abstract T update(T value);

    /**
     * Deletes a record from the database
     *
     * @param value The value to delete
     * @return The value deleted
     */
    public abstract T delete(T value);

    /**
     * Clears all records in the database
     */
    public abstract void clear();

    /**
     * Template for converting a cursor to the type T
     *
     * @param cursor The DB cursor
     * @return A new instance of T
     */
    protected abstract T convertFromCursor(Cursor cursor);

    public SQLiteDatabase getDatabase()
    {
        return database;
    }

    public void setDatabase(SQLiteDatabase database)
    {
        this.database = database;
    }

    public SQLiteOpenHelper getDbHelper()
    {
        return dbHelper;
    }

    public void setDbHelper(SQLiteOpenHelper dbHelper)
    {
        this.dbHelper = dbHelper;
    }
}
