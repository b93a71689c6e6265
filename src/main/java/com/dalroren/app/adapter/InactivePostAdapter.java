/*
 * Lists the user's inactive posts, one AccountBean per row showing title, category, area, creation
 * date and post id, plus an expiry date only when one is present. Tapping the title sets static
 * flags in this adapter and in other adapters, then opens ProductDetails for that post. The Repost
 * button calls RepostApi, which posts the post id together with the logged-in user id read from
 * the "MyPref" preferences. On success the row is either removed, or, when the server says payment
 * is needed, the user is sent to PayPalClassified and this activity is finished. A progress dialog
 * is shown for the whole request and dismissed on the success, failure and error paths.
 */
package com.dalroren.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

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
import com.dalroren.app.activity.PayPalClassified;
import com.dalroren.app.activity.ProductDetails;
import com.dalroren.app.activity.SearchProductActivity;
import com.dalroren.app.streaming.bean.AccountBean;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.common.UsefullData;
import com.dalroren.app.streaming.connection.ConnectionCheck;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InactivePostAdapter extends RecyclerView.Adapter<InactivePostAdapter.ViewHolder> implements ConstantValue {
    /**
     * Replaced by the caller's list in the constructor and held by reference; RepostApi removes
     * entries from it directly.
     */
    ArrayList<AccountBean> Category1 = new ArrayList<>();
    Activity mActivity;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    UsefullData objUsefullData;
    ConnectionCheck mConnectionCheck;
    DisplayImageOptions options;
    public boolean isEditClick;
    /**
     * These are static, so they outlive this adapter instance; both are set when a post title is
     * tapped.
     */
    public static boolean listDetail_;
    public static int valOfPos;

    /**
     * Set only when the adapter is built with a non-null activity; RepostApi reads the user id
     * from it.
     */
    public SharedPreferences pref;
    SharedPreferences.Editor editor;
    public InactivePostAdapter() {

    }

    /**
     * Sets up the helpers for dialogs and messages and a connection checker, and initialises the
     * shared ImageLoader if that has not happened yet.
     */
    public InactivePostAdapter(Activity mActivity, ArrayList<AccountBean> Category1) {
        this.mActivity=mActivity;
        this.Category1=Category1;
        objUsefullData=new UsefullData(mActivity);
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(this.mActivity));
        }
        mConnectionCheck=new ConnectionCheck(mActivity);
        if(mActivity!= null){
            pref = mActivity.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        }
    }

    @Override
    public int getItemCount() {
        return Category1.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        if(Category1!= null ) {
            holder.ValofPostTitle_TV.setText(Category1.get(position).p_title);
            holder.ValofCategory_TV.setText(Category1.get(position).pt_name);
            holder.ValOfPostDate_TV.setText(Category1.get(position).p_created_on);
            holder.ValofArea_TV.setText( Category1.get(position).cty_name);
            holder.ValOfPostID_TV.setText(Category1.get(position).p_id);
            // An empty expiry hides both the label and the value. The else branch makes them
            // visible again, because a recycled holder may have hidden them for an earlier row.
            if(Category1.get(position).p_expired_on.equals("")){
                holder.ExpirationDate_TV.setVisibility(View.GONE);
                holder.ValOfExpirationDate_TV.setVisibility(View.GONE);
            }
            else{
                holder.ExpirationDate_TV.setVisibility(View.VISIBLE);
                holder.ValOfExpirationDate_TV.setVisibility(View.VISIBLE);
                holder.ValOfExpirationDate_TV.setText(Category1.get(position).p_expired_on);
            }
        }

        // The listener captures the row's index at bind time; RepostApi uses it both to read the
        // post and to remove it later.
        holder.Repost_BTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RepostApi(position);
            }
        });
        holder.ValofPostTitle_TV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks this list as the source of the detail view: it sets its own static flag
                // and position and clears the matching flags of the other lists before the screen
                // starts.
                listDetail_ = true;
                valOfPos = position;
                PostMatchingAdapter.matchlisting =false;
                NewSearchProductAdapter.FavoritesUser = false;
                AccountDetailAdapter.listDetail_ = false;
                SearchProductActivity.map_details ="0";
                Intent objIntent = new Intent(mActivity, ProductDetails.class);
                // The index is sent as a string, so row 2 goes out as "2", together with that
                // post's p_id.
                objIntent.putExtra("position",""+position);
                objIntent.putExtra("p_id", Category1.get(position).p_id);
                mActivity.startActivity(objIntent);
            }
        });
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inactivepost_adapter, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Holds the row's text views and repost button, found in inactivepost_adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView ValofPostTitle_TV,ValofCategory_TV,ValofArea_TV,ValOfPostDate_TV,ValOfExpirationDate_TV,ValOfPostID_TV,ExpirationDate_TV;
        Button Repost_BTN;
        public ViewHolder(View itemView){
            super(itemView);
            ValofPostTitle_TV=(TextView)itemView.findViewById(R.id.ValofPostTitle_TV);
            ValofCategory_TV=(TextView)itemView.findViewById(R.id.ValofCategory_TV);
            ValofArea_TV=(TextView)itemView.findViewById(R.id.ValofArea_TV);
            ValOfPostDate_TV=(TextView)itemView.findViewById(R.id.ValOfPostDate_TV);
            Repost_BTN=(Button) itemView.findViewById(R.id.Repost_BTN);
            ValOfExpirationDate_TV=(TextView)itemView.findViewById(R.id.ValOfExpirationDate_TV);
            ValOfPostID_TV=(TextView)itemView.findViewById(R.id.ValOfPostID_TV);
            ExpirationDate_TV=(TextView)itemView.findViewById(R.id.ExpirationDate_TV);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            final int pos = getPosition();
        }
    }
    /**
     * Builds new options on each call and stores them in options: cached in memory and on disk,
     * with no placeholder while loading.
     */
    DisplayImageOptions profilePic(){
        options=new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(null)
                .build();
        return options;
    }
    /**
     * Posts {"id": p_id, "uid": stored user id} to the repost endpoint. It needs pref, which
     * exists only when the adapter was built with an activity.
     */
    public void RepostApi(final int position) {
        try{
            // The dialog is shown before the request is built; the success, failure and error
            // callbacks below each dismiss it.
            objUsefullData.progressDialog();
            JSONObject requestBody = new JSONObject();
            requestBody.accumulate("id",Category1.get(position).p_id);
            // If no user id is stored, the empty string is sent as uid.
            requestBody.accumulate("uid",pref.getString("Login_user_id", ""));
            String json = requestBody.toString();
            Log.e("json:", "> " + json);
            JsonObjectRequest RepostReq = new JsonObjectRequest("https://classified-site.example/apis/repost.php", new JSONObject(json),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsnObj) {
                            Log.e("jsnObj", "" + jsnObj);
                            if (jsnObj != null) {
                                try {
                                    // success is compared as the string "1", and the server's msg
                                    // is shown on both the success and the failure branch.
                                    if (jsnObj.getString("success").equals("1")) {
                                        String msg = jsnObj.getString("msg");
                                        objUsefullData.showMsgOnUI(msg);
                                        objUsefullData.dismissDialog();

                                        // A paid post type has to go through payment before it is reactivated
                                        if (msg.equals("You have to pay for activation of this post.")) {
                                            // Sets the static repost flag on AccountDetailAdapter,
                                            // then passes the post's type name, type id and post
                                            // id to the payment screen.
                                            AccountDetailAdapter. repost_payment = true;
                                            Intent objIntent = new Intent(mActivity, PayPalClassified.class);
                                            objIntent.putExtra("CatName",Category1.get(position).pt_name);
                                            objIntent.putExtra("catID",Category1.get(position).p_post_type);
                                            objIntent.putExtra("postid", Category1.get(position).p_id);
                                            mActivity.startActivity(objIntent);
                                            // The current screen is closed, so the payment screen
                                            // replaces it instead of being stacked above it.
                                            mActivity.finish();
                                        }else{
                                            // Removes the entry by its bind-time index, and
                                            // notifyDataSetChanged rebinds all rows so the
                                            // remaining listeners pick up their shifted indexes.
                                            Category1.remove(position);
                                            notifyDataSetChanged();
                                        }
                                    } else {
                                        String msg = jsnObj.getString("msg");
                                        objUsefullData.showMsgOnUI(msg);
                                        objUsefullData.dismissDialog();
                                    }
                                } catch (JSONException e) {
                                    // A reply missing "success" or "msg" ends here: the dialog is
                                    // closed and the list stays unchanged.
                                    e.printStackTrace();
                                    objUsefullData.dismissDialog();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("TAG", "Error: " + error.getMessage());
                    // The Volley error message is shown to the user as well as logged, and the
                    // dialog is closed.
                    objUsefullData.showMsgOnUI(error.getMessage());
                    objUsefullData.dismissDialog();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    return params;
                }
            };
            // The request goes on the app-wide queue, and Volley delivers its callbacks on the
            // main thread, so the list and dialog changes above happen on the UI thread.
            AppController.getInstance().addToRequestQueue(RepostReq);
        }catch (Exception e){
        }
    }
}
