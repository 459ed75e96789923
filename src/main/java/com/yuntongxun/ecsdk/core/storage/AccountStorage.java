/*
 * Sets up per-account storage: a directory and a message database named after a hash of the
 * account number, plus the table stores that share that one database. The static block registers
 * every table schema with DbManager2 when the class loads, before any instance opens a database.
 * setUin builds the directories, opens the database and creates the stores. The getters hand those
 * stores out only while a nonzero uin is set. reset clears the uin without closing anything, and
 * close releases the database.
 */
package com.yuntongxun.ecsdk.core.storage;

import com.yuntongxun.ecsdk.core.chat.ChatStore;
import com.yuntongxun.ecsdk.core.db.DbManager2;
import com.yuntongxun.ecsdk.core.file.FileHelper;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.media.MediaStore;
import com.yuntongxun.ecsdk.core.meeting2.MeetingStorage;
import com.yuntongxun.ecsdk.core.setup.SetupUtil;
import com.yuntongxun.ecsdk.core.storage2.CacheMsgStore;
import com.yuntongxun.ecsdk.core.storage2.ConfigStore;
import com.yuntongxun.ecsdk.core.storage2.ContactStore;
import com.yuntongxun.ecsdk.core.storage2.StoragePaths;
import com.yuntongxun.ecsdk.core.util.HashHelper;

import java.io.File;

/**
 * 用户信息相关数据信息存储
 */
public class AccountStorage {

    static {
        DbManager2.registerTableHelper(new ConfigStore.ConfigSchema(), -518839183);
        DbManager2.registerTableHelper(new CacheMsgStore.CacheMsgSchema(), 20479022);
        DbManager2.registerTableHelper(new ChatStore.ChatSchema(), -123526706);
        // The media schema is registered only when the setup flag allows it, so the media table
        // may be absent from the database.
        if(SetupUtil.isMediaTableSupported()) {
            DbManager2.registerTableHelper(new MediaStore.MediaSchema(), 1524382858);
        }
        DbManager2.registerTableHelper(new ContactStore.ContactSchema(), 697915055);
        DbManager2.registerTableHelper(new MeetingStorage.MeetingTableHelper(), 1189414632);
    }

    private static final String TAG = Logger.getTag(AccountStorage.class);

    /**
     * Root path passed in by the caller; it is concatenated directly with a directory name, so it
     * must end with a separator.
     */
    private String rootDir;

    private String uinDir;

    private String accountDir;

    /**
     * Zero means no account is set, and every getter refuses to hand out stores while it is zero.
     */
    private int uin = 0;

    private DbManager2 database;

    private ConfigStore stateStore;

    private CacheMsgStore recordStore;

    private ChatStore chatStore;

    private MediaStore mediaStore;

    private ContactStore userStore;

    private MeetingStorage meetingStorage;

    public AccountStorage(String rootDir) {
        this.rootDir = rootDir;
    }

    /**
     * mkdirs can fail silently here; the File is returned either way, so callers must not assume
     * it exists.
     */
    public static File ensureBaseDir() {
        final File dir = new File(StoragePaths.baseDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public final void reset() {
        uin = 0;
        Logger.info(TAG, "account storage reset");
    }

    /**
     * Calling again with the current uin is a no-op, so the database is opened only once per
     * account. setUin(0) after a real account sets the field to zero, builds paths and then throws
     * below.
     */
    public final void setUin(final int uin) {
        if (uin == this.uin) {
            // already set
            return;
        }
        Logger.debug(TAG, "has set uin:" + uin);

        this.uin = uin;

        final String uinString = "CCP" + uin;

        // The same hash names both directories. Example: a hash "h" with rootDir "/r/" gives
        // accountDir "/r/h/" and uinDir StoragePaths.baseDir + "h/".
        final String dir = HashHelper.hash(uinString.getBytes());
        this.accountDir = rootDir + dir + "/";

        this.uinDir = StoragePaths.baseDir + dir + "/";

        final String dbPath = uinDir + "ECSDK_Msg.db";
        final File uinDir = new File(this.uinDir);
        // A newly created uinDir means the database starts empty, so a differing accountDir from
        // an earlier run is deleted to keep the files in step with it.
        if (!uinDir.exists()) {
            uinDir.mkdirs();
            if (!this.uinDir
                    .equalsIgnoreCase(this.accountDir)) {
                FileHelper.deleteDir(new File(this.accountDir));
            }
        }
        final File file = new File(this.accountDir);
        if (!file.exists()) {
            file.mkdir();
        }

        if (this.uin == 0) {
            throw new StorageException();
        }
        final File images = new File(this.accountDir + "image/");
        if (!images.exists()) {
            images.mkdir();
        }

        if (this.uin == 0) {
            throw new StorageException();
        }

        // 建立录音存储目录
        final File voices = new File(this.accountDir + "voice/");
        if (!voices.exists()) {
            voices.mkdir();
        }

        database = new DbManager2();
        // If the database will not open, uin is put back to zero so the getters throw instead of
        // returning stores over a failed database.
        if (!database.initDb(dbPath)) {
            this.uin = 0;
            throw new StorageException();
        }
        stateStore  = new ConfigStore(database);
        recordStore = new CacheMsgStore(database);
        chatStore   = new ChatStore(database);
        recordStore.clearNotify();

        // When disabled, mediaStore is not assigned here, so getMediaStore can return null even
        // with a valid uin.
        if(SetupUtil.isMediaStoreEnabled()) {
            mediaStore  = new MediaStore(database);
        }
        userStore   = new ContactStore(database);
        meetingStorage = new MeetingStorage(database);
    }

    public final int getUin() {
        return uin;
    }

    public final boolean isUninitialized() {
        return uin == 0;
    }

    public final ConfigStore getStateStore() {
        if (uin == 0) {
            throw new StorageException((byte) 0);
        }
        return stateStore;
    }

    public final CacheMsgStore getRecordStore() {
        if (uin == 0) {
            throw new StorageException((byte) 0);
        }
        return recordStore;
    }

    public final MediaStore getMediaStore() {
        if (uin == 0) {
            throw new StorageException((byte) 0);
        }
        return mediaStore;
    }

    public final MeetingStorage getMeetingStorage() {
        if (uin == 0) {
            throw new StorageException((byte) 0);
        }
        return meetingStorage;
    }

    public final ContactStore getUserStore() {
        if (uin == 0) {
            throw new StorageException((byte) 0);
        }
        return userStore;
    }

    /**
     * Setting the field to null makes a second close a no-op; setUin with a new uin creates a
     * fresh DbManager2.
     */
    public final void close() {
        if (database == null) {
            return;
        }
        database.close();
        database = null;
    }

}
