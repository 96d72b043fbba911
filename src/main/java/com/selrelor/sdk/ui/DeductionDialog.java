/*
 * DialogFragment that needs setup first with the listener and amount, because onCreateView reads
 * both. It builds an empty adapter, then loads vouchers for that amount on an AsyncTask and fills
 * the list on the main thread, showing the empty label when none come back. Tapping a row passes
 * that DeductionInfo to the listener and closes the dialog.
 */
package com.selrelor.sdk.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrelor.sdk.adapter.ItemListAdapter;
import com.selrelor.sdk.domain.DeductionInfo;
import com.selrelor.sdk.domain.SetOnSelectDeduction;
import com.selrelor.sdk.util.ApiService;
import com.selrelor.sdk.util.MResource;

import java.util.List;

/**
 * 抵扣券列表: 列出可用于该金额的抵扣券, 点选一张后交给 listener 并关闭.
 */
public class DeductionDialog extends DialogFragment {
    public SetOnSelectDeduction listener;
    /**
     * A boxed Double passed unchanged to getCoupons.
     */
    public Double money;
    public TextView emptyView;
    public ListView listView;
    public ItemListAdapter<DeductionInfo> adapter;

    public void setup(SetOnSelectDeduction listener, Double money) {
        this.listener = listener;
        this.money = money;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getActivity();
        View view = inflater.inflate(MResource.getIdByName(context, "layout", "wancms_dialog_deduction"),
                container, false);
        emptyView = (TextView) view.findViewById(MResource.getIdByName(context, "id", "tv_empty"));
        listView = (ListView) view.findViewById(MResource.getIdByName(context, "id", "lv"));
        // Hidden until the load finishes, so the empty text does not show before results arrive.
        emptyView.setVisibility(View.GONE);

        // Starts with a null list, which the adapter counts as zero rows.
        adapter = new ItemListAdapter<DeductionInfo>(null, "wancms_item_deduction") {
            @Override
            public void bindView(ViewHolder holder, DeductionInfo item) {
                holder.setText("tv_money", item.getCoupon_money() + "元")
                        .setText("tv_name", item.getCoupon_name());
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                listener.getDeduction((DeductionInfo) adapter.getItem(position));
                dismiss();
            }
        });

        // 在子线程中取抵扣券, 结果在主线程显示
        final ApiService apiService = ApiService.getInstance(context);
        new AsyncTask<Void, Void, List<DeductionInfo>>() {
            @Override
            protected List<DeductionInfo> doInBackground(Void... params) {
                return apiService.getCoupons(money);
            }

            @Override
            protected void onPostExecute(List<DeductionInfo> result) {
                adapter.setData(result);
                // A null or an empty result both show the empty label; a list of two vouchers
                // hides it and shows two rows.
                emptyView.setVisibility(result == null || result.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }.execute();
        return view;
    }
}
