/*
 * Supplies the navigation drawer's ListView with one row per NavDrawerItem, in list order. getView
 * reuses a recycled row when the list passes one, inflates drawer_list_item otherwise, and then
 * fills that row's icon and title from the item at the same position. The adapter reads the
 * caller's list directly, so the count and the rows follow that list's current contents.
 */
package com.dalroren.app.streaming.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalroren.app.R;
import com.dalroren.app.streaming.bean.NavDrawerItem;

import java.util.ArrayList;

/**
 * Rows of the navigation drawer list: an icon and a title each. Titles may span two lines
 * (Vietnamese and English, split by "\n").
 */
public class NavDrawerListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<NavDrawerItem> navDrawerItems;

    /**
     * A null list makes getCount throw, so callers must pass an empty list rather than null.
     */
    public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems) {
        this.context = context;
        this.navDrawerItems = navDrawerItems;
    }

    @Override
    public int getCount() {
        return navDrawerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because the ListView adds the row itself; parent still
            // supplies the layout parameters.
            convertView = mInflater.inflate(R.layout.drawer_list_item, parent, false);
        }

        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.drawer_item_icon);
        TextView txtTitle = (TextView) convertView.findViewById(R.id.drawer_item_title);

        // An id of -1 (icon missing from the typed array) leaves the icon empty.
        if (navDrawerItems.get(position).getIcon() > 0) {
            imgIcon.setImageResource(navDrawerItems.get(position).getIcon());
        } else {
            // Clearing matters for recycled rows, which would otherwise keep the previous item's
            // icon.
            imgIcon.setImageDrawable(null);
        }
        txtTitle.setText(navDrawerItems.get(position).getTitle());

        return convertView;
    }
}
