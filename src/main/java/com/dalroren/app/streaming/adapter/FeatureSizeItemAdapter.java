/*
 * Fills a grid of size options. Each cell shows the first character of the option's name on a
 * selected or unselected box, chosen from the caller's parallel VALUES flags.
 */
package com.dalroren.app.streaming.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalroren.app.R;
import com.dalroren.app.streaming.bean.FeaturedProductBean;
import com.dalroren.app.streaming.constant.ImageLoader;

import java.util.ArrayList;

public class FeatureSizeItemAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * This holds the caller's list, which must have at least one entry per option, or
     * get(position) throws.
     */
    ArrayList<Boolean> VALUES = new ArrayList<Boolean>();
    private ArrayList<FeaturedProductBean.OptionValue> groups;
    ImageLoader imageLoader;
    public FeatureSizeItemAdapter(Context context, ArrayList<FeaturedProductBean.OptionValue> groups, ArrayList<Boolean> VALUES) {
        mContext = context;
        this.groups = groups;
        this.VALUES = VALUES;
        imageLoader = new ImageLoader(mContext);
    }
    public int getCount() {
        return groups.size();
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {

        final FeaturedProductBean.OptionValue group = groups.get(position);

        ViewHolder holder;
        LayoutInflater infalInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        if (view == null) {
            view = infalInflater.inflate(R.layout.grid_size_layout, null);
            holder = new ViewHolder();

            holder.Small = (TextView)view.findViewById(R.id.Small);
             view.setTag(holder);

        }

        else {
            holder = (ViewHolder) view.getTag();
        }

        final String proimgurl=group.name;
        // An empty name throws StringIndexOutOfBoundsException. Only one character is shown, so
        // "XL" and "XS" both appear as "X".
        char chr = proimgurl.charAt(0);
        holder.Small.setText(""+chr);

        // A background is set in both branches so that a recycled cell never keeps the previous
        // option's selection state.
        if(VALUES.get(position))
        {

            holder.Small.setBackground(mContext.getResources().getDrawable(R.drawable.sizebox_selected));
        }
        else
        {

            holder.Small.setBackground(mContext.getResources().getDrawable(R.drawable.size_unselect));
        }

        return view;
    }
    private class ViewHolder {
        TextView Small;

    }
}
