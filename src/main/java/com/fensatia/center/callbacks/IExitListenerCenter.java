/*
 * Called only after the player confirms the exit dialog in GambleCenter.exit.
 */
package com.fensatia.center.callbacks;

public interface IExitListenerCenter {

    void onExit();
}
