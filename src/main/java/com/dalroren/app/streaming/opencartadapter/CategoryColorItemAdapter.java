/*
 * Draws a grid of colour swatches, one per option value, with the option's name read as a colour.
 * Selection comes from the VALUES list shared with the caller. A selected swatch also shows a tick
 * image. Each swatch is redrawn as an opaque RGB colour. Recycled cells keep their holder in the
 * view tag.
 */
package com.dalroren.app.streaming.opencartadapter;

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
import com.dalroren.app.streaming.bean.CategoryDetailProductBean;
import com.dalroren.app.streaming.constant.ImageLoader;

import java.util.ArrayList;

public class CategoryColorItemAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The constructor replaces this with the caller's list, so set calls made by the caller show
     * up on the next getView. Its size must cover getCount().
     */
    public ArrayList<Boolean> VALUES = new ArrayList<Boolean>();
    private ArrayList<CategoryDetailProductBean.OptionValue> groups;

    ImageLoader imageLoader;

    public CategoryColorItemAdapter(Context context,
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

        // Despite its name, this holds the option value; its name field is what gets parsed as a
        // colour.
        CategoryDetailProductBean.OptionValue color = groups.get(position);

        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final ViewHolder holder;
        if (convertView == null) {

            convertView = mInflater.inflate(
                    R.layout.grid_color_layout, null);

            holder = new ViewHolder();
            holder.Small = (TextView) convertView.findViewById(R.id.Small);
            holder.TickIMG = (ImageView) convertView.findViewById(R.id.TickIMG);


            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

       // The name is parsed with Color.parseColor, such as "#FF0000" or "red"; a name it rejects
       // leaves the swatch's background as it is.
       String hexColor = color.name;


        // Selected cells make the tick visible before the colour is parsed, so the tick shows even
        // when parsing fails.
        if(VALUES.get(position)) {

            holder.TickIMG.setVisibility(View.VISIBLE);
            holder.TickIMG.setImageResource(R.drawable.tick_new);

            try {
                int intColor = Color.parseColor(hexColor);
                StringBuffer sb = new StringBuffer();

                sb.append(Integer.toHexString(255));
                // Masking with 0xFFFFFF drops the alpha byte, and %06X zero-pads to six digits.
                // For example, "#80FF0000" parses to 0x80FF0000, masks to 0xFF0000 and becomes
                // "#FF0000", so the swatch is opaque red. 0x0000FF gives "#0000FF".
                String hexNumber  = String.valueOf(String.format("#%06X", (0xFFFFFF & intColor)));

                holder.Small.setBackgroundColor(Color.parseColor(hexNumber));
            }catch(Exception e){
                e.printStackTrace();
            }

        }else {

            try {
                int intColor = Color.parseColor(hexColor);
                StringBuffer sb = new StringBuffer();

                sb.append(Integer.toHexString(255));

                // Same alpha-dropping conversion as the selected branch.
                String hex = String.valueOf(String.format("#%06X", (0xFFFFFF & intColor)));
                holder.TickIMG.setVisibility(View.GONE);

                holder.Small.setBackgroundColor(Color.parseColor(hex));

                Log.e("color", "+++" + hex);

            }catch(Exception e){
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
