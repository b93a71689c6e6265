/*
 * Shows products in a RecyclerView list with image, name and formatted price, and keeps each row's
 * wishlist state in sync with a store endpoint. onBindViewHolder fills each row and wires the
 * wishlist icon. A tap on the icon sends a DELETE if the static VALUES flag for that position is
 * true, or a POST if it is false; users not marked as logged in are sent to SignUpActivity
 * instead. Both requests send the stored auth token as the Authorization header and share the
 * sucess field. On a "true" reply they flip the flag and call notifyDataSetChanged so the icon is
 * redrawn. A tap elsewhere on the row opens AddItemToCart with the whole product.
 */
package com.dalroren.app.streaming.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dalroren.app.AddItemToCart;
import com.dalroren.app.AppController;
import com.dalroren.app.R;
import com.dalroren.app.SignUpActivity;
import com.dalroren.app.streaming.bean.Main;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.common.SaveData;
import com.dalroren.app.streaming.common.UsefullData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EcommerceStoreAdapter extends RecyclerView.Adapter<EcommerceStoreAdapter.ViewHolder> implements ConstantValue {

    /**
     * The activity this adapter was built with; click handlers and requests use it.
     */
    private Activity mActivity;
    /**
     * id holds the id of the most recently bound product. sucess holds the "success" string from
     * the latest wishlist reply and is read later by ProductDeleteFromWishlist.
     */
    String id, sucess;
    int layoutResourceId;

    /**
     * Per-position wishlist flag; true shows the green icon and makes the next tap delete instead
     * of add. Each new adapter clears it.
     */
    public static ArrayList<Boolean> VALUES = new ArrayList<Boolean>();

    /**
     * The constructor replaces this empty list with the caller's list, so the item count and every
     * position index refer to that list.
     */
    ArrayList<Main> list_of_products = new ArrayList<Main>();

    /**
     * A shared singleton loader; the constructor initialises it with the default configuration the
     * first time any adapter is built.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    boolean isTextViewClicked = false;

    DisplayImageOptions options;

    SharedPreferences pref;
    UsefullData objUsefullData;
    SharedPreferences.Editor editor;
    SaveData objSaveData;

    public EcommerceStoreAdapter() {
    }

    /**
     * Clearing the static VALUES here keeps wishlist flags from an earlier adapter from carrying
     * over; onBindViewHolder then refills it with false entries.
     */
    public EcommerceStoreAdapter(Activity activity, ArrayList<Main> list_of_products) {
        this.mActivity = activity;
        this.list_of_products = list_of_products;
        VALUES.clear();

        if (!imageLoader.isInited())
            imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));

        // Login state is read through SaveData, while the auth token comes from these "MyPref"
        // preferences inside the request header callbacks.
        pref = mActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        objUsefullData = new UsefullData(mActivity);
        editor = pref.edit();
        objSaveData = new SaveData(mActivity);

    }

    /**
     * Holds one row's views; the whole row is its click target, separate from the wishlist icon's
     * own listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView Product_Image, Wishlist_Product, Cart_Product;
        TextView Off_Product_Tv, Product_Name;

        public ViewHolder(View itemView) {
            super(itemView);

            Product_Image = (ImageView) itemView.findViewById(R.id.Product_Image);
            Cart_Product = (ImageView) itemView.findViewById(R.id.Cart_Product);
            Wishlist_Product = (ImageView) itemView.findViewById(R.id.Wishlist_Product);
            Off_Product_Tv = (TextView) itemView.findViewById(R.id.Off_Product_Tv);
            Product_Name = (TextView) itemView.findViewById(R.id.Product_Name);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // getPosition gives this row's adapter position, which selects the product to pass to
            // the next screen.
            int pos = getPosition();
            // Clears a static flag on WishlistAdapter before the product screen opens.
            WishlistAdapter.wishlist_productid = false;

            Intent in = new Intent(mActivity,AddItemToCart.class);
            Bundle b = new Bundle();
            // The product object travels as a Serializable extra under the key "whole_list".
            b.putSerializable("whole_list",list_of_products.get(pos));

            in.putExtras(b);

            // Request code 10 lets the activity recognise this result in onActivityResult.
            mActivity.startActivityForResult(in,10);


        }
    }


    @Override
    public int getItemCount() {
        return list_of_products.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        Main main = list_of_products.get(position);

        // Overwritten on every bind, so it holds whichever row was bound last rather than a value
        // tied to one row.
        id = main.id;
        String productName = main.name;
        String product_image = main.original_image;
        String off_product_value = main.price_formated;
        String Special_ = main.Special;

        try {

            holder.Off_Product_Tv.setText(off_product_value);

        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.Product_Name.setText(productName);

        // The position is stored as the view tag so the click listener reads which row was tapped
        // at click time, not at bind time.
        holder.Wishlist_Product.setTag(position);

        holder.Cart_Product.setTag(position);

        // profilePic supplies options for memory and disk caching, with a placeholder shown while
        // the image loads.
        imageLoader.displayImage(product_image, holder.Product_Image, profilePic());
        holder.Wishlist_Product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int productPosition = (int) view.getTag();

                String loginCheck = objSaveData.get("key_user_login");
                // Only the exact string "1" counts as logged in; any other value opens sign-up
                // with classType "ecomm".
                if (loginCheck.equals("1")) {

                    // A true flag means the product is currently in the wishlist, so the tap
                    // removes it; a false flag means the tap adds it.
                    if (VALUES.get(productPosition)) {

                        DeleteProductFromWishlist(productPosition);

                    } else {

                        AddProductToWishList(productPosition);

                    }
                } else {
                    Intent i = new Intent(mActivity, SignUpActivity.class);
                    i.putExtra("classType", "ecomm");
                    mActivity.startActivity(i);

                }


            }
        });

        holder.Cart_Product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int temp2 = (int) view.getTag();

            }
        });

        // Appends list_of_products.size() false values on every bind, so VALUES.get(position)
        // always has an entry. Flags for positions 0 to size-1 stay at the front and keep their
        // toggled values. For example, with 3 products the list holds 3 entries after the first
        // bind and 9 after the third.
        for (int i = 0; i < list_of_products.size(); i++) {

            VALUES.add(false);

        }

        // Runs on every bind, so a recycled view always shows the green icon for wishlisted
        // products and the plain icon otherwise.
        if (VALUES.get(position)) {

            holder.Wishlist_Product.setImageResource(R.drawable.addtowishlistgreen);

        } else {

            holder.Wishlist_Product.setImageResource(R.drawable.add_to_wishlist);

        }
    }

    @Override
    public EcommerceStoreAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false lets the layout's params apply while
        // RecyclerView does the attaching itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ecommerce_adapter_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    /**
     * Adds the product by POSTing its id in the query string. The progress dialog closes on any
     * reply or error.
     */
    public void AddProductToWishList(final int position) {

        // The dialog opened here is closed on every outcome: a "true" reply, any other "success"
        // value, a parse error, or a network error.
        objUsefullData.progressDialog();

        RequestQueue rQueue = AppController.getInstance().getRequestQueue();

        Log.e("id of product", "&&&&&&&" + list_of_products.get(position).id);

        // The product id goes in the query string; the POST has no body.
        String url = "https://shop-api.example/store/index.php?route=rest/wishlist/wishlist&id=" + list_of_products.get(position).id;

        StringRequest req = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                System.out.println(response);
                Log.e("jsnObj", "" + response);

                if (response != null) {
                    try {

                        JSONObject jsonObject = new JSONObject(response);

                        // Throws JSONException if "success" is absent, so the flag is left
                        // unchanged.
                        sucess = jsonObject.getString("success");

                        // Only the exact string "true" counts as success; any other value just
                        // closes the dialog and leaves the flag unchanged.
                        if (sucess.equals("true")) {

                            // Flips only the flag at position. Because onBindViewHolder reads the
                            // icon from VALUES, notifyDataSetChanged then repaints that row green.
                            for (int i = 0; i < list_of_products.size(); i++) {
                                if (i == position) {

                                    if (VALUES.get(i))
                                        VALUES.set(i, false);
                                    else
                                        VALUES.set(i, true);

                                }

                            }

                            objUsefullData.dismissDialog();
                            EcommerceStoreAdapter.this.notifyDataSetChanged();
                            objUsefullData.showMsgOnUI("Product added sucessfuly in your wishlist. ");

                        } else {
                            objUsefullData.dismissDialog();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        objUsefullData.dismissDialog();
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.getMessage());

                objUsefullData.dismissDialog();

            }

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> params = new HashMap<>();
                // An empty string is sent if no token was saved.
                params.put("Authorization", pref.getString("auth_token", ""));
                return params;
            }
        };

        rQueue.add(req);

    }

    /**
     * Uses the same URL as AddProductToWishList but with the DELETE method, and hands the parsed
     * reply to ProductDeleteFromWishlist.
     */
    public void DeleteProductFromWishlist(final int position) {

        objUsefullData.progressDialog();

        RequestQueue rQueue = AppController.getInstance().getRequestQueue();

        Log.e("id of product", "tester" + list_of_products.get(position).id);

        String url = "https://shop-api.example/store/index.php?route=rest/wishlist/wishlist&id=" + list_of_products.get(position).id;

        StringRequest req = new StringRequest(Request.Method.DELETE, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                System.out.println(response);
                Log.e("jsnObj", "" + response);

                if (response != null) {
                    try {

                        JSONObject jsonObject = new JSONObject(response);

                        // If "success" is missing this throws; the catch then closes the dialog,
                        // ProductDeleteFromWishlist is skipped and the flag stays unchanged.
                        sucess = jsonObject.getString("success");

                        ProductDeleteFromWishlist(position);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        objUsefullData.dismissDialog();
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.getMessage());
                objUsefullData.dismissDialog();
            }

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> params = new HashMap<>();
                params.put("Authorization", pref.getString("auth_token", ""));
                return params;
            }
        };

        rQueue.add(req);

    }

    /**
     * Closes the dialog; only when the last parsed "success" was exactly "true" does it also flip
     * the flag and redraw.
     */
    private void ProductDeleteFromWishlist(int position) {

        if (sucess.equals("true")) {

            for (int i = 0; i < list_of_products.size(); i++) {
                if (i == position) {

                    if (VALUES.get(i))
                        VALUES.set(i, false);
                    else
                        VALUES.set(i, true);
                }
            }

            objUsefullData.dismissDialog();
            EcommerceStoreAdapter.this.notifyDataSetChanged();
            objUsefullData.showMsgOnUI("Product deleted sucessfuly in your wishlist.");

        } else {
            objUsefullData.dismissDialog();
        }
    }

    /**
     * Builds a new options object on each call, stores it in options and returns it.
     */
    DisplayImageOptions profilePic() {

        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.grid_demo)
                .build();
        return options;
    }

}
