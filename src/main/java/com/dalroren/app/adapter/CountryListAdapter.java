/*
 * Shows countries as rows with a name and a checkbox, and keeps at most one of them picked. The
 * picked row index is kept in selectedPosition. Each checkbox click rewrites the caller's two
 * string lists, held by reference, so they carry the picked country's name and ID. The click
 * listener decides from the stored index rather than from the checkbox state, and
 * notifyDataSetChanged then redraws all rows from that index.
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
import com.dalroren.app.streaming.bean.CountryListBean;

import java.util.ArrayList;

public class CountryListAdapter extends RecyclerView.Adapter<CountryListAdapter.ViewHolder> {

    ArrayList<CountryListBean> c_bean = new ArrayList<>();
    /**
     * These lists are shared with the caller as output; after any click they hold either nothing
     * or one entry each, with the name and ID at index 0.
     */
    ArrayList<String> country = new ArrayList<>();
    ArrayList<String> country_ID = new ArrayList<>();


    DisplayImageOptions options;

    /**
     * A value of -1 means no country is picked; any other value is a row index into c_bean.
     */
    private int selectedPosition = -1;// no selection by default

    public CountryListAdapter(){}

    Activity mActivity;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public CountryListAdapter(Activity activity, ArrayList<CountryListBean> md,ArrayList<String> country,ArrayList<String> country_ID) {

        this.mActivity = activity;
        this.c_bean = md;
        this.country_ID = country_ID;
        this.country = country;

        // ImageLoader is a process-wide singleton, so it is configured with defaults only the
        // first time an adapter that checks it is built.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(
                    this.mActivity));
        }


    }



    @Override
    public int getItemCount() {
        return c_bean.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.CountryName.setText(c_bean.get(position).getCountryName());

       holder.CountryCheckBox.setTag(position);

        // The listener is created on each bind and captures this row's position, replacing any
        // listener the recycled checkbox carried.
        holder.CountryCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

                // The branch follows whether this row is the current selection.
                if (position != selectedPosition)
                {
                    selectedPosition = position; // set the selected position
                    // Example: with row 1 picked, a click on row 4 moves selectedPosition to 4 and
                    // replaces the lists' contents with row 4's name and ID. A second click on row
                    // 4 takes the else branch and clears the pick.
                    if(c_bean.size()>0)
                    {
                        country.clear();
                        country_ID.clear();

                    }
                    country.add(c_bean.get(position).getCountryName());
                    country_ID.add(c_bean.get(position).getCountryId());
                }
                else
                {
                    selectedPosition = -1; // reset the selection

                    // The lists are cleared before the removals, so the caller ends with both
                    // lists empty.
                    if(c_bean.size()>0)
                    {
                        country.clear();
                        country_ID.clear();
                    }
                    country.remove(c_bean.get(position).getCountryName());
                    country_ID.remove(c_bean.get(position).getCountryId());

                }
                // Redrawing every row unticks the old pick, since the checked state below is set
                // only from selectedPosition.
                notifyDataSetChanged();
            }
        });

        // The view's own checked state is overwritten here, because a recycled checkbox may still
        // show the tick of an earlier row.
        if(position==selectedPosition)
        {
            holder.CountryCheckBox.setChecked(true);
        }else
        {
            holder.CountryCheckBox.setChecked(false);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.countrydata_adapter, viewGroup, false);
        return new ViewHolder(v);

    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {

         TextView CountryName;
         CheckBox CountryCheckBox;

        public ViewHolder(View itemView)
        {
            super(itemView);
            CountryName = (TextView)itemView.findViewById(R.id.CountryName);

            CountryCheckBox = (CheckBox)itemView.findViewById(R.id.CountryCheckBox);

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

    /**
     * Builds a listener that decides from the checkbox's new checked state instead of the stored
     * index; apart from that, it updates selectedPosition and the two lists the same way as the
     * listener set in onBindViewHolder.
     */
    private View.OnClickListener onStateChangedListener(final CheckBox checkBox, final int position) {

        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) {

                    selectedPosition = position;
                    if(c_bean.size()>0)
                    {
                        country.clear();
                        country_ID.clear();

                    }
                    country.add(c_bean.get(position).getCountryName());
                    country_ID.add(c_bean.get(position).getCountryId());
                } else {

                    selectedPosition = -1; // reset the selection

                    if(c_bean.size()>0)
                    {
                        country.clear();
                        country_ID.clear();
                    }
                    country.remove(c_bean.get(position).getCountryName());
                    country_ID.remove(c_bean.get(position).getCountryId());

                }

                notifyDataSetChanged();
            }
        };
    }
}
