/*
 * Lists a user's saved match-listing criteria (title, category, subcategory, country, state, city)
 * in a RecyclerView with alternating row colours. A flag given at construction switches it into a
 * mode that hides the title and ignores row taps; otherwise a tap sets the shared static
 * list-origin flags and opens ProductDetails. Each row's delete icon opens a confirmation popup.
 * Its OK button checks connectivity and calls DeletePOst, which posts the entry's ml_id and the
 * stored login id. On success the entry is removed from the list and the popup is closed. The
 * popup is kept in a field so the delete callbacks can dismiss the one that is currently open.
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
import com.dalroren.app.activity.ProductDetails;
import com.dalroren.app.activity.SearchProductActivity;
import com.dalroren.app.streaming.bean.MatchListingBean;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.common.UsefullData;
import com.dalroren.app.streaming.connection.ConnectionCheck;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PostMatchingAdapter extends RecyclerView.Adapter<PostMatchingAdapter.ViewHolder> implements ConstantValue {
    ArrayList<MatchListingBean> postmatching_details = new ArrayList<>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    Activity mActivity;
    public SharedPreferences pref;
    /**
     * Static and shared across instances: set true when a row here is opened, and cleared when a
     * NewSearchProductAdapter row is opened.
     */
    public static boolean matchlisting;

    /**
     * When true, bind hides the post-title label and value, and row taps do nothing.
     */
    boolean deletreqflag;
    SharedPreferences.Editor editor;
    DisplayImageOptions options;
    UsefullData objUsefullData;
    Dialog dialog;
    ConnectionCheck mConnectionCheck;

    /**
     * Leaves the activity, prefs and helpers null; the list stays the empty default, so the
     * adapter reports no rows.
     */
    public PostMatchingAdapter() {
    }

    public PostMatchingAdapter(Activity mActivity, ArrayList<MatchListingBean> postmatching_details, boolean deletreqflag) {
        this.mActivity = mActivity;
        this.postmatching_details = postmatching_details;
        this.deletreqflag = deletreqflag;
        // UsefullData and ConnectionCheck are built even for a null activity, unlike pref, which
        // is only read when the activity is non-null.
        objUsefullData = new UsefullData(mActivity);
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
        }
        mConnectionCheck = new ConnectionCheck(mActivity);

        if (mActivity != null) {
            pref = mActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);


        }
    }

    @Override
    public int getItemCount() {
        return postmatching_details.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {


        // Rows alternate colours: positions 0, 2 and 4 get list_selectedcolor, positions 1, 3 and
        // 5 get list_color.
        if (position % 2 == 0) {
            holder.rootMailRelativell.setBackgroundColor(mActivity.getResources().getColor(R.color.list_selectedcolor));
        } else {
            holder.rootMailRelativell.setBackgroundColor(mActivity.getResources().getColor(R.color.list_color));
        }

        if (postmatching_details != null) {
            // Visibility is set in both branches because holders are recycled; a view hidden for
            // one row must be shown again for the next.
            if (deletreqflag == true) {
                holder.ValofPostTitle_TV.setVisibility(View.GONE);
                holder.PostTitle_TV.setVisibility(View.GONE);
            } else {
                holder.ValofPostTitle_TV.setVisibility(View.VISIBLE);
                holder.PostTitle_TV.setVisibility(View.VISIBLE);
                holder.ValofPostTitle_TV.setText(postmatching_details.get(position).p_title);
            }
            holder.ValofCategory_TV.setText(postmatching_details.get(position).pt_name);
            holder.ValofSubcat_TV.setText(postmatching_details.get(position).pst_name);
            holder.ValOfCountry_TV.setText(postmatching_details.get(position).co_name);
            holder.ValOfState_TV.setText(postmatching_details.get(position).sat_name);
            holder.ValOfCity_TV.setText(postmatching_details.get(position).cty_name);

        }
        // The captured position stays correct after a delete because the success path calls
        // notifyDataSetChanged, which rebinds every row with fresh listeners.
        holder.DeleteIMG.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                AccountDeleptpopupWindowsort(position);

            }
        });


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_matching_detail_adapter, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    /*************************** image display options ******************************/
    DisplayImageOptions profilePic() {
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(null).build();
        return options;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView PostTitle_TV, ValofPostTitle_TV, ValofCategory_TV, ValofSubcat_TV, ValOfCountry_TV,
                ValOfState_TV, ValOfCity_TV;
        ImageView DeleteIMG;
        RelativeLayout rootMailRelativell;

        public ViewHolder(View itemView) {
            super(itemView);
            PostTitle_TV = (TextView) itemView.findViewById(R.id.PostTitle_TV);
            ValofPostTitle_TV = (TextView) itemView.findViewById(R.id.ValofPostTitle_TV);
            ValofCategory_TV = (TextView) itemView.findViewById(R.id.ValofCategory_TV);
            ValofSubcat_TV = (TextView) itemView.findViewById(R.id.ValofSubcat_TV);
            ValOfCountry_TV = (TextView) itemView.findViewById(R.id.ValOfCountry_TV);
            ValOfState_TV = (TextView) itemView.findViewById(R.id.ValOfState_TV);
            ValOfCity_TV = (TextView) itemView.findViewById(R.id.ValOfCity_TV);
            DeleteIMG = (ImageView) itemView.findViewById(R.id.DeleteIMG);
            rootMailRelativell = (RelativeLayout) itemView.findViewById(R.id.rootMailRelativell);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // Reads the holder's current adapter position at click time.
            int position = getPosition();
            // In delete mode a row tap is ignored.
            if (deletreqflag != true) {
                matchlisting = true;
                NewSearchProductAdapter.FavoritesUser = false;
                AccountDetailAdapter.listDetail_ = false;
                InactivePostAdapter.listDetail_ = false;
                SearchProductActivity.map_details = "0";
                Intent intent = new Intent(mActivity, ProductDetails.class);
                intent.putExtra("p_id", postmatching_details.get(position).p_id);
                // Passed as an int extra here, whereas NewSearchProductAdapter passes the position
                // as a String.
                intent.putExtra("position", position);
                // Started without a request code, so no result comes back to this activity.
                mActivity.startActivity(intent);
            }
        }
    }

    /********************* Delete Post Api Call ***********************************************/
    public void DeletePOst(final int position) {

        try {

            // A progress dialog is shown first, and every reply path, including errors, dismisses
            // it.
            objUsefullData.progressDialog();
            JSONObject jObj = new JSONObject();

            if (deletreqflag == true) {
                jObj.accumulate("id", postmatching_details.get(position).ml_id);
                jObj.accumulate("uid", pref.getString("Login_user_id", ""));
            } else {
                jObj.accumulate("id", postmatching_details.get(position).ml_id);
                jObj.accumulate("uid", pref.getString("Login_user_id", ""));
            }


            String json = jObj.toString();
            Log.e("json:", "> " + json);

            // Because the body is not null, Volley's JsonObjectRequest sends it as a POST to the
            // removal endpoint.
            JsonObjectRequest jsonObjReq = new JsonObjectRequest("https://listings.example/apis/remove_listing.php", new JSONObject(json),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("jsnObj", "" + response);
                            if (response != null) {
                                try {

                                    // "Success" is read as a string and compared to "1". For
                                    // example, {"Success":"1","Message":"Deleted"} shows
                                    // "Deleted", removes the row and closes the popup, while any
                                    // other value shows the "msg" field instead.
                                    if (response.getString("Success").equals("1")) {
                                        String message = response.getString("Message");
                                        objUsefullData.showMsgOnUI(message);
                                        objUsefullData.dismissDialog();
                                        // Removing shifts later entries down by one index; the
                                        // full refresh then rebinds the rows so their positions
                                        // match again.
                                        postmatching_details.remove(position);
                                        notifyDataSetChanged();
                                        // The popup closes only on success. On a server refusal or
                                        // a network error it stays open, so the user can retry or
                                        // cancel.
                                        dialog.dismiss();


                                    } else {
                                        String message = response.getString("msg");
                                        objUsefullData.showMsgOnUI(message);
                                        objUsefullData.dismissDialog();
                                    }
                                } catch (JSONException e) {
                                    // A reply with missing keys closes both the progress dialog
                                    // and the popup without a message.
                                    e.printStackTrace();
                                    objUsefullData.dismissDialog();
                                    dialog.dismiss();
                                }
                            }


                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("TAG", "Error: " + error.getMessage());
                    // On a network failure the error message is shown to the user and the progress
                    // dialog closes.
                    objUsefullData.showMsgOnUI(error.getMessage());
                    objUsefullData.dismissDialog();
                }
            }) {

                /**
                 * No extra request headers
                 */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    return headers;
                }

            };

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonObjReq);

        } catch (Exception e) {

        }


    }

    private void AccountDeleptpopupWindowsort(final int position) {
        // A new Dialog is made for each tap and stored in the field, replacing any earlier one.
        dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.accountdelete_confirmation_popup);
        // The transparent window background lets the popup layout's own shape show without the
        // default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView text = (TextView) dialog.findViewById(R.id.text);

        Button OkBtn = (Button) dialog.findViewById(R.id.OkBtn);
        final ImageView Cancel_img = (ImageView) dialog.findViewById(R.id.cancel_img);

        OkBtn.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        text.setText("Are you sure you want to delete this post ?");


        OkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, a toast is shown and the popup stays open, so no request is made.
                if (mConnectionCheck.isNetworkConnected()) {
                    DeletePOst(position);
                } else {
                    Toast.makeText(mActivity, "No Internet Access !", Toast.LENGTH_SHORT).show();

                }

            }
        });

        Cancel_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing check guards against dismissing a dialog that is already closed.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }
}
