/*
 * Shows past orders in a RecyclerView, one row per ListOforders entry, and opens the order details
 * screen when a row is tapped. The constructor stores the order list and an optional JSONArray
 * whose elements line up with it by index. It also initialises the shared universal image loader.
 * onCreateViewHolder inflates each row and onBindViewHolder fills its text and starts the product
 * picture download. The row click puts the order at that position, and the JSON element at the
 * same index when the array has entries, into the intent. Adapter-level fields such as
 * name_of_product, image and date are shared by every bind call rather than held per row.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dalroren.app.OrderDetails;
import com.dalroren.app.R;
import com.dalroren.app.streaming.bean.ListOforders;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.common.UsefullData;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.ViewHolder> implements ConstantValue {

	/**
	 * Host screen: used as the intent context for OrderDetails and finished once that screen is
	 * started.
	 */
	private Activity mActivity;
	DisplayImageOptions options;
	/**
	 * Process-wide universal image loader singleton; it has to be initialised, as the constructor
	 * does, before displayImage runs in onBindViewHolder.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Adapter positions index this list directly, and the row count comes from its size.
	 */
	ArrayList<ListOforders> list_of_products = new ArrayList<ListOforders>();
	boolean isTextViewClicked = false;
	int layoutResourceId;
	com.dalroren.app.streaming.constant.ImageLoader imageloader;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	/**
	 * Scratch values written during binding, so they hold whatever the most recently bound row
	 * left in them, not data for any particular row.
	 */
	String title, id, image, name_of_product, price, date_add, total, status,
			shiprate, date, Quantity,text,Vat,Eco_vat,subtotal,sucess,modelname,sub_total,totalprice,flat_shipping;
	String str;
	/**
	 * Optional per-order JSON; when it has entries, element i is sent with order i.
	 */
	JSONArray jarr;
	UsefullData objUsefullData;

	public class ViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {

		ImageView Product_Image;
		TextView Product_Name, Pricetxt, DateTv, QntityTv,ProductNumber_TV;
		Button CashOutBtn;

		public ViewHolder(View view) {
			super(view);
			Product_Image = (ImageView) view.findViewById(R.id.Product_Image);
			Product_Name = (TextView) view.findViewById(R.id.Product_Name);
			Pricetxt = (TextView) view.findViewById(R.id.Pricetxt);
			DateTv = (TextView) view.findViewById(R.id.DateTv);
			QntityTv = (TextView) view.findViewById(R.id.QntityTv);
			CashOutBtn = (Button) view.findViewById(R.id.CashOutBtn);;
			ProductNumber_TV = (TextView) view.findViewById(R.id.ProductNumber_TV);

			view.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {

			int position = getPosition(); // gets item position

			Intent intent = new Intent(mActivity, OrderDetails.class);

			Bundle bundle = new Bundle();

			bundle
					.putSerializable("order_list",
							list_of_products.get(position));

			// The extra is added only for a non-null, non-empty array; a JSONException from
			// get(position) is printed and the order is still opened, just without the "JsonArray"
			// extra.
			if(jarr!=null&&jarr.length()>0){
				try {
					bundle
					.putSerializable("JsonArray",
							(Serializable)jarr.get(position));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			intent.putExtras(bundle);
			mActivity.startActivity(intent);
			// Finishing here removes the history screen, so leaving OrderDetails does not return
			// to it.
			mActivity.finish();

		}
	}

	/**
	 * Leaves mActivity, jarr and the helpers null; with the empty default list the adapter reports
	 * zero rows.
	 */
	public OrderHistoryAdapter() {

	}

	public OrderHistoryAdapter(Activity mActivity,
			ArrayList<ListOforders> list_of_products, JSONArray jarr) {
		this.mActivity = mActivity;
		this.list_of_products = list_of_products;
		imageloader = new com.dalroren.app.streaming.constant.ImageLoader(
				mActivity);
		pref = mActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		editor = pref.edit();
		this.jarr=jarr;
		objUsefullData=new UsefullData(mActivity);
		// Uses the library's default configuration, based on this activity, for the shared loader.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
	}

	@Override
	public int getItemCount() {

		return list_of_products.size();
	}

	@Override
	public void onBindViewHolder(final OrderHistoryAdapter.ViewHolder holder,
			final int position) {

		// Each pass overwrites the same fields, so only the last product's quantity, id, image and
		// VAT remain. If products1 is empty, the product fields stay cleared for this row.
		name_of_product = list_of_products.get(position).name;
		Quantity = id = image = Vat = null;
		for (int i = 0; i < list_of_products.get(position).products1.size(); i++) {

			name_of_product = list_of_products.get(position).name;
			Log.e("name_of_product", "++" + name_of_product);
			Quantity = list_of_products.get(position).products1.get(i).quantity;
			id = list_of_products.get(position).products1.get(i).product_id;
			image = list_of_products.get(position).products1.get(i).image;
			Vat = list_of_products.get(position).products1.get(i).VAT;
		}
		
		//set custom font family
		holder.ProductNumber_TV.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
		holder.Product_Name.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
		holder.Pricetxt.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
		holder.DateTv.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
		holder.QntityTv.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
		
		if (list_of_products != null) {

			date = list_of_products.get(position).date_added;

			status = list_of_products.get(position).status;

			holder.Pricetxt
					.setText(list_of_products.get(position).total);

			holder.CashOutBtn.setText(status);

			holder.Product_Name.setText(name_of_product);
			holder.ProductNumber_TV.setText("Order ID: "+list_of_products.get(position).order_id);
			// The quantity text comes from the order's products field, not from the per-product
			// Quantity gathered in the loop above.
			holder.QntityTv.setText("Qty: "+list_of_products.get(position).products);

			holder.DateTv.setText("Date Added :" + date);
			// The file name is the image of the last entry in products1; profilePic supplies
			// caching and the loading placeholder.
			imageLoader.displayImage("https://shop.example/store/image/" + image,
					holder.Product_Image, profilePic());

		}
	}

	@Override
	public OrderHistoryAdapter.ViewHolder onCreateViewHolder(
			ViewGroup viewGroup, int i) {

		View view = LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.order_history_layout, viewGroup, false);

		ViewHolder vh = new ViewHolder(view);

		return vh;
	}

	/**
	 * Parses a "dd-MM-yyyy" string and reformats it as "dd-MMM-yyyy h:mm a". Because the input
	 * carries no time, the time part is always midnight, shown as 12:00 AM, and the month
	 * abbreviation follows the default locale. On a parse failure the stack trace is printed and
	 * null is returned, also stored in the shared str field.
	 */
	public String parseDateToddMMyyyy(String time) {

		SimpleDateFormat objdate = new SimpleDateFormat("dd-MM-yyyy");
		SimpleDateFormat objtime = new SimpleDateFormat("dd-MMM-yyyy h:mm a");
		str = null;
		try {
			Date date = objdate.parse(time);
			str = objtime.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return str;
	}

	/**
	 * Builds new options on every call, stores them in the options field and returns them: memory
	 * and disk caching on, with grid_demo shown while loading.
	 */
	DisplayImageOptions profilePic() {

		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).showImageOnLoading(R.drawable.grid_demo)
				.build();

		return options;

	}

}
