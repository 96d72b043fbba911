/*
 * Checks GMFilterDialog's list, filter and pick behaviour. row() renders one adapter row and joins
 * the name and count TextViews. The test types into "et", then clicks "tv" to apply the filter.
 * Picking an item must pass the same Item to the callback and dismiss the dialog.
 */
package com.selrelor.sdk.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selrelor.sdk.TestBase;
import com.selrelor.sdk.domain.GMItemResult.CBean.Item;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class GMFilterDialogTest extends TestBase {
    static Item item(String name, int n) {
        Item i = new Item();
        i.name = name;
        i.number = n;
        return i;
    }

    static String row(ListView lv, int p) {
        // A null convertView makes the adapter inflate a fresh row on each call.
        View v = lv.getAdapter().getView(p, null, lv);
        return ((TextView) view(v, "tv")).getText() + " " + ((TextView) view(v, "tv_num")).getText();
    }

    @Test
    public void listsFiltersAndPicks() {
        List<Item> list = Arrays.asList(item("金币", 5), item("宝石", 2));
        Item[] got = new Item[1];
        GMFilterDialog d = new GMFilterDialog(game(), list, i -> got[0] = i);
        d.show();
        idle();
        ListView lv = (ListView) d.findViewByName("lv");
        // The count is shown with a suffix, so number 2 renders as "2个".
        assertEquals("宝石 2个", row(lv, 1));
        EditText et = (EditText) d.findViewByName("et");
        et.setText("宝");
        d.findViewByName("tv").performClick();
        // Filtering by a substring keeps only the matching item, which then sits at position 0.
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("宝石 2个", row(lv, 0));
        et.setText("");
        d.findViewByName("tv").performClick();
        // Empty filter text restores the full list of two.
        assertEquals(2, lv.getAdapter().getCount());
        shadowOf(lv).performItemClick(1);
        // assertSame checks that the callback gets the original object from the list, taken from
        // position 1 of the restored list.
        assertSame(list.get(1), got[0]);
        assertFalse(d.dialog.isShowing());
    }
}
