/*
 * Shows each Totalitemscart as one row, putting its title in the left text view and its text in
 * the right one, using the totalconfirmaorder_adap layout.
 */
package com.dalroren.app.streaming.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalroren.app.R;
import com.dalroren.app.streaming.bean.Totalitemscart;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.common.UsefullData;
import com.dalroren.app.streaming.constant.ImageLoader;

import java.util.ArrayList;

public class TotalCartItemAdapter extends RecyclerView.Adapter<TotalCartItemAdapter.ViewHolder>implements ConstantValue {
	ArrayList<Totalitemscart> list_of_products = new ArrayList<Totalitemscart>();
	boolean isTextViewClicked = false;
	ImageLoader imageloader;
	UsefullData objUsefullData;
	SharedPreferences pref;
	SharedPreferences.Editor editor;

	int layoutResourceId;
	String sucess;
	/**
	 * The hosting activity of this adapter instance.
	 */
	private Activity mActivity;



	/**
	 * Leaves the activity, preferences and helper null and the list empty, so this adapter reports
	 * zero rows.
	 */
	public TotalCartItemAdapter(){}

	public TotalCartItemAdapter(Activity activity,
			ArrayList<Totalitemscart> list_of_products) {
		this.mActivity = activity;
		// Keeps the caller's list by reference, so changes to it appear once the caller notifies
		// the adapter.
		this.list_of_products = list_of_products;
		imageloader=new ImageLoader(mActivity);
		pref = mActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		objUsefullData = new UsefullData(mActivity);
		editor = pref.edit();

	}

	// Create new views (invoked by the layout manager)
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(
				viewGroup.getContext()).inflate(R.layout.totalconfirmaorder_adap, viewGroup, false);
		return new ViewHolder(view);

	}

	// Replace the contents of a view (invoked by the layout manager)
	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position)
	{
		// Row position maps one-to-one to list index; with three entries, row 2 shows
		// list_of_products.get(2).
		holder.Subtotal_TV.setText(list_of_products.get(position).title);
		holder.Subtotal_Value.setText(list_of_products.get(position).text);	
		
	}
	

	@Override
	public int getItemCount() {
		// The count follows the list size, so an empty list gives an empty view.
		return list_of_products.size();

	}

	/**
	 * Each row registers its holder as the click listener of its root view.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		TextView Subtotal_TV,Subtotal_Value;

		public ViewHolder(View v) {
			super(v);
			Subtotal_TV = (TextView) v.findViewById(R.id.Subtotal_TV);
			Subtotal_Value = (TextView) v.findViewById(R.id.Subtotal_Value);

			v.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {
			int pos = getPosition();
		}
	}

}
