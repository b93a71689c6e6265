/*
 * Fills a grid of checkbox cells. Each cell's background is chosen from the static VALUES flag at
 * the same position, and the cell shows no text from the option.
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

public class FeaturedCheckboxItemAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The field is static, so it is shared by every instance and not set by the constructor. Other
     * code must fill it with at least getCount() entries before the grid renders, or get(position)
     * throws.
     */
    public static ArrayList<Boolean> VALUES = new ArrayList<Boolean>();
    private ArrayList<FeaturedProductBean.OptionValue> groups;
    ImageLoader imageLoader;
    public FeaturedCheckboxItemAdapter(Context context, ArrayList<FeaturedProductBean.OptionValue> groups) {
        mContext = context;
        this.groups = groups;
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
            view = infalInflater.inflate(R.layout.grid_checkbox_layout, null);
            holder = new ViewHolder();

            holder.checkbox = (TextView)view.findViewById(R.id.checkbox);
             view.setTag(holder);

        }

        else {
            holder = (ViewHolder) view.getTag();
        }

        // Both branches set a background so that a recycled cell never keeps the previous
        // position's checked state.
        if(VALUES.get(position))
        {

             holder.checkbox.setBackground(mContext.getResources().getDrawable(R.drawable.checkbox_selected));
        }
        else
        {

            holder.checkbox.setBackground(mContext.getResources().getDrawable(R.drawable.checkbox_unselct));
        }

        return view;
    }
    private class ViewHolder {
        TextView checkbox;

    }
}
