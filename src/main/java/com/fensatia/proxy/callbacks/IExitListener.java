package com.fensatia.proxy.callbacks;

/**
 * The game's exit listener.
 */
public interface IExitListener {

    /**
     * Called once the player confirms exit, either in the channel's exit or in the SDK's confirm.
     */
    void onExit();
}
