/*
 * Lists shipping methods, one JSON object per row, and keeps at most one of them selected. For row
 * p, shippingmethod1.get(p) names the key inside that row's quote object whose code, title and
 * cost are shown. The chosen code is written into checkbox_paymentval, which is the caller's own
 * list. selected_position decides which checkbox is ticked on every rebind.
 */
package com.dalroren.app.streaming.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalroren.app.R;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.constant.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShippingMethodAdapter extends RecyclerView.Adapter<ShippingMethodAdapter.ViewHolder> implements ConstantValue {
    private Activity mActivity;
    int layoutResourceId;
    ArrayList<JSONObject> shippingmethod = new ArrayList<>();
    ArrayList<String> shippingmethod1 = new ArrayList<>();
    ArrayList<String> checkbox_paymentval = new ArrayList<>();
    ImageLoader imageloader ;
    boolean isTextViewClicked = false;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * A value of -1 means no method is selected.
     */
    Integer selected_position = -1;
      public ShippingMethodAdapter(){}
      public  ShippingMethodAdapter(Activity activity, ArrayList<JSONObject> shippingmethod, ArrayList<String> shippingmethod1, ArrayList<String> checkbox_paymentval){
        mActivity = activity;
        this.shippingmethod = shippingmethod;
        this.imageloader=new ImageLoader(mActivity);
        this.checkbox_paymentval = checkbox_paymentval;
        pref = mActivity.getSharedPreferences("MyPref", Activity.MODE_PRIVATE);
        this.shippingmethod1 = shippingmethod1;
        editor = pref.edit();
    }

    @Override
    public int getItemCount() {
        return shippingmethod.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            String quote = shippingmethod1.get(position);
            String title = shippingmethod.get(position).getString("title");
            // getString returns the JSON text even when quote is a nested object, so it is parsed
            // again here. Example: if shippingmethod1 holds k at this position, the code is read
            // from quote.k.code.
            JSONObject quote_jsonObject = new JSONObject(shippingmethod.get(position).getString("quote"));
            JSONObject quote11_jsonObject = quote_jsonObject.getJSONObject(quote);
            final String quote_codeval = quote11_jsonObject.getString("code");
            String quote_title = quote11_jsonObject.getString("title");
            String quote_cost = quote11_jsonObject.getString("cost");
            holder.ShippingRateTitle.setText(title);
            holder.ValueOftitle.setText(quote_title+" $"+quote_cost);

            holder.checkbox1.setTag(position);
            // The checked state comes from selected_position rather than from the recycled view,
            // so a reused holder does not keep another row's tick.
            holder.checkbox1.setChecked(position==selected_position);
            holder.checkbox1.setOnCheckedChangeListener(null);
            holder.checkbox1.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing first keeps checkbox_paymentval to at most one code. A tick stores
                    // this row's code, and an untick leaves the list empty and clears the
                    // selection. The rebind that follows unticks every other row.
                    if(checkbox_paymentval.size()>0){
                        checkbox_paymentval.clear();
                    }
                    if(holder.checkbox1.isChecked()){
                        selected_position = position;
                        checkbox_paymentval.add(quote_codeval);
                    }else {
                        selected_position=-1;
                        if(checkbox_paymentval.size()>0)
                            checkbox_paymentval.remove(quote_codeval);
                    }
                    notifyDataSetChanged();
                }
            });
        } catch (JSONException e) {
            // If a row's JSON lacks any of these fields, that row is shown empty and cannot be selected.
            e.printStackTrace();
            holder.ShippingRateTitle.setText("");
            holder.ValueOftitle.setText("");
            holder.checkbox1.setOnClickListener(null);
            holder.checkbox1.setChecked(false);
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shippingmethod_adaplayout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }


    public class ViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener{
        TextView ShippingRateTitle, ValueOftitle;
        CheckBox checkbox1;
        public ViewHolder(View itemView) {
            super(itemView);
             ShippingRateTitle = (TextView) itemView.findViewById(R.id.ShippingRateTitle);
             ValueOftitle = (TextView) itemView.findViewById(R.id.ValueOftitle);
             checkbox1 = (CheckBox) itemView.findViewById(R.id.checkbox1);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Row taps have no effect; selection happens only through the checkbox.
            getPosition();
        }
    }
}
