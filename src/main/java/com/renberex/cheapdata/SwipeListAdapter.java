/*
 * Adapts a list of NetworkBundle to item_row rows, each showing one bundle's name and its amount.
 * The ListView calls getView for each visible row and reuses scrolled-off rows.
 */
package com.renberex.cheapdata;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class SwipeListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<NetworkBundle> bundleList;

    public SwipeListAdapter(Activity activity, List<NetworkBundle> bundleList) {
        this.activity = activity;
        // The caller's list is kept by reference, so getCount and getView read its current
        // contents on every call.
        this.bundleList = bundleList;
    }

    @Override
    public int getCount() {
        return bundleList.size();
    }

    @Override
    public Object getItem(int location) {
        return bundleList.get(location);
    }

    @Override
    public long getItemId(int position) {
        // A row's id is just its position, so the id a click reports equals the row index.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is fetched on first use from the activity given to the constructor.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Rows that scroll off come back as convertView and are refilled, so only missing rows are
        // inflated.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.item_row, null);

        TextView rowText = (TextView) convertView.findViewById(R.id.rowText);
        TextView rowAmount = (TextView) convertView.findViewById(R.id.rowAmount);

        // Both fields are set on every call, so a reused row never keeps its old bundle's text.
        rowText.setText(bundleList.get(position).bundle);
        rowAmount.setText(bundleList.get(position).amount);
        return convertView;
    }

}
