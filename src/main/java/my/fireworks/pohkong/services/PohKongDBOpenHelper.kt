/*
 * Keeps received notifications in an SQLite table of five TEXT columns with no key, so the same id
 * can be stored more than once. addNotification inserts a row, getAllNotifications reads every
 * row, updateNotification rewrites rows by id, and deleteTable empties the table by recreating it.
 * Each write method opens the writable database and closes it before returning.
 */
package my.fireworks.pohkong.services

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log

import my.fireworks.pohkong.data.remote.model.NotificationItem

class PohKongDBOpenHelper(context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    /**
     * These names are used both in the CREATE statements and in the cursor reads, so renaming one
     * changes both.
     */
    companion object {
        private val DATABASE_VERSION = 1
        private val DATABASE_NAME = "pohkong.db"
        val TABLE_NAME = "Notifications"
        val COLUMN_ID = "Id"
        val COLUMN_TITLE = "Title"
        val COLUMN_DESCRIPTION = "Description"
        val COlUMN_IMAGE = "Image"
        val COLUMN_DATE = "Date"
    }

    override fun onCreate(db: SQLiteDatabase) {
        val createTable = "CREATE TABLE $TABLE_NAME(" +
                "$COLUMN_ID TEXT," +
                "$COLUMN_TITLE TEXT," +
                "$COLUMN_DESCRIPTION TEXT," +
                "$COlUMN_IMAGE TEXT," +
                "$COLUMN_DATE TEXT)"
        db.execSQL(createTable)
    }

    /**
     * Upgrading discards every stored notification rather than migrating rows.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        val dropTable = "DROP TABLE IF EXISTS $TABLE_NAME"
        db.execSQL(dropTable)
        onCreate(db)
    }

    /**
     * Returns the new row id from insert, or -1 when the insert fails.
     */
    fun addNotification(item: NotificationItem): Long {
        val db = this.writableDatabase
        val values = ContentValues()
        with(values) {
            put(COLUMN_ID, item.id)
            put(COLUMN_TITLE, item.title)
            put(COLUMN_DESCRIPTION, item.description)
            put(COlUMN_IMAGE, item.image)
            put(COLUMN_DATE, item.date)
        }

        val result = db.insert(TABLE_NAME, null, values)
        db.close()

        return result
    }

    /**
     * No ORDER BY is given, so rows come back in whatever order SQLite yields.
     */
    fun getAllNotifications(): List<NotificationItem> {
        val notificationList: MutableList<NotificationItem> = mutableListOf()
        val query = "SELECT * FROM $TABLE_NAME"
        val db = this.readableDatabase
        var cursor: Cursor? = null
        try {
            cursor = db.rawQuery(query, null)
        } catch (e: SQLiteException) {
            // A failing query gives an empty list, the same as an empty table.
            return ArrayList()
        }

        /**
         * if cursor is not null, go to first item
         * and get all data, row by row
         */
        try {
            // moveToFirst is false on an empty table, which leaves the list empty.
            if (cursor!!.moveToFirst()) {
                do {
                    val id = cursor.getString(cursor.getColumnIndex(COLUMN_ID))
                    val title = cursor.getString(cursor.getColumnIndex(COLUMN_TITLE))
                    val description = cursor.getString(cursor.getColumnIndex(COLUMN_DESCRIPTION))
                    val image = cursor.getString(cursor.getColumnIndex(COlUMN_IMAGE))
                    val date = cursor.getString(cursor.getColumnIndex(COLUMN_DATE))

                    notificationList.add(NotificationItem(id, title, description, image, date))
                } while (cursor.moveToNext())
            }

            return notificationList
        } catch (e: Exception) {
            e.printStackTrace()
            return ArrayList()
        } finally {
            // The cursor is closed on every path; the database itself stays open here.
            cursor?.close()
        }

    }

    fun updateNotification(item: NotificationItem) {
        val db = this.writableDatabase
        val values = ContentValues()

        with(values) {
            put(COLUMN_ID, item.id)
            put(COLUMN_TITLE, item.title)
            put(COLUMN_DESCRIPTION, item.description)
            put(COlUMN_IMAGE, item.image)
            put(COLUMN_DATE, item.date)
        }

        // match the row by its id
        val recordUpdate = db.update(TABLE_NAME, values, "$COLUMN_ID = ?", arrayOf(item.id))
        // update returns how many rows matched the id; with no unique key that can be more than
        // one, and all of them get the same values.
        if (recordUpdate >= 1)
            Log.v("@@@WWe", " Record updated")
        else
            Log.v("@@@WWe", " Not updated")

        db.close()
    }

    /**
     * Drops and recreates the table, clearing all rows; its CREATE text must stay the same as
     * onCreate's or the two paths give different schemas.
     */
    fun deleteTable() {
        val db = writableDatabase
        db.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
        val createTable = "CREATE TABLE $TABLE_NAME(" +
                "$COLUMN_ID TEXT," +
                "$COLUMN_TITLE TEXT," +
                "$COLUMN_DESCRIPTION TEXT," +
                "$COlUMN_IMAGE TEXT," +
                "$COLUMN_DATE TEXT)"
        db.execSQL(createTable)
        db.close()
    }

}
