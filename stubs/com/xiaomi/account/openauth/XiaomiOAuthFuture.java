package com.xiaomi.account.openauth;

import android.accounts.OperationCanceledException;

import java.io.IOException;

/**
 * Stand-in for the Xiaomi account SDK (see XiaomiOAuthorize): a result that getResult waits for.
 */
public interface XiaomiOAuthFuture<V> {
	V getResult() throws IOException, OperationCanceledException, XMAuthericationException;
}
