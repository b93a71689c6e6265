/*
 * Fills a grid of colour swatches. Each option's name is parsed as a colour and painted as the
 * cell background, and a tick is shown where the caller's VALUES list holds true at the same
 * position. The caller owns VALUES, so selection is changed there and the grid is then redrawn.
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
import com.dalroren.app.streaming.bean.FeaturedProductBean;
import com.dalroren.app.streaming.constant.ImageLoader;

import java.util.ArrayList;

public class FeatureColorItemAdapter extends BaseAdapter {

    /**
     * The list must have at least as many entries as groups; otherwise VALUES.get(position) throws
     * IndexOutOfBoundsException.
     */
    public ArrayList<Boolean> VALUES = new ArrayList<Boolean>();
    private Context mContext;
    private ArrayList<FeaturedProductBean.OptionValue> groups;
    ImageLoader imageLoader;
    public FeatureColorItemAdapter(Context context, ArrayList<FeaturedProductBean.OptionValue> groups, ArrayList<Boolean> VALUES) {
        mContext = context;
        this.groups = groups;
        this.VALUES = VALUES;
        imageLoader = new ImageLoader(mContext);
    }
    public int getCount() {
        return groups.size();
    }

    /**
     * getItem and getItemId return placeholders, so callers read the option from their own groups
     * list by position.
     */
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
            view = infalInflater.inflate(R.layout.grid_color_layout, null);
            holder = new ViewHolder();

            holder.Small = (TextView)view.findViewById(R.id.Small);
            holder.TickIMG = (ImageView)view. findViewById(R.id.TickIMG);
             view.setTag(holder);

        }

        else {
            holder = (ViewHolder) view.getTag();
        }

        // name must be a string Color.parseColor accepts, such as "#RRGGBB", "#AARRGGBB" or a
        // named colour. Otherwise IllegalArgumentException is thrown. In either branch it is
        // caught and a recycled swatch keeps its old colour.
        final String proimgurl=group.name;
        if(VALUES.get(position))
        {

            {int res = 255;
                holder.TickIMG.setVisibility(View.VISIBLE);
                holder.TickIMG.setImageResource(R.drawable.tick_new);
                try {int color=Color.parseColor(proimgurl);
                StringBuffer res1 = new StringBuffer(Integer.toHexString(res));
                // The mask drops the alpha byte and the colour is rebuilt as #RRGGBB, so swatches
                // are always opaque. For example, "#80FF0000" parses to 0x80FF0000, which masks to
                // 0xFF0000 and formats as "#FF0000".
                String hex = String.format("#%06X", (0xFFFFFF & color));
                holder.Small.setBackgroundColor(Color.parseColor("" + hex));}catch(Exception e)
            {e.printStackTrace();}}
        }
        else
        {
            // The tick is hidden explicitly because a recycled cell may still be showing it from a
            // selected option.
            holder.TickIMG.setVisibility(View.GONE);
            try {holder.TickIMG.setVisibility(View.GONE);
                int res = 255;
                int colorad=Color.parseColor(proimgurl);
                StringBuffer res1 = new StringBuffer(Integer.toHexString(res));
                String hex = String.format("#%06X", (0xFFFFFF & colorad));

                holder.Small.setBackgroundColor(Color.parseColor(""+hex));
                Log.e("color","+++"+hex);}catch(Exception e)
            {e.printStackTrace();}
        }

        return view;
    }
    private class ViewHolder {
        TextView Small;

        ImageView TickIMG;
    }
}
