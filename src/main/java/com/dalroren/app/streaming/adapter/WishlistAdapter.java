/*
 * Shows wishlist products as RecyclerView rows with image, name and price, and lets the user open
 * a product or delete it from the server-side wishlist. onCreateViewHolder inflates each row, and
 * ViewHolder makes the whole row open AddItemToCart with that product's id. onBindViewHolder fills
 * the row and wires a dot image that shows or hides a remove button. The remove button checks
 * connectivity, then DeleteProductFromWishlist sends an authorized Volley DELETE. Its reply's
 * "success" value is stored in the shared sucess field and read by ProductDeleteFromWishlist,
 * which drops the row and closes the activity once the list is empty.
 */
package com.dalroren.app.streaming.adapter;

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
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dalroren.app.AddItemToCart;
import com.dalroren.app.AppController;
import com.dalroren.app.R;
import com.dalroren.app.streaming.bean.ProductBean;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.common.UsefullData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WishlistAdapter extends RecyclerView.Adapter<WishlistAdapter.ViewHolder> implements ConstantValue{

    /**
     * The constructor stores the caller's list object itself, so removals made here also change
     * the list the caller holds.
     */
    ArrayList<ProductBean> wish_products = new ArrayList<ProductBean>();
    int layoutResourceId;
    private Activity mActivity;
    /**
     * Set to true on every row click just before AddItemToCart starts; nothing in this class sets
     * it back to false, so it stays true for the rest of the process.
     */
    public static boolean wishlist_productid = false;

    boolean isTextViewClicked = false;
    UsefullData objUsefullData;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
     /**
      * Holds the "success" value of the most recent delete reply; onResponse writes it and
      * ProductDeleteFromWishlist reads it, so the write must come first.
      */
     String sucess;

    /**
     * Calls init only when isInited is false, so an ImageLoader already set up elsewhere keeps its
     * setup. Opens the "MyPref" preferences, whose "auth_token" is later sent with each delete
     * request.
     */
    public WishlistAdapter(Activity act, ArrayList<ProductBean> wish_products)
    {
        this.mActivity = act;
        this.objUsefullData = new UsefullData(mActivity);
        this.wish_products = wish_products;
        if(!imageLoader.isInited()){
            imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
        }
        pref = mActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    /**
     * Leaves the activity, preferences and helper unset and keeps the empty default list, so this
     * adapter reports zero items.
     */
    public WishlistAdapter() {

    }

    @Override
    public int getItemCount() {
        return wish_products.size();
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ProductBean bean_wish = wish_products.get(position);
        final String name = bean_wish.getProductName();
        final String img = bean_wish.getProductImage();
        final String price = bean_wish.getProductPrice();
        final String special = bean_wish.getProductSpecial();
        // The price string from the bean is shown exactly as stored, with no formatting here.
        holder.PriceProduct.setText(price);

        // profilePic() supplies memory and disk caching and a placeholder drawable that is shown
        // while the image loads.
        imageLoader.displayImage(img, holder.wishlist_Image, profilePic());
        holder.Product_Name.setText(name);

        // toggles the remove button
        holder.DotImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the button between GONE, which also takes it out of the row
                // layout, and VISIBLE.
                if (holder.RemoveFromWishlist.isShown()) {
                    holder.RemoveFromWishlist.setVisibility(View.GONE);

                } else {
                    holder.RemoveFromWishlist.setVisibility(View.VISIBLE);

                }

            }
        });

        // The click handler below reads the row index back from this tag rather than from the bind
        // parameter.
        holder.RemoveFromWishlist.setTag(position);
        holder.RemoveFromWishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (Integer) view.getTag();
                boolean network = objUsefullData.isNetworkConnected();
                // When there is no connection, no request is sent and the internet_issue string is
                // shown instead.
                if (network)
                {
                    DeleteProductFromWishlist(position, holder.RemoveFromWishlist);
                }
                else
                {
                    objUsefullData.showMsgOnUI((mActivity.getResources().getString(R.string.internet_issue)));
                }
            }
        });
    }
    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        //inflate your layout and pass it to view holder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mywishlist_adapter, parent, false);
        ViewHolder vh = new ViewHolder(view); //pass the view to View Holder
        return vh;
    }

    /**
     * Caches the row's child views once per holder and makes the whole row clickable through this
     * holder's onClick.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView wishlist_Image;
        ImageView StarImage;
        ImageView DotImage;
        TextView PriceProduct;
        TextView Product_Name;
        Button RemoveFromWishlist;

        public ViewHolder(View itemView) {
            super(itemView);
            wishlist_Image = (ImageView) itemView.findViewById(R.id.wishlist_Image);
            StarImage = (ImageView) itemView.findViewById(R.id.StarImage);
            DotImage = (ImageView) itemView.findViewById(R.id.DotImage);
            PriceProduct = (TextView) itemView.findViewById(R.id.PriceProduct);
            Product_Name = (TextView) itemView.findViewById(R.id.Product_Name);
            RemoveFromWishlist = (Button) itemView.findViewById(R.id.RemoveFromWishlist);
            itemView.setOnClickListener(this);

        }
        @Override
        public void onClick(View v) {
            ViewHolder holder = (ViewHolder)v.getTag();
            // getPosition gives this holder's position at click time, which indexes wish_products
            // to find the product id.
            int pos = getPosition();
            wishlist_productid = true;
            Intent i=new Intent(mActivity, AddItemToCart.class);
            i.putExtra("product_id", wish_products.get(pos).getproductId());
            mActivity.startActivity(i);
            // Finishing the wishlist activity after starting AddItemToCart takes it off the back
            // stack, so Back from that screen does not return here.
            mActivity.finish();

        }

    }
    /**
     * Sends an HTTP DELETE for the product at pos, using the application-wide queue from AppController. The row
     * is removed only after a reply whose success is "true".
     */
    public void DeleteProductFromWishlist( final int pos, final Button btn){
        // The bean itself is kept so that the reply can find the row again with indexOf rather
        // than trusting pos. Example: with [A,B,C], deleting B (pos 1) and then A leaves B at
        // index 0 when B's reply arrives; indexOf gives 0 and B is removed. If the bean is already
        // gone, indexOf gives -1 and nothing is removed.
        final ProductBean product = wish_products.get(pos);
        Log.e("id of product", "&&&&&&&"+wish_products.get(pos).getproductId());
        final String url1= "https://shop.example/store/index.php?route=rest/wishlist/wishlist&id="+wish_products.get(pos).getproductId();
        StringRequest myReq1 = new StringRequest(Request.Method.DELETE,
                url1,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        System.out.println(response);
                        Log.e("jsnObj", "" + response);

                        if (response != null) {
                            try {
                                JSONObject jsnObj = new JSONObject(response);
                                // If the reply is not JSON, or has no "success" key, a
                                // JSONException is thrown; it is caught below and the row stays.
                                sucess = jsnObj.getString("success");
                                int current = wish_products.indexOf(product);
                                if (current >= 0) {
                                    ProductDeleteFromWishlist(current, btn);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures are only printed: the row and the remove button stay as
                // they were.
                System.out.println(error.getMessage());
            }
        })
        {
            /** Passing some request headers */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The token comes from "MyPref" under "auth_token"; if none is stored, an empty
                // header value is sent.
                headers.put("Authorization", pref.getString("auth_token", ""));
                return headers;
            }
        };
        // The request goes onto the application-wide queue and runs asynchronously; Volley
        // delivers the listeners on the main thread, where touching the adapter is allowed.
        AppController.getInstance().addToRequestQueue(myReq1);
    }

    /**
     * Removes a row only when the reply's success is exactly "true"; "1" or "TRUE" leave it in
     * place. It hides the given button and rebinds every row through notifyDataSetChanged, and
     * finishes the activity once the last item is removed.
     */
    private void ProductDeleteFromWishlist(int pos, Button btn){
        if(sucess.equals("true")){
            wish_products.remove(pos);
            btn.setVisibility(View.GONE);
            notifyDataSetChanged();
            if(wish_products.size()==0){
                mActivity.finish();
            }
        }
    }

    //profile pic
    DisplayImageOptions profilePic() {
        // Builds a new options object on every call, and keeps the latest one in the options field
        // as well as returning it.
        @SuppressWarnings("deprecation")
        DisplayImageOptions options1 = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.profileimage).build();
        options = options1;
        return options1;
    }

}
