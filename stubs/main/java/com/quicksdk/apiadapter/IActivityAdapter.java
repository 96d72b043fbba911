// Stand-in for the aggregation framework's activity-lifecycle adapter interface (the host that loads
// the adapter); not part of the library. The channel adapter implements it.
package com.quicksdk.apiadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

public interface IActivityAdapter {
    void onApplicationInit(Context context);

    void onConfigurationChanged(Configuration newConfig);

    Resources getResources();

    ClassLoader getClassLoader();

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onWindowFocusChanged(boolean hasFocus);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void startActivityForResult(Intent intent, int requestCode);

    void startActivity(Intent intent);
}
