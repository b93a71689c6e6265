/*
 * Shows one checkbox tile per option in a grid. Binding sets only the tile's background: the
 * selected or the unselected drawable, chosen by the shared VALUES flag at the same index.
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

public class CheckboxItemAdapter extends BaseAdapter {
    private ArrayList<Main.OptionValue> groups;
    private Context mContext;
    /**
     * Static, so every instance and any other class share one selection list. It must hold at
     * least groups.size() entries, because getView reads VALUES.get(i) for each position and
     * throws if the list is shorter.
     */
    public static ArrayList<Boolean> VALUES = new ArrayList<>();
    ImageLoader imageLoader;

    public CheckboxItemAdapter(Context mContext,ArrayList<Main.OptionValue> groups) {
        super();
        this.groups = groups;
        this.mContext = mContext;
        imageLoader=new ImageLoader(mContext);
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem always returns null and getItemId always returns 0, so the position is the only
        // key to an item.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final Main.OptionValue optionval = groups.get(i);
        ViewHolder viewHolder = null;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new view is inflated only when there is none to recycle. Otherwise the holder stored
        // in the view's tag gives the checkbox without another findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_checkbox_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.checkbox = (TextView) convertView.findViewById(R.id.checkbox);
            convertView.setTag(viewHolder);
        }

        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (VALUES.get(i)) {
            viewHolder.checkbox.setBackground(mContext.getResources().getDrawable(R.drawable.checkbox_selected));
        } else {
            viewHolder.checkbox.setBackground(mContext.getResources().getDrawable(R.drawable.checkbox_unselct));
        }

        return convertView;
    }

    private class ViewHolder {
        TextView checkbox;
    }
}
