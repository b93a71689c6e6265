/*
 * Shows sub-categories as a single-choice checkbox list with names only, hiding the price view.
 * The chosen sub-category's id is kept in the caller's subcatval list, which holds at most one
 * entry. selectedPosition, with -1 meaning none, decides which box is checked. Each tap updates
 * both and rebinds every row.
 */
package com.dalroren.app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dalroren.app.R;
import com.dalroren.app.streaming.bean.SubPostCategoryBean;

import java.util.ArrayList;

public class SelectSubCategoryAdapter extends RecyclerView.Adapter<SelectSubCategoryAdapter.ViewHolder> {
	ArrayList<SubPostCategoryBean> Category = new ArrayList<SubPostCategoryBean>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	Activity mActivity;
	ArrayList<Boolean> VALUES = new ArrayList<Boolean>();
	/**
	 * Shared with the caller by reference; a tap leaves it empty or holding just the selected
	 * sub-category id.
	 */
	ArrayList<String> subcatval = new ArrayList<String>();
	private int selectedPosition = -1;

	public SelectSubCategoryAdapter() {
	}

	public SelectSubCategoryAdapter(Activity mActivity, ArrayList<SubPostCategoryBean> Category, ArrayList<String> subcatval, ArrayList<Boolean> VALUES) {
		this.mActivity = mActivity;
		this.subcatval = subcatval;
		this.VALUES = VALUES;
		this.Category = Category;

		// The ImageLoader singleton gets default settings only if nothing has initialised it yet.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
		}
	}

	@Override
	public int getItemCount() { return Category.size(); }

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, final int position) {

		if (Category != null) {
			viewHolder.Category_text.setText(Category.get(position).getSubPostCategoryName());
			viewHolder.Category_Price.setVisibility(android.view.View.GONE);
		}
		viewHolder.Radio_BTN.setTag(position);
		viewHolder.Radio_BTN.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selecting a new row replaces any stored id; if subcatval is null the row still
				// shows as checked, but no id is recorded.
				if (selectedPosition != position) {
					selectedPosition = position;
					if (subcatval != null) {
						if (!subcatval.isEmpty()) {
							subcatval.clear();
						}
						subcatval.add(Category.get(position).getSubPostCategoryId());
					}

				} else {
					// Deselecting leaves subcatval empty, since it is cleared before the remove
					// call.
					selectedPosition = -1;
					if (!subcatval.isEmpty()) {
						subcatval.clear();
					}
					subcatval.remove(Category.get(position).getSubPostCategoryId());
				}
				// Rebinding every row is what unchecks the previously selected box.
				notifyDataSetChanged();
			}
		});

		// Checked state is reset on each bind so recycled holders do not keep an old selection.
		if (position == selectedPosition) {
			viewHolder.Radio_BTN.setChecked(true);
		} else {
			viewHolder.Radio_BTN.setChecked(false);
		}

	}
	@Override
	public SelectSubCategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View itemview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.selectsub_category_adapter, viewGroup, false);
		SelectSubCategoryAdapter.ViewHolder viewHolder = new SelectSubCategoryAdapter.ViewHolder(itemview);
		return viewHolder;
	}
	public class ViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {
		TextView Category_text,Category_Price;
		CheckBox Radio_BTN;
		public ViewHolder(View itemView) {
			super(itemView);
			Category_text = (TextView) itemView.findViewById(R.id.Category_text);
			Category_Price = (TextView) itemView.findViewById(R.id.Category_Price);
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
