/*
 * Shows post categories as a single-choice list of checkboxes, with each category's name and price
 * text. The choice is kept in selectedPosition, where -1 means none. It is also copied into the
 * caller's val list as at most one Bundle holding the chosen category's id, name and amount. Each
 * tap updates both and calls notifyDataSetChanged, so every row is rebound and only the selected
 * row stays checked.
 */
package com.dalroren.app.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dalroren.app.R;
import com.dalroren.app.streaming.bean.PostCategoryBean;

import java.util.ArrayList;

public class SelectCategoryAdapter extends
		RecyclerView.Adapter<SelectCategoryAdapter.ViewHolder> {
	ArrayList<PostCategoryBean> Category = new ArrayList<PostCategoryBean>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	Activity mActivity;
	ArrayList<Boolean> VALUES = new ArrayList<Boolean>();
	/**
	 * Shared with the caller by reference; after any tap it is either empty or holds one Bundle
	 * with the keys categryID, categoryName and CategryAmount.
	 */
	ArrayList<Bundle> val = new ArrayList<Bundle>();
	/**
	 * Index of the checked row, or -1 when nothing is selected.
	 */
	private int selectedPosition = -1;
	public static String id;
	public SelectCategoryAdapter() {
	}

	public SelectCategoryAdapter(Activity mActivity,
			ArrayList<PostCategoryBean> Category, ArrayList<Bundle> val,
			ArrayList<Boolean> VALUES) {
		this.mActivity = mActivity;
		this.val = val;
		this.VALUES = VALUES;
		this.Category = Category;
		// Initialises the shared ImageLoader singleton only on first use.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
		}
	}


	@Override
	public int getItemCount() {
		return Category.size();
	}
	@Override
	public void onBindViewHolder(ViewHolder viewHolder, final int position) {

		if (Category != null) {
			viewHolder.Category_text.setText(Category.get(position)
					.getPostCategoryName());
			viewHolder.Category_Price
					.setVisibility(android.view.View.VISIBLE);
			// An amount of exactly "0" shows the free label. Any other string, e.g. "5", renders
			// as "$5" with the weekly text, followed again by "$5" with the English weekly text.
			if (Category.get(position).pt_amount.equals("0")) {
				viewHolder.Category_Price.setText(Html
						.fromHtml("<font color='#066FCD'>Miễn Phí / FREE</font>"));
			} else {
				viewHolder.Category_Price	.setText(Html.fromHtml("$"
								+ Category.get(position).pt_amount
								+ "<font color='#066FCD'>/tuần. Tối thiểu 4 tuần./</font>"
										+ "$"
										+ Category.get(position).pt_amount
										+ "<font color='#066FCD'>/week Minimum 4 weeks</font>"));
			}
		}
		viewHolder.Radio_BTN.setTag(position);
		viewHolder.Radio_BTN.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping a different row selects it and replaces the Bundle; tapping the selected
				// row again clears both. For example, tapping row 2 twice gives selectedPosition 2
				// and then -1, and leaves val empty.
				if (selectedPosition != position) {
					selectedPosition=position;
					if (!val.isEmpty()) {
						val.clear();
					}
					Bundle bundle = new Bundle();
					bundle.putString("categryID",
							Category.get(position).getPostCategoryId());
					bundle.putString("categoryName",
							Category.get(position).getPostCategoryName());
					bundle.putString("CategryAmount"
							, Category.get(position).pt_amount);
					val.add(bundle); 
				} else {
					selectedPosition=-1;
					if(!val.isEmpty()){
						val.clear();
					}
				}
				// Rebinding every row is what unchecks the previously selected box, since checked
				// state is only set in the binding below.
				notifyDataSetChanged();
			}
		});
		
		// Checked state is set on every bind because recycled holders would otherwise keep a stale
		// check.
		if (position == selectedPosition) {
			viewHolder.Radio_BTN.setChecked(true);
		} else {
			viewHolder.Radio_BTN.setChecked(false);
		}

	}
	@Override
	public SelectCategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View itemview = LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.selectcategory_adapter, viewGroup, false);
		SelectCategoryAdapter.ViewHolder viewHolder = new SelectCategoryAdapter.ViewHolder(
				itemview);
		return viewHolder;
	}
	public class ViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {
	TextView Category_text,Category_Price;
	CheckBox Radio_BTN;
		public ViewHolder(View itemView) {
			super(itemView);
			Category_text = (TextView) itemView
					.findViewById(R.id.Category_text);
			Category_Price = (TextView) itemView
					.findViewById(R.id.Category_Price);
	
			Radio_BTN = (CheckBox) itemView.findViewById(R.id.Radio_BTN);
			itemView.setOnClickListener(this);
		}
		@Override
		public void onClick(View arg0) {// item click
			getPosition();
	
		}
		
	}
	/**
	 * Builds image options with memory and disk caching and no loading placeholder, stores them in
	 * options and returns them.
	 */
	DisplayImageOptions profilePic() {
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).showImageOnLoading(null).build();
		return options;
	}
}
