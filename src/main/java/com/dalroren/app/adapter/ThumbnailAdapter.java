/*
 * Shows listing search results as thumbnail cards in a RecyclerView and lets the user toggle a
 * listing's favourite state on a remote endpoint. The constructor keeps the caller's result list
 * and sets up preferences, the shared image loader and helper objects. onBindViewHolder fills each
 * card from the bean at its position and wires the star icon. A star tap either opens sign-up,
 * when the saved login flag is not "1", or calls addToFavouritesApi, whose success callback writes
 * the new state into the same list and redraws. A card tap stores its position in the static
 * valueOfPos and opens the details screen.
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
import android.widget.ProgressBar;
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
import com.dalroren.app.streaming.common.UsefullData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.UserViewHolder> implements ConstantValue {

    Activity mActivity;
    /**
     * The constructor replaces this empty list with the caller's list by reference, so the
     * favourite updates written here are seen by whoever else holds that list.
     */
    ArrayList<SearchCraglistBean> serachItems = new ArrayList<>();
    private RecyclerView recyclerView;
    DisplayImageOptions options;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    String catname;
    String subcatname;
    /**
     * Static, so it is shared by every adapter instance; each card tap overwrites it with that
     * card's position.
     */
    public static int valueOfPos;
    /**
     * Only assigned when the constructor receives a non-null activity; addToFavouritesApi reads
     * the login user id from it.
     */
    public SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Both request fields are overwritten on each addToFavouritesApi call.
     */
    JsonObjectRequest jsonObjReq;
    JSONObject jsonObject;
    private SaveData objSaveData;
    private UsefullData objUsefullData;

    public ThumbnailAdapter(Activity mActivity, ArrayList<SearchCraglistBean> serachItems, String catname, String subcatname,
                            RecyclerView recyclerView, int TotalResult, int totalresultsCount, String catId, String subcatId,
                            String profilepath, String imgpath, String serachTxt) {
        this.mActivity = mActivity;
        this.serachItems = serachItems;
        this.recyclerView = recyclerView;

        if (mActivity != null) {
            pref = mActivity.getApplicationContext()
                    .getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        }

        // ImageLoader is a process-wide singleton, so only the first adapter built initialises it
        // and later adapters reuse that configuration.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(this.mActivity));
        }
        this.catname = catname;
        this.subcatname = subcatname;

        objSaveData = new SaveData(this.mActivity);
        objUsefullData = new UsefullData(this.mActivity);

    }

    @Override
    public int getItemCount() {
        return serachItems.size();
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder,final int position) {

        ///Bind your view holder here with values with the help of position


        if (serachItems != null) {
            String p_title= serachItems.get(position).p_title;

            // The first letter is upper-cased and the rest lower-cased, so "oLD BIKE" becomes "Old
            // bike"; the empty check keeps substring(0, 1) from running on an empty title.
            if (!p_title.equals("")) {
                p_title = p_title.substring(0, 1).toUpperCase() + p_title.substring(1).toLowerCase();
            }
            holder.ProductName_TV.setText(p_title);

            String cty_name = serachItems.get(position).cty_name;
            String p_created_on = serachItems.get(position).p_created_on;
            String p_price = serachItems.get(position).p_price;
            String co_currency = serachItems.get(position).co_currency;

            // A null or empty image list shows the image_tv drawable, and otherwise only the
            // first image is loaded.
            if (serachItems.get(position).ImagesList != null) {
                if (serachItems.get(position).ImagesList.size() == 0) {
                    holder.Product_IMG.setImageResource(R.drawable.image_tv);
                } else {
                    String pp_name = serachItems.get(position).ImagesList.get(0).pp_name;
                    // The file name of the first image is appended to the uploads path, and the
                    // image_tv drawable shows while it loads.
                    imageLoader.displayImage("https://listings.example/images/uploads/" + pp_name, holder.Product_IMG,profilePic());
                }
            } else {
                // Holders are recycled, so a pending load started for an earlier row is cancelled;
                // otherwise it could finish later and overwrite the placeholder.
                imageLoader.cancelDisplayTask(holder.Product_IMG);
                holder.Product_IMG.setImageResource(R.drawable.image_tv);
            }

            // An empty price hides the button; otherwise currency "USD" and price "25" show as
            // "USD 25".
            if(p_price.equals("")){
                holder.priceBTn.setVisibility(View.GONE);
            }else {
                holder.priceBTn.setVisibility(View.VISIBLE);
                holder.priceBTn.setText(co_currency +" "+ p_price);
            }


            holder.Date_TV.setText(p_created_on);



            holder.Location_txt.setText(cty_name);

            // Only favs == 1 shows the selected star; any other value shows the unselected one.
            if (serachItems.get(position).favs == 1) {
                holder.FavoritesIMG.setImageResource(R.drawable.favourites_selected);
            } else
                holder.FavoritesIMG.setImageResource(R.drawable.starfavourites);


            holder.FavoritesIMG.setTag(position);
            // The listener captures the position from this bind. The action sent is the opposite
            // of the current state: favs 1 sends 0 and any other value sends 1. Users whose login
            // flag is not "1" are sent to SignUpActivity with classtype "raoVat" instead.
            holder.FavoritesIMG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // This is set before the login check, so it also becomes true when the tap
                    // leads to sign-up.
                    OneFragment.classified_flag = true;

                    if (serachItems.get(position).favs == 1) {
                        if (objSaveData.get("key_user_login").equals("1")) {

                            addToFavouritesApi(serachItems.get(position).p_id, position, 0);

                        }else {
                            Intent intent = new Intent(mActivity, SignUpActivity.class);
                            intent.putExtra("classtype", "raoVat");
                            mActivity.startActivity(intent);
                        }

                    } else {
                        if (objSaveData.get("key_user_login").equals("1")) {

                            addToFavouritesApi(serachItems.get(position).p_id, position, 1);

                        }else {
                            Intent intent = new Intent(mActivity, SignUpActivity.class);
                            intent.putExtra("classtype", "raoVat");
                            mActivity.startActivity(intent);
                        }
                    }

                }
            });
        }
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        ///On create view Holder Here
        View itemView  = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.thumbnail_layout, viewGroup, false);
        return new ThumbnailAdapter.UserViewHolder(itemView);
    }

    /**
     * Shows the progress dialog, builds a body of post_id, action and user_id, and posts it
     * through the AppController request queue. The success callback stores action as the bean's
     * new favs value at the captured position. The dialog is dismissed on a success reply, on a
     * reply with any other success value, and in the error listener.
     */
    public void addToFavouritesApi(String strPost_id,final int position,final int action) {
        try {
            objUsefullData.progressDialog();

            jsonObject = new JSONObject();

            // Each key is added once to a fresh object, so accumulate stores a plain value rather
            // than an array.
            jsonObject.accumulate("post_id", strPost_id);
            jsonObject.accumulate("action", action);
            jsonObject.accumulate("user_id", pref.getString("Login_user_id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is serialised for logging and then parsed again into the JSONObject passed to
        // the request.
        String json = jsonObject.toString();
        Log.e("json:", "> " + json);

        try {

            // Volley sends a JsonObjectRequest that has a non-null body as a POST.
            jsonObjReq = new JsonObjectRequest("https://listings.example/apis/addfavs.php", new JSONObject(json),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("jsonObj", "" + response);
                            try {
                                if (response != null) {
                                    int success = response.getInt("success");
                                String msg = response.getString("msg");

                                    // Only success == 1 changes local state; any other value just
                                    // closes the dialog and leaves the star as it was.
                                    if (success==1){
                                        SearchCraglistBean searchCraglistBean = new SearchCraglistBean();
                                        // The list returns the same bean object, so changing favs
                                        // already updates the list; the set call writes it back at
                                        // the same index.
                                        searchCraglistBean = serachItems.get(position);
                                        int save = searchCraglistBean.favs;
                                        searchCraglistBean.favs = action;

                                        serachItems.set(position, searchCraglistBean);
                                        objUsefullData.dismissDialog();

                                        // Rebinding every row redraws the star from the updated
                                        // favs value.
                                        notifyDataSetChanged();
                                    }
                                    else {
                                        objUsefullData.dismissDialog();
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("TAG", "Error: " + error.getMessage());
                    objUsefullData.dismissDialog();
                }
            }) {


                // The request body comes from the JSON object, so these empty form params add
                // nothing to it.
                @Override
                public Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    return params;
                }
            };

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The request is queued only after both try blocks have run.
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Looks up the card's views once per holder and makes the whole card clickable.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener{
        ImageView Product_IMG, FavoritesIMG, Location_IMG, Photos_IMG;
        TextView Date_TV, Location_txt, ProductName_TV;
        Button priceBTn;
        RelativeLayout relativeLayout;
        ProgressBar progresBar;


        public UserViewHolder(View v) {
            super(v);



            Product_IMG = (ImageView) v.findViewById(R.id.Product_IMG);
            FavoritesIMG = (ImageView) v.findViewById(R.id.FavoritesIMG);
            Location_IMG = (ImageView) v.findViewById(R.id.Location_IMG);
            Photos_IMG = (ImageView) v.findViewById(R.id.Photos_IMG);

            Date_TV = (TextView) v.findViewById(R.id.Date_TV);
            Location_txt = (TextView) v.findViewById(R.id.Location_txt);
            ProductName_TV = (TextView) v.findViewById(R.id.ProductName_TV);
            priceBTn = (Button) v.findViewById(R.id.Price_BTN);
            progresBar = (ProgressBar) v.findViewById(R.id.progresBar);
            relativeLayout = (RelativeLayout) v.findViewById(R.id.main_layout);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // This position is used both for the static valueOfPos and to pick the result whose
            // p_id is sent.
            int pos = getPosition();
            valueOfPos = pos;
            SearchProductActivity.map_details = "0";

            Intent inetnt = new Intent(mActivity, ProductDetails.class);
            inetnt.putExtra("pos", String.valueOf(pos));
            inetnt.putExtra("p_id", serachItems.get(pos).p_id);
            inetnt.putExtra("CategoryName", catname);
            inetnt.putExtra("SubCatName", subcatname);
            // Request code 100 sends the details screen's result back to mActivity's
            // onActivityResult.
            mActivity.startActivityForResult(inetnt, 100);
        }
    }

    /**
     * Builds a new options object on each call, caching in memory and on disk, with image_tv as
     * the loading placeholder.
     */
    DisplayImageOptions profilePic() {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.image_tv)
                .build();
        return options;
    }
}
