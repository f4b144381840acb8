/*
 * Opens and shares one writable SQLite database holding the statistics tables, creating the schema
 * at version 7 and bringing older files up to it. Callers go through getDatabase, which lazily
 * builds a single helper from the application context and reuses its open connection under a
 * class-wide lock. SQLiteOpenHelper runs onCreate or onUpgrade inside getWritableDatabase the
 * first time the file is opened, or when its stored version is below 7. onUpgrade either adds the
 * tables a known older version lacks or, for any other version, drops everything and rebuilds.
 */
package com.oppo.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper
{
    /**
     * Zero-length array used only as the monitor for getDatabase, so the helper and connection are
     * created at most once even when threads race.
     */
    private static final byte[] lock = new byte[0];
    /**
     * Shared connection handed to every caller; it is replaced only when it is null or has been
     * closed.
     */
    private static SQLiteDatabase database = null;

    /**
     * Lazily created singleton; the constructor is private, so getDatabase is the only way to
     * obtain a helper.
     */
    private static DatabaseHelper instance = null;

    private DatabaseHelper(Context context) {
        // SQLiteOpenHelper compares version 7 with the version stored in the file to choose
        // onCreate, onUpgrade or neither.
        super(context, "NearMeSTAT.db", null, 7);
    }

    public static SQLiteDatabase getDatabase(Context context) {
        synchronized (lock) {
            // A closed connection is reopened rather than returned, so a caller that closes the
            // database does not break later callers.
            if ((database == null) || (!database.isOpen())) {
                if (instance == null) {
                    // The helper lives in a static field, so it keeps the application-wide context
                    // rather than the caller's, which could be a short-lived component.
                    context = context.getApplicationContext();
                    instance = new DatabaseHelper(context);
                }
                // On first open this runs onCreate or onUpgrade, and it can throw if the file
                // cannot be opened; that exception leaves this method with no connection cached.
                database = instance.getWritableDatabase();
            }
            return database;
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Every table gets an AUTOINCREMENT _id, so row ids rise in insertion order and are not
        // reused after rows are deleted.
        db.execSQL("CREATE TABLE table_action (_id INTEGER PRIMARY KEY AUTOINCREMENT ,action_id INTEGER ,action_amount INTEGER ,action_date Text ,action_record_time INTEGER);");

        db.execSQL("CREATE TABLE table_app_start (_id INTEGER PRIMARY KEY AUTOINCREMENT ,app_start_ssoid Text,app_start_time Text , app_start_record_time INTEGER);");

        db.execSQL("CREATE TABLE table_app_log (_id INTEGER PRIMARY KEY AUTOINCREMENT,app_log_type Text,app_log_event_time INTEGER,app_log_body Text);");


        db.execSQL("CREATE TABLE table_page_visit (_id INTEGER PRIMARY KEY AUTOINCREMENT,page_visit_type Text,page_visit_event_time INTEGER,page_visit_body Text);");


        db.execSQL("CREATE TABLE table_exception (_id INTEGER PRIMARY KEY AUTOINCREMENT,exception_count INTEGER,exception_event_time INTEGER,exception_app_version Text,exception_md5 Text,exception_body Text);");


        db.execSQL("CREATE TABLE table_special_app_start (_id INTEGER PRIMARY KEY AUTOINCREMENT,special_app_start_appId INTEGER,special_app_start_ssoid Text,special_app_start_time Text,special_app_start_record_time INTEGER);");

        // This statement is repeated in every known onUpgrade branch, so a change to this table's
        // columns must be copied there as well.
        db.execSQL("CREATE TABLE table_download_action_app (_id INTEGER PRIMARY KEY AUTOINCREMENT,download_action_network Text,download_action_appversion INTEGER,download_action_eventid INTEGER,download_action_eventtime INTEGER,download_action_downseqid Text,download_action_downstatus INTEGER,download_action_predownstatus INTEGER,download_action_downtype INTEGER,download_action_vipopen INTEGER,download_action_sourcename Text,download_action_sourceversion INTEGER,download_action_fileurl Text,download_action_filesize INTEGER,download_action_filename Text,download_action_filetype Text,download_action_downtime INTEGER,download_action_downsize INTEGER,download_action_duration INTEGER,download_action_reason INTEGER,download_action_isstart INTEGER);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Branches are keyed on the starting version and do not fall through, so each one must by
        // itself produce the full version-7 schema; for example, a version-6 file lacks only the
        // download table.
        if (oldVersion == 6) {
            db.execSQL("CREATE TABLE table_download_action_app (_id INTEGER PRIMARY KEY AUTOINCREMENT,download_action_network Text,download_action_appversion INTEGER,download_action_eventid INTEGER,download_action_eventtime INTEGER,download_action_downseqid Text,download_action_downstatus INTEGER,download_action_predownstatus INTEGER,download_action_downtype INTEGER,download_action_vipopen INTEGER,download_action_sourcename Text,download_action_sourceversion INTEGER,download_action_fileurl Text,download_action_filesize INTEGER,download_action_filename Text,download_action_filetype Text,download_action_downtime INTEGER,download_action_downsize INTEGER,download_action_duration INTEGER,download_action_reason INTEGER,download_action_isstart INTEGER);");
        }
        else if (oldVersion == 5) {
            // The exception table is dropped and recreated, so any rows stored under version 5 are
            // discarded.
            db.execSQL("DROP TABLE IF EXISTS table_exception");
            db.execSQL("CREATE TABLE table_exception (_id INTEGER PRIMARY KEY AUTOINCREMENT,exception_count INTEGER,exception_event_time INTEGER,exception_app_version Text,exception_md5 Text,exception_body Text);");
            db.execSQL("CREATE TABLE table_download_action_app (_id INTEGER PRIMARY KEY AUTOINCREMENT,download_action_network Text,download_action_appversion INTEGER,download_action_eventid INTEGER,download_action_eventtime INTEGER,download_action_downseqid Text,download_action_downstatus INTEGER,download_action_predownstatus INTEGER,download_action_downtype INTEGER,download_action_vipopen INTEGER,download_action_sourcename Text,download_action_sourceversion INTEGER,download_action_fileurl Text,download_action_filesize INTEGER,download_action_filename Text,download_action_filetype Text,download_action_downtime INTEGER,download_action_downsize INTEGER,download_action_duration INTEGER,download_action_reason INTEGER,download_action_isstart INTEGER);");
        } else if (oldVersion == 4) {
            // A version-4 file also lacks the special app start table, so that table is added
            // before the same steps as the version-5 branch.
            db.execSQL("CREATE TABLE table_special_app_start (_id INTEGER PRIMARY KEY AUTOINCREMENT,special_app_start_appId INTEGER,special_app_start_ssoid Text,special_app_start_time Text,special_app_start_record_time INTEGER);");

            db.execSQL("DROP TABLE IF EXISTS table_exception");
            db.execSQL("CREATE TABLE table_exception (_id INTEGER PRIMARY KEY AUTOINCREMENT,exception_count INTEGER,exception_event_time INTEGER,exception_app_version Text,exception_md5 Text,exception_body Text);");
            db.execSQL("CREATE TABLE table_download_action_app (_id INTEGER PRIMARY KEY AUTOINCREMENT,download_action_network Text,download_action_appversion INTEGER,download_action_eventid INTEGER,download_action_eventtime INTEGER,download_action_downseqid Text,download_action_downstatus INTEGER,download_action_predownstatus INTEGER,download_action_downtype INTEGER,download_action_vipopen INTEGER,download_action_sourcename Text,download_action_sourceversion INTEGER,download_action_fileurl Text,download_action_filesize INTEGER,download_action_filename Text,download_action_filetype Text,download_action_downtime INTEGER,download_action_downsize INTEGER,download_action_duration INTEGER,download_action_reason INTEGER,download_action_isstart INTEGER);");
        } else {
            // Any other starting version, for example 3 or lower, is not migrated: tables under
            // both older and current names are dropped, losing all stored rows. IF EXISTS keeps
            // each drop from failing when that table was never created.
            db.execSQL("DROP TABLE IF EXISTS app_start");
            db.execSQL("DROP TABLE IF EXISTS download");
            db.execSQL("DROP TABLE IF EXISTS special_click");
            db.execSQL("DROP TABLE IF EXISTS share");
            db.execSQL("DROP TABLE IF EXISTS actions");
            db.execSQL("DROP TABLE IF EXISTS act_location");
            db.execSQL("DROP TABLE IF EXISTS table_action");
            db.execSQL("DROP TABLE IF EXISTS table_app_start");
            db.execSQL("DROP TABLE IF EXISTS table_app_log");
            db.execSQL("DROP TABLE IF EXISTS table_page_visit");
            db.execSQL("DROP TABLE IF EXISTS table_exception");
            db.execSQL("DROP TABLE IF EXISTS table_special_app_start");
            db.execSQL("DROP TABLE IF EXISTS table_download_action_app");
            // Runs on the same db inside the upgrade transaction SQLiteOpenHelper opens, so the
            // rebuild commits together with the drops.
            onCreate(db);
        }
    }
}
