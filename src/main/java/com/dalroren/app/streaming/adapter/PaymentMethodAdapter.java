/*
 * Lists payment methods given as JSON objects, showing each "title" with a checkbox, and allows at
 * most one method to be checked. The choice is kept both as selected_position and as the method's
 * "code" in checkbox_paymentval. That list comes from the caller and is cleared and refilled on
 * every click, so the caller reads the chosen code from its own list. Each checkbox click updates
 * both and rebinds all rows so the previously checked one clears.
 */
package com.dalroren.app.streaming.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalroren.app.R;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.constant.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentMethodAdapter extends
		RecyclerView.Adapter<PaymentMethodAdapter.ViewHolder> implements
		ConstantValue {

	private Activity mActivity;
	ArrayList<JSONObject> paymentmethod = new ArrayList<JSONObject>();
	int layoutResourceId;
	boolean isTextViewClicked = false;
	ImageLoader imageloader;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	ArrayList<String> checkbox_paymentval = new ArrayList<String>();
	/**
	 * -1 means no method is selected; binding checks only the row whose position equals this
	 * value.
	 */
	Integer selected_position = -1;

	public class ViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {

		TextView wayOfMoneyTxt;
		CheckBox paymentway1;

		public ViewHolder(View view) {
			super(view);
			wayOfMoneyTxt = (TextView) view.findViewById(R.id.wayOfMoneyTxt);
			paymentway1 = (CheckBox) view.findViewById(R.id.paymentway1);
			view.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {

			// Tapping the row itself changes nothing; selection happens only through the checkbox
			// listener.
			getPosition();

		}

	}

	public PaymentMethodAdapter() {

	}

	public PaymentMethodAdapter(Activity mActivity,
			ArrayList<JSONObject> paymentmethod,
			ArrayList<String> checkbox_paymentval) {
		this.mActivity = mActivity;
		this.paymentmethod = paymentmethod;
		this.checkbox_paymentval = checkbox_paymentval;
		imageloader = new ImageLoader(mActivity);
		pref = mActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		editor = pref.edit();
	}

	@Override
	public int getItemCount() {

		return paymentmethod.size();
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {

		try {
			// A missing "code" or "title" sends the row to the catch below, which blanks it.
			final String code = paymentmethod.get(position).getString("code");
			holder.wayOfMoneyTxt.setText(paymentmethod.get(position).getString("title"));
			holder.paymentway1.setTag(position);
			// Checked state is taken from selected_position rather than the recycled view, so
			// reused rows never keep a stale tick.
			holder.paymentway1.setChecked(position == selected_position);
			holder.paymentway1.setOnCheckedChangeListener(null);
			holder.paymentway1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					// Clearing first keeps at most one code in the caller's list.
					if(checkbox_paymentval.size()>0){
						checkbox_paymentval.clear();
					}  
					
					// The CheckBox has already toggled itself when onClick runs. Tapping unchecked
					// row 2 sets selected_position to 2 and the list to that code; tapping it
					// again sets -1 and leaves the list empty.
					if (holder.paymentway1.isChecked()) {
						selected_position = position;
						checkbox_paymentval.add(code);
					} else {
						selected_position = -1;
						if(checkbox_paymentval.size()>0){
							checkbox_paymentval.remove(code);
						}
					}
					
					// A full rebind unchecks whichever row was selected before.
					notifyDataSetChanged();
				}
			});

		} catch (JSONException e) {
			// A malformed entry is shown as an empty, unchecked row with no click handler.
			e.printStackTrace();
			holder.wayOfMoneyTxt.setText("");
			holder.paymentway1.setOnClickListener(null);
			holder.paymentway1.setChecked(false);
		}

	}

	@Override
	public PaymentMethodAdapter.ViewHolder onCreateViewHolder(
			ViewGroup viewGroup, int i) {

		View view = LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.paymentmethod_adaplayout, viewGroup, false);

		ViewHolder vh = new ViewHolder(view);

		return vh;
	}

}
