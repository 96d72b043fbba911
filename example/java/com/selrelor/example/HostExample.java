/*
 * Drives the adapter the way a host game would on a first launch, inside a Robolectric test. It
 * starts a local ChannelServer, points UConstants.BASE_URL at it, names the channel in AppConfig,
 * builds the AdapterFactory and registers an init notifier on QuickSDK, all before any adapter
 * call. It then runs onApplicationInit, init and onResume against a Robolectric Activity. After
 * the main looper is idled it reads the latest dialog and its "jump" button, and stops the server
 * at the end.
 */
package com.selrelor.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.apiadapter.lihuogamenew.AdapterFactory;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.utility.AppConfig;
import com.selrelor.sdk.util.UConstants;
import com.selrelor.server.ChannelServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part, as the aggregation framework drives the adapter: it starts the channel server
 * stand-in, creates AdapterFactory, registers a notifier and runs a game Activity's first start.
 * Run with: mvn -B -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void firstStart() throws Exception {
        ChannelServer server = new ChannelServer();
        // Assigned before the factory is built, so the SDK's base URL already points at the local
        // server when the adapter starts.
        UConstants.BASE_URL = server.baseUrl();
        System.out.println("channel server stand-in at " + server.baseUrl());

        AppConfig.getInstance().setConfigValue("quicksdk_channel_name", "lihuogamenew");
        IAdapterFactory factory = new AdapterFactory();
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                System.out.println("init notifier: onSuccess");
            }

            @Override
            public void onFailed(String msg, String trace) {
                System.out.println("init notifier: onFailed " + msg);
            }
        });

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        factory.adtActivity().onApplicationInit(game.getApplication());
        System.out.println("onApplicationInit: channel name from AppConfig, TAG set");
        factory.adtSdk().init(game);
        System.out.println("init: called, waiting for the channel's init");
        factory.adtActivity().onResume(game);
        // Idling the main looper runs what the init and resume steps posted to it, so the dialog
        // exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The button id is resolved by name at run time, the same way the SDK finds its own views
        // through MResource.
        TextView jump = dialog.findViewById(game.getResources().getIdentifier("jump", "id", game.getPackageName()));
        System.out.println("onResume: first run, privacy dialog showing = " + dialog.isShowing()
                + ", its button reads \"" + jump.getText() + "\"; waiting for the player");
        server.stop();
    }
}
