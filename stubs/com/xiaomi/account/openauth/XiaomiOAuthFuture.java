// Stand-in for the Xiaomi account sign-in (can't be reached here): the pending answer of a sign-in.
package com.xiaomi.account.openauth;

import android.accounts.OperationCanceledException;

import java.io.IOException;

public interface XiaomiOAuthFuture<V> {
    V getResult() throws IOException, OperationCanceledException, XMAuthericationException;
}
