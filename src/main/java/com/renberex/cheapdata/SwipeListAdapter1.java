/*
 * Binds a list of Testimon records to list rows. getCount and getItem read straight from the list
 * given to the constructor. getView fills one row layout with a record's date, text, name and
 * location, then applies fonts loaded from the app assets. The inflater is fetched on the first
 * getView call and reused after that, and recycled row views are refilled rather than inflated
 * again.
 */
package com.renberex.cheapdata;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class SwipeListAdapter1  extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Held by reference from the constructor; every position passed to the adapter methods indexes
     * straight into it.
     */
    private List<Testimon> testimonList;
    private String[] bgColors;

    public SwipeListAdapter1(Activity activity, List<Testimon> testimonList) {
        this.activity = activity;
        this.testimonList = testimonList;
    }

    @Override
    public int getCount() {
        return testimonList.size();
    }

    @Override
    public Object getItem(int location) {
        return testimonList.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only a null convertView is inflated; a recycled row keeps its layout and has its text
        // and fonts overwritten below.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_row_t, null);

        TextView t_date = (TextView) convertView.findViewById(R.id.t_date);
        TextView t_data = (TextView) convertView.findViewById(R.id.t_data);
        TextView t_name = (TextView) convertView.findViewById(R.id.t_name);
        TextView t_location = (TextView) convertView.findViewById(R.id.t_location);

        // fill the row from the testimonial at this position
        t_date.setText(testimonList.get(position).testimonialDate);
        t_data.setText(testimonList.get(position).testimonial);
        // A comma is appended, so a name X shows as "X,", and a null name shows as "null,".
        String my_name = testimonList.get(position).testimonialName +",";
        t_name.setText(my_name);
        t_location.setText(testimonList.get(position).testimonialLocation);
        Typeface designFont = Typeface.createFromAsset(activity.getAssets(), "GOTHIC.TTF");
        Typeface Diavlo = Typeface.createFromAsset(activity.getAssets(), "DiavloBook.otf");
        Typeface Museo = Typeface.createFromAsset(activity.getAssets(), "Museo500.otf");
        //setting the fonts
        Typeface Karla = Typeface.createFromAsset(activity.getAssets(), "Karla-Regular.ttf");
        // Karla is set on the testimonial text, and Diavlo on the date, name and location.
        t_date.setTypeface(Diavlo);
        t_data.setTypeface(Karla);
        t_name.setTypeface(Diavlo);
        t_location.setTypeface(Diavlo);
        return convertView;
    }

}
