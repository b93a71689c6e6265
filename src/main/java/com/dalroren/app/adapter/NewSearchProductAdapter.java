/*
 * Shows a list of listings in a RecyclerView and lets the user remove one from favourites. Each
 * row is filled from one CraglistFavoriteBean: title, state name, creation time and city, an
 * optional currency-plus-price button, and a remote image from the listing's image file name.
 * Tapping a row's heart icon posts the listing id, action 0 and the stored login id to the
 * favourites endpoint; a reply with success 1 makes the owning TwoFragment reload its favourites.
 * Tapping a row sets the static list-origin flags shared with other adapters and
 * SearchProductActivity, then opens ProductDetails for a result. The adapter reads the login id
 * from the "MyPref" SharedPreferences.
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
import android.widget.ImageView;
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
import com.dalroren.app.activity.ProductDetails;
import com.dalroren.app.activity.SearchProductActivity;
import com.dalroren.app.fragments.TwoFragment;
import com.dalroren.app.streaming.bean.CraglistFavoriteBean;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.common.UsefullData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewSearchProductAdapter extends RecyclerView.Adapter<NewSearchProductAdapter.ViewHolder> implements ConstantValue {
    /**
     * The constructor replaces this empty default with the caller's list reference, so later
     * changes the caller makes to that list show up here once it notifies the adapter.
     */
    ArrayList<CraglistFavoriteBean> favlist = new ArrayList();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    Activity mActivity;
    public SharedPreferences pref;
    RecyclerView FavListView;
    /**
     * Static, so it is shared by every adapter instance: set true when a row here is opened and
     * set false when a PostMatchingAdapter row is opened.
     */
    public static boolean FavoritesUser;
    TextView nofavValtext;
    ImageView nofavImage;
    private TwoFragment frgmnt;
    UsefullData objUsefullData;
    JSONObject jsonObject;
    JsonObjectRequest jsonObjReq;
    int Success;
    DisplayImageOptions options;
    /**
     * Because this is a field rather than a local, it keeps the last bound row's image name
     * between bind calls.
     */
    String imageVal;
    SharedPreferences.Editor editor;

    public NewSearchProductAdapter(Activity activity, ArrayList<CraglistFavoriteBean> favlist, RecyclerView FavListView, ImageView nofavImage, TextView nofavValtext1,TwoFragment frgmnt) {
        this.mActivity = activity;
        this.favlist = favlist;
        this.FavListView = FavListView;
        this.nofavValtext = nofavValtext1;
        this.nofavImage = nofavImage;
        this.frgmnt = frgmnt;

        // ImageLoader is a process-wide singleton, so only the first adapter to get here
        // configures it with the library defaults.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
        }
        // With a null activity, pref and objUsefullData stay null; addToFavouritesApi reads the
        // user id from pref.
        if (mActivity != null) {
            pref = mActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            objUsefullData = new UsefullData(mActivity);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.details_of_searching, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Every row shows the selected heart, so this list treats each item as already a
        // favourite.
        holder.Favorites_IMG.setImageResource(R.drawable.favourites_selected);

        if (favlist != null) {
            holder.ProductName_TV.setText(favlist.get(position).p_title);
            holder.txt.setText(favlist.get(position).sat_name);
            holder.Time_TV.setText(favlist.get(position).p_created_on);
            holder.Location_txt.setText(favlist.get(position).cty_name);
            // p_price must not be null here. An empty price hides the button; otherwise currency
            // "USD" and price "20" show as "USD 20".
            if (!favlist.get(position).p_price.equals("")) {
                holder.Price_BTN.setText(favlist.get(position).co_currency + " " + favlist.get(position).p_price);
                holder.Price_BTN.setVisibility(View.VISIBLE);
            } else {
                holder.Price_BTN.setVisibility(View.GONE);
            }

            // pp_name is a file name that is appended to the uploads base URL for loading.
            imageVal = favlist.get(position).pp_name;
        }

        // If there is no image name, the bundled bg drawable is shown and no network load happens.
        if (imageVal != null) {
            imageLoader.displayImage("https://listings.example/images/uploads/" + imageVal, holder.Product_IMG, profilePic());
        } else {
            holder.Product_IMG.setImageResource(R.drawable.bg);
        }

        // The listener captures the position the row had at bind time and sends action 0 for that
        // row.
        holder.Favorites_IMG.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The favourites call sends fp_post_id, while opening the details screen sends
                // p_id.
                addToFavouritesApi(favlist.get(position).fp_post_id, position, 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return favlist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView Product_IMG, Favorites_IMG;
        Button Price_BTN;
        TextView ProductName_TV, txt, Time_TV, Location_txt;

        public ViewHolder(View itemView) {
            super(itemView);
            Product_IMG = (ImageView) itemView.findViewById(R.id.Product_IMG);
            Favorites_IMG = (ImageView) itemView.findViewById(R.id.Favorites_IMG);
            Price_BTN = (Button) itemView.findViewById(R.id.Price_BTN);
            ProductName_TV = (TextView) itemView.findViewById(R.id.ProductName_TV);
            txt = (TextView) itemView.findViewById(R.id.txt);
            Time_TV = (TextView) itemView.findViewById(R.id.Time_TV);
            Location_txt = (TextView) itemView.findViewById(R.id.Location_txt);
            itemView.setOnClickListener(this);

        }


        @Override
        public void onClick(View v) {
            // The holder's current position is read when the click happens, so it indexes favlist
            // as the adapter sees it now.
            int position = getPosition();
            // Sets this adapter's flag, clears the flags on three other adapters and resets
            // map_details to "0", so that among these flags only FavoritesUser is true when the
            // details screen opens.
            FavoritesUser = true;
            PostMatchingAdapter.matchlisting = false;
            AccountDetailAdapter.listDetail_ = false;
            InactivePostAdapter.listDetail_ = false;
            SearchProductActivity.map_details = "0";
            Intent iv12 = new Intent(mActivity, ProductDetails.class);
            // The position goes in as a String extra here; PostMatchingAdapter passes it as an
            // int.
            iv12.putExtra("position", "" + position);
            iv12.putExtra("p_id", favlist.get(position).p_id);
            // Request code 100; the result goes to mActivity's onActivityResult.
            mActivity.startActivityForResult(iv12, 100);
        }

    }
    /*************************** image display options ******************************/
    DisplayImageOptions profilePic() {
        // Builds a new options object on every call. Images are cached in memory and on disk, with
        // no placeholder while loading.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(null).build();
        return options;
    }

    /**********************************************************************************
     * Calling API for Favourites
     ***********************************************************************************/

     public void addToFavouritesApi(String postId, final int position, int act) {

        try {
            jsonObject = new JSONObject();
            jsonObject.accumulate("post_id", postId);
            jsonObject.accumulate("action", act);
            // If no login id is stored, an empty string is sent as user_id.
            jsonObject.accumulate("user_id", pref.getString("Login_user_id", ""));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // jsonObject is created before the accumulate calls, so if one of them throws, whatever
        // fields were added so far are still serialised and sent.
        String json = jsonObject.toString();
        Log.e("json:", "> " + json);


        try {
            // The body is serialised and parsed again. Because the body is not null, Volley's
            // JsonObjectRequest sends it as a POST.
            JsonObjectRequest jsonObjReq1 = new JsonObjectRequest("https://listings.example/apis/addfavs.php", new JSONObject(json),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("jsonObj", "" + response);
                            if (response != null) {
                                try {

                                    // A reply without an integer "success" or without "msg" throws
                                    // here; the exception is logged and no refresh happens.
                                    int success = response.getInt("success");
                                    String message = response.getString("msg");

                                    if (success == 1) {
                                        // Reloading through the fragment redraws the list without
                                        // the removed item; this needs a non-null fragment.
                                        frgmnt.getFavoriteList();

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failures are only logged, so the row stays and the user sees no message.
                    VolleyLog.e("TAG", "Error: " + error.getMessage());
                }
            }) {

                /**
                 * No extra request parameters
                 */
                @Override
                public Map<String, String> getParams() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    return headers;
                }

            };


            // The built request is stored in the shared field that the next statement queues. If
            // building it throws, the field keeps whatever it held before.
            jsonObjReq = jsonObjReq1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The request runs asynchronously on the app's shared Volley queue, and Volley delivers
        // the listeners on the main thread.
        AppController.getInstance().addToRequestQueue(jsonObjReq);

    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

}
