/*
 * Lists the products of an order confirmation, one row per product, showing name, model, quantity
 * and unit price on alternating background colours. Only the first bean of the given list is read,
 * and its Products list supplies both the row count and the row data. An empty outer list
 * therefore makes getItemCount throw IndexOutOfBoundsException.
 */
package com.dalroren.app.streaming.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalroren.app.R;
import com.dalroren.app.streaming.bean.OrderConfirmationProductBean;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.common.UsefullData;
import com.dalroren.app.streaming.constant.ImageLoader;

import java.util.ArrayList;

public class OrderConfirmationProductAdapter extends RecyclerView.Adapter<OrderConfirmationProductAdapter.ViewHolder> implements ConstantValue {
    private Activity mActivity;
    ArrayList<OrderConfirmationProductBean> list_of_products = new ArrayList<OrderConfirmationProductBean>();
    int layoutResourceId;
    String sucess;
    boolean isTextViewClicked = false;
    ImageLoader imageloader;

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    UsefullData objUsefullData;

    public OrderConfirmationProductAdapter() {
    }


    public OrderConfirmationProductAdapter(Activity activity, ArrayList<OrderConfirmationProductBean> list_of_products) {
        this.mActivity = activity;
        // The caller's list is kept by reference, so its later changes appear after a notify call.
        this.list_of_products = list_of_products;


        imageloader = new ImageLoader(mActivity);
        pref = mActivity.getSharedPreferences("MyPref", mActivity.MODE_PRIVATE);
        objUsefullData = new UsefullData(mActivity);
        editor = pref.edit();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.confirmaorder_adap, viewGroup, false);


        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public int getItemCount() {
        // For example, a first bean holding 3 products gives 3 rows.
        return list_of_products.get(0).Products.size();

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Even positions get list_selectedcolor and odd ones list_color. Both branches set a
        // colour, so a recycled row never keeps the colour of its previous position.
        if (position % 2 == 0) {
            holder.MainLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.list_selectedcolor));
        } else {
            holder.MainLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.list_color));
        }
        holder.Product_Value.setText(list_of_products.get(0).Products.get(position).name);
        holder.Model_Value.setText(list_of_products.get(0).Products.get(position).model);
        holder.QTY_Value.setText(list_of_products.get(0).Products.get(position).quantity);
        holder.UnitPrice_Value.setText(list_of_products.get(0).Products.get(position).price);


    }

    /**
     * Holds each value view and the row layout, looked up once per inflated row, so binding only
     * sets text and colour.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView Product_Value;
        TextView Model_Value;
        TextView QTY_Value;
        TextView UnitPrice_Value;
        TextView Subtotal_Value;
        TextView FlatShipng_Value;
        LinearLayout MainLayout;


        public ViewHolder(View view) {
            super(view);

            Product_Value = (TextView) view.findViewById(R.id.Product_Value);
            Model_Value = (TextView) view.findViewById(R.id.Model_Value);
            QTY_Value = (TextView) view.findViewById(R.id.QTY_Value);
            UnitPrice_Value = (TextView) view.findViewById(R.id.UnitPrice_Value);
            Subtotal_Value = (TextView) view.findViewById(R.id.Subtotal_Value);
            FlatShipng_Value = (TextView) view.findViewById(R.id.FlatShipng_Value);
            MainLayout = (LinearLayout) view.findViewById(R.id.MainLayout);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            getPosition();

        }
    }
}
