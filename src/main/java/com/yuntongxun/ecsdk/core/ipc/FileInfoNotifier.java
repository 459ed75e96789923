/*
 * Delivers one file notification to a single chat listener, first prefixing a relative path with
 * the file server URL.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.setup.UserAccountProvider;
import com.yuntongxun.ecsdk.core.util.StringHelper2;

final class FileInfoNotifier implements ChatServiceStub.ListenerCallback {

    final ResultBroadcaster owner;

    /**
     * Null, empty, or already starting with "http" (so also "https"); these pass through
     * unchanged.
     */
    final String filePath;

    final int mediaType;

    final boolean isPlayable;

    final int offset;

    final int length;

    FileInfoNotifier(ResultBroadcaster owner, String filePath, int mediaType, boolean isPlayable, int offset, int length) {
        this.owner = owner;
        this.filePath = filePath;
        this.mediaType = mediaType;
        this.isPlayable = isPlayable;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final void onListenerChanged(ChatServiceCallback callback)
            throws RemoteException {
        String url = filePath;
        // relative paths get the server prefix
        if (!StringHelper2.isNullOrEmpty(filePath) && !filePath.startsWith("http")) {
            // For example, "voice/a.amr" becomes the getFileServerUrl() value followed by
            // "voice/a.amr", recomputed for each listener.
            url = UserAccountProvider.getFileServerUrl() + filePath;
        }
        // Arguments leave in the order mediaType, isPlayable, offset, length, url, not in
        // constructor order.
        callback.notifyFileInfo(mediaType, isPlayable, offset, length, url);
    }

}
