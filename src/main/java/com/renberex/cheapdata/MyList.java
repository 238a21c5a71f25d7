/*
 * List adapter that draws each row of item_row as a text label plus an icon, taken from two
 * parallel arrays with the same index. The base ArrayAdapter counts rows from names, so names sets
 * the row count.
 */
package com.renberex.cheapdata;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class MyList extends ArrayAdapter<String>{
    private Activity context;
    private String[] names;
    private Integer[] imageid;

    /**
     * imageid must have at least as many entries as names. If names has 5 items and imageid has 4,
     * drawing row 4 throws ArrayIndexOutOfBoundsException.
     */
    public MyList(Activity context, String[] names, Integer[] imageid) {
        super(context, R.layout.item_row, names);

        this.context=context;
        this.names=names;
        this.imageid=imageid;

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater=context.getLayoutInflater();
        // A fresh row is inflated on every call and convertView is ignored, so recycled rows are
        // never reused. With a null root, attachToRoot has no effect and the inflated root view is
        // returned.
        View listViewItem=inflater.inflate(R.layout.item_row,null,true);

        TextView large_text = (TextView) listViewItem.findViewById(R.id.rowText);
        ImageView row_icon = (ImageView) listViewItem.findViewById(R.id.rowIcon);

        large_text.setText(names[position]);
        row_icon.setImageResource(imageid[position]);

        return listViewItem;
    }
}
