/*
 * Fills a product grid: each cell shows the product image, name, formatted price, a wishlist icon
 * and a cart button. Wishlist state lives in the static VALUES list, indexed by product position.
 * Tapping the icon sends a POST to add the product or a DELETE to remove it, with an Authorization
 * header read from "MyPref". On a "true" success reply the entry is flipped and
 * notifyDataSetChanged redraws the icon. The cart button sets the static categorGridItem flag and
 * opens FeaturedAddItemToCart for a result, passing the product. A progress dialog is shown before
 * each request and dismissed when the reply is handled or the request fails.
 */
package com.dalroren.app.streaming.opencartadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.dalroren.app.AppController;
import com.dalroren.app.FeaturedAddItemToCart;
import com.dalroren.app.R;
import com.dalroren.app.streaming.bean.CategoryDetailProductBean;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.common.UsefullData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryProductItemAdapter extends BaseAdapter implements ConstantValue {
    private Activity mContext;
    /**
     * This class only ever sets the flag to true, on a cart tap; it stays static so other screens
     * can read it.
     */
    public static boolean categorGridItem = false;


    /**
     * The constructor replaces this with the caller's list, so both share one list.
     */
    ArrayList<CategoryDetailProductBean> list_product = new ArrayList<CategoryDetailProductBean>();
    /**
     * Static, so it is shared by all instances; each new adapter clears it. Entry i is the
     * wishlist state of list_product item i.
     */
    public static ArrayList<Boolean> VALUES = new ArrayList<Boolean>();

    String sucess;

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    SharedPreferences pref;
    UsefullData objUsefullData;
    SharedPreferences.Editor editor;
    DisplayImageOptions options;

    public CategoryProductItemAdapter(Activity context,
                                      ArrayList<CategoryDetailProductBean> list_product) {
        mContext = context;
        this.list_product = list_product;
        // Together with the appends in getView, this makes every position start out not in the
        // wishlist for this adapter.
        VALUES.clear();

        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        }
        // The same preferences supply auth_token to both wishlist requests' headers.
        pref = mContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        objUsefullData = new UsefullData(mContext);
        editor = pref.edit();

    }

    @Override
    public int getCount() {
        return list_product.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * This is a field rather than a local, so after each getView it holds the holder of the cell
     * drawn most recently.
     */
    ViewHolder vHolder = null;

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {


        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(
                    R.layout.category_gridadapter_layout,
                    null);

            vHolder = new ViewHolder();
            vHolder.relativell = (RelativeLayout) convertView.findViewById(R.id.relativell);
            vHolder.Grid_product = (ImageView) convertView.findViewById(R.id.Grid_product);
            vHolder.Grid_cart_product = (ImageView) convertView.findViewById(R.id.ImageView01);
            vHolder.grid_wish_product = (ImageView) convertView.findViewById(R.id.Wishlist_Product);
            vHolder.ProductName = (TextView) convertView.findViewById(R.id.ProductName);
            vHolder.SpecialPrice = (TextView) convertView.findViewById(R.id.SpecialPrice);
            vHolder.ProgresBar = (ProgressBar) convertView.findViewById(R.id.ProgresBar);
            convertView.setTag(vHolder);

        } else {

            vHolder = (ViewHolder) convertView.getTag();
        }


        // The row was inflated with a null parent and so has no layout params of its own. This
        // gives it full width and a fixed height of 300 pixels.
        convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));


        CategoryDetailProductBean productBean = list_product.get(position);
        String ProdName = productBean.name;
        String ProdPrice = (productBean.special_formated);
        String PriceFormated = productBean.price_formated;
        String special_image = productBean.original_image;

        String Pid = productBean.id;

        vHolder.relativell.setVisibility(View.VISIBLE);
        vHolder.ProductName.setText(ProdName);

        vHolder.SpecialPrice.setText(PriceFormated);

        //Image Load Start
        imageLoader.displayImage(special_image,
                vHolder.Grid_product, profilePic());
        // Appends one false per product on every call, so get(position) below always has an entry.
        // Entries already toggled keep their values, because adding only appends after them.
        for(int i = 0; i < list_product.size(); i++){
            VALUES.add(false);
        }

        // Both branches set the icon, so a recycled cell shows this position's wishlist state.
        if (VALUES.get(position)) {
            vHolder.grid_wish_product.setImageResource(R.drawable.addtowishlistgreen);

        } else {
            vHolder.grid_wish_product.setImageResource(R.drawable.add_to_wishlist);

        }

        Log.e("sizeeeee", "" + list_product.size());
        //onclick == position
        vHolder.grid_wish_product.setTag(position);
        vHolder.Grid_cart_product.setTag(position);

        vHolder.grid_wish_product.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int pos_product = (Integer) v.getTag();
                Log.e("pos_product", "-----" + pos_product);


                // true means the product is already in the wishlist, so the tap removes it;
                // otherwise the tap adds it.
                if (VALUES.get(pos_product)) {
                    DeleteProductFromWishlist(pos_product);
                } else {

                    AddProductToWishList(pos_product, vHolder.grid_wish_product);

                }


            }
        });

        vHolder.Grid_cart_product.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                categorGridItem = true;
                // mContext is an Activity, so the result with request code 10 returns to its
                // onActivityResult. The product travels as a Serializable under
                // "categoryproduct_list".
                Intent i = new Intent(mContext,
                        FeaturedAddItemToCart.class);
                Bundle b = new Bundle();
                // Uses the position captured when this cell was bound, not the view tag.
                CategoryDetailProductBean recentProductList = list_product
                        .get(position);

                b.putSerializable("categoryproduct_list",
                        recentProductList);
                i.putExtras(b);
                mContext.startActivityForResult(i, 10);

            }
        });

        return convertView;
    }

    /**
     * Shows the progress dialog and builds the URL with the product id as a query parameter. It
     * then queues a bodyless POST. Volley runs the listeners on the main thread, so they can
     * update VALUES, the dialog and the grid directly.
     */
    public void AddProductToWishList(final int pos, final ImageView wish) {
        objUsefullData.progressDialog();
        // One Volley queue is shared by all calls.
        RequestQueue queue = AppController.getInstance().getRequestQueue();

        Log.e("id of product", "&&&&&&&" + list_product.get(pos).id);
        String url = "https://shop.example/store/index.php?route=rest/wishlist/wishlist&id=" + list_product.get(pos).id;


        StringRequest myReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println(response);
                        Log.e("jsnObj", "" + response);
                        if (response != null) {
                            JSONObject jsnObj = null;
                            try {
                                jsnObj = new JSONObject(response);

                                // getString turns a JSON boolean true into "true", so
                                // {"success":true} and {"success":"true"} both pass. A missing key
                                // throws JSONException and lands in the catch below.
                                sucess = jsnObj.getString("success");
                                // Only a success value of "true" changes state. Otherwise VALUES
                                // is untouched, the dialog is dismissed and the user is told.
                                if (sucess.equals("true")) {
                                    // The loop changes only index pos, which toggles that one
                                    // entry. For example, with pos 2 and VALUES[2] false, it
                                    // becomes true and the icon turns green after the refresh.
                                    for (int i = 0; i < list_product.size(); i++) {
                                        if (i == pos) {
                                            if (VALUES.get(i)) {
                                                VALUES.set(i, false);

                                            } else {
                                                VALUES.set(i, true);

                                            }

                                        }

                                    }
                                    objUsefullData.dismissDialog();

                                    objUsefullData.showMsgOnUI("Product added sucessfuly in your wishlist.");

                                    // Makes the grid call getView again, which redraws the icons
                                    // from VALUES.
                                    notifyDataSetChanged();

                                } else {
                                    objUsefullData.dismissDialog();
                                    objUsefullData.showMsgOnUI("Unable to add product to your wishlist.");
                                }

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                objUsefullData.dismissDialog();
                                objUsefullData.showMsgOnUI("Unable to add product to your wishlist.");
                            }

                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error only the dialog is closed; VALUES stays as it was and
                // no message is shown.
                System.out.println(error.getMessage());
                objUsefullData.dismissDialog();
            }

        }) {
            /** Passing some request headers* */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Volley asks for headers when the request is sent, so the token is read then, not
                // when the adapter was built.
                headers.put("Authorization", pref.getString("auth_token", ""));

                return headers;
            }
        };


        queue.add(myReq);

    }

    /**
     * Mirrors AddProductToWishList with a DELETE to the same URL; ProductDeleteFromWishlist
     * decides the outcome from the reply.
     */
    public void DeleteProductFromWishlist(final int pos) {
        objUsefullData.progressDialog();
        RequestQueue queue = AppController.getInstance().getRequestQueue();

        Log.e("id of product", "tester" + list_product.get(pos).id);
        String url = "https://shop.example/store/index.php?route=rest/wishlist/wishlist&id=" + list_product.get(pos).id;

        StringRequest myReq = new StringRequest(com.android.volley.Request.Method.DELETE, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println(response);
                        Log.e("jsnObj", "" + response);
                        if (response != null) {
                            JSONObject jsnObj = null;
                            try {
                                jsnObj = new JSONObject(response);

                                // sucess is a field shared with add requests; it must be set here
                                // before ProductDeleteFromWishlist reads it.
                                sucess = jsnObj.getString("success");
                                ProductDeleteFromWishlist(pos);

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                objUsefullData.dismissDialog();
                                objUsefullData.showMsgOnUI("Unable to delete product from your wishlist.");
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
            /** Passing some request headers* */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", pref.getString("auth_token", ""));

                return headers;
            }
        };

        queue.add(myReq);

    }

    /**
     * Only a "true" reply flips the entry at pos, refreshes the grid and reports success. Any
     * other value leaves VALUES unchanged and shows the failure message.
     */
    private void ProductDeleteFromWishlist(final int pos) {
        if (sucess.equals("true")) {
            for (int i = 0; i < list_product.size(); i++) {
                if (i == pos) {
                    if (VALUES.get(i)) {
                        VALUES.set(i, false);

                    } else {
                        VALUES.set(i, true);

                    }

                }

            }
            objUsefullData.dismissDialog();
            notifyDataSetChanged();
            objUsefullData.showMsgOnUI("Product deleted sucessfuly in your wishlist.");


        } else {
            objUsefullData.dismissDialog();
            objUsefullData.showMsgOnUI("Unable to delete product from your wishlist.");
        }
    }


    private class ViewHolder {
        ImageView Grid_product, grid_wish_product, Grid_cart_product;
        TextView ProductName, ProductPrice, SpecialPrice;
        ProgressBar ProgresBar;
        private RelativeLayout relativell;

    }

    /**
     * Builds a fresh options object on each call. Images are cached in memory and on disk, and a
     * placeholder shows while an image loads.
     */
    DisplayImageOptions profilePic() {

        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.place_holder)
                .build();
        return options;
    }

}
