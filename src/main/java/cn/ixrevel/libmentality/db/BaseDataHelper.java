package cn.ixrevel.libmentality.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

public abstract class BaseDataHelper {
    private Context mContext;

    public BaseDataHelper(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void notifyChange() {
        mContext.getContentResolver().notifyChange(getContentUri(), null);
    }

    protected final Cursor query(Uri uri, String[] projection, String selection,
                                 String[] selectionArgs, String sortOrder) {
        return mContext.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
    }

    protected final Cursor query(String[] projection, String selection,
                                 String[] selectionArgs, String sortOrder) {
        return query(getContentUri(), projection, selection, selectionArgs, sortOrder);
    }

    protected final Cursor getList(String[] projection, String sel, String[] selArgs, String sortOrder) {
        return mContext.getContentResolver().query(getContentUri(), projection, sel, selArgs, sortOrder);
    }

    protected final Uri insert(ContentValues values) {
        return mContext.getContentResolver().insert(getContentUri(), values);
    }

    protected final int bulkInsert(ContentValues[] values) {
        return mContext.getContentResolver().bulkInsert(getContentUri(), values);
    }

    protected final int update(ContentValues values, String sel, String[] selArgs) {
        return mContext.getContentResolver().update(getContentUri(), values, sel, selArgs);
    }

    protected final int delete(String sel, String[] selArgs) {
        return mContext.getContentResolver().delete(getContentUri(), sel, selArgs);
    }

    protected abstract Uri getContentUri();

    protected abstract String getTableName();

    public CursorLoader getCursorLoader(Context context) {
        return getCursorLoader(context, null, null, null, null);
    }

    public CursorLoader getCursorLoader(Context context, String[] projection, String selection,
                                        String[] selectionArgs, String sortOrder) {
        return new CursorLoader(context, getContentUri(), projection, selection,
                selectionArgs, sortOrder);
    }
}
