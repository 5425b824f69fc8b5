/*
 * Callback the game passes to HYUPPlatform.exitSDK; its only method is onGameExit.
 */
package com.cylatix.sdk.platform;

public interface HYUPExitListener {

	void onGameExit();
}
