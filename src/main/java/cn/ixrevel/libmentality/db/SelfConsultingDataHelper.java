/*
 * Keeps SelfConsulting records in a local SQLite table, split by the current user's token. Each
 * row holds the record's id, the whole record as JSON, and the token read when the helper is
 * built. Single lookups, clearing and the CursorLoader all filter on that token, so they only see
 * the current user's rows. Table writes are done while holding the DataProvider.obj lock.
 */
package cn.ixrevel.libmentality.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.loader.content.CursorLoader;

import cn.ixrevel.libmentality.bean.SelfConsulting;
import cn.ixrevel.libmentality.util.LibSpUtils;

import java.util.ArrayList;
import java.util.List;

public class SelfConsultingDataHelper extends BaseDataHelper implements DBInterface<SelfConsulting> {

    /**
     * Read once in the constructor, so a helper keeps using the token that was current when it was
     * built.
     */
    private String mToken = "";

    public SelfConsultingDataHelper(Context context) {
        super(context);
        mToken = LibSpUtils.getUserInfo().token;
    }

    @Override
    protected Uri getContentUri() {
        return DataProvider.ALL_SELF_CONSULTING_CONTENT_URI;
    }

    @Override
    public ContentValues getContentValues(SelfConsulting consulting) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(SelfConsultingDBInfo.ID, consulting.id);
        contentValues.put(SelfConsultingDBInfo.JSON, consulting.toJson());
        contentValues.put(SelfConsultingDBInfo.TOKEN, mToken);
        return contentValues;
    }

    @Override
    public SelfConsulting query(String eventId) {
        // The id and the token must both match. If no row matches, the method returns null.
        Cursor cursor = query(null,
                SelfConsultingDBInfo.ID + "= ? AND "
                        + SelfConsultingDBInfo.TOKEN + "= ?",
                new String[]{eventId, mToken}, null);
        SelfConsulting consulting = null;
        // Only the first matching row is read, so any extra rows with the same id are ignored.
        if (cursor.moveToFirst()) {
            consulting = SelfConsulting.fromCursor(cursor);
        }
        cursor.close();
        return consulting;
    }

    @Override
    public int clearAll() {
        // Uses the same DataProvider.obj lock as bulkInsert, so a clear and a batch insert cannot
        // interleave.
        synchronized (DataProvider.obj) {
            SQLiteDatabase db = DataProvider.getDBHelper().getWritableDatabase();
            // Returns the number of rows deleted. Rows stored under other tokens stay.
            return db.delete(getTableName(), SelfConsultingDBInfo.TOKEN + "=?", new String[]{mToken});
        }
    }

    @Override
    public void bulkInsert(List<SelfConsulting> infos) {
        synchronized (DataProvider.obj) {
            // Every record is stamped with mToken by getContentValues. An empty list passes an
            // empty array on.
            List<ContentValues> contentValues = new ArrayList<>();
            for (SelfConsulting e : infos) {
                contentValues.add(getContentValues(e));
            }
            bulkInsert(contentValues.toArray(new ContentValues[contentValues.size()]));
        }
    }

    public CursorLoader getCursorLoader() {
        // Rows come back in ascending _ID order, limited to the current token.
        return new CursorLoader(getContext(), getContentUri(), null,
                SelfConsultingDBInfo.TOKEN + "= ?",
                new String[]{mToken}, BaseColumns._ID + " ASC");
    }

    @Override
    protected String getTableName() {
        return SelfConsultingDBInfo.TABLE_NAME;
    }

    public static final class SelfConsultingDBInfo implements BaseColumns {
        private SelfConsultingDBInfo() {
        }

        public static final String TABLE_NAME = "allSelfConsulting";
        public static final String ID = "id";
        public static final String TOKEN = "token";
        public static final String JSON = "json";

        public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
                .addColumn(ID, Column.DataType.TEXT)
                .addColumn(TOKEN, Column.DataType.TEXT)
                .addColumn(JSON, Column.DataType.TEXT);
    }
}
