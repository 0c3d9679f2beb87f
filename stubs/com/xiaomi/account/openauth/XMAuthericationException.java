package com.xiaomi.account.openauth;

/**
 * Stand-in for the Xiaomi account SDK (see XiaomiOAuthorize): an authorisation failure.
 */
public class XMAuthericationException extends Exception {
	public XMAuthericationException(String message) {
		super(message);
	}
}
