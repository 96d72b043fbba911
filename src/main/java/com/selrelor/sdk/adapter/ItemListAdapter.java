/*
 * Generic BaseAdapter that inflates one row layout looked up by name and reuses rows through a
 * ViewHolder kept in each row's tag. Subclasses supply only bindView; setData swaps the list and
 * tells the ListView to redraw.
 */
package com.selrelor.sdk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrelor.sdk.util.MResource;

import java.util.List;

/**
 * 列表适配器: 每行用名为 layoutName 的布局, 子类在 bindView 中填充数据.
 */
public abstract class ItemListAdapter<T> extends BaseAdapter {
    public List<T> list;
    public String layoutName;

    public ItemListAdapter(List<T> list, String layoutName) {
        this.list = list;
        this.layoutName = layoutName;
    }

    public void setData(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so an adapter created with null, as DeductionDialog does,
        // shows no rows until setData.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with parent and attachToRoot false keeps the row layout's own size
            // parameters without adding the row to the parent.
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    MResource.getIdByName(parent.getContext(), "layout", layoutName), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A reused row already carries the holder set in its tag when it was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, list.get(position));
        return convertView;
    }

    public abstract void bindView(ViewHolder holder, T item);

    public static class ViewHolder {
        public View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public ViewHolder setText(String idName, CharSequence text) {
            ((TextView) itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", idName))).setText(text);
            return this;
        }
    }
}
