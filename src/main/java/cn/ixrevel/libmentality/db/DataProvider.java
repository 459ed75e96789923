package cn.ixrevel.libmentality.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.ixrevel.libmentality.OverrideManager;

public class DataProvider extends ContentProvider {
    public static final String AUTHORITY = "com.example.aerospace";
    public static final String SCHEME = "content://";
    public static final Object obj = new Object();

    public static final String PATH_ALL_SELF_CONSULTING = "/allSelfConsulting";

    private static final int ALL_SELF_CONSULTING = 0;
    public static final String ALL_SELF_CONSULTING_CONTENT_TYPE =
            "vnd.android.cursor.dir/vnd.xreap.all.selfconsulting";
    public static final Uri ALL_SELF_CONSULTING_CONTENT_URI =
            Uri.parse(SCHEME + AUTHORITY + PATH_ALL_SELF_CONSULTING);

    public static final String PATH_ALL_PROFESSION_CASES = "/allProfessionCases";

    private static final int ALL_PROFESSION_CASES = 1;
    public static final String ALL_PROFESSION_CASES_CONTENT_TYPE =
            "vnd.android.cursor.dir/vnd.xreap.all.professioncases";
    public static final Uri ALL_PROFESSION_CASES_CONTENT_URI =
            Uri.parse(SCHEME + AUTHORITY + PATH_ALL_PROFESSION_CASES);

    public static final String PATH_ALL_PROFESSION_HISTORY_CASES = "/allProfessionHistoryCases";

    private static final int ALL_PROFESSION_HISTORY_CASES = 2;
    public static final String ALL_PROFESSION_HISTORY_CASES_CONTENT_TYPE =
            "vnd.android.cursor.dir/vnd.xreap.all.professionhistorycases";
    public static final Uri ALL_PROFESSION_HISTORY_CASES_CONTENT_URI =
            Uri.parse(SCHEME + AUTHORITY + PATH_ALL_PROFESSION_HISTORY_CASES);

    public static final String PATH_ALL_CHICKEN_SOUPS = "/allChickenSoups";

    private static final int ALL_CHICKEN_SOUPS = 3;
    public static final String ALL_CHICKEN_SOUPS_CONTENT_TYPE =
            "vnd.android.cursor.dir/vnd.xreap.all.chickensoups";
    public static final Uri ALL_CHICKEN_SOUPS_CONTENT_URI =
            Uri.parse(SCHEME + AUTHORITY + PATH_ALL_CHICKEN_SOUPS);

    public static final String PATH_ALL_VIDEOS = "/allVideos";

    private static final int ALL_VIDEOS = 4;
    public static final String ALL_VIDEOS_CONTENT_TYPE =
            "vnd.android.cursor.dir/vnd.xreap.all.videos";
    public static final Uri ALL_VIDEOS_CONTENT_URI =
            Uri.parse(SCHEME + AUTHORITY + PATH_ALL_VIDEOS);

    public static final String PATH_ALL_CONSULTANTS = "/allConsultants";

    private static final int ALL_CONSULTANTS = 5;
    public static final String ALL_CONSULTANTS_CONTENT_TYPE =
            "vnd.android.cursor.dir/vnd.xreap.all.consultants";
    public static final Uri ALL_CONSULTANTS_CONTENT_URI =
            Uri.parse(SCHEME + AUTHORITY + PATH_ALL_CONSULTANTS);

    public static final String PATH_ALL_TASTE_CASES = "/allTasteCases";

    private static final int ALL_TASTE_CASES = 6;
    public static final String ALL_TASTE_CASES_CONTENT_TYPE =
            "vnd.android.cursor.dir/vnd.xreap.all.tastecases";
    public static final Uri ALL_TASTE_CASES_CONTENT_URI =
            Uri.parse(SCHEME + AUTHORITY + PATH_ALL_TASTE_CASES);

    public static final String PATH_ALL_TASTE_CHILD_CASES = "/allTasteChildCases";

    private static final int ALL_TASTE_CHILD_CASES = 7;
    public static final String ALL_TASTE_CHILD_CASES_CONTENT_TYPE =
            "vnd.android.cursor.dir/vnd.xreap.all.tastechildcases";
    public static final Uri ALL_TASTE_CHILD_CASES_CONTENT_URI =
            Uri.parse(SCHEME + AUTHORITY + PATH_ALL_TASTE_CHILD_CASES);

    private static final UriMatcher sUriMATCHER = new UriMatcher(UriMatcher.NO_MATCH) {
        {
            addURI(AUTHORITY, "allSelfConsulting", ALL_SELF_CONSULTING);
            addURI(AUTHORITY, "allProfessionCases", ALL_PROFESSION_CASES);
            addURI(AUTHORITY, "allProfessionHistoryCases", ALL_PROFESSION_HISTORY_CASES);
            addURI(AUTHORITY, "allChickenSoups", ALL_CHICKEN_SOUPS);
            addURI(AUTHORITY, "allVideos", ALL_VIDEOS);
            addURI(AUTHORITY, "allConsultants", ALL_CONSULTANTS);
            addURI(AUTHORITY, "allTasteCases", ALL_TASTE_CASES);
            addURI(AUTHORITY, "allTasteChildCases", ALL_TASTE_CHILD_CASES);
        }
    };

    private static DBHelper mDBHelper = null;

    public static DBHelper getDBHelper() {
        if (mDBHelper == null) {
            mDBHelper = new DBHelper(OverrideManager.app);
        }
        return mDBHelper;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        synchronized (obj) {
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables(matchTable(uri));
            Cursor c = qb.query(getDBHelper().getReadableDatabase(), projection,
                    selection, selectionArgs,
                    null, null, sortOrder);
            //notify
            c.setNotificationUri(getContext().getContentResolver(), uri);
            return c;
        }
    }

    private String matchTable(Uri uri) {
        String tableName;
        switch (sUriMATCHER.match(uri)) {
            case ALL_SELF_CONSULTING:
                tableName = "allSelfConsulting";
                break;
            case ALL_PROFESSION_CASES:
                tableName = "allProfessionCases";
                break;
            default:
                throw new IllegalArgumentException("Unknown Uri" + uri);
        }
        return tableName;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        switch (sUriMATCHER.match(uri)) {
            case ALL_SELF_CONSULTING:
                return ALL_SELF_CONSULTING_CONTENT_TYPE;
            case ALL_PROFESSION_CASES:
                return ALL_PROFESSION_CASES_CONTENT_TYPE;
            case ALL_PROFESSION_HISTORY_CASES:
                return ALL_PROFESSION_HISTORY_CASES_CONTENT_TYPE;
            case ALL_CHICKEN_SOUPS:
                return ALL_CHICKEN_SOUPS_CONTENT_TYPE;
            case ALL_VIDEOS:
                return ALL_VIDEOS_CONTENT_TYPE;
            case ALL_CONSULTANTS:
                return ALL_CONSULTANTS_CONTENT_TYPE;
            case ALL_TASTE_CASES:
                return ALL_TASTE_CASES_CONTENT_TYPE;
            case ALL_TASTE_CHILD_CASES:
                return ALL_TASTE_CHILD_CASES_CONTENT_TYPE;
            default:
                throw new IllegalArgumentException("Unknown Uri" + uri);
        }
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        synchronized (obj) {
            SQLiteDatabase db = getDBHelper().getWritableDatabase();
            long rid = 0;
            db.beginTransaction();
            try {
                rid = db.insert(matchTable(uri), null, values);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
            if (rid > 0) {
                Uri returnUri = ContentUris.withAppendedId(uri, rid);
                getContext().getContentResolver().notifyChange(uri, null);
                return returnUri;
            }
            throw new SQLException("Failed to insert row into " + uri);
        }
    }

    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        synchronized (obj) {
            SQLiteDatabase db = getDBHelper().getWritableDatabase();
            db.beginTransaction();
            try {
                for (ContentValues value : values) {
                    db.insertWithOnConflict(matchTable(uri), BaseColumns._ID,
                            value, SQLiteDatabase.CONFLICT_IGNORE);
                }
                db.setTransactionSuccessful();
                getContext().getContentResolver().notifyChange(uri, null);
                return values.length;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
            throw new SQLException("Failed to insert row into " + uri);
        }
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        synchronized (obj) {
            SQLiteDatabase db = getDBHelper().getWritableDatabase();
            int count = 0;
            db.beginTransaction();
            try {
                count = db.delete(matchTable(uri), selection, selectionArgs);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            getContext().getContentResolver().notifyChange(uri, null);
            return count;
        }
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        synchronized (obj) {
            SQLiteDatabase db = getDBHelper().getWritableDatabase();
            int count = 0;
            db.beginTransaction();
            try {
                count = db.update(matchTable(uri), values, selection,
                        selectionArgs);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            getContext().getContentResolver().notifyChange(uri, null);
            return count;
        }
    }

    public static void clearDBCache() {
        synchronized (obj) {
            SQLiteDatabase db = getDBHelper().getWritableDatabase();
            db.delete(SelfConsultingDataHelper.SelfConsultingDBInfo.TABLE_NAME, null, null);
            db.delete(ProfessionalCasesDataHelper.ProfessionCasesDBInfo.TABLE_NAME, null, null);
        }
    }

    public static class DBHelper extends SQLiteOpenHelper {

        private static final int DB_VERSION = 1;
        private static final String DB_NAME = "xreap.db";

        private DBHelper(@Nullable Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            this.onUpgrade(db, 0, DB_VERSION);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            for (int i = oldVersion + 1; i <= newVersion; i++) {
                upgradeTo(db, i);
            }
        }

        private void upgradeTo(SQLiteDatabase db, int version) {
            switch (version) {
                case 1:
                    //create tables
                    SelfConsultingDataHelper.SelfConsultingDBInfo.TABLE.create(db);
                    ProfessionalCasesDataHelper.ProfessionCasesDBInfo.TABLE.create(db);
                    break;
                default:
                    throw new IllegalStateException(
                            "Don't know how to upgrade to " + version);
            }
        }
    }
}
