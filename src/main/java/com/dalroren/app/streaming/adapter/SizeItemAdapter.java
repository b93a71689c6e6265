/*
 * Fills a grid with size options, showing the first character of each option's name on a selected
 * or unselected background. Selection state is read from VALUES, the list the caller passes in,
 * using the same index as groups.
 */
package com.dalroren.app.streaming.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalroren.app.R;
import com.dalroren.app.streaming.bean.Main;
import com.dalroren.app.streaming.constant.ImageLoader;

import java.util.ArrayList;

public class SizeItemAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Main.OptionValue> groups;
    public ArrayList<Boolean> VALUES = new ArrayList<>();
    ImageLoader imageLoader;

    public SizeItemAdapter(Context context, ArrayList<Main.OptionValue> groups, ArrayList<Boolean> VALUES) {
        mContext = context;
        this.groups = groups;
        this.VALUES = VALUES;
        this.imageLoader = new ImageLoader(mContext);

    }


    @Override
    public int getCount() {
        return groups.size();
    }

    /**
     * Returns no item, and id 0 for every position; getView reads groups directly instead.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        Main.OptionValue Main = groups.get(i);

        ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Recycled views carry their holder in the tag, so findViewById runs only when a view is
        // first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_size_layout, null);
            holder = new ViewHolder();
            holder.Small = (TextView) convertView.findViewById(R.id.Small);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Requires a non-empty name, since charAt(0) throws otherwise, and a VALUES list at least
        // as long as groups.
        char c = Main.name.charAt(0);
        holder.Small.setText("" + c);
        if(VALUES.get(i)){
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
