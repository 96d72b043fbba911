// Stand-in for the aggregation framework's splash activity (the host that loads the adapter); not
// part of the library.
package com.quicksdk;

import android.app.Activity;

public class QuickSdkSplashActivity extends Activity {
}
