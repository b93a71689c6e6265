/*
 * Shows a RecyclerView of live channel events, where each entry of the JSONArray is itself an
 * array holding name, date and time at indexes 0, 1 and 2. The adapter reports two more rows than
 * there are events. Those extra rows at the end stay visible but have all three texts set to
 * empty. The first row is pushed down by a top padding taken from a dimension resource.
 */
package com.dalroren.app.streaming.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalroren.app.R;

import org.json.JSONArray;

public class DetailsOfLiveChannel extends RecyclerView.Adapter<DetailsOfLiveChannel.ViewHolder> {

    private Activity mActivity;
    JSONArray event;
    Bitmap bitmap;
    public DetailsOfLiveChannel(Activity activity, JSONArray event) {
        this.event = event;
        this.mActivity = activity;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView Img_movie;
        public ProgressBar progresBar;
        TextView Event_tv, Eventdate_tv, Eventtime_tv;
        RelativeLayout rel;
        public ViewHolder(View view) {
            super(view);
            rel = (RelativeLayout) view.findViewById(R.id.rel);
            Event_tv = (TextView) view.findViewById(R.id.Event_tv);
            Eventdate_tv = (TextView) view.findViewById(R.id.Eventdate_tv);
            Eventtime_tv = (TextView) view.findViewById(R.id.Eventtime_tv);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            ViewHolder vholder = (ViewHolder) v.getTag();

        }
    }

    @Override
    public int getItemCount() {
        // Adds two trailing rows beyond the events: with 3 events the count is 5, and positions 3
        // and 4 are blank.
        return event.length()+2;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Log.d("position",""+position);

        // True for positions 0 to event.length()-1, which are the rows that have data.
        if(position<=event.length()-1) {
            holder.rel.setVisibility(View.VISIBLE);
            if (position==0)
            {
                // Only the first row gets this top padding. Every other data row resets its
                // padding to zero, because a recycled holder may still carry the padding from an
                // earlier first row.
                final float roundBy = mActivity.getResources().getDimension(R.dimen._80ROR);
                holder.rel.setPadding(0,(int) roundBy,0,0);
            }else {
                holder.rel.setPadding(0,0,0,0);
            }
            // A malformed entry, such as one that is not an array or has fewer than three items,
            // throws here. The stack trace is printed, and the row keeps whatever text was set
            // before the failure.
            try {
                JSONArray data = (JSONArray) event.get(position);
                String name = data.get(0).toString();

                holder.Event_tv.setText(name);
                String date = data.get(1).toString();

                holder.Eventdate_tv.setText(date);
                String time = data.get(2).toString();
                holder.Eventtime_tv.setText(time);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else
        {
            // Rows past the last event are made visible, with their text cleared.
            holder.rel.setVisibility(View.VISIBLE);
            holder.Event_tv.setText("");
            holder.Eventdate_tv.setText("");
            holder.Eventtime_tv.setText("");

        }
    }

    @Override
    public DetailsOfLiveChannel.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.livechannel_status, parent, false);
        return new ViewHolder(view);
    }
}
