/*
 * Shows a grid of colour swatches, one per option. Each option's name is parsed as its colour, and
 * a tick marks the entries whose flag in VALUES is true. VALUES is the list the caller passed in,
 * so changes the caller makes to it show on the next redraw. It must be at least as long as
 * groups.
 */
package com.dalroren.app.streaming.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalroren.app.R;
import com.dalroren.app.streaming.bean.Main;
import com.dalroren.app.streaming.constant.ImageLoader;

import java.util.ArrayList;

public class ColorItemAdapter extends BaseAdapter {
    private ArrayList<Main.OptionValue> groups;
    private Context mContext;
    public ArrayList<Boolean> VALUES = new ArrayList<>();
    ImageLoader imageLoader;

    public ColorItemAdapter(Context mContext, ArrayList<Main.OptionValue> groups, ArrayList<Boolean> VALUES) {
        super();
        this.groups = groups;
        this.mContext = mContext;
        this.VALUES=VALUES;
        imageLoader=new ImageLoader(mContext);
    }

    @Override
    public int getCount() {
        return groups.size();
    }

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
        final Main.OptionValue optionval = groups.get(i);
        ViewHolder viewHolder = null;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_color_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.Small = (TextView) convertView.findViewById(R.id.Small);
            viewHolder.TickIMG = (ImageView) convertView.findViewById(R.id.TickIMG);
            convertView.setTag(viewHolder);
        }

        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String colors = optionval.name;

        // Names should be strings Color.parseColor accepts, such as "#FF0000" or "red". On any
        // tile a bad name is printed, and the recycled view keeps its previous background.
        if (VALUES.get(i)) {
            // The tick is shown before the colour is parsed, so a selected tile keeps its tick
            // even when its name fails to parse.
            viewHolder.TickIMG.setVisibility(View.VISIBLE);
            viewHolder.TickIMG.setImageResource(R.drawable.tick_new);
            try {
                // parseColor gives an ARGB value, and masking with 0xFFFFFF drops the alpha.
                // "#80FF0000" becomes "#FF0000", so the swatch is always drawn opaque. "red" gives
                // 0xFFFF0000 and the same "#FF0000".
                int color = Color.parseColor(colors); //The color u want
                StringBuffer sb = new StringBuffer(Integer.toHexString(255));
                String hexColor = String.format("#%06X", (0xFFFFFF & color));
                viewHolder.Small.setBackgroundColor(Color.parseColor(hexColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                int color = Color.parseColor(colors); //The color u want
                StringBuffer sb = new StringBuffer(Integer.toHexString(255));
                String hexColor = String.format("#%06X", (0xFFFFFF & color));
                // The tick must be hidden because a recycled view may come from a selected tile.
                // This line runs after the parse, so a bad name leaves that old tick as it was.
                viewHolder.TickIMG.setVisibility(View.GONE);
                viewHolder.Small.setBackgroundColor(Color.parseColor(hexColor));
                Log.e("color", "+++" + hexColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return convertView;
    }

    private class ViewHolder {
        TextView Small;
        ImageView TickIMG;
    }
}
