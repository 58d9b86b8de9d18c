/*
 * Backs a list of bill rows, each a string map read by the keys type, money and date, using
 * bill_item rows with a BillHolder cached in the view tag. The type value picks the row title and
 * the sign placed before the money amount.
 */
package com.bellalia.kuaifen.adt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.entity.BillHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BillAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    public List<Map<String, String>> list = new ArrayList<Map<String, String>>();

    public BillAdapter(Context context, List<Map<String, String>> list) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        // A null list keeps the empty default so getCount returns 0.
        if (list != null) {
            this.list = list;
        }
    }

    /**
     * No null guard here, so the new list must be non-null before the next getCount.
     */
    public void updateListView(List<Map<String, String>> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        BillHolder holder;
        final Map<String, String> bill = list.get(position);
        if (convertView != null) {
            view = convertView;
            holder = (BillHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.bill_item, null);
            holder = new BillHolder();
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.price = (TextView) view.findViewById(R.id.price);
            holder.billTime = (TextView) view.findViewById(R.id.billTime);
            view.setTag(holder);
        }
        // Any type other than 1 or 2, including a missing one, keeps the literal title text and a
        // plus sign; e.g. type 2 with money 50 shows 余额提现 and -50.
        String title = "title", price = "+";
        // equals is called on the constant, so a missing type key gives false instead of throwing.
        if ("1".equals(bill.get("type"))) {
            title = "分享佣金";
            price = "+";
        } else if ("2".equals(bill.get("type"))) {
            title = "余额提现";
            price = "-";
        }
        holder.title.setText(title);
        // A missing money key is concatenated as the text null, e.g. +null.
        holder.price.setText(price + bill.get("money"));
        holder.billTime.setText(bill.get("date"));
        return view;
    }

}
