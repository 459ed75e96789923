/*
 * Checks that MyDBOpenHelper gives each user id a separate database. A row written through user
 * "7"'s helper is read back, the file is named after the id, and user "8"'s database has an empty
 * action_minute_step table.
 */
package com.example.aerospace.step.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyDBOpenHelperTest {

    @Test
    public void eachUserKeepsTheStepsOfADayInOwnDatabase() {
        SQLiteDatabase db = new MyDBOpenHelper(RuntimeEnvironment.getApplication(), "7").getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put("action_id", "2026-12-14");
        v.put("record_time", "2026-12-14 10:00");
        v.put("step_all_day", "0,12,30");
        v.put("distance", 0.03f);
        v.put("seconds", 60);
        v.put("calorie", 2);
        v.put("upload", 0);
        // insertOrThrow makes a missing column or a violated constraint fail the test instead of
        // returning -1.
        db.insertOrThrow("action_minute_step", null, v);
        try (Cursor c = db.rawQuery("select step_all_day from action_minute_step where action_id=?", new String[]{"2026-12-14"})) {
            assertTrue(c.moveToFirst());
            assertEquals("0,12,30", c.getString(0));
        }
        // The file name is the user id followed by healthStep.db, so "7" gives 7healthStep.db.
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("7healthStep.db").exists());
        SQLiteDatabase other = new MyDBOpenHelper(RuntimeEnvironment.getApplication(), "8").getReadableDatabase();
        try (Cursor c = other.rawQuery("select count(*) from action_minute_step", null)) {
            c.moveToFirst();
            // A count of 0 shows that the row written for user "7" is not visible in user "8"'s
            // database.
            assertEquals(0, c.getInt(0));
        }
    }
}
