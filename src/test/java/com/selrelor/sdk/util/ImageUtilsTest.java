/*
 * Tests ImageUtils. initChannelInfo reads the game id, app id and debug flag from manifest
 * meta-data. It takes the channel from HumeSDK.channel or from a META-INF entry in the file at
 * getPackageCodePath. openGameBox starts either a download page or the installed box app. The
 * image helpers crop or round a bitmap into an ImageView, and loadImage downloads one from the
 * server. apk() wraps the application so getPackageCodePath returns a chosen file.
 */
package com.selrelor.sdk.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.bytedance.hume.readapk.HumeSDK;
import com.selrelor.sdk.TestBase;
import com.selrelor.sdk.WancmsSDKAppService;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ImageUtilsTest extends TestBase {
    static Context apk(String path) {
        return new ContextWrapper(app()) {
            @Override
            public String getPackageCodePath() {
                return path;
            }
        };
    }

    @Test
    public void initChannelInfoReadsMetaDataAndChannel() throws Exception {
        // Edits the shadow package manager's own package info so the metadata lookup sees these
        // values.
        Bundle meta = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).applicationInfo.metaData;
        meta.putString("WANCMS_GAMEID", "77");
        meta.putString("WANCMS_APPID", "88");
        meta.putString("WANCMS_DEBUG", "1");
        File f = File.createTempFile("app", ".apk");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
            // The APK is a zip holding one empty entry; the expected channel "c9" is the name's
            // part after "channel_".
            z.putNextEntry(new ZipEntry("META-INF/channel_c9"));
        }
        // With HumeSDK.channel set to this value, the zip entry's channel is used; any other
        // non-null value, like "h1" below, is used as is.
        HumeSDK.channel = "bytedance_hume";
        ImageUtils.initChannelInfo(apk(f.getPath()));
        assertEquals("77", WancmsSDKAppService.gameId);
        assertEquals("88", WancmsSDKAppService.appId);
        assertTrue(UConstants.isdebug);
        assertEquals("c9", WancmsSDKAppService.channel);
        HumeSDK.channel = "h1";
        ImageUtils.initChannelInfo(apk(f.getPath()));
        assertEquals("h1", WancmsSDKAppService.channel);
        HumeSDK.channel = null;
        // With no file and no HumeSDK value, the channel falls back to "cps001".
        ImageUtils.initChannelInfo(apk("/none"));
        assertEquals("cps001", WancmsSDKAppService.channel);
        // TestBase does not reset isdebug, so it is cleared here.
        UConstants.isdebug = false;
    }

    @Test
    public void openGameBoxOpensAppOrDownloadPage() {
        Application a = (Application) app();
        WancmsSDKAppService.channel = "c9";
        // Without the box app installed, it opens an ACTION_VIEW URL that ends with the channel as
        // the ag parameter.
        ImageUtils.openGameBox(a, new Bundle());
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertTrue(i.getDataString().endsWith("box?ag=c9"));
        PackageInfo p = new PackageInfo();
        p.packageName = "com.lihuoyouxi.gamebox";
        // Once the package is installed, the next call starts its splash activity by class name
        // with issdk=true.
        shadowOf(a.getPackageManager()).installPackage(p);
        ImageUtils.openGameBox(a, new Bundle());
        i = shadowOf(a).getNextStartedActivity();
        assertEquals("com.lihuoyouxi.gamebox.ui.SplashActivity", i.getComponent().getClassName());
        assertTrue(i.getBooleanExtra("issdk", false));
    }

    static Bitmap shown(ImageView iv) {
        return ((BitmapDrawable) iv.getDrawable()).getBitmap();
    }

    @Test
    public void putsImagesInView() throws Exception {
        Activity g = game();
        ImageView iv = new ImageView(g);
        g.setContentView(iv);
        ImageUtils.toCircleImage(Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888), iv);
        idle();
        // The circle crop is a square of the shorter side: 6x4 becomes 4x4, and 3x5 becomes 3x3.
        assertEquals(4, shown(iv).getWidth());
        assertEquals(4, shown(iv).getHeight());
        ImageUtils.toCircleImage(Bitmap.createBitmap(3, 5, Bitmap.Config.ARGB_8888), iv);
        idle();
        assertEquals(3, shown(iv).getHeight());
        ImageUtils.toRoundedImage(Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888), iv);
        idle();
        // The rounded version keeps the original 6x4 size.
        assertEquals(6, shown(iv).getWidth());
        assertEquals(4, shown(iv).getHeight());
        iv.setImageDrawable(null);
        ImageUtils.loadImage(server.baseUrl() + "qr/o1", iv, 0);
        // The download runs off the main thread, so the test waits until a drawable is set.
        waitFor(() -> iv.getDrawable() != null);
        assertEquals(84, shown(iv).getWidth());
    }
}
