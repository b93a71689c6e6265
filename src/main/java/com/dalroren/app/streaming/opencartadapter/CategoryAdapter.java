/*
 * Shows a scrolling list of category names, one row per entry of the list passed to the
 * constructor. The RecyclerView calls onCreateViewHolder to inflate a row and find its TextView
 * once, then onBindViewHolder to put the name of the entry at that position into it. The
 * constructor also initialises the shared image loader if no one has yet and opens the "MyPref"
 * preferences.
 */
package com.dalroren.app.streaming.opencartadapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dalroren.app.R;
import com.dalroren.app.streaming.bean.Categoryopencart;
import com.dalroren.app.streaming.common.ConstantValue;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> implements ConstantValue {

    Activity mActivity;
    /**
     * The constructor replaces this with the caller's list, so both share one list; the no-arg
     * constructor keeps this empty list and getItemCount returns 0.
     */
    ArrayList<Categoryopencart> category_list = new ArrayList<Categoryopencart>();


    String sucess;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    DisplayImageOptions options;

    public CategoryAdapter(Activity activity , ArrayList<Categoryopencart> category_List){
        this.mActivity = activity;
        this.category_list = category_List;

        // ImageLoader.getInstance() is one instance for the whole process, so init runs only if no
        // other adapter has set it up already.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
        }

        pref = mActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();



    }


    /**
     * Leaves mActivity, pref and editor null; only the empty list field is set.
     */
    public CategoryAdapter(){
    }

    @Override
    public int getItemCount() {
        return category_list.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // position is always below getItemCount(), so get cannot go out of range while the list is
        // unchanged.
        Categoryopencart list = category_list.get(position);
        String Name = list.name;
        String image = list.image;

        viewHolder.CategoryName.setText(Name);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with false gives the row the RecyclerView's layout params without
        // attaching it; the RecyclerView attaches it itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.opencartcategory_adapterlayout,viewGroup,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView CategoryName;
        public ViewHolder(View itemView) {
            super(itemView);
            CategoryName = (TextView)itemView.findViewById(R.id.CategoryName);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            int position = getPosition();
        }
    }

}
