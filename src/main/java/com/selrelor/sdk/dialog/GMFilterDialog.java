/*
 * A searchable pick list of GMItemResult items. The constructor shows the full list in a ListView
 * and wires three views: the search button filters by name, a row click passes that item to
 * ItemClickListener and closes the dialog, and the back icon only closes it. The nested
 * GMItemAdapter binds each item's name and count to a row layout.
 */
package com.selrelor.sdk.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.selrelor.sdk.adapter.ItemListAdapter;
import com.selrelor.sdk.domain.GMItemResult;
import com.selrelor.sdk.ui.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class GMFilterDialog extends BaseDialog {

    /**
     * The list given here is kept as the full source; each search filters from it, never from the
     * list currently shown.
     */
    public GMFilterDialog(final Context context, final List<GMItemResult.CBean.Item> list, final ItemClickListener listener) {
        super(context);
        setContentLayout("wancms_dialog_gm_filter");
        ListView listView = (ListView) findViewByName("lv");
        final GMItemAdapter adapter = new GMItemAdapter(list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is taken from the adapter, so the click position points into the
                // filtered list shown, not into the original list.
                listener.onItemSelected((GMItemResult.CBean.Item) adapter.getItem(position));
                dismiss();
            }
        });
        findViewByName("tv").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<GMItemResult.CBean.Item> filterList;
                String search = ((EditText)findViewByName("et")).getText().toString();
                // Case-sensitive substring match: "Ore" matches "Iron Ore" but not "iron ore". An
                // empty search puts the full original list back.
                if(search.length() > 0) {
                    filterList = new ArrayList<>();
                    for(GMItemResult.CBean.Item item : list) {
                        if(item.getName().contains(search)) {
                            filterList.add(item);
                        }
                    }
                } else {
                    filterList = list;
                }
                adapter.setData(filterList);
            }
        });
        findViewByName("iv_back").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface ItemClickListener {
        void onItemSelected(GMItemResult.CBean.Item item);
    }

    public class GMItemAdapter extends ItemListAdapter<GMItemResult.CBean.Item> {

        public GMItemAdapter(List<GMItemResult.CBean.Item> list) {
            super(list, "wancms_item_gm_filter");
        }

        @Override
        public void bindView(ViewHolder holder, GMItemResult.CBean.Item item) {
            // The count is shown with "个" added, so 5 shows as "5个".
            holder.setText("tv", item.getName()).setText("tv_num", item.getNumber()+"个");
        }
    }
}
