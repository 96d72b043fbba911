package com.quicksdk.apiadapter.lihuogamenew;

import android.app.Application;

/**
 * 该ChannelApplication是渠道接sdk的Application
 */

public class ChannelApplication extends Application {
}
