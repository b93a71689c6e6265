/*
 * Lists cart items, each row showing thumbnail, name, model, quantity and unit price, plus a
 * remove button that the dot icon toggles. Removing an item opens a progress dialog and queues a
 * Volley DELETE for the item's key, sending the stored auth_token as the Authorization header.
 * When the reply's "success" is "true", DeleteCartItem removes the row, saves the reply's "total"
 * under "totals" in the MyPref preferences and finishes the activity once the cart is empty. The
 * error listener, a JSON parse failure or DeleteCartItem closes the dialog.
 */
package com.dalroren.app.streaming.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dalroren.app.AppController;
import com.dalroren.app.R;
import com.dalroren.app.streaming.bean.MyCart;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.common.UsefullData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCartAdapter extends
        RecyclerView.Adapter<MyCartAdapter.ViewHolder> implements ConstantValue {
    /**
     * The hosting activity of this adapter instance.
     */
    private Activity mActivity;
    DisplayImageOptions options;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    int layoutResourceId;
    /**
     * Replaced by the caller's list in the two-argument constructor, so removals here also change
     * the caller's list.
     */
    ArrayList<MyCart> cart_list = new ArrayList<MyCart>();
    UsefullData objUsefullData;
    boolean isTextViewClicked = false;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * sucess and total hold the fields of the latest delete reply; DeleteCartItem reads them right
     * after onResponse sets them.
     */
    String sucess, total,  id;
    /**
     * Leaves the activity, preferences and helper null, so binding or deleting needs the
     * two-argument constructor.
     */
    public MyCartAdapter() {

    }

    public MyCartAdapter(Activity mActivity, ArrayList<MyCart> cart_list) {
        this.mActivity = mActivity;
        this.cart_list = cart_list;
        objUsefullData = new UsefullData(mActivity);
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
        }
        // Private preferences file, read here for auth_token and written with the cart's totals.
        pref = mActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE); // 0 - for private
        editor = pref.edit();
    }

    @Override
    public int getItemCount() {

        return cart_list.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        MyCart bean = cart_list.get(position);
        final String id = bean.key;
        String title = bean.name;
        String image = bean.thumb;
        // The unit price is displayed as the full toString() of bean.price.
        String rate = bean.price.toString();
        rate.substring(1);
        System.out.println("substring is = " + rate.substring(1));
        String total = bean.total;
        String qty = bean.quantity;
        holder.UnitPrice_Value.setText(rate);
        holder.QTY_Value.setText(qty);
        holder.Model_Value.setText(bean.model);
        imageLoader.displayImage(image, holder.CartProduct, profilePic());
        holder.Product_Value.setText(title);
        // The remove handler reads the row index from this tag. The notifyDataSetChanged after a
        // removal rebinds the rows, which renews the tags for the shifted positions.
        holder.RemoveFromCart.setTag(position);
        // Each tap on the dot shows the remove button if it is hidden and hides it if it is shown.
        holder.DotImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (holder.RemoveFromCart.isShown()) {
                    holder.RemoveFromCart.setVisibility(View.GONE);
                } else {
                    holder.RemoveFromCart.setVisibility(View.VISIBLE);
                }
            }
        });

        holder.RemoveFromCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int CartPosition = (int) v.getTag();
                // Offline, no request is sent and the internet_issue message is shown instead.
                if (objUsefullData.isNetworkConnected()) {
                    DeleteProductToCart(CartPosition);
                } else {
                    objUsefullData.showMsgOnUI(mActivity.getResources()
                            .getString(R.string.internet_issue));
                }

            }

        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.mycart_layout, parent, false);
        return new ViewHolder(view);

    }

    public class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        ImageView CartProduct, DotImage;
        TextView Model_Value, QTY_Value, UnitPrice_Value, Product_Value;
        Button RemoveFromCart, CashOutBtn;

        public ViewHolder(View view) {
            super(view);
            CartProduct = (ImageView) view.findViewById(R.id.CartProduct);
            DotImage = (ImageView) view.findViewById(R.id.DotImage);
            Model_Value = (TextView) view.findViewById(R.id.Model_Value);
            QTY_Value = (TextView) view.findViewById(R.id.QTY_Value);
            UnitPrice_Value = (TextView) view.findViewById(R.id.UnitPrice_Value);
            Product_Value = (TextView) view.findViewById(R.id.Product_Value);
            RemoveFromCart=(Button)view.findViewById(R.id.RemoveFromCart);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int gridPosition = getPosition();

        }
    }

    /**
     * The position must still index cart_list when the reply arrives, because DeleteCartItem
     * removes that same index.
     */
    public void DeleteProductToCart(final int CartPosition) {
        objUsefullData.progressDialog();
        // 3 is Request.Method.DELETE
        int postTye = 3;
        Log.e("id of product", "&&&&&&&" + cart_list.get(CartPosition).key);
        // The item's key is appended as the id query parameter.
        String url = "https://streaming.example/store/index.php?route=rest/cart/cart&id=" + cart_list.get(CartPosition).key;
        StringRequest postReq = new StringRequest(postTye, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println(response);

                        Log.e("jsnObj", "" + response);
                        if (response != null) {
                            if (response != null) {
                                try {
                                    JSONObject jsnObj = new JSONObject(response);
                                    // getString throws if "success" or "total" is missing; the
                                    // catch closes the dialog and leaves the list unchanged.
                                    sucess = jsnObj.getString("success");
                                    total = jsnObj.getString("total");
                                    DeleteCartItem(CartPosition);
                                } catch (JSONException e) {
                                    objUsefullData.dismissDialog();
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                objUsefullData.dismissDialog();
                System.out.println(error.getMessage());
            }

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                String Sig = pref.getString("auth_token", "");
                headers.put("Authorization", Sig);
                return headers;

            }
        };
        AppController.getInstance().addToRequestQueue(postReq);
    }

    /**
     * Only the exact text "true" removes the item; any other value just closes the dialog.
     * Example: with 3 items and success "true", removing index 1 leaves 2 rows and the activity
     * stays open.
     */
    private void DeleteCartItem(int Cpos) {
        objUsefullData.dismissDialog();
        if (sucess.equals("true")) {
            cart_list.remove(Cpos);
            StringTokenizer tokens = new StringTokenizer(total, "item");
            String first = tokens.nextToken();
            // The whole "total" string from the reply is stored, and commit writes it
            // synchronously.
            editor.putString("totals", total);
            editor.commit();
            notifyDataSetChanged();
            if (cart_list.size() == 0) {
                mActivity.finish();
            }
        }
    }

    /**
     * Caches images in memory and on disk, and shows the profileimage placeholder while an image
     * loads.
     */
    DisplayImageOptions profilePic() {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.profileimage)
                .build();
        return options;
    }

}
