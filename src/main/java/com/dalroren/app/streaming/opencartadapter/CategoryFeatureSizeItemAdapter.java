/*
 * Draws a grid of size options, each cell showing only the first character of the option's name. A
 * selected or unselected box background is chosen from the VALUES list shared with the caller.
 * Recycled cells reuse the holder kept in their tag.
 */
package com.dalroren.app.streaming.opencartadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalroren.app.R;
import com.dalroren.app.streaming.bean.CategoryDetailProductBean;
import com.dalroren.app.streaming.constant.ImageLoader;

import java.util.ArrayList;

public class CategoryFeatureSizeItemAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The constructor replaces this with the caller's list, so both share one list. It needs an
     * entry for every position in groups.
     */
    public ArrayList<Boolean> VALUES = new ArrayList<Boolean>();
    private ArrayList<CategoryDetailProductBean.OptionValue> groups;

    ImageLoader imageLoader;

    public CategoryFeatureSizeItemAdapter(Context context,
                                   ArrayList<CategoryDetailProductBean.OptionValue> groups,ArrayList<Boolean> VALUES) {
        mContext = context;
        this.groups = groups;
        this.VALUES = VALUES;
        imageLoader = new ImageLoader(mContext);

    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {

        CategoryDetailProductBean.OptionValue color = groups.get(position);

        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final ViewHolder holder;
        if (convertView == null) {

            convertView = mInflater.inflate(
                    R.layout.grid_size_layout,
                    null);

            holder = new ViewHolder();
            holder.Small = (TextView) convertView.findViewById(R.id.Small);



            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        String name = color.name;

        // Only the first character is shown: "Medium" gives "M", and "XL" and "XS" both give "X".
        // Every name needs at least one character, or charAt(0) throws
        // StringIndexOutOfBoundsException.
        char file = name.charAt(0);

        // Joining with "" makes a String. Passing the char alone would widen to int and call
        // setText(int), which reads it as a resource id.
        holder.Small.setText(""+file);

        // Both branches set a background, so a recycled cell is reset for its new position.
        if(VALUES.get(position)) {

            holder.Small.setBackground(mContext.getResources().getDrawable(R.drawable.sizebox_selected));

        }else {
            holder.Small.setBackground(mContext.getResources().getDrawable(R.drawable.size_unselect));
        }

        return convertView;
    }

    private class ViewHolder {
        TextView Small;
    }
}
