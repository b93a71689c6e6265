/*
 * Lists product returns as RecyclerView rows and, when a row's detail button is tapped, fetches
 * that return's details from the store's REST endpoint with Volley and shows them in a popup
 * dialog. Each bind writes the return's name, ids, date and status into the row and binds the
 * button to getReturnListApi with that row's return_id. The request sends an Authorization header
 * read from the "MyPref" shared preferences. Its response handler parses the data object, calls
 * Alertpopup to build and show the dialog, then fills the dialog's text views. A progress dialog
 * from UsefullData opens before the request and is dismissed on success, on the failure branch, on
 * a JSON parse error and on a network error.
 */
package com.dalroren.app.streaming.opencartadapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dalroren.app.AppController;
import com.dalroren.app.R;
import com.dalroren.app.streaming.bean.ReturnProductListBean;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.common.UsefullData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReturnProductAdapter extends RecyclerView.Adapter<ReturnProductAdapter.ViewHolder> implements ConstantValue {
    ArrayList<ReturnProductListBean> returnList = new ArrayList<>();
    private Activity mActivity;
    UsefullData objusefuldata;
    SharedPreferences.Editor editor;
    SharedPreferences pref;
    Dialog dialog;
    /**
     * These fields point into the detail dialog and stay null until Alertpopup assigns them. Each
     * Alertpopup call replaces them with the views of a new dialog.
     */
    TextView UserNameTv, UserLastNameTv, UserEmailTv, UserDateTv, modeltv, ed_OrderdId;
    TextView ValComment_txt, QuantitytV, Returnid_txt, Orderid_txt, ValueOfReasonofreturn_txt;

    public ReturnProductAdapter() {
    }

    /**
     * getReturnListApi uses pref for the auth header and objusefuldata for the progress dialog,
     * and this constructor is the only place either is set.
     */
    public ReturnProductAdapter(final Activity mActivity, final ArrayList<ReturnProductListBean> arrayList) {
        this.mActivity = mActivity;
        this.returnList = arrayList;
        objusefuldata = new UsefullData(this.mActivity);
        pref = this.mActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
    }


    @Override
    public int getItemCount() {
        return returnList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ReturnProductListBean returnlistproduct = returnList.get(position);
        if (returnlistproduct != null) {
            holder.name_txt.setText("Name : " + returnlistproduct.name);
            holder.returnID_txt.setText("Return Id :  " + returnlistproduct.return_id);
            holder.dateAdded_txt.setText("Date Added : " + returnlistproduct.date_added);
            holder.orderID_txt.setText("Order Id :  " + returnlistproduct.order_id);
            holder.status_txt.setText("Status :  " + returnlistproduct.status);
            // The listener captures this row's bean, so the id sent is the one bound at this
            // position. A recycled row gets a new listener on its next bind.
            holder.moredDetailbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    getReturnListApi(returnlistproduct.return_id);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewtype) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.returnlist_product_adapter, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Button moredDetailbutton;
        TextView returnID_txt, dateAdded_txt, status_txt, orderID_txt, name_txt;

        public ViewHolder(final View itemView) {
            super(itemView);
            returnID_txt = (TextView) itemView.findViewById(R.id.returnID_txt);
            dateAdded_txt = (TextView) itemView.findViewById(R.id.dateAdded_txt);
            status_txt = (TextView) itemView.findViewById(R.id.status_txt);
            orderID_txt = (TextView) itemView.findViewById(R.id.orderID_txt);
            name_txt = (TextView) itemView.findViewById(R.id.name_txt);
            moredDetailbutton = (Button) itemView.findViewById(R.id.moredDetailbutton);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            getPosition();
        }
    }

    /**
     * Creates and shows a fresh Dialog on each call and looks up the detail views inside it. It
     * stores them in the adapter's fields so the response handler can fill them after this
     * returns. The title feature must be requested before setContentView.
     */
    private void Alertpopup() {
        dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ecomm_returnproduct_detail_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        UserNameTv = (TextView) dialog.findViewById(R.id.UserNameTv);
        UserLastNameTv = (TextView) dialog.findViewById(R.id.UserLastNameTv);
        UserEmailTv = (TextView) dialog.findViewById(R.id.UserEmailTv);
        UserDateTv = (TextView) dialog.findViewById(R.id.UserDateTv);
        ed_OrderdId = (TextView) dialog.findViewById(R.id.ed_OrderdId);
        modeltv = (TextView) dialog.findViewById(R.id.modeltv);
        QuantitytV = (TextView) dialog.findViewById(R.id.QuantitytV);
        Returnid_txt = (TextView) dialog.findViewById(R.id.Returnid_txt);
        Orderid_txt = (TextView) dialog.findViewById(R.id.Orderid_txt);
        ValueOfReasonofreturn_txt = (TextView) dialog.findViewById(R.id.ValueOfReasonofreturn_txt);
        ValComment_txt = (TextView) dialog.findViewById(R.id.ValComment_txt);
        ImageView cancel_Img = (ImageView) dialog.findViewById(R.id.cancel_img);

        cancel_Img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }


    public void getReturnListApi(String id) {
        try {
            objusefuldata.progressDialog();
            // With a null body, Volley's JsonObjectRequest sends a GET. The return id goes into
            // the query string of the endpoint.
            JsonObjectRequest req = new JsonObjectRequest("https://store.example/store/index.php?route=rest/return/returns&id=" + id, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(final JSONObject jsnObj) {
                    Log.e("jsnObj", jsnObj + "");
                    if (jsnObj != null) {
                        try {
                            // A missing success key throws JSONException and lands in the catch
                            // below, which only closes the progress dialog.
                            if (jsnObj.getString("success").equals("true")) {
                                objusefuldata.dismissDialog();
                                JSONObject jdata = jsnObj.getJSONObject("data");

                                // All fields are read before Alertpopup runs. If any key is
                                // missing, the JSONException is thrown before a dialog is created,
                                // so no half-filled popup appears.
                                String return_id = jdata.getString("return_id");
                                String order_id = jdata.getString("order_id");
                                String firstname = jdata.getString("firstname");
                                String lastname = jdata.getString("lastname");
                                String telephone = jdata.getString("telephone");
                                String email = jdata.getString("email");
                                String name = jdata.getString("product");
                                String model = jdata.getString("model");
                                String Quantity = jdata.getString("quantity");
                                String Reason = jdata.getString("reason");
                                String Comments = jdata.getString("comment");
                                // Alertpopup must run before the setText calls, because it is what
                                // assigns these text view fields, and before its first call they
                                // are null.
                                Alertpopup();

                                UserNameTv.setText(firstname);
                                UserLastNameTv.setText(lastname);
                                UserEmailTv.setText(email);
                                UserDateTv.setText(telephone);
                                modeltv.setText(model);
                                ed_OrderdId.setText(name);
                                Orderid_txt.setText("Order Id: " + order_id);
                                Returnid_txt.setText("Return Id: " + return_id);
                                QuantitytV.setText("Quantity: " + Quantity);
                                ValueOfReasonofreturn_txt.setText(Reason);
                                ValComment_txt.setText(Comments);

                            } else {
                                // On failure, the message shown comes from a string inside the
                                // error object. If that object or key is missing, the catch below
                                // runs instead and no message is shown.
                                objusefuldata.dismissDialog();
                                JSONObject error_obj = jsnObj.getJSONObject("error");
                                String password = error_obj.getString("password");
                                objusefuldata.showMsgOnUI(password);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            objusefuldata.dismissDialog();
                        }
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    // A network or HTTP error only logs and closes the progress dialog, and no
                    // popup or message is shown.
                    VolleyLog.e("TAG", "Error: " + error.getMessage());
                    objusefuldata.dismissDialog();
                }
            }) {

                // Volley asks for headers when it sends the request, so the token is read from
                // preferences at that point rather than when the adapter was built.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authorization", pref.getString("auth_token", ""));
                    return params;
                }
            };
            // The request is handed to AppController's queue. The listeners run later, when Volley
            // delivers the result, after this method has returned.
            AppController.getInstance().addToRequestQueue(req);
        } catch (Exception e) {

        }
    }
}
