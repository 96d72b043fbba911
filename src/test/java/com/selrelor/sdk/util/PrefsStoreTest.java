/*
 * Checks that PrefsStore runs both keys and values through Encrypt.encode before storing them and
 * decodes them on read. Removed or absent keys read as an empty string. The second test shows that
 * storing still works when the context's base gives no preferences directory to reach; values then
 * land in the application's "data" preferences.
 */
package com.selrelor.sdk.util;

import static org.junit.Assert.*;

import android.content.ContextWrapper;

import com.selrelor.sdk.TestBase;
import com.wancms.tools.network.Encrypt;

import org.junit.Test;

public class PrefsStoreTest extends TestBase {
    @Test
    public void storesEncodedValues() {
        PrefsStore s = PrefsStore.init(new ContextWrapper(app().createConfigurationContext(app().getResources().getConfiguration())));
        s.putString("token", "值1");
        // Reading the raw entry through the static pref field checks the stored form, not just the
        // round trip through getString.
        assertEquals(Encrypt.encode("值1"), PrefsStore.pref.getString(Encrypt.encode("token"), null));
        assertEquals("值1", s.getString("token"));
        s.remove("token");
        // Removed and never-set keys both come back as "", never null.
        assertEquals("", s.getString("token"));
        assertEquals("", s.getString("unknown"));
    }

    @Test
    public void keepsWorkingWhereTheDirectoryCannotBeRedirected() {
        // The wrapped base is no ContextImpl, so it has no preferences directory field to reach.
        PrefsStore s = PrefsStore.init(new ContextWrapper(new ContextWrapper(app())));
        s.putString("token", "值2");
        assertEquals("值2", s.getString("token"));
        // Opening the application's own "data" file with mode 0 shows where the value was written
        // when no redirection was possible.
        assertEquals(Encrypt.encode("值2"), app().getSharedPreferences("data", 0).getString(Encrypt.encode("token"), null));
    }
}
