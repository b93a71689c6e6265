/*
 * Fills a grid cell per Main product with its name, formatted price, downloaded image, a wishlist
 * icon and a cart button. Tapping the wishlist icon first checks the stored login flag. It then
 * sends a POST (add) or DELETE (remove) to the wishlist endpoint through the app's shared Volley
 * queue, chosen by the row's flag in VALUES. A response whose "success" is "true" flips that flag
 * and calls notifyDataSetChanged, so the next getView draws the matching icon. Both requests send
 * the saved "auth_token" as the Authorization header, and a progress dialog opens when a request
 * starts.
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
import com.dalroren.app.AddItemToCart;
import com.dalroren.app.AppController;
import com.dalroren.app.R;
import com.dalroren.app.SignUpActivity;
import com.dalroren.app.streaming.bean.Main;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.common.SaveData;
import com.dalroren.app.streaming.common.UsefullData;
import com.dalroren.app.streaming.constant.ImageDownloader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Grid adapter for top-rated products. Wishlist state is kept in the static VALUES list by row
 * position, so every instance of this adapter shares it; each new adapter clears it.
 */
public class TopRatedGridItemAdapter extends BaseAdapter implements ConstantValue 
{

	/**
	 * The constructor swaps this empty list for the caller's list, keeping the reference, so grid
	 * positions index straight into the caller's data.
	 */
	ArrayList<Main> list_of_products = new ArrayList<Main>();
	private Activity mContext;
	/**
	 * One flag per grid position; true draws the green wishlist icon and makes the next tap send a
	 * DELETE instead of a POST.
	 */
	public static ArrayList<Boolean> VALUES = new ArrayList<Boolean>();
	
	DisplayImageOptions options;
	UsefullData objUsefullData;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	SaveData objSaveData;
	/**
	 * Holds the "success" string of the latest wishlist response; the DELETE callback sets it
	 * before ProductDeleteFromWishlist reads it.
	 */
	String sucess;

	public TopRatedGridItemAdapter(Activity activity,
			ArrayList<Main> list_of_products) 
	{
		this.mContext = activity;
		this.list_of_products = list_of_products;
		// Nothing is added here; getView appends the false entries, so until a request succeeds
		// every row shows the plain wishlist icon.
		VALUES.clear();

		objUsefullData = new UsefullData(mContext);
		// The same "MyPref" file supplies "auth_token", which is read each time a request builds
		// its headers.
		pref = mContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		editor = pref.edit();
		
		objSaveData=new SaveData(mContext);

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		ViewHolder vHolder;
		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflates and looks up child views only for a new cell; recycled cells reuse the
		// ViewHolder stored in their tag.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.ecommerce_gridadapter_layout, null);
			vHolder = new ViewHolder();
			vHolder.relativell = (RelativeLayout) convertView.findViewById(R.id.relativell);
			vHolder.Grid_product = (ImageView) convertView.findViewById(R.id.Grid_product);
			vHolder.Grid_cart_product = (ImageView) convertView.findViewById(R.id.ImageView01);
			vHolder.grid_wish_product = (ImageView) convertView.findViewById(R.id.Wishlist_Product);

			vHolder.ProductName = (TextView) convertView.findViewById(R.id.ProductName);
			vHolder.SpecialPrice = (TextView) convertView.findViewById(R.id.SpecialPrice);
			vHolder.ProgresBar = (ProgressBar) convertView.findViewById(R.id.ProgresBar);


			convertView.setTag(vHolder);
		}
		else
		{
			vHolder = (ViewHolder) convertView.getTag();
		}

		Main objNewArrival = list_of_products.get(position);
		String Name = objNewArrival.name;
		String special = objNewArrival.Special;
		String Price = objNewArrival.price;
		String image = objNewArrival.original_image;
		vHolder.ProductName.setText(Name);
		vHolder.SpecialPrice.setText(objNewArrival.price_formated);

		ImageDownloader imageloader=new ImageDownloader();

		try
		{
			// Skips the download when the image field is the literal text "null"; a Java null
			// makes equals throw, and the outer catch absorbs it so the rest of the cell is still
			// bound.
			if(!image.equals("null"))
			{
				try {
					imageloader.download(image, vHolder.Grid_product);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		Log.e("sizeeeee", "" + list_of_products.size());
		// Appends one false per product on every call without touching existing entries, so flags
		// set earlier stay at their indexes; with 5 products the list holds 5 entries after the
		// first call and 10 after the second, and get(position) keeps reading the first 5.
		for (int i = 0; i < list_of_products.size(); i++) 
		{
			VALUES.add(false);
		}

		if (VALUES.get(position)) 
		{
			vHolder.grid_wish_product.setImageResource(R.drawable.addtowishlistgreen);
		} 
		else 
		{
			vHolder.grid_wish_product.setImageResource(R.drawable.add_to_wishlist);
		}
		// The position stored on the view is read back in the listener and passed to the request
		// methods as the row index.
		vHolder.grid_wish_product.setTag(position);
		vHolder.grid_wish_product.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{

				int id = (Integer) v.getTag();
				// A stored "key_user_login" of "1" counts as logged in; any other value opens
				// SignUpActivity and sends no request.
				if(objSaveData.get("key_user_login").equals("1"))
				{
					if (VALUES.get(id)) 
					{
						DeleteProductFromWishlist(id);
					} 
					else 
					{
						AddProductToWishList(id);

					}
				}
				else
				{
					Intent objintent=new Intent(mContext, SignUpActivity.class);
					mContext.startActivity(objintent);
				}

			}
		});

		vHolder.Grid_cart_product.setTag(position);
		vHolder.Grid_cart_product.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				int cartPosition=(Integer) vHolder.Grid_cart_product.getTag();
				WishlistAdapter.wishlist_productid = false;
				Intent intent = new Intent(mContext,AddItemToCart.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("whole_list", list_of_products.get(position));
				intent.putExtras(bundle);
				// mContext is an Activity, so the result for request code 10 comes back to that
				// activity's onActivityResult, not to this adapter.
				mContext.startActivityForResult(intent, 10);

			}
		});
		return convertView;
	}

	@Override
	public int getCount() 
	{
		return list_of_products.size();
	}

	@Override
	public Object getItem(int pos) 
	{
		// Returns the position boxed as an Integer, not the Main; callers needing the product must
		// index list_of_products.
		return pos;
	}
	@Override
	public long getItemId(int pos) {
		return 0;
	}

	private class ViewHolder
	{
		RelativeLayout relativell;
		ImageView Grid_product,Grid_cart_product,grid_wish_product;
		TextView ProductName,ProductPrice,SpecialPrice;
		ProgressBar ProgresBar;
	}

	/**
	 * Adds the product at the given position to the user's wishlist.
	 */
	public void AddProductToWishList(final int pos) 
	{
		// The dialog is dismissed on a "true" result, on any other success value, on a JSON error
		// and on a network error.
		objUsefullData.progressDialog();
		RequestQueue rq = AppController.getInstance().getRequestQueue();

		Log.e("id of product", "&&&&&&&" +list_of_products.get(pos).id);

		// The product id travels only as a query parameter; the POST carries no body.
		String url = "https://shop.example/store/index.php?route=rest/wishlist/wishlist&id=" + list_of_products.get(pos).id;


		rq.add(new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						System.out.println(json);
						Log.e("jsnObj", ""+json);

						if (json != null) 
						{
							try 
							{
								JSONObject jsonObjRYC = new JSONObject(json);

								// getString throws JSONException when the key is absent, which
								// lands in the catch below and closes the dialog.
								sucess = jsonObjRYC.getString("success");

								// Only a "success" value of exactly "true" flips the flag and
								// redraws. Any other value only closes the dialog.
								if (sucess.equals("true")) 
								{
									// Only index pos changes, and it is negated rather than set to
									// true, so an entry that was already true would turn false
									// here.
									for (int i = 0; i < list_of_products.size(); i++) 
									{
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
									// Redrawing makes getView read the new flag and swap the icon.
									notifyDataSetChanged();
								}
								else
								{
									objUsefullData.dismissDialog();
								}
							}
							catch (JSONException e)
							{
								e.printStackTrace();
								objUsefullData.dismissDialog();
							}

						}
					}
				}, 
				new Response.ErrorListener() 
				{
					@Override 
					public void onErrorResponse(VolleyError error) {							
						System.out.println(error.getMessage());
						objUsefullData.dismissDialog();

					}
				}
				) 
		{
			// Reads the token when the request is sent, so a token saved after the adapter was
			// built is still used; with no token saved the header value is empty.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError 
			{
				Map<String, String>  params = new HashMap<String, String>();
				params.put("Authorization",pref.getString("auth_token",""));
				return params;

			}
		});
	}


	
	/**
	 * Sends a DELETE to the same URL used for adding, then hands the parsed result to
	 * ProductDeleteFromWishlist.
	 */
	public void DeleteProductFromWishlist(final int pos) 
	{
		objUsefullData.progressDialog();
		RequestQueue rq = AppController.getInstance().getRequestQueue();
		Log.e("id of product", "ferrin" +list_of_products.get(pos).id);
		String url = "https://shop.example/store/index.php?route=rest/wishlist/wishlist&id="+list_of_products.get(pos).id;

		rq.add(new StringRequest(Request.Method.DELETE, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						System.out.println(json);
						Log.e("jsnObj", ""+json);

						if (json != null) 
						{
							try 
							{
								JSONObject jsonObjRYC = new JSONObject(json);

								sucess = jsonObjRYC.getString("success");
								// The result reaches the next method only through the sucess
								// field, so it must be assigned before this call.
								ProductDeleteFromWishlist(pos);
							}
							catch (JSONException e) 
							{
								e.printStackTrace();
								objUsefullData.dismissDialog();
							}
						}
					}
				}, 
				new Response.ErrorListener() 
				{
					@Override 
					public void onErrorResponse(VolleyError error) 
					{							
						System.out.println(error.getMessage());
						objUsefullData.dismissDialog();
					}
				}
				) 
		{
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError 
			{
				Map<String, String>  params = new HashMap<String, String>();
				params.put("Authorization",pref.getString("auth_token",""));
				return params;
				
			}
		});
	}

	/**
	 * Applies the same toggle and redraw as the add path, driven by the field the DELETE callback
	 * set; a non-"true" value only closes the dialog.
	 */
	private void ProductDeleteFromWishlist(int pos) 
	{
		if (sucess.equals("true")) {

			for (int i = 0; i < list_of_products.size(); i++) {
				if (i == pos) {
					if (VALUES.get(i)) {
						VALUES.set(i, false);
					} else {
						VALUES.set(i, true);
					}
				}
			}
			objUsefullData.dismissDialog();
			objUsefullData.showMsgOnUI("Product deleted sucessfuly in your wishlist.");
			notifyDataSetChanged();
		}
		else
		{
			objUsefullData.dismissDialog();
		}
	}

	/*
	 * Custom method to display images with other options..
	 * **/
	DisplayImageOptions profilePic() {

		// Builds options that cache in memory and on disk and show the profileimage drawable while
		// loading, storing them in the options field as well as returning them.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.showImageOnLoading(R.drawable.profileimage)
		.build();

		return options;
	}	
}
