/*
 * Reads a prebuilt SQLite database of self-help consulting content and maps its rows into bean
 * objects. Categories live in TBL_KBMS_INDEX as a tree: a row's number column is its id, and its
 * children store that id in parent, ordered by sequence. Article text lives in TBL_KBMS_CONTENT,
 * keyed by CLASS_NUMBER. Each query method opens a readable database, reads with a cursor, and
 * closes both the cursor and the database in a finally block, so every call stands alone. On an
 * exception a method returns whatever it had read so far.
 */
package cn.ixrevel.libmentality.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import cn.ixrevel.libmentality.bean.SelfConsulting;
import cn.ixrevel.libmentality.bean.SelfConsultingDetail;
import cn.ixrevel.libmentality.bean.SelfConsultingGroup;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

/**
 * SQLiteAssetHelper opens the database shipped with the app under DATABASE_NAME, so these methods
 * only read and never create tables.
 */
public class SelfConsultingDatabase extends SQLiteAssetHelper {

    private static final String DATABASE_NAME = "XRConsulting.db";
    private static final int DATABASE_VERSION = 1;

    public SelfConsultingDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * 自助咨询List列表
     */
    public ArrayList<SelfConsulting> getSelfConsulting() {

        ArrayList<SelfConsulting> consultingList = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("TBL_KBMS_INDEX");

        Cursor cursor = null;

        try {
            // Top-level categories are the rows whose parent is 0 and which are not leaves,
            // returned in ascending sequence order.
            cursor = queryBuilder.query(db, null, "parent= 0 AND is_leaf= 0", null, null, null, "sequence ASC");
            while (cursor.moveToNext()) {
                SelfConsulting consulting = new SelfConsulting();

                consulting.parentId = cursor.getString(cursor.getColumnIndex("parent"));
                // The number column becomes the id, and child rows refer to it through parent;
                // getSelfGroupConsulting uses this link to walk down the tree.
                consulting.id = cursor.getString(cursor.getColumnIndex("number"));
                // is_leaf is read as text, and only the exact string "1" counts as a leaf, so null
                // or any other value gives false.
                consulting.isLeaf = "1".equals(cursor.getString(cursor.getColumnIndex("is_leaf")));
                consulting.order = cursor.getInt(cursor.getColumnIndex("sequence"));
                consulting.title = cursor.getString(cursor.getColumnIndex("name"));
                consulting.picture = cursor.getString(cursor.getColumnIndex("picture"));
                consultingList.add(consulting);
            }
        } catch (Exception e) {
            // Errors are only logged, and the caller still gets the rows collected before the
            // failure.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // The database is closed at the end of every call, so the next call reopens it through
            // getReadableDatabase.
            db.close();
        }

        return consultingList;
    }

    /**
     * 自助咨询分组数据
     */
    public ArrayList<SelfConsultingGroup> getSelfGroupConsulting(String id) {

        // Builds a two-level view under id. Each direct child becomes a group header, and a second
        // pass fills that group's childData with the child's own children. For example, an id with
        // children 7 and 9 gives two groups, then one query for parent 7 and one for parent 9,
        // each in sequence order.
        ArrayList<SelfConsultingGroup> consultingGroupList = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("TBL_KBMS_INDEX");

        Cursor cursor = null;

        try {
            // No leaf filter is applied here, so a leaf child still becomes a group, just with an
            // empty child list.
            cursor = queryBuilder.query(db, null, "parent= ?", new String[]{id}, null, null, "sequence ASC");
            while (cursor.moveToNext()) {
                SelfConsultingGroup consultingGroup = new SelfConsultingGroup();
                SelfConsulting consulting = new SelfConsulting();

                consulting.parentId = cursor.getString(cursor.getColumnIndex("parent"));
                consulting.id = cursor.getString(cursor.getColumnIndex("number"));
                consulting.isLeaf = "1".equals(cursor.getString(cursor.getColumnIndex("is_leaf")));
                consulting.order = cursor.getInt(cursor.getColumnIndex("sequence"));
                consulting.title = cursor.getString(cursor.getColumnIndex("name"));
                consulting.picture = cursor.getString(cursor.getColumnIndex("picture"));

                consultingGroup.selfConsulting = consulting;
                // childData starts empty, so a group with no children still holds a usable list.
                consultingGroup.childData = new ArrayList<SelfConsulting>();

                consultingGroupList.add(consultingGroup);
            }
            // The first cursor is closed before the loop reassigns the variable; the finally block
            // only sees the last cursor assigned.
            cursor.close();

            if (consultingGroupList.size() > 0) {

                for (SelfConsultingGroup consultingGroup : consultingGroupList) {

                    // One query runs per group, so N groups cost N+1 queries, all on the same open
                    // database.
                    cursor = queryBuilder.query(db, null, "parent= ?", new String[]{consultingGroup.selfConsulting.id}, null, null, "sequence ASC");

                    while (cursor.moveToNext()) {
                        SelfConsulting consulting = new SelfConsulting();

                        consulting.parentId = cursor.getString(cursor.getColumnIndex("parent"));
                        consulting.id = cursor.getString(cursor.getColumnIndex("number"));
                        consulting.isLeaf = "1".equals(cursor.getString(cursor.getColumnIndex("is_leaf")));
                        consulting.order = cursor.getInt(cursor.getColumnIndex("sequence"));
                        consulting.title = cursor.getString(cursor.getColumnIndex("name"));
                        consulting.picture = cursor.getString(cursor.getColumnIndex("picture"));

                        consultingGroup.childData.add(consulting);
                    }
                    cursor.close();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }

        return consultingGroupList;
    }

    /**
     * 自助咨询内容
     */
    public SelfConsultingDetail getSelfConsultingDetail(String classNumber) {

        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("TBL_KBMS_CONTENT");
        SelfConsultingDetail detail = new SelfConsultingDetail();

        Cursor cursor = null;

        try {
            // Only the first matching content row is used, and any further rows with the same
            // CLASS_NUMBER are ignored.
            cursor = queryBuilder.query(db, null, "CLASS_NUMBER= ?", new String[]{classNumber}, null, null, null);

            // With no match, the method returns the freshly constructed detail with its fields
            // left at their initial values, never null.
            if (cursor.moveToFirst()) {

                detail.groupId = cursor.getString(cursor.getColumnIndex("CLASS_NUMBER"));
                detail.title = cursor.getString(cursor.getColumnIndex("CLASS_NAME"));
                detail.id = cursor.getString(cursor.getColumnIndex("KBMS_ID"));
                // The four numbered content columns map, in order, to diagnostic criteria,
                // description, suggestion and case text.
                detail.diagnosticCriteria = cursor.getString(cursor.getColumnIndex("KBMS_CONTENT1"));
                detail.description = cursor.getString(cursor.getColumnIndex("KBMS_CONTENT2"));
                detail.suggestion = cursor.getString(cursor.getColumnIndex("KBMS_CONTENT3"));
                detail.caseDescription = cursor.getString(cursor.getColumnIndex("KBMS_CONTENT4"));
                detail.updateTime = cursor.getString(cursor.getColumnIndex("UPDATETIME"));
                detail.author = cursor.getString(cursor.getColumnIndex("UPDATEOR"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return detail;
    }
}
