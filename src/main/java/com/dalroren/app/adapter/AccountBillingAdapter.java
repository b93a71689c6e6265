/*
 * Shows a user's billing records in a RecyclerView, one row per AccountBean in the list given to
 * the constructor, each row inflated from the billing layout. A row shows the category name, the
 * amount with a dollar sign, the payment date, the expiry date and the post id. The adapter keeps
 * the caller's list object itself, so the caller's later changes appear once the adapter is
 * notified.
 */
package com.dalroren.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dalroren.app.R;
import com.dalroren.app.streaming.bean.AccountBean;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.common.UsefullData;
import com.dalroren.app.streaming.connection.ConnectionCheck;

import java.util.ArrayList;

public class AccountBillingAdapter extends RecyclerView.Adapter<AccountBillingAdapter.ViewHolder> implements ConstantValue {
	public SharedPreferences pref;
	SharedPreferences.Editor editor;
	ArrayList<AccountBean> Billinglist = new ArrayList<AccountBean>();
	Activity mActivity;
	ConnectionCheck mConnectionCheck;



	UsefullData objUsefullData;


	DisplayImageOptions options;


	public AccountBillingAdapter() {

	}

	/**
	 * Stores the caller's list rather than a copy. Preferences and the helper are created only
	 * when the activity is non-null; a null activity leaves both null.
	 */
	public AccountBillingAdapter(Activity mActivity, ArrayList<AccountBean> matchlisting) {
		this.mActivity = mActivity;
		this.Billinglist = matchlisting;
		mConnectionCheck = new ConnectionCheck(mActivity);
		if(mActivity != null) {
			pref = mActivity.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			objUsefullData = new UsefullData(mActivity);
		}
	}

	@Override
	public int getItemCount() {
		// Counts the list given to the constructor; the no-argument constructor leaves the initial
		// empty list, so it shows zero rows.
		return Billinglist.size();
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		if (Billinglist != null) {
			holder.ValofCategory_TV.setText(Billinglist.get(position).pt_name);
			// A literal dollar sign goes in front of the stored text, so a pay_amount of "25"
			// shows as "$25".
			holder.ValOfAmnt_TV.setText("$"+Billinglist.get(position).pay_amount);
			holder.ValofPayment_TV.setText(Billinglist.get(position).pay_added_on);
			holder.ValOfExpiration_TV.setText(Billinglist.get(position).pay_expire_on);
			holder.ListId_txt.setText(Billinglist.get(position).pay_post_id);
		}
	}


	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.accountbilling_adapter, parent,false);
		return new ViewHolder(v);
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		TextView ValofPayment_TV,ValOfAmnt_TV,ValofCategory_TV,ValOfExpiration_TV,ListId_txt;


		public ViewHolder(View itemView) {
			super(itemView);

			// Each view is looked up once when the holder is created, so binding a recycled row
			// does not search the layout again.
			ValofPayment_TV = (TextView) itemView.findViewById(R.id.ValofPayment_TV);
			ValOfAmnt_TV = (TextView) itemView.findViewById(R.id.ValOfAmnt_TV);
			ValofCategory_TV = (TextView) itemView.findViewById(R.id.ValofCategory_TV);
			ValOfExpiration_TV = (TextView) itemView.findViewById(R.id.ValOfExpiration_TV);
			ListId_txt = (TextView) itemView.findViewById(R.id.ListId_txt);
			itemView.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {
			int position = getPosition();

		}
	}
}
