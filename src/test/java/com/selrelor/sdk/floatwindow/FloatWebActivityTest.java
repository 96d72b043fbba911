/*
 * Tests FloatWebActivity, which shows a title and loads a page taken from intent extras into its
 * WebView. open() builds it with a title and a page URL on the test server. The first test covers
 * the title, back navigation through history, file-chooser results holding several URIs, the close
 * button and closing from page JavaScript. The second test checks that each app-link scheme starts
 * exactly one external activity.
 */
package com.selrelor.sdk.floatwindow;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.selrelor.sdk.TestBase;
import com.selrelor.sdk.domain.CloseWindowJavaScriptInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

public class FloatWebActivityTest extends TestBase {
    FloatWebActivity open() {
        Intent i = new Intent(app(), FloatWebActivity.class).putExtra("title", "充值").putExtra("url", server.baseUrl() + "page/1");
        return Robolectric.buildActivity(FloatWebActivity.class, i).setup().get();
    }

    @Test
    public void showsPageGoesBackAndCloses() throws Exception {
        FloatWebActivity a = open();
        ShadowWebView w = shadowOf(a.webView);
        assertEquals("充值", ((TextView) view(a.getWindow().getDecorView(), "tv_charge_title")).getText().toString());
        assertEquals(server.baseUrl() + "page/1", w.getLastLoadedUrl());
        w.pushEntryToHistory("a");
        // With two history entries, the back button calls goBack on the WebView instead of
        // finishing.
        w.pushEntryToHistory("b");
        a.backButton.performClick();
        assertEquals(1, w.getGoBackInvocations());
        assertFalse(a.isFinishing());

        Uri[][] got = new Uri[1][];
        // Captures the Uri array the chooser delivers; the params argument is left null.
        w.getWebChromeClient().onShowFileChooser(a.webView, v -> got[0] = v, null);
        ShadowActivity sa = shadowOf(a);
        // The activity must have started the chooser for a result; the result is then fed back
        // with a ClipData of two items.
        Intent chooser = sa.getNextStartedActivityForResult().intent;
        ClipData clip = ClipData.newRawUri("", Uri.parse("content://x/1"));
        clip.addItem(new ClipData.Item(Uri.parse("content://x/2")));
        Intent data = new Intent();
        data.setClipData(clip);
        sa.receiveResult(chooser, Activity.RESULT_OK, data);
        // Both clip items arrive, in their original order.
        assertEquals(2, got[0].length);
        assertEquals("content://x/2", got[0][1].toString());

        a.backButton.performClick();
        // This back press finishes the activity.
        assertTrue(a.isFinishing());

        a = open();
        a.closeButton.performClick();
        assertTrue(a.isFinishing());

        // The page's JS close arrives on the JavaBridge thread and is run on the UI thread.
        FloatWebActivity js = open();
        // "ttw_w" is the name the interface is registered under; closeWindow is called from a
        // plain thread, as the bridge would call it.
        Thread bridge = new Thread(((CloseWindowJavaScriptInterface) shadowOf(js.webView).getJavascriptInterface("ttw_w"))::closeWindow);
        bridge.start();
        bridge.join();
        // The close is posted to the UI thread, so nothing finishes until the main looper idles.
        assertFalse(js.isFinishing());
        idle();
        assertTrue(js.isFinishing());
        // Closing also loads about:blank into the WebView.
        assertEquals("about:blank", shadowOf(js.webView).getLastLoadedUrl());
    }

    @Test
    public void eachTappedAppLinkStartsOneActivity() {
        FloatWebActivity a = open();
        ShadowActivity sa = shadowOf(a);
        // Each pair is a tapped URL and the action expected: tel gives ACTION_DIAL, and the two
        // custom schemes give ACTION_VIEW.
        String[][] links = {{"tel:10086", Intent.ACTION_DIAL}, {"mqq://im/chat", Intent.ACTION_VIEW}, {"mqqapi://card/show", Intent.ACTION_VIEW}};
        for (String[] link : links) {
            // true means the WebView does not load the link itself.
            assertTrue(shadowOf(a.webView).getWebViewClient().shouldOverrideUrlLoading(a.webView, link[0]));
            Intent started = sa.getNextStartedActivity();
            assertEquals(link[1] + " " + link[0], started.getAction() + " " + started.getData());
            // No second intent is left, so each link starts exactly one activity.
            assertNull(sa.getNextStartedActivity());
        }
    }
}
