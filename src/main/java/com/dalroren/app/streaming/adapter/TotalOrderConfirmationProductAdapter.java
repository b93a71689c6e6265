/*
 * Shows order totals as title/value rows taken only from the Totals list of the first
 * OrderConfirmationProductBean in the list; later beans are not read. The layout is the same one
 * the cart totals adapter uses.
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
import com.dalroren.app.streaming.bean.OrderConfirmationProductBean;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.common.UsefullData;
import com.dalroren.app.streaming.constant.ImageLoader;

import java.util.ArrayList;

public class TotalOrderConfirmationProductAdapter extends RecyclerView.Adapter<TotalOrderConfirmationProductAdapter.ViewHolder>implements ConstantValue {
	ArrayList<OrderConfirmationProductBean> list_of_products = new ArrayList<OrderConfirmationProductBean>();
	boolean isTextViewClicked = false;
	ImageLoader imageloader;
	UsefullData objUsefullData;
	SharedPreferences pref;
	SharedPreferences.Editor editor;

	int layoutResourceId;
	String sucess;
	private Activity mActivity;



	/**
	 * The list stays empty here, and getItemCount calls get(0) on it, which throws
	 * IndexOutOfBoundsException while it is empty.
	 */
	public TotalOrderConfirmationProductAdapter(){}

	public TotalOrderConfirmationProductAdapter(Activity activity,
			ArrayList<OrderConfirmationProductBean> list_of_products) {
		this.mActivity = activity;
		// Keeps the caller's list by reference, so element 0 seen at bind time is whatever the
		// caller holds then.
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
		// Rows index into Totals of element 0, not into list_of_products; with one bean holding
		// four totals, row 3 shows Totals.get(3).
		holder.Subtotal_TV.setText(list_of_products.get(0).Totals.get(position).title);
		holder.Subtotal_Value.setText(list_of_products.get(0).Totals.get(position).text);	
		
	}
	

	@Override
	public int getItemCount() {
		// Row count is the size of the first bean's Totals, so the list must hold at least one
		// bean before the view asks for it.
		return list_of_products.get(0).Totals.size();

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
