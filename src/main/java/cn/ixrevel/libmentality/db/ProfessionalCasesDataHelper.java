package cn.ixrevel.libmentality.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.loader.content.CursorLoader;

import cn.ixrevel.libmentality.bean.Professional;
import cn.ixrevel.libmentality.util.LibSpUtils;

import java.util.ArrayList;
import java.util.List;

public class ProfessionalCasesDataHelper extends BaseDataHelper implements DBInterface<Professional> {

    private String mToken = "";

    public ProfessionalCasesDataHelper(Context context) {
        super(context);
        mToken = LibSpUtils.getUserInfo().token;
    }

    @Override
    protected Uri getContentUri() {
        return DataProvider.ALL_PROFESSION_CASES_CONTENT_URI;
    }

    @Override
    public ContentValues getContentValues(Professional professional) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(ProfessionCasesDBInfo.ID, professional.id);
        contentValues.put(ProfessionCasesDBInfo.JSON, professional.toJson());
        contentValues.put(ProfessionCasesDBInfo.TOKEN, mToken);
        return contentValues;
    }

    @Override
    public Professional query(String eventId) {
        Cursor cursor = query(null,
                ProfessionCasesDBInfo.ID + "= ? AND "
                        + ProfessionCasesDBInfo.TOKEN + "= ?",
                new String[]{eventId, mToken}, null);
        Professional consulting = null;
        if (cursor.moveToFirst()) {
            consulting = Professional.fromCursor(cursor);
        }
        cursor.close();
        return consulting;
    }

    @Override
    public int clearAll() {
        synchronized (DataProvider.obj) {
            SQLiteDatabase db = DataProvider.getDBHelper().getWritableDatabase();
            return db.delete(getTableName(), ProfessionCasesDBInfo.TOKEN + "=?", new String[]{mToken});
        }
    }

    @Override
    public void bulkInsert(List<Professional> infos) {
        synchronized (DataProvider.obj) {
            List<ContentValues> contentValues = new ArrayList<>();
            for (Professional e : infos) {
                contentValues.add(getContentValues(e));
            }
            bulkInsert(contentValues.toArray(new ContentValues[contentValues.size()]));
        }
    }

    public CursorLoader getCursorLoader() {
        return new CursorLoader(getContext(), getContentUri(), null,
                ProfessionCasesDBInfo.TOKEN + "= ?",
                new String[]{mToken}, BaseColumns._ID + " ASC");
    }

    @Override
    protected String getTableName() {
        return ProfessionCasesDBInfo.TABLE_NAME;
    }

    public static final class ProfessionCasesDBInfo implements BaseColumns {
        private ProfessionCasesDBInfo() {
        }

        public static final String TABLE_NAME = "allProfessionCases";
        public static final String ID = "id";
        public static final String TOKEN = "token";
        public static final String JSON = "json";

        public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
                .addColumn(ID, Column.DataType.TEXT)
                .addColumn(TOKEN, Column.DataType.TEXT)
                .addColumn(JSON, Column.DataType.TEXT);
    }
}
