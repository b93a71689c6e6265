/*
 * Shows saved shipping addresses in a RecyclerView and lets the user pick, delete or edit one, or
 * send the picked one to the server before payment. Selection is kept in the static VALUES list,
 * which uses the same indexes as shipList. A row tap sets exactly one entry true and rebinds, and
 * binding the true row shows its tick and the payment button and wires that button. Pressing it
 * posts the address as the shipping address, then as the payment address, and then opens the
 * payment method screen. Delete goes through a confirmation dialog, then a DELETE request, then
 * removal from both lists at the same index.
 */
package com.dalroren.app.streaming.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.dalroren.app.AppController;
import com.dalroren.app.PaymnetMethodClass;
import com.dalroren.app.R;
import com.dalroren.app.ShippingAdressActivity;
import com.dalroren.app.UpdateProfileClass;
import com.dalroren.app.streaming.bean.Shipping;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.constant.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShippinAdressAdapter extends RecyclerView.Adapter<ShippinAdressAdapter.ViewHolder> implements ConstantValue {
    private Activity mActivity;
    String id, product_value_id, product_optionid;
    int layoutResourceId;
    ArrayList<Shipping> shipList = new ArrayList<>();
    /**
     * Static, so the selection is shared by every adapter instance and outlives any one screen;
     * entry i is true when address i is selected.
     */
    public static ArrayList<Boolean> VALUES = new ArrayList<>();
    ImageLoader imageloader ;
    RecyclerView recyclerView;
    boolean isTextViewClicked = false;
    ProgressDialog mProgressDialog;
    Dialog dialog;
    Button PaymentBtn;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    PayPalPayment thingToBuy ;
    public ShippinAdressAdapter(){}
    /**
     * Keeps the caller's list reference, so the removal in deleteAddressApi changes that same
     * list. The MyPref preferences opened here supply the auth token for every request.
     */
    public  ShippinAdressAdapter(Activity activity, ArrayList<Shipping> shipList, Button PaymentBtn, RecyclerView recyclerView){
        mActivity = activity;
        this.shipList = shipList;
        this.PaymentBtn =PaymentBtn;
        this.imageloader=new ImageLoader(mActivity);
        this.recyclerView = recyclerView;
        pref = mActivity.getSharedPreferences("MyPref", Activity.MODE_PRIVATE);
        editor = pref.edit();
    }

    @Override
    public int getItemCount() {
        return shipList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Shipping orderno = shipList.get(position);
        String fristname = orderno.firstname;
        String address   = orderno.address_1;
        holder.frstnametxt.setText("First Name: "+fristname);
        holder.Adress.setText("Address: "+address);
        // Appends one false per address on each bind so that VALUES.get(position) is in range even
        // on the first bind. Earlier entries, including a true selection, keep their values. With
        // 3 addresses, the first bind makes VALUES length 3 and the next makes it 6.
        for (int i = 0; i < shipList.size(); i++) {
            VALUES.add(false);
        }
        if (VALUES.get(position)) {
            // The button is hidden again only when the selected address is deleted.
            holder.tick.setVisibility(View.VISIBLE);
            PaymentBtn.setVisibility(View.VISIBLE);
        }else{
            holder.tick.setVisibility(View.INVISIBLE);
        }
        // only the selected address drives the payment button
        if (VALUES.get(position)) {
            // The listener captures position at bind time, and unselected rows leave it as it is,
            // so the last selected row bound decides which address is sent.
            PaymentBtn.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GetExsistingShippingAdress(position);

                }
            });
        }
        holder.ic_deleteIMG.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Alertpopup(position);
            }
        });
        holder.ic_editIMG.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the ShippingAdressActivity flag before opening the edit screen. That
                // screen gets the row position and the whole Shipping bean under the key
                // addressid, not just its id.
                ShippingAdressActivity.shippingadress = false;
                Intent intent = new Intent(mActivity, UpdateProfileClass.class);
                intent.putExtra("edit", "editprofile");
                intent.putExtra("position", position);
                intent.putExtra("addressid",shipList.get(position));
                mActivity.startActivity(intent);
            }
        });

    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shpiing_adress_adapter, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }


    public class ViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener{
        TextView frstnametxt, Adress;
        ImageView tick;
        RelativeLayout Relativell;
        ImageView ic_deleteIMG, ic_editIMG;

        public ViewHolder(View itemView) {
            super(itemView);
             frstnametxt = (TextView) itemView.findViewById(R.id.frstnametxt);
             Adress = (TextView) itemView.findViewById(R.id.Adress);
             tick = (ImageView) itemView.findViewById(R.id.tick);
             ic_deleteIMG = (ImageView) itemView.findViewById(R.id.ic_deleteIMG);
             ic_editIMG = (ImageView) itemView.findViewById(R.id.ic_editIMG);
            Relativell = (RelativeLayout) itemView.findViewById(R.id.Relativell);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getPosition returns the adapter position; if the holder has none (-1), the loop sets
            // every entry false and nothing is selected.
            int clickedPosition = getPosition(); // gets item position
            // Only indices below shipList.size() are set, which leaves exactly one true among the
            // current addresses. notifyDataSetChanged then rebinds every row so the ticks and the
            // payment button listener follow the new choice.
            for(int i=0; i < shipList.size(); i++){
                if(i == clickedPosition){
                    VALUES.set(i, true);
                }else{
                    VALUES.set(i, false);
                }
            }
            notifyDataSetChanged();
        }
    }
    /**
     * Posts {shipping_address: existing, address_id} for the address at pos. Volley sends a
     * JsonObjectRequest that has a body but no explicit method as POST.
     */
    public void GetExsistingShippingAdress(final int pos) {
        // Stored in the field and made non-cancelable because the chained
        // SetExsistingPaymentAdress closes this same dialog when the second request ends.
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.accumulate("shipping_address","existing");
            jsonObj.accumulate("address_id",shipList.get(pos).address_id);
            String url="https://shop.example/store/index.php?route=rest/shipping_address/shippingaddress";
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(url, new JSONObject(jsonObj.toString()),
                    new Response.Listener<JSONObject>()  {
                        @Override
                        public void onResponse(JSONObject jsnObj) {
                            Log.e("jsnObj", "" + jsnObj);
                            if (jsnObj != null) {
                                try {
                                    String responce = jsnObj.getString("success");
                                    // getString turns a boolean true into the text "true", so both
                                    // forms pass. On success the dialog stays up while the second
                                    // request runs; on failure it closes and the server's error
                                    // field is shown.
                                    if (responce.equals("true")){
                                        SetExsistingPaymentAdress(pos);
                                    }else{
                                        if(mProgressDialog.isShowing()){
                                            mProgressDialog.dismiss();
                                        }
                                        // If the response has no error field, the JSONException is
                                        // only printed; the dialog is already closed by then.
                                        String error = jsnObj.getString("error");
                                        Toast.makeText(mActivity, error, Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.e("TAG", "Error: " + error.getMessage());
                            if(mProgressDialog.isShowing()){
                                mProgressDialog.dismiss();
                            }
                            // Any network or HTTP error is reported, and the user can press the
                            // button again.
                            Toast.makeText(mActivity, "Could not set the shipping address. Please try again.", Toast.LENGTH_LONG).show();
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // If no token is stored, the Authorization header is sent with an empty value.
                    params.put("Authorization", pref.getString("auth_token", ""));
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        }catch(Exception e){
            if(mProgressDialog.isShowing()){
                mProgressDialog.dismiss();
            }
            Toast.makeText(mActivity, "Could not set the shipping address. Please try again.", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Sends an HTTP DELETE with the address id as a query parameter and no body. It is only
     * reached from the confirmation dialog, which also sets the dialog field this method closes.
     */
    public void deleteAddressApi(final int pos) {
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        try {
            String url="https://shop.example/store/index.php?route=rest/account/address&id="+shipList.get(pos).address_id;
            Log.e("url","++++"+url);
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.DELETE,url,
                    null,
                    new Response.Listener<JSONObject>()  {
                        @Override
                        public void onResponse(JSONObject jsnObj) {
                            Log.e("jsnObj", "" + jsnObj);
                            if (jsnObj != null) {
                                try {
                                    String responce = jsnObj.getString("success");
                                    if (responce.equals("true")){
                                        if (mProgressDialog.isShowing()) {
                                            mProgressDialog.dismiss();
                                        }
                                        // Read before removal, because removing shifts every later
                                        // index down by one. Both lists lose the same index so
                                        // they stay aligned: with VALUES [false, false, true] and
                                        // pos 0, the selection moves to index 1 along with its
                                        // address, and the rebind rewires the payment button with
                                        // position 1.
                                        boolean wasSelected = VALUES.get(pos);
                                        shipList.remove(pos);
                                        VALUES.remove(pos);
                                        if (wasSelected) {
                                            PaymentBtn.setOnClickListener(null);
                                            PaymentBtn.setVisibility(View.GONE);
                                        }
                                        notifyDataSetChanged();
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }else{
                                        if (mProgressDialog.isShowing()) {
                                            mProgressDialog.dismiss();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.e("TAG", "Error: " + error.getMessage());
                            // Network errors also leave the list and the confirmation dialog as
                            // they were.
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authorization", pref.getString("auth_token", ""));
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        }catch(Exception e){
        }
    }
    /**
     * Creates no progress dialog of its own: it relies on mProgressDialog from
     * GetExsistingShippingAdress still showing and closes it on each outcome. Posts
     * {payment_address: existing, address_id} for the same address.
     */
    public void SetExsistingPaymentAdress(final int pos) {

        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.accumulate("payment_address","existing");
            jsonObj.accumulate("address_id",shipList.get(pos).address_id);
            String url="https://shop.example/store/index.php?route=rest/payment_address/paymentaddress";
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(url, new JSONObject(jsonObj.toString()),
                    new Response.Listener<JSONObject>()  {
                        @Override
                        public void onResponse(JSONObject jsnObj) {
                            Log.e("jsnObj", "" + jsnObj);
                            if (jsnObj != null) {
                                try {
                                    String responce = jsnObj.getString("success");
                                    if (responce.equals("true")){
                                        if (mProgressDialog.isShowing()) {
                                            mProgressDialog.dismiss();
                                        }
                                        Intent intent = new Intent(mActivity, PaymnetMethodClass.class);
                                        mActivity.startActivity(intent);
                                        // Finishing takes the address screen off the back stack,
                                        // so going back from the payment method screen skips it.
                                        mActivity.finish();
                                    }else{
                                        if (mProgressDialog.isShowing()) {
                                            mProgressDialog.dismiss();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    if (mProgressDialog.isShowing()) {
                                        mProgressDialog.dismiss();
                                    }
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.e("TAG", "Error: " + error.getMessage());
                            if(mProgressDialog.isShowing()){
                                mProgressDialog.dismiss();
                            }
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authorization", pref.getString("auth_token", ""));
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        }catch(Exception e){
        }
    }
    private void Alertpopup(final int position) {
        // A new dialog is made on each call and kept in the field so deleteAddressApi can close it
        // after a successful delete. Having no title and a transparent window background leaves
        // only the layout's own drawing visible.
        dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delete_address_alertpopup);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button OkBtn = (Button) dialog.findViewById(R.id.OkBtn);
        ImageView cancel_img = (ImageView) dialog.findViewById(R.id.cancel_img);
        OkBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog stays open while the delete request runs.
                deleteAddressApi(position);

            }
        });
        cancel_img.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();

    }
}
