/*
 * Checks DbHelper's migrations by comparing schemas. openAt rebuilds an older version from
 * onCreate's tables by running the UNDO steps, stamps that version, and reopens the file through
 * DbHelper. schema reduces a database to its table names with their column names, which are
 * compared against a fresh onCreate.
 */
package com.belbedor.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    /** UNDO[v - 10] takes the schema of version v + 1 back to version v. */
    private static final String[][] UNDO = {
            { "alter table sleep_setting drop column isopen", "drop table alarm_clock", "drop table sport_remind",
                    "drop table data_statistical" },
            { "drop table friends" },
            { "alter table friends drop column user_id" },
            { "alter table alarm_clock drop column repeat" },
            { "alter table sport_remind drop column repeat" } };

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void createMakesEveryTable() {
        // The TreeMap sorts the names, so the expected list is alphabetical; schema's query leaves
        // out android_metadata.
        assertEquals("[alarm_clock, data_statistical, diet_item, diet_setting, friends, sleep_item, sleep_setting,"
                + " sport_remind, sports_setting, step_item, user, user_device]",
                schema(new DbHelper(context).getReadableDatabase()).keySet().toString());
    }

    @Test
    public void upgradeFromEachVersionAndDowngradeLeaveTheCurrentTables() {
        // An in-memory database, made with a null path and given onCreate, serves as the reference
        // schema.
        SQLiteDatabase fresh = SQLiteDatabase.create(null);
        new DbHelper(context).onCreate(fresh);
        for (int version = 10; version <= 14; version++) {
            SQLiteDatabase db = openAt(version);
            // Only table and column names are compared, not types, keys or rows.
            assertEquals("from " + version, schema(fresh), schema(db));
            db.close();
        }
        // Version 16 lies past the newest schema the UNDO steps reach, so the reopen migrates
        // down. Afterwards the tables must match fresh, and the friends row inserted first must be
        // gone.
        SQLiteDatabase db = openAt(16, "insert into friends (id) values ('f1')");
        assertEquals(schema(fresh), schema(db));
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "friends"));
        db.close();
        fresh.close();
    }

    /** Builds the database as version {@code version} left it, then opens it through DbHelper. */
    private SQLiteDatabase openAt(int version, String... sql) {
        // Deleting first means onCreate builds on an empty file rather than on tables from a
        // previous call.
        context.deleteDatabase("obandapp.db");
        File path = context.getDatabasePath("obandapp.db");
        path.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
        new DbHelper(context).onCreate(db);
        // The undo steps run newest first. For version 12, UNDO[4], UNDO[3] and UNDO[2] take the
        // schema from 15 to 14 to 13 to 12.
        for (int v = 14; v >= version; v--)
            for (String undo : UNDO[v - 10])
                db.execSQL(undo);
        for (String s : sql)
            db.execSQL(s);
        // Stamped after the undo steps, so the helper opening the file below sees the old version
        // and migrates from it.
        db.setVersion(version);
        db.close();
        return new DbHelper(context).getWritableDatabase();
    }

    private static Map<String, Set<String>> schema(SQLiteDatabase db) {
        Map<String, Set<String>> tables = new TreeMap<String, Set<String>>();
        Cursor t = db.rawQuery("select name from sqlite_master where type='table' and name != 'android_metadata'", null);
        while (t.moveToNext()) {
            Set<String> columns = new TreeSet<String>();
            Cursor c = db.rawQuery("pragma table_info(" + t.getString(0) + ")", null);
            while (c.moveToNext())
                columns.add(c.getString(1));
            c.close();
            tables.put(t.getString(0), columns);
        }
        t.close();
        return tables;
    }
}
