/*
 * Shows product reviews as RecyclerView rows with author, text and rating. While reviewclass is
 * true, it appends one blank trailing row that stands for more reviews loading. getItemCount adds
 * that row, and onBindViewHolder tells it apart because its position is past the end of the list.
 * Binding that row opens the UsefullData progress dialog, and binding any real review row
 * dismisses it.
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

import com.dalroren.app.R;
import com.dalroren.app.streaming.bean.ReviewBean;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.common.UsefullData;

import java.util.ArrayList;

public class ReviewProductAdapter extends RecyclerView.Adapter<ReviewProductAdapter.ViewHolder> implements ConstantValue {
    ArrayList<ReviewBean> returnList = new ArrayList<>();
    private Activity mActivity;
    UsefullData objusefuldata;
    SharedPreferences.Editor editor;
    SharedPreferences pref;
    /**
     * Controls the trailing row and is read both in getItemCount and when that row binds. Being
     * public, it can be changed from outside the adapter.
     */
    public boolean reviewclass = true;

    public ReviewProductAdapter() {
    }

    public ReviewProductAdapter(final Activity mActivity, final ArrayList<ReviewBean> arrayList) {
        this.mActivity = mActivity;
        this.returnList = arrayList;
        objusefuldata = new UsefullData(this.mActivity);
        pref = this.mActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
    }


    @Override
    public int getItemCount() {
        // one extra row while more reviews are loading
        if (reviewclass) {
            // For example, 3 reviews with reviewclass true give 4 rows, and position 3 is the
            // trailing row handled in the else branch of onBindViewHolder.
            return returnList.size() + 1;
        } else {
            return returnList.size();
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (position < returnList.size()) {
            // Every bind of a real row closes the progress dialog, so the spinner opened for the
            // trailing row goes away once loaded reviews are bound.
            objusefuldata.dismissDialog();
            final ReviewBean returnlistproduct = returnList.get(position);
            if (returnlistproduct != null) {
                holder.review_txt.setText("Author : " + returnlistproduct.author);
                holder.author_txt.setText("Review :  " + returnlistproduct.text);
                holder.rating_txt.setText("Rating : " + returnlistproduct.rating);

            }
        } else {
            // This is the extra row, reached only while reviewclass is true. It uses the same
            // layout, and its text is cleared here.
            holder.review_txt.setText("");
            holder.author_txt.setText("");
            holder.rating_txt.setText("");
            // The flag is checked again at bind time because it may have changed since
            // getItemCount ran. If it is now false, the dialog is closed instead of opened.
            if (reviewclass) {
                objusefuldata.progressDialog();
            } else {
                objusefuldata.dismissDialog();
            }
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewtype) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.review_product_adapter, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView author_txt;
        TextView review_txt;
        TextView rating_txt;

        public ViewHolder(final View itemView) {
            super(itemView);

            author_txt = (TextView) itemView.findViewById(R.id.author_txt);
            review_txt = (TextView) itemView.findViewById(R.id.review_txt);
            rating_txt = (TextView) itemView.findViewById(R.id.rating_txt);
            itemView.setOnClickListener((View.OnClickListener) this);
        }

        @Override
        public void onClick(final View v) {
            getPosition();
        }
    }
}
