package cn.ixrevel.libmentality.db;

import android.content.ContentValues;

import java.util.List;

public interface DBInterface<T> {

    ContentValues getContentValues(T t);

    T query(String eventId);

    int clearAll();

    void bulkInsert(List<T> infos);
}
