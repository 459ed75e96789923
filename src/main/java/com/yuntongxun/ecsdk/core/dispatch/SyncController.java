/*
 * Pulls missed messages from the server in rounds and keeps the local message version in
 * VersionStorage. setVersion records the server and target versions, corrects the stored local
 * version, has the store create entries for the missing version range, and starts a round. A round
 * reads pending entries for the current version and records them in the static offlineMessages
 * map. It sends their versions through IMNativeInterface.syncMessage and then waits for
 * onSyncMessageResult, which stores the results or handles the failure before starting the next
 * round. syncMode keeps rounds from overlapping, and most steps lock on the class. Push messages
 * and version notices extend the stored range and also trigger a round.
 */
package com.yuntongxun.ecsdk.core.dispatch;

import android.content.Context;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.MessageParser;
import com.yuntongxun.ecsdk.core.OfflineMessage;
import com.yuntongxun.ecsdk.core.PushMessage;
import com.yuntongxun.ecsdk.core.VersionStorage;
import com.yuntongxun.ecsdk.core.connect.ConfigUtils;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.util.StringHelper2;
import com.yuntongxun.ecsdk.core.jni.IMNativeInterface;
import com.yuntongxun.ecsdk.core.storage.StorageManager;
import com.yuntongxun.ecsdk.core.storage2.CacheMsgStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SyncController implements SyncHandler {

    private ConnectionNotifier notifyController;
    private static final String logTag = Logger.getLogTag(SyncController.class);
    /**
     * Static map, shared by every instance, from version to the entry sent in the current request.
     * startSyncRequest fills it; the result handling and release clear it.
     */
    private static HashMap<Integer, OfflineMessage> offlineMessages = new HashMap<Integer, OfflineMessage>();
    private Context context;
    /**
     * INIT and COMPLETE mean idle to isSyncing; any other state counts as a running round.
     */
    private SyncState syncMode = SyncState.INIT;
    private CacheMsgStore messageStore;
    protected static void saveVersion(int version) {
        VersionStorage.getInstance().putVersion(version);
    }

    public static boolean canSync() {
        return ConfigUtils.canSync();
    }

    public static OfflineMessage removeOfflineMessage(int version) {
        return offlineMessages.remove(version);
    }

    protected SyncController(Context context) {
        this.context = context;
        syncMode = SyncState.INIT;
    }

    /**
     * Set in setVersion. targetVersion is the fallback local version whenever the stored version
     * is not positive.
     */
    private int serverVersion;
    private int targetVersion;


    /**
     * 初始化内存拉取参数，初始化DB存储模块
     */
    private void init() {
        // Runs on every notifyReceived and setVersion call. The record store is fetched again each
        // time, while the notifier is created only once and bound to the current store.
        messageStore = StorageManager.getAccountStorage().getRecordStore();
        if (null == notifyController) {
            notifyController = new ConnectionNotifier(this);
        }
        messageStore.registerNotifier(notifyController);
        notifyController.bindStore(messageStore);
    }

    private void startSyncCommand() {
        synchronized (SyncController.class) {
            boolean inSyncMode = isSyncing();
            Logger.e(logTag, "startSyncCommand inSyncMode %b mSyncMode %s ", inSyncMode, syncMode);
            // While a round runs, only a change notification goes out, and no second request is
            // sent.
            if (inSyncMode) {
                notifyReceived();
                return;
            }

            // True means a request was sent and the next step waits for onSyncMessageResult; when
            // nothing is pending or the native call fails, the sync ends.
            boolean continueSync = startSyncRequest();
            if (continueSync) {
                Logger.e(logTag, "checkSyncUpdate complete ");
                return;
            }
            // No request went out, so listeners are told and the round ends.
            notifyAllSync();

            stopSync();
        }
    }

    /**
     * 初始化需要拉取的历史版本列表
     *
     * @param serverVer 已领取的最新版本
     */
    private boolean initSyncVersion(int serverVer) {

        synchronized (SyncController.class) {
            int currentVersion = getCurrentVersion();
            // Example: local 10, store max 14, serverVer 20. notifyVer starts at 11, becomes 15,
            // and entries 15 to 20 are created. With serverVer 14 the method returns false
            // instead.
            int notifyVer = currentVersion + 1;
            int hasInitMaxVer = messageStore.getMaxVersion();
            Logger.d(logTag, "[initSyncVersion] notifyVer %d before SyncMaxVersion %d ",
                    notifyVer - 1, hasInitMaxVer);


            if (notifyVer > serverVer) {
                Logger.d(logTag, "[initSyncVersion] don't need sync "
                                + "[notifyVer= %d , hasInitMaxVer %d , wellBeSyncVer=%d ]",
                        notifyVer - 1, hasInitMaxVer, serverVer);
                return false;
            }

            if (hasInitMaxVer >= notifyVer) {
                notifyVer = hasInitMaxVer + 1;
            }


            if (notifyVer > serverVer) {
                Logger.d(logTag, "[initSyncVersion] don't need init syncVer "
                                + "[hasInitSyncVer=%d , needInitMaxSyncVer=%d ]",
                        notifyVer - 1, serverVer);
                return false;
            } else {
                Logger.d(logTag, "[initSyncVersion] init syncVer into Storage "
                                + "[startInitSyncVer=%d , endInitSyncVer=%d ]",
                        notifyVer, serverVer);

                return messageStore.createMsgVer(notifyVer, serverVer);
            }

        }
    }

    private boolean delInvalidOfflineMsg() {
        // The map's versions are sorted, and the last one in VersionComparator order becomes the
        // local version. Those entries are then deleted from the store, and the method returns
        // true only if a row was deleted.
        synchronized (SyncController.this) {
            List<Integer> invalid = new ArrayList<Integer>();
            invalid.addAll(offlineMessages.keySet());
            Collections.sort(invalid, new VersionComparator(this));

            if (invalid.size() > 0) {
                int maxVersion = invalid.get(invalid.size() - 1);
                VersionStorage.getInstance().putVersion(maxVersion);
            }

            // The ids go to deleteMsgVers as one comma-separated string, e.g. "15,16,17".
            String ids = StringHelper2.join(invalid, ",");
            Logger.d(logTag, "[delInvalidOfflineMsg] invalid %s", ids);

            offlineMessages.clear();

            return messageStore.deleteMsgVers(ids) > 0;

        }



    }

    private synchronized boolean submitOfflineMessages() {
        // Writes the failed request's entries back to the store with their raised syncCount, then
        // empties the map.
        boolean result = messageStore.updateSync(
                new ArrayList<OfflineMessage>(offlineMessages.values()));
        offlineMessages.clear();
        return result;

    }

    private boolean startSyncRequest() {
        synchronized (SyncController.class) {
            int currentVersion = getCurrentVersion();
            // The map is emptied before refilling, so it holds only this request's entries.
            List<OfflineMessage> offlineZoneList = messageStore.getPendingMsgs(currentVersion);
            offlineMessages.clear();
            if (null != offlineZoneList) {
                this.syncMode = SyncState.SYNCING;

                // Skipped entries leave 0 in their slot, so entries 15, 16 (skipped) and 17 are
                // sent as "15,0,17".
                int[] requestIDs = new int[offlineZoneList.size()];
                for (int i = 0; i < offlineZoneList.size(); i++) {
                    OfflineMessage offlineMessage = offlineZoneList.get(i);
                    if (null != offlineMessage) {

                        // Entries with status 1 are skipped, as are entries whose syncCount
                        // already exceeds 3. A count that starts at 0 therefore allows four
                        // requests per version.
                        boolean older = offlineMessage.status == 1;
                        boolean historyCount = offlineMessage.syncCount > 3;
                        if (!older) {

                            if (!historyCount) {
                                requestIDs[i] = offlineMessage.version;
                                offlineMessage.syncCount += 1;
                                offlineMessages.put(offlineMessage.version, offlineMessage);
                            }
                        }


                    }
                }

                String syncList = StringHelper2.join(requestIDs, ",");
                // A return of 0 means the native layer took the request; its answer arrives later
                // through onSyncMessageResult.
                int requestResult = IMNativeInterface.syncMessage(syncList);
                Logger.d(logTag, "[startSyncRequest] start sync version:" + syncList
                        + " ,ret:" + requestResult);

                // True while the native call took the request and its result is still to come.
                return requestResult == 0;

            } else {
                Logger.d(logTag, "[checkSyncUpdate] There is don't need sync");
            }

        }

        return false;
    }

    private void notifyAllSync() {
        synchronized (SyncController.class) {
            notifyController.onNotifyChange("All");

        }
    }

    /**
     * 获取当前版本号
     */
    private int getCurrentVersion() {
        int currentVersion = VersionStorage.getInstance().getVersion();
        // A stored version of 0 or below falls back to targetVersion; e.g. stored -1 and target 30
        // give 30.
        return currentVersion > 0 ? currentVersion : targetVersion;
    }

    private void stopSync() {
        syncMode = SyncState.COMPLETE;
        messageStore.resetSyncNum();
        int notifyVer = getCurrentVersion();
        Logger.d(logTag, "stopSync [notifyVer %d ] ", notifyVer);

    }

    private boolean isSyncing() {
        // Only INIT and COMPLETE count as idle.
        return !(syncMode == SyncState.INIT || syncMode == SyncState.COMPLETE);
    }

    private void resetIfNeeded() {
        int currentVersion = getCurrentVersion();
        if (messageStore != null) {
            // The store's sync counters are reset only when it reports pending entries for the
            // current version.
            if (messageStore.hasSyncPending(currentVersion)) {
                messageStore.resetSyncNum();
            }
        }
    }




    public enum SyncState {

        INIT, CHECK, SYNCING, NOTIFY, COMPLETE,
    }

    @Override
    public final void notifyReceived() {

        init();
        notifyAllSync();

        Logger.e(logTag, "notifyReceived mSyncMode %s ", syncMode);

    }

    @Override
    public final void onVersionAck(int version) {
        // Acknowledging version v stores v-1 as the local version and passes v-1 to deleteFrom,
        // e.g. v 60 stores 59.
        int lastVersion = version - 1;
        VersionStorage.getInstance().putVersion(lastVersion);
        messageStore.deleteFrom(lastVersion);
    }

    @Override
    public final void setVersion(int serverVer, int targetVer) {

        init();
        serverVersion = serverVer;
        targetVersion = targetVer < 0 ? 0 : targetVer;
        int currentVersion = getCurrentVersion();

        Logger.d(logTag, "[setVersion] curVersion :" + currentVersion);

        // When the server is behind, e.g. local 50 and server 40, the local version drops to 40
        // and the store is cut at 40.
        if (serverVersion < currentVersion) {
            currentVersion = serverVersion;
            messageStore.deleteFrom(serverVersion);
        }
        boolean allRule = ConfigUtils.isPullAllVersionRule();
        if (!allRule) {

            // Without the pull-all rule, a low local version jumps to the target. For local 5,
            // target 30 and server 40, current becomes 30, so 6 to 30 are not pulled.
            boolean shouldFixVersion = currentVersion <= 0 || currentVersion <= targetVersion;
            boolean noDiffVer = serverVersion >= targetVersion;
            if (shouldFixVersion && noDiffVer) {
                currentVersion = targetVersion;
            }

        } else {
            Logger.d(logTag, "enable pull all version rule .");
            if (currentVersion <= 0) {
                currentVersion = targetVersion;
            }
        }
        int historyCount = serverVersion - currentVersion;
        // With no gap and a positive server version, the server version is stored; otherwise the
        // corrected current version is.
        if (historyCount == 0 && serverVersion > 0) {
            VersionStorage.getInstance().putVersion(serverVersion);
        } else {
            VersionStorage.getInstance().putVersion(currentVersion);
        }

        Logger.d(logTag, "[setVersion] history message count " + historyCount);
        ConnectionNotifier.setHistoryCount(historyCount);

        boolean inSyncMode = isSyncing();
        // During a running round the versions above are kept, but no new round starts.
        if (inSyncMode) {
            Logger.d(logTag, "[setVersion] Task syncing.");
            return;
        }

        notifyAllSync();
        if (serverVersion == getCurrentVersion()) {
            stopSync();
            Logger.d(logTag, "[execute] history message count 0 , then stop.");
            return;
        }



        int waitPullCount = serverVersion - getCurrentVersion();
        if (waitPullCount < 0) {
            waitPullCount = 0;
        }

        if (ConfigUtils.isCustomHistoryCount() ) {
            // With a custom history count, the configured count replaces the actual gap.
            waitPullCount = ConnectionNotifier.getHistoryCount();
        }

        // Server 100 and current 60 give a gap of 40. A count of 10 sets current to 90, so only 91
        // to 100 are pulled. A count of -1 or above 40 keeps current at 60.
        if (waitPullCount != -1 && waitPullCount <= (serverVersion - getCurrentVersion())) {
            currentVersion = serverVersion - waitPullCount;
        } else {
            currentVersion = serverVersion - (serverVersion - getCurrentVersion());
        }

        VersionStorage.getInstance().putVersion(currentVersion);
        initSyncVersion(serverVersion);
        startSyncCommand();
    }

    @Override
    public final void onSyncMessageResult(int reason, String response) {
        Logger.d(logTag, "[onSyncMessageCallback] error :" + reason + " ,result:" + response);
        synchronized (SyncController.class) {
            // Code 200 is success, and any returned entries are written to the store.
            boolean syncSuccess = reason == 200;

            try {
                if (syncSuccess) {
                    List<OfflineMessage> list = MessageParser.parseOfflineMessages(response);
                    if (list != null && !list.isEmpty()) {

                        messageStore.updateSync(list);

                    }

                } else {
                    notifyAllSync();
                    // Code 580005 marks the requested versions invalid, so they are deleted and
                    // skipped. Any other failure writes them back to be retried. If the store
                    // changes nothing, the sync stops.
                    if (reason != 580005) {
                        if (!submitOfflineMessages()) {
                            stopSync();
                            return;
                        }
                    } else {
                        Logger.e(logTag, "[onSyncMessageCallback] invalid version error ");
                        if (!delInvalidOfflineMsg()) {
                            stopSync();
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                Logger.printErrStackTrace(logTag, e, "[onSyncMessageCallback] error ");
            }
            // After success, a handled failure or a logged exception, the mode goes back to
            // COMPLETE. This lets startSyncCommand pass its isSyncing check and run the next
            // round.
            syncMode = SyncState.COMPLETE;
            startSyncCommand();

        }
    }

    @Override
    public final void onPushMessage(PushMessage pushMsg) {
        if (pushMsg == null) {
            Logger.logError(logTag, "[onPushMsgNotifyDelayed] msg null.");
            return;
        }

        // STATE messages skip the store and go straight to ConnectionNotifier. All other types
        // extend the stored range first.
        if (pushMsg.getType() == ECMessage.Type.STATE) {
            if (null == notifyController) {
                Logger.logError(logTag, "onPushStateMessage fail , NotifyController is null");
            } else {
                ConnectionNotifier.notifyState(pushMsg.getContent());
            }
        } else {
            if (!isSyncing()) {
                resetIfNeeded();
            }
            // Example: push version 21 with local 10 creates entries 11 to 20 if missing, then
            // inserts message 21 itself.
            initSyncVersion(pushMsg.version - 1);

            messageStore.insertMsg(pushMsg);
        }

        startSyncCommand();

    }

    @Override
    public final boolean confirmMessage(int version, long md5) {
        // True means the stored content under this version differs from md5, and the version is
        // then acknowledged.
        boolean confirm = messageStore.isContentChanged(version, md5);
        if (confirm) {
            onVersionAck(version);
        }
        return confirm;
    }

    @Override
    public final void release() {
        if (offlineMessages != null) {
            // The map is static, so this clears it for every instance.
            offlineMessages.clear();
        }
        if (null != messageStore) {
            messageStore.unregisterNotifier(notifyController);
        }
        notifyController = null;

        messageStore = null;
        context = null;

    }


    @Override
    public final void onReceiveMessageVersion(int receiveVersion) {
        // Same path as a pushed message, but the given version itself is the top of the range.
        if (!isSyncing()) {
            resetIfNeeded();
        }
        initSyncVersion(receiveVersion);
        startSyncCommand();
    }

    public final int getServerVersion() {
        // A server version of 0 or below is reported as -1.
        return serverVersion > 0 ? serverVersion : -1;
    }

    public final boolean isVersionBefore(int version) {
        // Compares against the last server version set in setVersion, inclusive, so the server
        // version itself counts as before.
        return version <= serverVersion;
    }
}
