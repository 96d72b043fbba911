/*
 * Static helpers for SDK start-up and UI. They read channel settings from manifest metadata into
 * WancmsSDKAppService, and open an installed companion app or else a download page. They also
 * fetch images over HTTP on a worker thread. loadImage picks the output by its type argument: it
 * hands the bitmap straight to the view, or passes it through toCircleImage or toRoundedImage. All
 * three paths end by posting setImageBitmap to the view, so the image work can run off the UI
 * thread.
 */
package com.selrelor.sdk.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bytedance.hume.readapk.HumeSDK;
import com.selrelor.sdk.WancmsSDKAppService;
import com.wancms.tools.channel.ChannelManager;
import com.wancms.tools.network.HttpManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class ImageUtils {

    /**
     * 初始化渠道包信息.<br>
     * 注意:调用之前请在manifest中加入对应值.
     */
    public static void initChannelInfo(Context context) {
        // getMetaData returns values in the order of the names given, so indexes 0, 1 and 2 are
        // game id, app id and debug flag; fewer than three entries makes get throw.
        List<String> list = ChannelManager.getMetaData(context,
                "WANCMS_GAMEID", "WANCMS_APPID","WANCMS_DEBUG");
        WancmsSDKAppService.gameId = list.get(0);
        WancmsSDKAppService.appId = list.get(1);
        // Debug is on only when the metadata value is exactly "1"; the same boolean is stored in
        // UConstants.isdebug and handed to HttpManager.
        HttpManager.setDebug(UConstants.isdebug = "1".equals(list.get(2)));

        // 优先使用 Hume 渠道号,无效时读取默认渠道
        String hume = HumeSDK.getChannel(context);
        // An empty Hume channel, or one equal to the literal compared here, counts as no channel,
        // and the manifest channel lookup is used instead with "cps001" as its second argument.
        if (!TextUtils.isEmpty(hume) && !"bytedance_hume".equals(hume)) {
            WancmsSDKAppService.channel = hume;
        } else {
            WancmsSDKAppService.channel = ChannelManager.getInfo(context, "cps001");
        }
    }

    /**
     * 当安装有游戏盒时就打开游戏盒,否则跳转到下载页面.
     */
    public static void openGameBox(Context context, Bundle bundle) {
        // The issdk flag is written into the caller's bundle, which is changed in place and
        // forwarded as intent extras when the app is installed.
        bundle.putBoolean("issdk", true);
        if (isPackageInstalled(context, "com.lihuoyouxi.gamebox")) {
            ComponentName componentName = new ComponentName("com.lihuoyouxi.gamebox",
                    "com.lihuoyouxi.gamebox.ui.SplashActivity");
            Intent intent = new Intent();
            intent.setComponent(componentName);
            intent.putExtras(bundle);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The ag query parameter takes whatever channel is set at call time, so
            // initChannelInfo should run first.
            Uri uri = Uri.parse("http://api.gamebox.example/cdcloud2/welcome/box?ag=" + WancmsSDKAppService.channel);
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 将任意大小图片转成圆形对象.
     *
     * @param bitmap
     * @param iv
     */
    public static void toCircleImage(final Bitmap bitmap, final ImageView iv) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int length = 0;
        float left, right, bottom, top;
        // The square side is the smaller dimension: a tall image uses its top w by w region, a
        // wide one is centered horizontally; e.g. 300x200 gives left 50, right 250 and a 200x200
        // output.
        if (w < h) {
            length = w;
            left = 0;
            right = w;
            top = 0;
            bottom = w;
        } else {
            length = h;
            left = (w - h) / 2;
            right = w - left;
            top = 0;
            bottom = h;
        }
        final Bitmap bitmap2 = Bitmap.createBitmap(length, length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap2);
        Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
        final Rect dst = new Rect(0, 0, length, length);
        RectF rectF = new RectF(dst);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // The circle acts as a mask: with SRC_IN the bitmap is kept only where the circle is
        // opaque, so the corners stay transparent.
        canvas.drawCircle(length / 2, length / 2, length / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        // The result is posted to the view, so this may be called from loadImage's download
        // thread.
        iv.post(new Runnable() {
            @Override
            public void run() {
                iv.setImageBitmap(bitmap2);
            }
        });
    }

    /**
     * 无下载进度.
     */
    public static void loadImage(final String httpPath, final ImageView iv, final int type) {
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                InputStream is = null;
                try {
                    URL url = new URL(httpPath);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");

                    // Non-200 responses and bodies that fail to decode leave the view unchanged,
                    // and no callback reports them.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        is = connection.getInputStream();
                        final Bitmap bitmap = BitmapFactory.decodeStream(is);
                        if (bitmap == null) {
                            return;
                        }
                        // Type 0 shows the bitmap as is, 1 crops it to a circle and 2 rounds its
                        // corners; any other value shows nothing.
                        switch (type) {
                            case 0://无处理.
                                iv.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        iv.setImageBitmap(bitmap);
                                    }
                                });
                                break;
                            case 1://圆形.
                                toCircleImage(bitmap, iv);
                                break;
                            case 2://圆角.
                                toRoundedImage(bitmap, iv);
                                break;
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Cleanup runs for every outcome, including the early return when decoding
                    // yields null.
                    if (connection != null) {
                        connection.disconnect();
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * 判断某个apk是否被安装.
     */
    public static boolean isPackageInstalled(Context context, String packagename) {
        try {
            // getApplicationInfo throws NameNotFoundException for an absent package, which becomes
            // false; the log texts are fixed and do not name the package that was checked.
            context.getPackageManager().getApplicationInfo(packagename,
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.msg("微信支付插件未安装");
            return false;
        }
        Logger.msg("微信支付已安装");
        return true;
    }

    /**
     * 图片转换圆角.
     * 提示:如果要容错,可以使用bitmap==null作为判断.
     */
    public static void toRoundedImage(Bitmap bitmap, final ImageView iv) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        final Bitmap bitmap2 = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap2);
        Paint paint = new Paint();
        final Rect src = new Rect(0, 0, w, h);
        final Rect dst = new Rect(0, 0, w, h);
        RectF rectF = new RectF(dst);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // The corner radius is a fixed 30 pixels on both axes whatever the image size; the output
        // keeps the input's full width and height.
        canvas.drawRoundRect(rectF, 30, 30, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        iv.post(new Runnable() {
            @Override
            public void run() {
                iv.setImageBitmap(bitmap2);
            }
        });
    }

}
