package com.fensatia.center.service;

import android.content.ServiceConnection;

/**
 * The connection to FloatBallService.
 */
public interface FloatBallServiceConnection extends ServiceConnection {
}
