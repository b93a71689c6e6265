/*
 * Lists a user's posts in a RecyclerView and lets each row be deleted, reposted, edited or opened.
 * Rows are filled from AccountBean items, and the mode string passed as ActiveVal ("active",
 * "inactive" or null) together with the search flag decides which of Delete, Edit and Repost
 * appear. Delete opens a confirm dialog whose OK button chooses between DeleteActivePOst, which
 * removes the row, and DeletePOst, which rewrites its status; Repost calls RepostApi. All three
 * send the post id and the stored login user id as JSON through the app's Volley queue, and
 * refresh the list when the reply's success flag is "1".
 */
package com.dalroren.app.adapter;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dalroren.app.AppController;
import com.dalroren.app.R;
import com.dalroren.app.activity.ClassifiedForm;
import com.dalroren.app.activity.PayPalClassified;
import com.dalroren.app.activity.ProductDetails;
import com.dalroren.app.activity.SearchProductActivity;
import com.dalroren.app.streaming.bean.AccountBean;
import com.dalroren.app.streaming.bean.CountryListBean;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.common.UsefullData;
import com.dalroren.app.streaming.connection.ConnectionCheck;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountDetailAdapter extends RecyclerView.Adapter<AccountDetailAdapter.ViewHolder> implements ConstantValue {
	public SharedPreferences pref;
	SharedPreferences.Editor editor;
/**
 * These are static, so every instance shares them and other classes can read them. listDetail_ is
 * raised when a title is tapped, and repost_payment when a repost needs payment; nothing here
 * resets either one.
 */
public static boolean 	listDetail_=false,repost_payment;
    public boolean isEditClick;
	/**
	 * Static index of the row whose title was tapped last, set together with listDetail_.
	 */
	public static int valOfPos=0;
	ArrayList<CountryListBean> countrylist;
	ArrayList<AccountBean> Category = new ArrayList<AccountBean>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Confirm dialog from the latest Delete tap. The delete callbacks dismiss whatever this field
	 * holds at that time.
	 */
	Dialog dialog;
	Activity mActivity;
	ConnectionCheck mConnectionCheck;
	 public boolean searchuserflag;
	UsefullData objUsefullData;
	/**
	 * valOfactive picks the button mode: "active", "inactive", or null for buttons driven by each
	 * row's status. The name and email are only passed on to the edit screen.
	 */
	String valOfactive,frstname,lastname,email;
	DisplayImageOptions options;
	/**
	 * Status of the row bound or confirmed most recently. It is rewritten on each bind and each OK
	 * tap, not kept per row.
	 */
	String status;

	public AccountDetailAdapter() {

	}

	public AccountDetailAdapter(Activity mActivity, ArrayList<AccountBean> matchListig,
	                            boolean searchuserflag,String fname,String lname,String emailid,ArrayList<CountryListBean> countryList,String ActiveVal) {
		this.mActivity = mActivity;
		this.searchuserflag=searchuserflag;
		this.Category = matchListig;
		this.frstname=fname;
		this.lastname=lname;
		this.valOfactive=ActiveVal;
		this.email=emailid;
		this.countrylist=countryList;
		// ImageLoader is a single process-wide instance, so it is configured only the first time
		// it is used.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
		}
		mConnectionCheck = new ConnectionCheck(mActivity);
		// The delete and repost methods use both pref and objUsefullData, so those methods require
		// an adapter built with a non-null activity.
		if(mActivity != null) {
			pref = mActivity.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			objUsefullData = new UsefullData(mActivity);
		}
	}

	@Override
	public int getItemCount() {
		return Category.size();
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// Backgrounds alternate by row: rows 0, 2 and 4 get list_selectedcolor, and rows 1, 3 and
		// 5 get list_color.
		if(position % 2 == 0){
            holder.rootMainLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.list_selectedcolor));
		}else{
            holder.rootMainLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.list_color));

		}

		if (Category != null) {
			holder.ValofPostTitle_TV.setText(Category.get(position).p_title);
			holder.ValofCategory_TV.setText(Category.get(position).pt_name);
			holder.ValOfPostDate_TV.setText(Category.get(position).p_created_on);

			holder.ValofArea_TV.setText(Category.get(position).cty_name);

			holder.ValOfPostID_TV.setText(Category.get(position).p_id);

			String expiredOnDate=Category.get(position).p_expired_on;
			status=Category.get(position).p_status;

			// Repost is hidden first so a recycled holder does not keep the button from an earlier
			// row; the mode checks below may show it again.
			holder.RepostBTN.setVisibility(View.GONE);

			// An empty expiry hides both the label and the value. p_expired_on must not be null,
			// because equals is called on it.
			if (expiredOnDate.equals("")){
				holder.ExpirationDate_TV.setVisibility(View.GONE);
				holder.ValOfExpirationDate_TV.setVisibility(View.GONE);
			}
			else {
				holder.ExpirationDate_TV.setVisibility(View.VISIBLE);
				holder.ValOfExpirationDate_TV.setVisibility(View.VISIBLE);
				holder.ValOfExpirationDate_TV.setText(Category.get(position).p_expired_on);
			}
		}

		// A non-null mode overrides the per-row status. "active" shows Delete and Edit, "inactive"
		// shows only Repost, and any other string leaves the buttons as the earlier steps left
		// them.
		if (valOfactive!=null){
			if (valOfactive.equals("active")){
				holder.DeleteIMG.setVisibility(View.VISIBLE);
				holder.EditIMG.setVisibility(View.VISIBLE);
				holder.RepostBTN.setVisibility(View.GONE);
			}
			else if (valOfactive.equals("inactive")){
				holder.DeleteIMG.setVisibility(View.GONE);
				holder.EditIMG.setVisibility(View.GONE);
				holder.RepostBTN.setVisibility(View.VISIBLE);
			}
		}
		else {
			// In search mode Delete and Edit are hidden, and Repost keeps the GONE set above.
			if(searchuserflag){
				holder.DeleteIMG.setVisibility(View.GONE);
				holder.EditIMG.setVisibility(View.GONE);
			}
			else{
				// An empty or "null" status allows Delete and Edit. Any other status hides Delete
				// and shows Repost and Edit.
				if (status.equals("")||status.equals("null")){
					holder.DeleteIMG.setVisibility(View.VISIBLE);
					holder.RepostBTN.setVisibility(View.GONE);
					holder.EditIMG.setVisibility(View.VISIBLE);
				}
				else if (status.equals("0")){
					holder.RepostBTN.setVisibility(View.VISIBLE);
					holder.DeleteIMG.setVisibility(View.GONE);
					holder.EditIMG.setVisibility(View.VISIBLE);
				}
				else {
					holder.RepostBTN.setVisibility(View.VISIBLE);
					holder.DeleteIMG.setVisibility(View.GONE);
					holder.EditIMG.setVisibility(View.VISIBLE);
				}
			}
		}

		// The listeners are set again on every bind, so each one captures its row's current
		// position. After a removal, notifyDataSetChanged rebinds the rows and refreshes them.
		holder.DeleteIMG.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AccountDeleptpopupWindowsort(position,holder.DeleteIMG,holder.EditIMG,holder.RepostBTN);
			}
		});

		holder.RepostBTN.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Repost always passes an empty status, so a successful repost stores "" in
				// p_status, which the status branch treats as deletable.
				RepostApi(position, holder.DeleteIMG, holder.EditIMG, holder.RepostBTN,"");
			}
		});

		holder.EditIMG.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Edit taps do nothing in search mode. The intent carries the post's fields, the
				// position as a string, and the caller's name, email and country list. isEditClick
				// is set only after the screen has been started.
				if (!searchuserflag) {
					Intent i = new Intent(mActivity, ClassifiedForm.class);
					i.putExtra("p_id", Category.get(position).p_id);
					i.putExtra("position", "" + position);
					i.putExtra("title_tv", Category.get(position).p_title);
					i.putExtra("alt_title", Category.get(position).p_title_alt);
					i.putExtra("subactegory_tv", Category.get(position).p_post_sub_type);
					i.putExtra("description", Category.get(position).p_description);
					i.putExtra("CityName", Category.get(position).p_city_id);
					i.putExtra("Categry", Category.get(position).p_post_type);
					i.putExtra("price", Category.get(position).p_price);
					i.putExtra("fname", frstname);
					i.putExtra("lname", lastname);
					i.putExtra("email", email);
					i.putExtra("countrylist", countrylist);
					mActivity.startActivity(i);
                    isEditClick=true;
				}

			}
		});

		holder.ValofPostTitle_TV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Sets this adapter's static flag and row index, then clears the matching static
				// flags of the other adapters and sets the search activity's map_details to "0"
				// before opening the details screen with the position and post id.
				listDetail_ = true;
				valOfPos=position;
				PostMatchingAdapter.matchlisting = false;
				NewSearchProductAdapter.FavoritesUser=false;
				InactivePostAdapter.listDetail_ = false;
				SearchProductActivity.map_details="0";
				Intent i = new Intent(mActivity, ProductDetails.class);
				i.putExtra("position", "" + position);
				i.putExtra("p_id",Category.get(position).p_id);
				mActivity.startActivity(i);
			}
		});


	}



	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.accountdetail_adap, parent,false);
		return new ViewHolder(v);
	}



	/**
	 * Builds image options that cache in memory and on disk with no loading placeholder, and both
	 * stores them in options and returns them.
	 */
	DisplayImageOptions profilePic(){
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(null)
				.build();
		return options;
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		TextView ValofPostTitle_TV,PostID_TV,ValofCategory_TV,ValofArea_TV,ValOfPostDate_TV,ExpirationDate_TV,ValOfExpirationDate_TV,ValOfPostID_TV;
	ImageView DeleteIMG,EditIMG;
     Button RepostBTN;
    RelativeLayout rootMainLayout;

		public ViewHolder(View itemView) {
			super(itemView);
			ValofPostTitle_TV = (TextView) itemView.findViewById(R.id.ValofPostTitle_TV);
			PostID_TV = (TextView) itemView.findViewById(R.id.PostID_TV);
			ValofCategory_TV = (TextView) itemView.findViewById(R.id.ValofCategory_TV);
			ValofArea_TV = (TextView) itemView.findViewById(R.id.ValofArea_TV);
			ValOfPostDate_TV = (TextView) itemView.findViewById(R.id.ValOfPostDate_TV);
			ExpirationDate_TV = (TextView) itemView.findViewById(R.id.ExpirationDate_TV);
			ValOfExpirationDate_TV = (TextView) itemView.findViewById(R.id.ValOfExpirationDate_TV);
			ExpirationDate_TV = (TextView) itemView.findViewById(R.id.ExpirationDate_TV);
			ValOfPostID_TV = (TextView) itemView.findViewById(R.id.ValOfPostID_TV);
			DeleteIMG = (ImageView) itemView.findViewById(R.id.DeleteIMG);
			EditIMG = (ImageView) itemView.findViewById(R.id.EditIMG);
			RepostBTN = (Button) itemView.findViewById(R.id.RepostBTN);
            rootMainLayout=(RelativeLayout)itemView.findViewById(R.id.rootMainLayout);
			itemView.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {
			int position = getPosition();

		}
	}

	/**
	 * Asks the server to delete the post. On success the row stays in the list, but its p_status
	 * becomes statuss. Any exception while building or queuing the request is caught and dropped
	 * without a message.
	 */
	public void DeletePOst(final int position, final String statuss) {
		try {

			objUsefullData.dismissDialog();
			JSONObject object = new JSONObject();
			// The body holds the post id and the stored login id, or "" when no login id is
			// stored.
			object.accumulate("id", Category.get(position).p_id);
			object.accumulate("uid", pref.getString("Login_user_id",""));


			final String json = object.toString();
			Log.e("json:", "> " + json);

			JsonObjectRequest jsObjRequest = new JsonObjectRequest(
					"https://classifieds.example/apis/delete_post.php",
					new JSONObject(json),
					new com.android.volley.Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							Log.e("jsnObj", "" + response);
							if (response != null) {
								try {
									// A success reply uses the keys "Success" and "Message", and a
									// failure reply uses "msg". A missing key throws
									// JSONException, whose handler closes both the progress dialog
									// and the confirm dialog.
									if (response.getString("Success").equals("1")){
										String s=response.getString("Message");

										objUsefullData.showMsgOnUI(s);
										objUsefullData.dismissDialog();

										// The new bean is replaced at once by the list's own item,
										// so the status is changed on that item itself and then
										// set back at the same index.
										AccountBean mAccountBean = new AccountBean();
										mAccountBean = Category.get(position);
										mAccountBean.p_status = statuss;
										Category.set(position, mAccountBean);
										notifyDataSetChanged();
										dialog.dismiss();
									}
									else{
										String s=response.getString("msg");

										objUsefullData.showMsgOnUI(s);
										objUsefullData.dismissDialog();
									}
								} catch (JSONException e) {
									e.printStackTrace();
									objUsefullData.dismissDialog();
									dialog.dismiss();
								}
							}
						}

					},
					new com.android.volley.Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Network or HTTP errors show Volley's message and close the progress
							// dialog; the confirm dialog stays open.
							VolleyLog.e("TAG", "Error: " + error.getMessage());
							objUsefullData.showMsgOnUI(error.getMessage());
							objUsefullData.dismissDialog();

						}
					}) {


				@Override
				public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
					// The request adds no extra headers.
					HashMap<String, String> headers = new HashMap<String, String>();
					return headers;
				}

			};

			// Adding request to request queue
			AppController.getInstance().addToRequestQueue(jsObjRequest);

		} catch (Exception e1) {
		}
	}
	/**
	 * Builds a dialog with no title and a transparent window background, and keeps it in dialog so
	 * the delete callbacks can close it.
	 */
	private void AccountDeleptpopupWindowsort(final int position, final ImageView delete, final ImageView EditImg, final Button reposBTN) {
		dialog = new Dialog(mActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.accountdelete_confirmation_popup);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView text = (TextView) dialog.findViewById(R.id.text);
		text.setText("Are you sure you want to delete this post ?");
		Button okButton = (Button) dialog.findViewById(R.id.OkBtn);
		ImageView cancel_img = (ImageView) dialog.findViewById(R.id.cancel_img);
		okButton.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row's status is read again at tap time, because the shared field may hold
				// another row's value from a later bind.
				status = Category.get(position).p_status;
				if(mConnectionCheck.isNetworkConnected()) {
					// In active mode the row is removed through DeleteActivePOst. Otherwise
					// DeletePOst toggles the status: "" or "1" becomes "0", and "0" becomes "".
					// For example, a post with status "1" is stored as "0" after success. Any
					// other status, such as "null", sends no request.
					if(valOfactive!=null){
						if (valOfactive.equals("active")){
							DeleteActivePOst(position, delete
									, EditImg, reposBTN,"0");
						}
						else{
							if (status.equals("")){
								DeletePOst(position,"0");
							}
							else if (status.equals("0")){
								DeletePOst(position,"");
							}
							else if (status.equals("1")){
								DeletePOst(position,"0");
							}
						}
					}
					else{
						if (status.equals("")){
							DeletePOst(position,"0");
						}
						else if (status.equals("0")){
							DeletePOst(position,"");
						}
						else if (status.equals("1")){
							DeletePOst(position,"0");
						}
					}
				}
				else {
					// When offline, the tap only shows a toast and the dialog stays open.
					Toast.makeText(mActivity,"No Internet Access !",Toast.LENGTH_SHORT).show();
				}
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

	/**
	 * Shows the progress dialog, then posts the id and user id to the repost endpoint. On success
	 * the row's status becomes statuss.
	 */
	public void RepostApi(final int position, final ImageView delete, final ImageView EditImg, final Button reposBTN, final String statuss) {
		try {

			objUsefullData.progressDialog();
			JSONObject object = new JSONObject();
			object.accumulate("id", Category.get(position).p_id);
			object.accumulate("uid", pref.getString("Login_user_id",""));


			final String json = object.toString();
			Log.e("json:", "> " + json);

			JsonObjectRequest jsObjRequest = new JsonObjectRequest(
					"https://classifieds.example/apis/repost.php",
					new JSONObject(json),
					new com.android.volley.Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							Log.e("jsnObj", "" + response);
							if (response != null) {
								try {
									// Unlike the delete reply, this reply uses lowercase "success"
									// and "msg" for both outcomes.
									if (response.getString("success").equals("1")){
										String s=response.getString("msg");
										objUsefullData.showMsgOnUI(s);
										objUsefullData.dismissDialog();
										// Only this exact message starts the payment path: the
										// flag is set, the payment screen receives the category
										// name, the type and the post id, and the current activity
										// is finished. The status update below still runs
										// afterwards.
										if (s.equals("You have to pay for activation of this post.")){
											repost_payment=true;
											Intent i = new Intent(mActivity,PayPalClassified.class);
											i.putExtra("CatName",Category.get(position).pt_name);
											i.putExtra("catID",Category.get(position).p_post_type);
											i.putExtra("postid",Category.get(position).p_id);
											mActivity.startActivity(i);
											mActivity.finish();
										}
										AccountBean mAccountBean = new AccountBean();
										mAccountBean = Category.get(position);
										mAccountBean.p_status = statuss;
										Category.set(position, mAccountBean);
										notifyDataSetChanged();
									}
									else{
										String s=response.getString("msg");

										objUsefullData.showMsgOnUI(s);
										objUsefullData.dismissDialog();
									}
								} catch (JSONException e) {
									e.printStackTrace();
									objUsefullData.dismissDialog();
								}
							}
						}

					},
					new com.android.volley.Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							VolleyLog.e("TAG", "Error: " + error.getMessage());
							objUsefullData.showMsgOnUI(error.getMessage());
							objUsefullData.dismissDialog();

						}
					}) {


				@Override
				public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
					HashMap<String, String> headers = new HashMap<String, String>();
					return headers;
				}

			};

			// Adding request to request queue
			AppController.getInstance().addToRequestQueue(jsObjRequest);

		} catch (Exception e1) {
		}
	}
	/**
	 * Sends the same request to the same delete endpoint as DeletePOst, but on success it removes
	 * the row from the list instead of changing its status.
	 */
	public void DeleteActivePOst(final int position, final ImageView delete, final ImageView EditImg, final Button reposBTN, final String statuss) {
		try {

			objUsefullData.progressDialog();
			JSONObject object = new JSONObject();
			object.accumulate("id", Category.get(position).p_id);
			object.accumulate("uid", pref.getString("Login_user_id",""));


			final String json = object.toString();
			Log.e("json:", "> " + json);

			JsonObjectRequest jsObjRequest = new JsonObjectRequest(
					"https://classifieds.example/apis/delete_post.php",
					new JSONObject(json),
					new com.android.volley.Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							Log.e("jsnObj", "" + response);
							if (response != null) {
								try {
									if (response.getString("Success").equals("1")){
										String s=response.getString("Message");

										objUsefullData.showMsgOnUI(s);
										objUsefullData.dismissDialog();

										// Removing by index moves every later item up one place;
										// notifyDataSetChanged then rebinds all rows so their
										// listeners capture the new positions.
										Category.remove(position);
										notifyDataSetChanged();
										dialog.dismiss();
									}
									else{
										String s=response.getString("msg");

										objUsefullData.showMsgOnUI(s);
										objUsefullData.dismissDialog();
									}
								} catch (JSONException e) {
									e.printStackTrace();
									objUsefullData.dismissDialog();
									dialog.dismiss();
								}
							}
						}

					},
					new com.android.volley.Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							VolleyLog.e("TAG", "Error: " + error.getMessage());
							objUsefullData.showMsgOnUI(error.getMessage());
							objUsefullData.dismissDialog();

						}
					}) {


				@Override
				public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
					HashMap<String, String> headers = new HashMap<String, String>();
					return headers;
				}

			};

			// Adding request to request queue
			AppController.getInstance().addToRequestQueue(jsObjRequest);

		} catch (Exception e1) {
		}
	}
}
