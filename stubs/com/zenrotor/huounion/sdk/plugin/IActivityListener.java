package com.zenrotor.huounion.sdk.plugin;

import android.content.Intent;

/**
 * Stand-in for the union SDK host: the host Activity's calls a channel hears.
 */
public interface IActivityListener {

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /** Returns true when the channel took the back press. */
    boolean onBackPressed();
}
