/*
 * Draws a grid of option values as checkbox cells, showing each as selected or unselected. The
 * cell state comes from the static VALUES list, read by position. The caller must fill VALUES
 * before the grid is drawn. getView reuses recycled cells through a holder kept in the view's tag.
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

public class CategoryCheckboxItemAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Static, so every instance and any other code see one list. Entry i selects cell i. It needs
     * at least groups.size() entries, or get(position) in getView throws.
     */
    public static ArrayList<Boolean> VALUES = new ArrayList<Boolean>();
    private ArrayList<CategoryDetailProductBean.OptionValue> groups;

    ImageLoader imageLoader;

    public CategoryCheckboxItemAdapter(Context context,
                                   ArrayList<CategoryDetailProductBean.OptionValue> groups) {
        mContext = context;
        this.groups = groups;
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

        CategoryDetailProductBean.OptionValue feature = groups.get(position);


        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final ViewHolder holder;
        // Only a fresh cell is inflated and searched for its TextView; a recycled cell already
        // carries its holder in the tag.
        if (convertView == null) {

            convertView = mInflater.inflate(
                    R.layout.grid_checkbox_layout,
                    null);

            holder = new ViewHolder();
            holder.checkbox = (TextView) convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }


        // Both branches set the background, so a recycled cell never keeps the look of the
        // position it showed before.
        if(VALUES.get(position)) {

            holder.checkbox.setBackground(mContext.getResources().getDrawable(R.drawable.checkbox_selected));

        }else {
            holder.checkbox.setBackground(mContext.getResources().getDrawable(R.drawable.checkbox_unselct));
        }

        return convertView;
    }

    private class ViewHolder {
        TextView checkbox;

    }
}
