/*
 * Fills a grid with search results from a list of Main objects, one cell per item showing its name
 * and original image. getView follows the view-holder pattern: a cell is inflated only when no
 * recycled view is offered, its child lookups are cached in the view's tag, and later calls reuse
 * them. Images load through the shared Universal Image Loader singleton, configured with defaults
 * the first time any adapter needs it.
 */
package com.dalroren.app.streaming.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dalroren.app.R;
import com.dalroren.app.streaming.bean.Main;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.common.UsefullData;

import java.util.ArrayList;

public class SearchGridItemAdapter extends BaseAdapter implements
        ConstantValue {
    private Activity mContext;
    DisplayImageOptions options;
    ViewHolder vHolder;
    UsefullData objUsefullData;
    /**
     * Static, so one list is shared by every instance and outlives any single adapter.
     */
    public static ArrayList<Boolean> VALUES = new ArrayList<Boolean>();
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String sucess;
    ArrayList<Main> list_of_products = new ArrayList<Main>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    // == Public Constructor
    public SearchGridItemAdapter(Activity lang, ArrayList<Main> listress) {
        super();
        mContext = lang;
        this.list_of_products=listress;
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        }
        objUsefullData = new UsefullData(mContext);
        // Opens the private MyPref preferences and keeps an editor; edits take effect only once
        // the editor is committed or applied.
        pref = mContext.getSharedPreferences("MyPref", Activity.MODE_PRIVATE);
        editor = pref.edit();
    }

    // == View Holder Class

    private class ViewHolder {

        TextView ProductName;
        ImageView Grid_product;
    }

    @Override
    public int getCount() {

        // The list passed to the constructor is kept by reference, so the count follows later
        // changes to it once the grid is refreshed.
        return list_of_products.size();
    }

    @Override
    public Object getItem(int arg0) {

        return null;
    }

    @Override
    public long getItemId(int arg0) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            // Inflating with a null parent means the layout root's own layout parameters are not
            // applied.
            convertView = mInflater.inflate(R.layout.serach_product,
                    null);
            vHolder = new ViewHolder();
            vHolder. Grid_product = (ImageView)convertView.findViewById(R.id.Grid_product);

            vHolder.ProductName = (TextView) convertView
                    .findViewById(R.id.ProductName);
            convertView.setTag(vHolder);
        } else {
            // view already defined, retrieve view holder
            vHolder = (ViewHolder) convertView.getTag();
        }
        // position stays below getCount, so it indexes the list directly.
        final Main cc = list_of_products.get(position);
        String ProductName = cc.name;
        String  special = cc.Special;
        String formated_product_price = cc.price_formated;
        String  profile_ProductImage = cc.original_image;



        vHolder.ProductName.setText(ProductName);

        imageLoader.displayImage(profile_ProductImage, vHolder.Grid_product,
                profilePic());


        return convertView;
    }

    /**
     * New options on each call: memory and disk caching, with profileimage shown until the picture
     * loads.
     */
    DisplayImageOptions profilePic() {

        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).showImageOnLoading(R.drawable.profileimage)

                .build();

        return options;
    }

}
