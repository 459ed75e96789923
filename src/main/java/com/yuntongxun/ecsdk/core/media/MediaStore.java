/*
 * Declares the medias table, one row per message id holding type, local path, remote URL and file
 * size, and hands its creation SQL to the database layer through MediaSchema.
 */
package com.yuntongxun.ecsdk.core.media;

import com.yuntongxun.ecsdk.core.db.DbManager2;
import com.yuntongxun.ecsdk.core.db.TableSchema;

/**
 * Media files of the account's messages: where each one is stored locally and remotely.
 */
public class MediaStore {

    /**
     * IF NOT EXISTS lets the statement run on every open without failing once the table already
     * exists.
     */
    public static final String[] CREATE_TABLE_SQL = new String[]{"CREATE TABLE IF NOT EXISTS medias ( msgId TEXT PRIMARY KEY, type INT, localPath TEXT, remoteUrl TEXT, fileSize INTEGER )"};

    public static final class MediaSchema implements TableSchema {

        @Override
        public final String[] getCreateStatements() {
            return CREATE_TABLE_SQL;
        }
    }

    private final DbManager2 database;

    public MediaStore(DbManager2 database) {
        this.database = database;
    }
}
