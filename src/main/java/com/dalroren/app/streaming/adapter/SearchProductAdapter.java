/*
 * Binds a list of Main products into RecyclerView rows that show an image, a name and a
 * percentage-off label, and lets each row switch a wishlist state on a remote store. Tapping a row
 * opens AddItemToCart with that product, and tapping the wishlist icon posts or deletes the
 * product id through the shared Volley queue, sending the saved auth_token as the Authorization
 * header. The static VALUES list holds one wishlist flag per position and is shared by all
 * instances. The constructor clears it, onBindViewHolder pads it and picks the icon from it, and a
 * successful network reply flips an entry and calls notifyDataSetChanged so every row rebinds.
 */
package com.dalroren.app.streaming.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dalroren.app.AddItemToCart;
import com.dalroren.app.AppController;
import com.dalroren.app.R;
import com.dalroren.app.streaming.bean.Main;
import com.dalroren.app.streaming.bean.ProductBean;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.common.UsefullData;
import com.dalroren.app.streaming.constant.ImageLoader;
import com.dalroren.app.streaming.servicehandler.ServiceHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ConstantValue, so that interface's constants can be used here without qualification.
 */
public class SearchProductAdapter extends RecyclerView.Adapter<SearchProductAdapter.ViewHolder> implements ConstantValue {

    private Activity mActivity;
    int layoutResourceId;
    UsefullData objUsefullData;
    /**
     * Static, so every instance shares it; each new adapter clears it. Entry i is true when the
     * row at position i shows as wishlisted, and the add and delete handlers flip it.
     */
    public static ArrayList<Boolean> VALUES = new ArrayList<Boolean>();
    /**
     * The constructor keeps the caller's list object itself, and the VALUES flags, view tags and
     * click handlers all index into it by position.
     */
    ArrayList<Main> list_of_products = new ArrayList<Main>();
    ArrayList<ProductBean> wish_products = new ArrayList<ProductBean>();
    String product_value_id;
    String product_optionid;
    /**
     * Holds the "success" string from the last wishlist reply; both network callbacks set it, and
     * ProductDeleteFromWishlist reads it right after the delete reply sets it.
     */
    String sucess;
    /**
     * Overwritten with the id of the row bound last; the network calls read their ids from
     * list_of_products instead.
     */
    String id;
    boolean isTextViewClicked = false;

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    ImageLoader imageloader;

    public SearchProductAdapter() {
    }

    public SearchProductAdapter(Activity activity, ArrayList<Main> list_of_products) {
        // Each adapter keeps the activity it was built with.
        this.mActivity = activity;
        this.list_of_products = list_of_products;
        VALUES.clear();
        imageloader = new ImageLoader(mActivity);
        // The private "MyPref" store, from which getHeaders reads auth_token for every wishlist
        // request.
        pref = mActivity.getSharedPreferences("MyPref", Activity.MODE_PRIVATE);
        objUsefullData = new UsefullData(mActivity);
        editor = pref.edit();
    }


    @Override
    public int getItemCount() {
        return list_of_products.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final Main bean = list_of_products.get(position);

        id = bean.id;
        String productName = bean.name;
        String imageUrl = bean.original_image;
        String price = bean.price;
        String discount = bean.Special;

        // Percentage off is (price - special) / price * 100. For example, price "200" and special
        // "150" give 25.0, shown as "Flat 25.0 % OFF". A null or non-numeric value throws and is
        // caught, so the label is left empty for this bind. A price of "0" gives NaN or an infinity
        // instead of throwing.
        holder.Off_Product_Tv.setText("");
        try {
            Float float1 = Float.valueOf(price);
            Float float2 = Float.valueOf(discount);
            Float discountValue = (float1 - float2) / float1 * 100;

            Log.e("discount", ">>>>>>" + discountValue);

            String priceNew = String.valueOf(discountValue);

            holder.Off_Product_Tv.setTextColor(mActivity.getResources().getColor(R.color.tab_color));
            holder.Off_Product_Tv.setText("Flat " + priceNew + " % OFF");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        imageloader.DisplayImage(imageUrl, R.drawable.picture_circle, holder.Product_Image);
        holder.Product_Name.setText(productName);

        // The tags carry the bound position, so the click listeners read the index from the view
        // that was tapped.
        holder.Wishlist_Product.setTag(position);
        holder.Cart_Product.setTag(position);

        holder.Wishlist_Product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag picks the action: true means the item is wishlisted, so a tap deletes
                // it, and otherwise a tap adds it.
                int position = (int) view.getTag();
                if (VALUES.get(position)) {
                    DeleteProductFromWishlist(position, holder.ProgresBar);
                } else {
                    AddProductToWishList(position, holder.ProgresBar);
                }
            }
        });

        holder.Cart_Product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
            }
        });

        // Appends one false per product on every bind, so VALUES has at least position+1 entries
        // before the get below, and entries already set keep their flags.
        for (int i = 0; i < list_of_products.size(); i++) {
            VALUES.add(false);
        }

        // Green icon for a wishlisted row and the plain icon otherwise; the notifyDataSetChanged
        // after a toggle rebinds the rows so this refreshes.
        if (VALUES.get(position)) {
            holder.Wishlist_Product.setImageResource(R.drawable.addtowishlistgreen);
        } else {
            holder.Wishlist_Product.setImageResource(R.drawable.add_to_wishlist);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_product_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Holds one row's views and opens the product screen when the row itself is tapped; the two
     * icons get their own listeners at bind time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView Product_Image, Cart_Product, Wishlist_Product;
        TextView Off_Product_Tv, Product_Name;
        ProgressBar ProgresBar;

        public ViewHolder(View itemView) {
            super(itemView);

            Product_Image = (ImageView) itemView.findViewById(R.id.Product_Image);
            Cart_Product = (ImageView) itemView.findViewById(R.id.Cart_Product);
            Wishlist_Product = (ImageView) itemView.findViewById(R.id.Wishlist_Product);
            Off_Product_Tv = (TextView) itemView.findViewById(R.id.Off_Product_Tv);
            Product_Name = (TextView) itemView.findViewById(R.id.Product_Name);
            ProgresBar = (ProgressBar) itemView.findViewById(R.id.ProgresBar);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getPosition gives the row's position at tap time, and the whole Main goes in the
            // "whole_list" extra, so Main has to be Serializable for putSerializable.
            int pos = getPosition();

            Intent intent = new Intent(mActivity,AddItemToCart.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("whole_list", list_of_products.get(pos));
            intent.putExtras(bundle);
            mActivity.startActivity(intent);
        }
    }

    /**
     * Shows the row's spinner and POSTs the product id as the id query parameter. When the reply's
     * "success" is "true", it flips VALUES at position and rebinds all rows; any other value, or
     * JSON that won't parse, shows the failure message. The spinner is hidden after any reply and
     * on a Volley error.
     */
    public void AddProductToWishList(final int position, final ProgressBar progress) {
        progress.setVisibility(View.VISIBLE);

        RequestQueue queue = AppController.getInstance().getRequestQueue();
        Log.e("id of product", "&&&&&&&" + list_of_products.get(position).id);
        StringRequest sr = new StringRequest(Request.Method.POST, "https://shop.example/store/index.php?route=rest/wishlist/wishlist&id=" + list_of_products.get(position).id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println(response);
                Log.e("jsnObj", "" + response);
                if (response != null) {
                    try {
                        JSONObject jsnObj = new JSONObject(response);
                        // getString throws if "success" is missing. It is caught, and VALUES is
                        // left as it is.
                        sucess = jsnObj.getString("success");
                        // Only the exact string "true" counts; "false" or "1", for example, go to
                        // the failure message.
                        if (sucess.equals("true")) {

                            // Only index position is touched, and its flag is inverted: with
                            // position 3 and VALUES[3] false, VALUES[3] becomes true.
                            for (int i = 0; i < list_of_products.size(); i++) {
                                if (i == position) {
                                    if (VALUES.get(i)) {
                                        VALUES.set(i, false);
                                    } else {
                                        VALUES.set(i, true);
                                    }
                                }
                            }
                            progress.setVisibility(View.GONE);
                            notifyDataSetChanged();
                            objUsefullData.showMsgOnUI("Product added sucessfuly in your wishlist. ");
                        } else {
                            objUsefullData.showMsgOnUI("Product could not be added to your wishlist.");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        objUsefullData.showMsgOnUI("Product could not be added to your wishlist.");
                    }
                }
                progress.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.getMessage());
                progress.setVisibility(View.GONE);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                String auth_token = pref.getString("auth_token", "");
                HashMap<String, String> headerParams = new HashMap();
                headerParams.put("Authorization", auth_token);
                return headerParams;
            }
        };
        queue.add(sr);
    }

    /**
     * A background form of the add call: doInBackground POSTs through ServiceHandler for the
     * product at index Integer[0] and stores "success", and onPostExecute turns the given icon's
     * background green when that value is "true".
     */
    public class AddProductToWishList extends AsyncTask<Integer, Void, Integer> {

        ImageView wishlist_Product;

        public AddProductToWishList(ImageView wishlist_Product) {
            this.wishlist_Product = wishlist_Product;
        }

        /**
         * Shadows the adapter's sucess, so this task's result never reaches the outer field.
         */
        String sucess;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Integer... Integer) {
            try {
                ServiceHandler objServicehandler = new ServiceHandler(mActivity);
                Log.e("id of product", "&&&&&&&" + list_of_products.get(Integer[0]).id);

                String response = objServicehandler.makeServiceCallHeader1("https://shop.example/store/index.php?route=rest/wishlist/wishlist&id=" + list_of_products.get(Integer[0]).id, ServiceHandler.POST);
                Log.e("Response", "SendSMS Response----" + response);
                if (response != null) {
                    JSONObject jsonAllObject = new JSONObject(response);
                    sucess = jsonAllObject.getString("success");
                    JSONArray products_array = jsonAllObject.getJSONObject("data").getJSONArray("products");
                    for (int i = 0; i < products_array.length(); i++) {
                    }

                }

            } catch (Exception e) {
            }
            // If anything throws before the assignment, sucess stays null, and the equals call in
            // onPostExecute then throws inside its own catch.
            return Integer[0];
        }

        @Override
        protected void onPostExecute(Integer Integer) {
            super.onPostExecute(Integer);
            try {
                if (sucess.equals("true")) {
                    wishlist_Product.setBackground(mActivity.getResources().getDrawable(R.drawable.addtowishlistgreen));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Follows the add call's flow but sends an HTTP DELETE, and hands a parsed reply to
     * ProductDeleteFromWishlist, which checks success and flips the flag. Parse errors are only
     * logged, with no message shown to the user.
     */
    public void DeleteProductFromWishlist(final int position, final ProgressBar progress) {

        progress.setVisibility(View.VISIBLE);

        RequestQueue queue = AppController.getInstance().getRequestQueue();
        Log.e("id of product", "alex" + list_of_products.get(position).id);

        String url = "https://shop.example/store/index.php?route=rest/wishlist/wishlist&id=" + list_of_products.get(position).id;

        StringRequest sr = new StringRequest(Request.Method.DELETE, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println(response);
                Log.e("jsnObj", "" + response);
                if (response != null) {
                    try {
                        JSONObject jsnObj = new JSONObject(response);
                        sucess = jsnObj.getString("success");

                        // sucess was set just above on the same thread, so the check inside sees
                        // this reply's value.
                        ProductDeleteFromWishlist(position, progress);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                progress.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.getMessage());
                progress.setVisibility(View.GONE);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                String auth_token = pref.getString("auth_token", "");
                HashMap<String, String> headerParams = new HashMap();
                headerParams.put("Authorization", auth_token);
                return headerParams;
            }
        };
        queue.add(sr);
    }

    /**
     * Matches the add handler's success branch: only when sucess is "true" does it invert VALUES
     * at position, hide the spinner and rebind. Otherwise nothing is shown, and the caller still
     * hides the spinner.
     */
    private void ProductDeleteFromWishlist(int position, ProgressBar progress) {
        if (sucess.equals("true")) {
            for (int i = 0; i < list_of_products.size(); i++) {
                if (i == position) {
                    if (VALUES.get(i)) {
                        VALUES.set(i, false);
                    } else {
                        VALUES.set(i, true);
                    }
                }
            }
            progress.setVisibility(View.GONE);
            notifyDataSetChanged();
            objUsefullData.showMsgOnUI("Product deleted sucessfuly in your wishlist.");
        }
    }
}
