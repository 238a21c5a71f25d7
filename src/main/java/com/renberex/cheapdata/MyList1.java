/*
 * Text-only list adapter that draws each string of names into its own item_row3 row. The row count
 * comes from the same array passed to the base ArrayAdapter.
 */
package com.renberex.cheapdata;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class MyList1 extends ArrayAdapter<String>{
    private Activity context;
    private String[] names;

    public MyList1(Activity context, String[] names) {
        super(context, R.layout.item_row3, names);
        this.context=context;
        this.names=names;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater=context.getLayoutInflater();
        // A new row view is inflated for every position instead of reusing convertView. The
        // label's text is then set from names at that position.
        View listViewItem=inflater.inflate(R.layout.item_row3, null, true);

        TextView large_text = (TextView) listViewItem.findViewById(R.id.rowText1);

        large_text.setText(names[position]);
        return listViewItem;
    }
}
