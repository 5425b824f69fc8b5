/*
 * Called once the player agrees; HYUPAutoPermission then records the consent.
 */
package com.cylatix.sdk.permission;

public interface IProtocolListener {

	void onAgreed();
}
