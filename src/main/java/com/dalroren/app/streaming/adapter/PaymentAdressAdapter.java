/*
 * Lists saved shipping addresses and lets the user pick one as the payment address, delete one, or
 * open it for editing. Selection lives in the static VALUES list, index-aligned with shipList,
 * where tapping a row sets only that index true and rebinds every row. Binding the selected row
 * shows the host's PaymentBtn and wires it to post that address id; on success the payment method
 * screen opens and this one finishes. Deletion goes through a confirmation dialog, then a DELETE
 * request, and on success removes the entry from both lists. Both requests go through the
 * AppController queue with the saved auth_token as the Authorization header.
 */
package com.dalroren.app.streaming.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dalroren.app.AppController;
import com.dalroren.app.PaymnetMethodClass;
import com.dalroren.app.R;
import com.dalroren.app.UpdateProfileClass;
import com.dalroren.app.streaming.bean.Shipping;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.constant.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentAdressAdapter extends
		RecyclerView.Adapter<PaymentAdressAdapter.ViewHolder> implements
		ConstantValue {

	Dialog dialog;
	ProgressDialog mProgressDialog;
	private Activity mActivity;
	ArrayList<Shipping> shipList = new ArrayList<Shipping>();
	int layoutResourceId;
	boolean isTextViewClicked = false;
	String id;
	/**
	 * Static, so it is shared by every instance of this adapter and outlives them; only indexes
	 * below shipList.size() are set or read by the shown code.
	 */
	public static ArrayList<Boolean> VALUES = new ArrayList<Boolean>();
	ImageLoader imageloader;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	/**
	 * Button owned by the host screen; this adapter shows, hides and re-wires it.
	 */
	Button PaymentBtn;

	public class ViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {

		TextView frstnametxt, Adress;
		ImageView tick, ic_deleteIMG, ic_editIMG;

		public ViewHolder(View view) {
			super(view);
			frstnametxt = (TextView) view.findViewById(R.id.frstnametxt);
			Adress = (TextView) view.findViewById(R.id.Adress);

			tick = (ImageView) view.findViewById(R.id.tick);
			ic_deleteIMG = (ImageView) view.findViewById(R.id.ic_deleteIMG);
			ic_editIMG = (ImageView) view.findViewById(R.id.ic_editIMG);
			view.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {

			int position = getPosition(); // gets item position

			// Single selection: with three addresses, tapping row 1 leaves the first three entries
			// as false, true, false.
			for (int i = 0; i < shipList.size(); i++) {
				if (i == position) {
					VALUES.set(i, true);
				} else {
					VALUES.set(i, false);
				}

			}

			// Rebinding every row is what moves the tick and re-wires PaymentBtn to the new
			// choice.
			notifyDataSetChanged();
		}
	}

	public PaymentAdressAdapter() {

	}

	public PaymentAdressAdapter(Activity mActivity,
			ArrayList<Shipping> shipList, Button PaymentBtn) {
		this.mActivity = mActivity;
		this.shipList = shipList;
		this.PaymentBtn = PaymentBtn;
		imageloader = new ImageLoader(mActivity);
		pref = mActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		editor = pref.edit();
	}

	@Override
	public int getItemCount() {

		return shipList.size();
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {

		final Shipping details = shipList.get(position);

		String fname = details.firstname;
		String add = details.address_1;
		holder.frstnametxt.setText(fname);
		holder.Adress.setText(add);

		// Appends shipList.size() false entries on every bind, so VALUES.get(position) is always
		// in range and selections set at lower indexes stay in place. With three addresses the
		// list holds 9 entries after the first three binds.
		for (int i = 0; i < shipList.size(); i++) {
			VALUES.add(false);
		}

		// Unselected rows only hide their own tick; PaymentBtn stays visible until a deletion
		// removes the selected entry.
		if (VALUES.get(position) == true) {
			holder.tick.setVisibility(View.VISIBLE);
			PaymentBtn.setVisibility(View.VISIBLE);

			// the button submits the selected address only
			PaymentBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					SetExsistingPaymentAdress(position);

				}
			});
		} else {
			holder.tick.setVisibility(View.GONE);
		}

		holder.ic_deleteIMG.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Alertpopup(position);

			}
		});

		holder.ic_editIMG.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The whole Shipping object, not just its id, is sent under the "addressid" key
				// along with the row position.
				Intent intent = new Intent(mActivity, UpdateProfileClass.class);
				intent.putExtra("edit", "editprofile");
				intent.putExtra("position", position);
				intent.putExtra("addressid", shipList.get(position));

				mActivity.startActivity(intent);

			}
		});

	}

	@Override
	public PaymentAdressAdapter.ViewHolder onCreateViewHolder(
			ViewGroup viewGroup, int i) {

		View view = LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.shpiing_adress_adapter, viewGroup, false);

		ViewHolder vh = new ViewHolder(view);

		return vh;
	}

	// set existing address as payment address
	public void SetExsistingPaymentAdress(final int pos) {

		mProgressDialog = new ProgressDialog(mActivity);

		// Set your progress dialog Message

		mProgressDialog.setMessage("Loading...");

		mProgressDialog.setCancelable(false);

		mProgressDialog.show();

		try {

			JSONObject jsonObject = new JSONObject();
			jsonObject.accumulate("payment_address", "existing");
			jsonObject.accumulate("address_id", shipList.get(pos).address_id);

			String jsonObj = jsonObject.toString();

			JsonObjectRequest jr = new JsonObjectRequest(
					"https://shop.example/store/index.php?route=rest/payment_address/paymentaddress",
					new JSONObject(jsonObj),

					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject jsnObj) {

							Log.e("jsnObj", "" + jsnObj);

							if (jsnObj != null) {
								try {

									// getString turns a JSON boolean true into "true", so both a
									// boolean and a string flag pass this check; a missing
									// "success" key goes to the catch.
									if (jsnObj.getString("success").equals(
											"true")) {

										if (mProgressDialog.isShowing()) {
											mProgressDialog.dismiss();
										}

										Intent intent = new Intent(mActivity,
												PaymnetMethodClass.class);
										mActivity.startActivity(intent);
										// Finishing means Back from the payment method screen
										// skips this address list.
										mActivity.finish();

									} else {

										if (mProgressDialog.isShowing()) {
											mProgressDialog.dismiss();
										}
									}

								} catch (JSONException e) {
									e.printStackTrace();
									if (mProgressDialog.isShowing()) {
										mProgressDialog.dismiss();
									}
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							VolleyLog.e("TAG", "Error: " + error.getMessage());
							if (mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
						}
					}) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					// The stored token is sent as the whole header value, or an empty string if
					// none was saved.
					Map<String, String> headers = new HashMap<String, String>();
					headers.put("Authorization",
							pref.getString("auth_token", ""));
					return headers;
				}

			};
			// Volley runs the request in the background and delivers both callbacks on the main
			// thread, where the dialog and activity calls are made.
			AppController.getInstance().addToRequestQueue(jr);

		} catch (Exception e) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}

	}

	// delete shiping adress
	public void deleteAddressApi(final int pos) {

		mProgressDialog = new ProgressDialog(mActivity);

		// Set your progress dialog Message

		mProgressDialog.setMessage("Loading...");

		mProgressDialog.setCancelable(false);

		mProgressDialog.show();

		try {

			// Sent as DELETE, with the address id passed in the query string.
			JsonObjectRequest jr = new JsonObjectRequest(Request.Method.DELETE, "https://shop.example/store/index.php?route=rest/account/address&id="
					+ shipList.get(pos).address_id,
					null,

					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject jsnObj) {

							Log.e("jsnObj", "" + jsnObj);

							if (jsnObj != null) {
								try {

									if (jsnObj.getString("success").equals(
											"true")) {

										if (mProgressDialog.isShowing()) {
											mProgressDialog.dismiss();
										}

										// Both lists drop the same index so they stay aligned;
										// VALUES.remove returns the removed flag. With false,
										// true, false, deleting pos 1 returns true, hides
										// PaymentBtn and leaves false, false.
										shipList.remove(pos);
										if (VALUES.remove(pos)) {
											PaymentBtn.setVisibility(View.GONE);
										}
										notifyDataSetChanged();

										// The confirmation dialog from Alertpopup closes only
										// after a successful delete, so it stays open when the
										// server refuses.
										if (dialog.isShowing()) {
											dialog.dismiss();
										}

									} else {

										if (mProgressDialog.isShowing()) {
											mProgressDialog.dismiss();
										}
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							VolleyLog.e("TAG", "Error: " + error.getMessage());
							if (mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
						}
					}) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					Map<String, String> headers = new HashMap<String, String>();
					headers.put("Authorization",
							pref.getString("auth_token", ""));
					return headers;
				}

			};
			AppController.getInstance().addToRequestQueue(jr);

		} catch (Exception e) {
		}

	}

	/**
	 * Shows the delete confirmation dialog in the dialog field, replacing any earlier one; OK
	 * starts the delete for the captured position, and the cancel icon just closes the dialog.
	 */
	private void Alertpopup(final int position) {

		dialog = new Dialog(mActivity);
		// Window features must be requested before setContentView, so this order is required.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.delete_address_alertpopup);

		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));

		Button OkBtn = (Button) dialog.findViewById(R.id.OkBtn);

		ImageView cancel_img = (ImageView) dialog.findViewById(R.id.cancel_img);

		OkBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				deleteAddressApi(position);

			}
		});

		cancel_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (dialog.isShowing()) {
					dialog.dismiss();
				}

			}
		});

		dialog.show();

	}

}
