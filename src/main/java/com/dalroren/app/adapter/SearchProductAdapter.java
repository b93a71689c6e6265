/*
 * Fills a ListView with listings using the same row layout as the RecyclerView search adapter.
 * Each row shows a listing's title, state name and creation time, with the favourite heart always
 * shown as selected. Rows are recycled through convertView, and the looked-up child views are
 * cached in a holder stored as the view's tag.
 */
package com.dalroren.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dalroren.app.R;
import com.dalroren.app.streaming.bean.CraglistFavoriteBean;

import java.util.ArrayList;

public class SearchProductAdapter extends BaseAdapter {
    ArrayList<CraglistFavoriteBean> favlist = new ArrayList();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    Activity mActivity;
    DisplayImageOptions options;

    public SearchProductAdapter(Activity activity, ArrayList<CraglistFavoriteBean> favlist) {
        this.mActivity = activity;
        this.favlist = favlist;

        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
        }
    }

    public View getView(int i, View convertView, ViewGroup parent) {

        // The inflater is fetched on every call, but it is only used when there is no view to
        // recycle.
        LayoutInflater mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        // A new row is inflated and its children are looked up once; recycled rows get their
        // holder back from the tag and skip the lookups.
        if (convertView == null) {
            // Inflating with a null parent means the layout's root layout params are not applied.
            convertView = mInflater.inflate(R.layout.details_of_searching, null);
            holder = new ViewHolder();
            holder.Product_IMG = (ImageView) convertView.findViewById(R.id.Product_IMG);
            holder.Favorites_IMG = (ImageView) convertView.findViewById(R.id.Favorites_IMG);
            holder.Price_BTN = (Button) convertView.findViewById(R.id.Price_BTN);
            holder.ProductName_TV = (TextView) convertView.findViewById(R.id.ProductName_TV);
            holder.txt = (TextView) convertView.findViewById(R.id.txt);
            holder.Time_TV = (TextView) convertView.findViewById(R.id.Time_TV);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // The heart is always set to selected, whatever the listing's data.
        holder.Favorites_IMG.setImageResource(R.drawable.favourites_selected);

        if (favlist != null) {
            // Only title, state and time are set. Image and price views are cached but never
            // filled, so recycled rows keep whatever those views held.
            holder.ProductName_TV.setText(favlist.get(i).p_title);
            holder.txt.setText(favlist.get(i).sat_name);
            holder.Time_TV.setText(favlist.get(i).p_created_on);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // The row count comes straight from the list, so the list must not be null here.
        return favlist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no item object; callers must index favlist themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Holds one row's child views so getView can reuse them without searching the layout again.
     */
    private class ViewHolder {
        ImageView Product_IMG;
        ImageView Favorites_IMG;
        Button Price_BTN;
        TextView ProductName_TV, txt, Time_TV;
    }
}
