/*
 * Fills a ListView with classified search results. Each row shows a title, city, creation time,
 * first image, an optional price and a favourite star. Tapping a row opens a detail screen, and
 * tapping the star flips the favourite. Row views are reused through a ViewHolder stored as the
 * view's tag. A star tap checks the saved login flag: a signed-in user triggers
 * addToFavouritesApi, which posts the post ID, the wanted state and the stored user ID, and only
 * on a success reply writes the new state into the bean and redraws the list; otherwise the
 * sign-up screen opens instead.
 */
package com.dalroren.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.dalroren.app.SignUpActivity;
import com.dalroren.app.activity.ProductDetails;
import com.dalroren.app.activity.SearchProductActivity;
import com.dalroren.app.fragments.OneFragment;
import com.dalroren.app.streaming.bean.SearchCraglistBean;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.common.SaveData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CraglistSearchAdapter extends BaseAdapter implements ConstantValue {

    Activity mActivity;
    ArrayList<SearchCraglistBean> searchproduct = new ArrayList<SearchCraglistBean>();
    SaveData objSaveData;
    SharedPreferences.Editor editor;
    JsonObjectRequest jsonObjReq;
    JSONObject jsonObject;
    /**
     * Public and static, so the index of the last opened row stays reachable without an adapter
     * instance; it is set on every row tap.
     */
    public static int valueOfPos;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    /**
     * Category and subcategory names received at construction and passed unchanged to the detail
     * screen.
     */
    String catname, subcatname;
    public SharedPreferences pref;


    public CraglistSearchAdapter() {

    }

    public CraglistSearchAdapter(Activity activity, ArrayList<SearchCraglistBean> searchproduct, String categoryName, String subcategoryName) {
        mActivity = activity;
        this.searchproduct = searchproduct;

        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(
                    this.mActivity));
        }


        // SaveData and the preferences are created only when an activity is given; the star tap
        // reads the login flag from SaveData, and addToFavouritesApi reads the user ID from the
        // preferences.
        if (mActivity != null) {
            objSaveData = new SaveData(mActivity);
            pref = mActivity.getApplicationContext().getSharedPreferences("MyPref", Activity.MODE_PRIVATE);
        }
        catname = categoryName;
        subcatname = subcategoryName;
    }

    public int getCount() {
        return searchproduct.size();
    }

    /**
     * Returns the position itself, boxed as an Integer, and not the result bean; getItemId
     * likewise uses the position as the ID.
     */
    public Object getItem(int paramInt) {
        return paramInt;
    }

    public long getItemId(int paramInt) {
        return paramInt;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        final ViewHolder holder;
        // Views are inflated and looked up only for a fresh row; a recycled row gets its holder
        // back from the tag, so the bind code below must set every field each time.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.details_of_searching,
                    null);

            holder = new ViewHolder();
            holder.Product_IMG = (ImageView) convertView
                    .findViewById(R.id.Product_IMG);

            holder.Favorites_IMG = (ImageView) convertView
                    .findViewById(R.id.Favorites_IMG);

            holder.ProductName_TV = (TextView) convertView
                    .findViewById(R.id.ProductName_TV);

            holder.Time_TV = (TextView) convertView
                    .findViewById(R.id.Time_TV);

            holder.Location_txt = (TextView) convertView
                    .findViewById(R.id.Location_txt);
            holder.txt = (TextView) convertView
                    .findViewById(R.id.txt);

            holder.Location_IMG = (ImageView) convertView
                    .findViewById(R.id.Location_IMG);
            holder.Price_BTN = (Button) convertView
                    .findViewById(R.id.Price_BTN);
            holder.mMainRelative = (RelativeLayout) convertView
                    .findViewById(R.id.relative_layout);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String p_title = searchproduct.get(position).p_title;
        String cty_name = searchproduct.get(position).cty_name;
        String p_created_on = searchproduct.get(position).p_created_on;
        String p_price = searchproduct.get(position).p_price;
        String co_currency = searchproduct.get(position).co_currency;

        // set title
        holder.ProductName_TV.setText(p_title);
        // set location
        holder.Location_txt.setText(cty_name);
        // set timings
        holder.Time_TV.setText(p_created_on);

        // Rows without images get the bundled placeholder; otherwise only the first image is
        // shown, loaded by its file name under a fixed upload path.
        if (searchproduct.get(position).ImagesList.size() == 0) {
            holder.Product_IMG.setImageResource(R.drawable.image_tv);
        } else {
            // set product image
            String pp_name = searchproduct.get(position).ImagesList.get(0).pp_name;
            imageLoader.displayImage("https://classifieds.example/images/uploads/" + pp_name, holder.Product_IMG, profilePic());
        }

        // An empty price hides the button; otherwise it shows the currency then the amount, so
        // currency "USD" and price "20" give "USD 20". Visibility is set in both branches because
        // a recycled row may carry the other state.
        if (p_price.equals("")) {
            holder.Price_BTN.setVisibility(View.GONE);
        } else {

            holder.Price_BTN.setVisibility(View.VISIBLE);
            holder.Price_BTN.setText(co_currency + " " + p_price);
        }

        // A favs value of 1 marks a favourite; any other value shows the plain star.
        if (searchproduct.get(position).favs == 1) {
            holder.Favorites_IMG.setImageResource(R.drawable.favourites_selected);
        } else {
            holder.Favorites_IMG.setImageResource(R.drawable.starfavourites);
        }

        // Listeners are re-created on each bind so they capture this row's position, not that of
        // the row the view showed before.
        holder.mMainRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                valueOfPos = position;
                // Sets the static flag on SearchProductActivity before leaving; the detail
                // screen's result comes back to the activity's onActivityResult under request code
                // 100.
                SearchProductActivity.map_details = "0";

                Intent intent = new Intent(mActivity, ProductDetails.class);
                intent.putExtra("pos", "" + position);
                intent.putExtra("CategoryName", catname);
                intent.putExtra("SubCatName", subcatname);
                intent.putExtra("p_id", searchproduct.get(position).p_id);
                mActivity.startActivityForResult(intent, 100);

            }
        });

        // set favorites
        holder.Favorites_IMG.setTag(position);
        holder.Favorites_IMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Set on every star tap before the login check, so it is set even when the sign-up
                // screen opens instead.
                OneFragment.classified_flag = true;
                // The action sent is the opposite of the current state: 0 removes a favourite and
                // 1 adds one. It becomes the new favs value only after the server confirms.
                if (searchproduct.get(position).favs == 1) {
                    // check if user login or not
                    if (objSaveData.get("key_user_login").equals("1")) {
                        addToFavouritesApi(searchproduct.get(position).p_id, position, 0);
                    }
                    else
                    {
                        // When the user is not signed in, sign-up is opened with a class type
                        // extra and no request is made.
                        Intent intent = new Intent(mActivity, SignUpActivity.class);
                        intent.putExtra("classtype","raoVat");
                        mActivity.startActivity(intent);
                    }

                } else {
                    if (objSaveData.get("key_user_login").equals("1")) {
                        addToFavouritesApi(searchproduct.get(position).p_id, position, 1);
                    }
                    else
                    {
                        Intent intent = new Intent(mActivity, SignUpActivity.class);
                        intent.putExtra("classtype","raoVat");
                        mActivity.startActivity(intent);
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Builds fresh options on every call; images are cached in memory and on disk, and the
     * placeholder shows while an image loads.
     */
    DisplayImageOptions profilePic() {

        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.image_tv)
                .build();

        return options;
    }





    /**
     * Sends one favourite change for postId; action is the wanted favs value, and position is the
     * row to update when the reply arrives.
     */
    public void addToFavouritesApi(String postId, final int position, final int action) {

        try {
            jsonObject = new JSONObject();
            jsonObject.accumulate("post_id", postId);
            jsonObject.accumulate("action", action);
            // The user ID comes from the "Login_user_id" preference and is an empty string when it
            // was never stored.
            jsonObject.accumulate("user_id", pref.getString("Login_user_id", ""));


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The object is serialised and then parsed again into the JSONObject that the request
        // takes as its body.
        String requestBody = jsonObject.toString();
        Log.e("json:", "> " + requestBody);

        try {
            jsonObjReq = new JsonObjectRequest("https://classifieds.example/apis/addfavs.php", new JSONObject(requestBody),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("jsonObj", "" + response);
                            if (response != null) {
                                try {
                                    // Only a reply with success equal to 1 changes state; other
                                    // values leave the star as it was.
                                    int ans = response.getInt("success");
                                    String msg = response.getString("msg");
                                    if (ans == 1) {
                                        // Writing action into favs and calling
                                        // notifyDataSetChanged makes getView redraw the star; for
                                        // example, action 1 switches it to the selected icon.
                                        SearchCraglistBean md = searchproduct.get(position);
                                        int lastPosition = md.favs;
                                        md.favs = action;
                                        searchproduct.set(position, md);
                                        notifyDataSetChanged();

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or server error is only logged, and the row keeps its old
                    // favourite state.
                    VolleyLog.e("TAG", "Error: " + error.getMessage());

                }
            }) {

                @Override
                public Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    return params;
                }


            };
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);

    }


    /**
     * Holds the looked-up child views of one row, so recycled rows skip findViewById.
     */
    private class ViewHolder {

        ImageView Product_IMG, Favorites_IMG, Location_IMG;
        TextView ProductName_TV, Time_TV, Location_txt, txt;
        Button Price_BTN;
        RelativeLayout mMainRelative;

    }
}
