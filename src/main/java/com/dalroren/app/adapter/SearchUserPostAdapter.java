/*
 * Lists a user's posts in a RecyclerView, showing title, sub type, creation date and location per
 * row, and lets the user delete a post from its row. Tapping a row's delete icon opens a
 * confirmation dialog stored in the shared dialog field. Its OK button checks connectivity and
 * then calls DeletePOst, which sends the post id as JSON through the app's Volley queue. On a "1"
 * success response the item is removed from the backing list, the rows are refreshed and that
 * dialog is closed, so the dialog must exist before DeletePOst runs.
 */
package com.dalroren.app.adapter;

import android.app.Activity;
import android.app.Dialog;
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
import com.dalroren.app.streaming.bean.AccountBean;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.common.UsefullData;
import com.dalroren.app.streaming.connection.ConnectionCheck;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchUserPostAdapter extends RecyclerView.Adapter<SearchUserPostAdapter.ViewHolder> implements ConstantValue {
	/**
	 * Backing list, kept by reference from the constructor, so a successful delete also removes
	 * the item from the caller's list.
	 */
	ArrayList<AccountBean> Category = new ArrayList<AccountBean>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	UsefullData objUsefullData;
	Activity mActivity;
	/**
	 * Confirmation dialog built by AccountDeleptpopupWindowsort and dismissed from the DeletePOst
	 * callbacks; each new popup replaces the one held here.
	 */
	Dialog dialog;
	ConnectionCheck mConnectionCheck;
	
	public SearchUserPostAdapter() {
	}

	/**
	 * ImageLoader is a process-wide singleton, so it is given default settings only if nothing has
	 * initialised it yet.
	 */
	public SearchUserPostAdapter(Activity mActivity,ArrayList<AccountBean> Category) {
		this.mActivity = mActivity;
		this.Category = Category;
		objUsefullData = new UsefullData(this.mActivity);
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
		}
		this.mConnectionCheck = new ConnectionCheck(this.mActivity);
	}
	
	@Override
	public int getItemCount() {
		return Category.size();
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, final int position) {

		if (Category != null) {
			viewHolder.ValofPostTitle_TV.setText(Category.get(position).p_title);
			viewHolder.ValofCategory_TV.setText(Category.get(position).p_post_sub_type);
			viewHolder.ValOfPostDate_TV.setText(Category.get(position).p_created_on);
			viewHolder.ValofArea_TV.setText(Category.get(position).pd_specific_location);
		}
		
		// The listener captures the position at bind time; a successful delete calls
		// notifyDataSetChanged, so every row is rebound and gets its new position before the next
		// tap.
		viewHolder.DeleteIMG.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						AccountDeleptpopupWindowsort(position);
						
					}
				});
		
		
	
	}

	@Override
	public SearchUserPostAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View itemview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.searchproduct_layout, viewGroup, false);
		SearchUserPostAdapter.ViewHolder viewHolder = new SearchUserPostAdapter.ViewHolder(itemview);
		return viewHolder;
	}


	public class ViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {
	TextView ValofPostTitle_TV,ValofCategory_TV,ValofArea_TV,ValOfPostDate_TV;
	ImageView DeleteIMG;
		public ViewHolder(View itemView) {
			super(itemView);
			ValofPostTitle_TV = (TextView)itemView.findViewById(R.id.ValofPostTitle_TV);
			ValofCategory_TV = (TextView)itemView.findViewById(R.id.ValofCategory_TV);
			ValofArea_TV 	= (TextView)itemView.findViewById(R.id.ValofArea_TV);
			ValOfPostDate_TV = (TextView)itemView.findViewById(R.id.ValOfPostDate_TV);
			DeleteIMG		= (ImageView)itemView.findViewById(R.id.DeleteIMG);
			itemView.setOnClickListener(this);
		}
		@Override
		public void onClick(View arg0) {// item click
			getPosition();
		}
		
	}
	
	
	/**
	 * Builds image options that cache in memory and on disk with no placeholder while loading, and
	 * stores them in options as well as returning them.
	 */
	DisplayImageOptions profilePic() {
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).showImageOnLoading(null).build();
		return options;
	}

		
	/**
	 * Shows the progress dialog, then sends {"id": <p_id of the item>, "status": ""}; Volley sends
	 * a request with a JSON body as a POST.
	 */
	public void DeletePOst(final int position) {
		try {
			objUsefullData.progressDialog();
			JSONObject jsOBJ = new JSONObject();
			jsOBJ.accumulate("id", Category.get(position).p_id);
			jsOBJ.accumulate("status", "");
			String json = jsOBJ.toString();
			Log.e("json:", "> " + json);
			JsonObjectRequest jsObjRequest = new JsonObjectRequest(
					"https://classifieds.example/apis/repost.php", new JSONObject(json),
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							Log.e("jsnObj", "" + response);
							if (response != null) {
								try {
									// Only the string "1" counts as success; any other value shows
									// the server's msg and leaves both the list and the
									// confirmation dialog unchanged. A missing "success" or "msg"
									// key throws JSONException, handled below by closing both
									// dialogs.
									if (response.getString("success").equals("1")) {
										String msg = response.getString("msg");
										SearchUserPostAdapter.this.objUsefullData.showMsgOnUI(msg);
										SearchUserPostAdapter.this.objUsefullData.dismissDialog();
										// The item is removed before notifying, so the item count
										// already matches the list when the rows rebind.
										Category.remove(position);
										notifyDataSetChanged(); //refresh the list
										dialog.dismiss();
									} else {
										String msg = response.getString("msg");
										SearchUserPostAdapter.this.objUsefullData.showMsgOnUI(msg);
										SearchUserPostAdapter.this.objUsefullData.dismissDialog();
									}
								} catch (JSONException e) {
									e.printStackTrace();
									SearchUserPostAdapter.this.objUsefullData.dismissDialog();
									dialog.dismiss();
								}

							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// On a network or HTTP failure only the progress dialog is dismissed,
							// so the confirmation dialog stays open for another try.
							VolleyLog.e("TAG", "Error: " + error.getMessage());
							SearchUserPostAdapter.this.objUsefullData.showMsgOnUI(error.getMessage());
							SearchUserPostAdapter.this.objUsefullData.dismissDialog();
						}
					}) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					HashMap<String, String> headers = new HashMap<String, String>();
					return headers;
				}
			};
			AppController.getInstance().addToRequestQueue(jsObjRequest);
		} catch (Exception e) {
		}
	}
	
	/*****************************************************************/
		//Delete popup
		
		private void AccountDeleptpopupWindowsort(final int position) {
			// Assigned before show, because DeletePOst's success and parse-error paths dismiss
			// whatever this field holds.
			dialog = new Dialog(mActivity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.accountdelete_confirmation_popup);
			// A ColorDrawable of 0 is fully transparent, which removes the window's default
			// background behind the layout.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			TextView text = (TextView) dialog.findViewById(R.id.text);
			text.setText("Are you sure you want to delete this post ?");
			Button OkBtn = (Button) dialog.findViewById(R.id.OkBtn);
			ImageView cancel_img = (ImageView) dialog.findViewById(R.id.cancel_img);
			OkBtn.setTypeface(objUsefullData.getUsedFontOpenSansRegular());

			OkBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

						// Connectivity is checked on each tap; when offline the tap only shows a
						// toast and the dialog stays open.
						if (mConnectionCheck.isNetworkConnected()) {
							DeletePOst(position);
						} else {
							Toast.makeText(mActivity, "No Internet Access !", Toast.LENGTH_SHORT).show();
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
}
