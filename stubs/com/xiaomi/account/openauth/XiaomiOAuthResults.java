package com.xiaomi.account.openauth;

/**
 * Stand-in for the Xiaomi account SDK (see XiaomiOAuthorize): a granted access token.
 */
public class XiaomiOAuthResults {
	private final String accessToken;
	private final String macKey;
	private final String macAlgorithm;

	XiaomiOAuthResults(String accessToken, String macKey, String macAlgorithm) {
		this.accessToken = accessToken;
		this.macKey = macKey;
		this.macAlgorithm = macAlgorithm;
	}

	/**
	 * Always false in this stub, so callers never take their error path; the SDK's results can
	 * report a sign-in error.
	 */
	public boolean hasError() {
		return false;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getMacKey() {
		return macKey;
	}

	public String getMacAlgorithm() {
		return macAlgorithm;
	}

	@Override
	public String toString() {
		return "XiaomiOAuthResults[accessToken = " + accessToken + ", macAlgorithm = "
				+ macAlgorithm + "]";
	}
}
