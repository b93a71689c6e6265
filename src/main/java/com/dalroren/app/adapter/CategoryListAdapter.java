/*
 * Shows post categories as rows with a name and a checkbox, and lets the user pick at most one.
 * The picked row index is kept in selectedPosition. Each checkbox click updates that index and
 * rewrites the two string lists the caller passed in, which this adapter holds by reference, so
 * the caller reads the chosen name and ID from its own lists. Every click ends in
 * notifyDataSetChanged, which rebinds all rows so only the row equal to selectedPosition stays
 * ticked.
 */
package com.dalroren.app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dalroren.app.R;
import com.dalroren.app.streaming.bean.PostCategoryBean;

import java.util.ArrayList;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.ViewHolder>
{

    ArrayList<PostCategoryBean> category_bean = new ArrayList<>();
    /**
     * These lists are shared with the caller as output; after any click they hold at most one
     * entry each, with the name and ID at matching indexes.
     */
    ArrayList<String> category = new ArrayList<>();
    ArrayList<String> category_ID = new ArrayList<>();

    DisplayImageOptions options;

    /**
     * Holds -1 when nothing is picked; otherwise a row index into category_bean, from which each
     * bind redraws the checkbox.
     */
    private int selectedPosition = -1;// no selection by default

    public CategoryListAdapter(){}

    Activity mActivity;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public CategoryListAdapter(Activity activity, ArrayList<PostCategoryBean> md,ArrayList<String> category,ArrayList<String> category_ID) {

        this.mActivity = activity;
        this.category_bean = md;
        this.category = category;
        this.category_ID = category_ID;

        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(
                    this.mActivity));
        }


    }



    @Override
    public int getItemCount() {
        return category_bean.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.CategoryName.setText(category_bean.get(position).getPostCategoryName());

        holder.CategoryCheckBox.setTag(position);

        // A new listener is attached on each bind, so a recycled checkbox always reports the
        // position of the row it currently shows.
        holder.CategoryCheckBox.setOnClickListener(onStateChangedListener(holder.CategoryCheckBox, position));

        // Checked state is taken from selectedPosition and not from the view, because a recycled
        // checkbox may still carry another row's tick.
        if(position==selectedPosition)
        {
            holder.CategoryCheckBox.setChecked(true);
        }else
        {
            holder.CategoryCheckBox.setChecked(false);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.post_categorydata_adapter, viewGroup, false);
        return new ViewHolder(v);

    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        TextView CategoryName;
        CheckBox CategoryCheckBox;

        public ViewHolder(View itemView)
        {
            super(itemView);
            CategoryName = (TextView)itemView.findViewById(R.id.ContactName);

            CategoryCheckBox = (CheckBox)itemView.findViewById(R.id.ContactCheckBox);

            itemView.setOnClickListener(this);

        }

        public void onClick(View v)
        {
            int position  = getPosition();

        }
    }



    DisplayImageOptions profilePic() {

        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(null)
                .build();

        return options;
    }

    private View.OnClickListener onStateChangedListener(final CheckBox checkBox, final int position) {

        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isChecked already holds the new state here, because a checkbox toggles itself
                // before its click listener runs. Example: with row 0 picked, ticking row 3 sets
                // selectedPosition to 3, clears both lists, then stores row 3's name and ID.
                if (checkBox.isChecked()) {

                    selectedPosition = position;
                    if(category_bean.size()>0)
                    {
                        category.clear();
                        category_ID.clear();

                    }
                    category.add(category_bean.get(position).getPostCategoryName());
                    category_ID.add(category_bean.get(position).getPostCategoryId());

                } else {

                    selectedPosition = -1; // reset the selection

                    // Unticking leaves both lists empty: they are cleared first, so the removals
                    // that follow change nothing.
                    if(category_bean.size()>0)
                    {
                        category.clear();
                        category_ID.clear();
                    }
                    category.remove(category_bean.get(position).getPostCategoryName());
                    category_ID.remove(category_bean.get(position).getPostCategoryId());

                }

                // Rebinding every row is what unticks the previously picked row on screen.
                notifyDataSetChanged();
            }
        };
    }
}
