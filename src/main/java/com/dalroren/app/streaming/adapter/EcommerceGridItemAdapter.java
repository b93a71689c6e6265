/*
 * Fills a grid of featured products from FeaturedProductBean items, showing name, formatted price
 * and thumbnail, plus a wishlist icon and a cart icon per cell. Wishlist state lives in the static
 * VALUES list, one flag per position, and getView picks the green or plain icon from it. After
 * checking the saved login key, a tap on the wishlist icon sends a POST to add or a DELETE to
 * remove, depending on the flag. Both requests carry the stored auth token and show a progress
 * dialog while running; on a "true" success value they flip that position's flag and redraw the
 * grid. The cart icon opens FeaturedAddItemToCart for the tapped product.
 */
package com.dalroren.app.streaming.adapter;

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
import com.dalroren.app.SignUpActivity;
import com.dalroren.app.streaming.bean.FeaturedProductBean;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.common.SaveData;
import com.dalroren.app.streaming.common.UsefullData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EcommerceGridItemAdapter extends BaseAdapter implements ConstantValue {

    private Activity mContext;
    /**
     * Products in grid order, held as passed in; getCount and getView index into it by position.
     */
    ArrayList<FeaturedProductBean> list_product = new ArrayList<>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Holder of the cell currently being bound, reassigned on each getView call. The click
     * handlers don't use it; they take their position from the view tag or the captured position.
     */
    ViewHolder vHolder = null;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    UsefullData objUsefullData;
    DisplayImageOptions options;
    /**
     * Last "success" value read from a wishlist response. Both the add and delete paths write it,
     * and ProductDeleteFromWishlist decides on it.
     */
    String sucess;
    SaveData objSaveData;
    /**
     * Set true by the cart tap, at the same time as the category adapter's categorGridItem is set
     * false; being static, it outlives this adapter.
     */
    public static boolean ecommGridItem;
    /**
     * One flag per position, true when that product is shown as wishlisted; shared by all
     * instances, and each new adapter clears it.
     */
    public static ArrayList<Boolean> VALUES = new ArrayList<>();
    /**
     * Clears the shared wishlist flags, so a new adapter starts with every product shown as not
     * wishlisted. The loader singleton is initialized only if nothing has done so yet, so several
     * adapters can share it.
     */
    public EcommerceGridItemAdapter(Activity context, ArrayList<FeaturedProductBean> products) {

        this.mContext = context;
        this.list_product = products;
        VALUES.clear();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        }
        pref = mContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        objUsefullData = new UsefullData(mContext);
        editor = pref.edit();
        objSaveData = new SaveData(mContext);
    }

    private class ViewHolder {

        RelativeLayout relativell;

        ImageView Grid_product ;

        ImageView Grid_cart_product ;

        ImageView grid_wish_product ;

        TextView ProductName ;

        TextView ProductPrice ;

        TextView SpecialPrice ;

        ProgressBar ProgresBar ;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new cell is inflated and its views looked up once; the holder then rides on the view
        // tag and is fetched back when the view is reused.
        if (convertView == null) {

            LayoutInflater layoutInflater = (LayoutInflater) mContext
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

            convertView = layoutInflater.inflate(R.layout.ecommerce_gridadapter_layout, null);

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

        final   FeaturedProductBean obj = list_product.get(position);

        String  product_name      =  obj.name;
        String  product_price     =  obj.price_formated;
        String  feature_image     =  obj.thumb;
        String  product_id         =  obj.product_id;

        vHolder.relativell.setVisibility(View.VISIBLE);
        vHolder.ProductName.setText(product_name);
        // A price string equal to "false" is replaced with a placeholder text; price_formated must
        // not be null here, or equals throws.
        if (product_price.equals("false"))
        {
            vHolder.SpecialPrice.setText("No price display");
        }else {
            vHolder.SpecialPrice.setText(product_price);
        }

        imageLoader.displayImage(feature_image, vHolder.Grid_product, profilePic());

        // Appends one false per product on every call, so VALUES has at least list_product.size()
        // entries before get(position). Flags already stored at lower indexes are kept.
        for (int i = 0;i<list_product.size();i++)
        {

            VALUES.add(false);
        }
        // The icon is always reset from the flag, so a recycled cell does not keep the previous
        // product's wishlist state.
        if (VALUES.get(position)) {

            vHolder.grid_wish_product.setImageResource(R.drawable.addtowishlistgreen);
        } else {

            vHolder.grid_wish_product.setImageResource(R.drawable.add_to_wishlist);
        }
        Log.e("sizeeeee", "" + list_product.size());

        // Stores the position on each icon; the wishlist handler reads it back so it acts on the
        // row the icon now belongs to.
        vHolder.grid_wish_product.setTag(position);
        vHolder.Grid_cart_product.setTag(position);

        vHolder.grid_wish_product.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int   pos_product = (Integer)v.getTag();
                Log.e("pos_product", "-----" + pos_product);

                // Only the stored value "1" counts as logged in. Any other value skips the server
                // and opens the sign-up screen for a result, with request code 10.
                String key_login = objSaveData.get("key_user_login");

                if (key_login.equals("1")) {

                    // The current flag picks the call: a wishlisted product is deleted, any other
                    // is added.
                    if(VALUES.get(pos_product))
                    {
                        DeleteProductFromWishlist(pos_product);
                    }else {
                        AddProductToWishList(pos_product);
                    }
                }else {
                    Intent in_login = new Intent(mContext, SignUpActivity.class);
                    mContext.startActivityForResult(in_login, 10);
                }
            }
        });


        vHolder.Grid_cart_product.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {


                    // Marks this grid as the cart source and clears the category adapter's flag.
                    // It then starts the cart screen with request code 10, passing the product as
                    // a Serializable under "feature_list".
                    ecommGridItem = true;
                    com.dalroren.app.streaming.opencartadapter.CategoryProductItemAdapter.categorGridItem = false;
                    Intent in_addToCart = new Intent(mContext,
                            FeaturedAddItemToCart.class);
                    Bundle b = new Bundle();
                    b.putSerializable("feature_list", list_product.get(position));
                    in_addToCart.putExtras(b);
                    mContext.startActivityForResult(in_addToCart, 10);

            }
        });

        return convertView;

    }

    @Override
    public int getCount() {
        return list_product.size();
    }

    @Override
    public Object getItem(int item) {
        return null;
    }

    @Override
    public long getItemId(int id) {
        return 0;
    }

    /**
     * Shows the progress dialog, then queues a Volley POST on the app-wide queue with the product
     * id in the query string. If the JSON "success" string is "true", it flips VALUES at pos,
     * closes the dialog, shows a message and redraws. Any other value, a JSON error (including a
     * missing key) or a network error only closes the dialog.
     */
    public void AddProductToWishList(final int pos)
    {
        objUsefullData.progressDialog();
        RequestQueue rq = AppController.getInstance().getRequestQueue();
        Log.e("id of product","&&&&&&&"+list_product.get(pos).product_id);
        String URL = "https://shop.example/store/index.php?route=rest/wishlist/wishlist&id="+list_product.get(pos).product_id;

        StringRequest request = new StringRequest(Request.Method.POST,URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println(response);
                Log.e("jsnObj", "" + response);
                if (response!=null){
                    try {

                        JSONObject jsonObj = new JSONObject(response);
                        sucess =jsonObj.getString("success");
                        if (sucess.equals("true")) {

                            // The loop acts only where ab equals pos, so exactly one flag is
                            // flipped; for example, pos 2 turns VALUES[2] from false to true.
                            for (int ab = 0; ab < list_product.size(); ab++) {

                            if(ab==pos)
                            {

                                if(VALUES.get(ab))
                                {
                                    VALUES.set(ab, false);

                                }else{
                                    VALUES.set(ab,true);
                                }
                            }
                        }

                        objUsefullData.dismissDialog();
                        objUsefullData.showMsgOnUI("Product added sucessfuly in your wishlist.");
                        notifyDataSetChanged();

                        } else {
                            objUsefullData.dismissDialog();
                        }
                    }catch (JSONException e){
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
        })
        {
            // Volley asks for headers when it sends the request; the token comes from the
            // "auth_token" preference, or an empty string if none is saved.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> params = new HashMap<String, String>();
                params.put("Authorization", pref.getString("auth_token",""));
                return params;
            }

        };
        rq.add(request);
    }
    /**
     * Same flow as AddProductToWishList but with DELETE. The parsed "success" value is stored in
     * sucess and handed to ProductDeleteFromWishlist. A missing "success" key throws
     * JSONException, which only closes the dialog.
     */
    public void DeleteProductFromWishlist(final int pos)
    {
        objUsefullData.progressDialog();
        RequestQueue rq = AppController.getInstance().getRequestQueue();
        Log.e("id of product","alex"+list_product.get(pos).product_id);
        String URL = "https://shop.example/store/index.php?route=rest/wishlist/wishlist&id="+list_product.get(pos).product_id;

        StringRequest request = new StringRequest(Request.Method.DELETE,URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                System.out.println(response);
                Log.e("jsnObj", "" + response);
                if (response!=null){
                    try {

                        JSONObject jsonObj = new JSONObject(response);
                        sucess =jsonObj.getString("success");
                        ProductDeleteFromWishlist(pos);
                    }catch (JSONException e){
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
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> params = new HashMap<String, String>();
                params.put("Authorization", pref.getString("auth_token",""));
                return params;
            }
        };
        rq.add(request);
    }

    /**
     * Always closes the dialog. Only when the last stored response said "true" does it also flip
     * the flag at pos and redraw the grid.
     */
    private void ProductDeleteFromWishlist(int pos) {

        // sucess was set just before this call by the DELETE response handler, so here it reflects
        // that response.
        if(sucess.equals("true"))
        {
            for (int ab = 0; ab < list_product.size(); ab++) {

                if(ab==pos)
                {

                    if(VALUES.get(ab))
                    {
                        VALUES.set(ab, false);

                    }else{
                        VALUES.set(ab,true);
                    }
                }
            }

            objUsefullData.dismissDialog();
            notifyDataSetChanged();
            objUsefullData.showMsgOnUI("Product deleted sucessfuly in your wishlist.");
        } else {
            objUsefullData.dismissDialog();
        }
    }

    /**
     * Builds new options on each call, with memory and disk caching and the profileimage drawable
     * as the loading placeholder; getView calls it once per cell.
     */
    DisplayImageOptions profilePic() {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.profileimage)
                .build();
        return options;
    }


}
