/*
 * Shows a RecyclerView list of gifts, each row with an image, name, description and a quantity
 * counter driven by minus and plus buttons. onBindViewHolder fills a row from a GiftBean and wires
 * both buttons. Each tap reads the number back from the quantity text, changes it, and writes the
 * new count to three places: the row text, the bean's qnty, and the static VALUES_QNTY list at
 * that row's position. Because VALUES_QNTY is static, all instances share the same counts.
 */
package com.dalroren.app.streaming.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dalroren.app.R;
import com.dalroren.app.streaming.bean.GiftBean;
import com.dalroren.app.streaming.common.ConstantValue;

import java.util.ArrayList;

public class DeatailsGiftAdapter extends RecyclerView.Adapter<DeatailsGiftAdapter.ViewHolder> implements ConstantValue {

    private Activity mActivity;
    /**
     * Rows in display order; getItemCount and onBindViewHolder both index into it, so its size
     * sets the row count.
     */
    ArrayList<GiftBean> gift_details = new ArrayList<>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    int layoutResourceId;
    boolean isTextViewClicked = false;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    DisplayImageOptions options;
    /**
     * Quantity per position as text, indexed like gift_details; onBindViewHolder pads it with "0"
     * entries so that set(position, ...) in the button handlers has an index to write to.
     */
    public static ArrayList<String> VALUES_QNTY = new ArrayList<>();
    public static String qnty;
    public DeatailsGiftAdapter() {

    }

    /**
     * Keeps the given list as passed, initializes the image loader singleton with default
     * settings, and opens the "MyPref" private preferences.
     */
    public DeatailsGiftAdapter(Activity activity, ArrayList<GiftBean> gift_details) {
        mActivity = activity;
        this.gift_details = gift_details;
        imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));

        pref = mActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView GftImage;
        TextView GftName;
        Button CashOutBtn;
        ImageView txt_decrement,txt_increment;
        TextView EDquantity,GftDesc;
        public ViewHolder(View view) {
            super(view);

            GftImage = (ImageView) view.findViewById(R.id.GftImage);
            GftName = (TextView) view.findViewById(R.id.GftName);
            txt_decrement = (ImageView) view.findViewById(R.id.txt_decrement);
            txt_increment = (ImageView) view.findViewById(R.id.txt_increment);
            EDquantity = (TextView) view.findViewById(R.id.EDquantity);
            GftDesc=(TextView)view.findViewById(R.id.GftDesc);

            // Tap on the whole item
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int pos = getPosition();
        }
    }

    @Override
    public int getItemCount() {
        return gift_details.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final GiftBean products = gift_details.get(position);
        String  gift_name      =  products.gift_name;
        String  gift_image      =  products.gift_image;
        String  gift_desc      =  products.gift_desc;

        holder.GftName.setText(gift_name);
        holder.EDquantity.setText(""+products.qnty);
        holder.GftDesc.setText(gift_desc);
        // Loads the image into the row, showing the grid_demo drawable until it arrives.
        imageLoader.displayImage(gift_image, holder.GftImage, profilePic());

        // Appends one "0" per gift on every bind, so after any bind the list has at least
        // gift_details.size() entries.
        for (int i=0;i<gift_details.size();i++){
            VALUES_QNTY.add("0");
        }

        holder.txt_decrement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count comes from the shown text, which this adapter only ever sets from an
                // int. At 0 nothing is lowered, so the count never goes below zero. For example,
                // text "2" becomes "1", qnty drops by one, and VALUES_QNTY gets "1" at this
                // position.
                int quantity= Integer.parseInt(holder.EDquantity.getText().toString());
                if(quantity!=0)
                {
                    quantity--;
                    products.qnty--;
                }
                holder.EDquantity.setText(""+quantity);
                VALUES_QNTY.set(position, ""+quantity);

            }
        });
        holder.txt_increment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no upper bound: "4" becomes "5", and the bean and VALUES_QNTY follow.
                int quantity= Integer.parseInt(holder.EDquantity.getText().toString());
                quantity=quantity+1;
                holder.EDquantity.setText(String.valueOf(quantity));
                products.qnty++;
                VALUES_QNTY.set(position, ""+String.valueOf(quantity));
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapterdetails_of_gift_voucher, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Builds new options on each call, with caching in memory and on disk and grid_demo as the
     * loading placeholder; the result is also kept in the options field.
     */
    DisplayImageOptions profilePic() {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.grid_demo)
                .build();
        return options;
    }

}
