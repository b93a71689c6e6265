/*
 * Binds a list of GroupBean to grid cells, showing each group's name in white on black with its
 * image fetched by ImageDownloader. Cells are recycled through a ViewHolder kept in the view's
 * tag.
 */
package com.dalroren.app.streaming.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalroren.app.R;
import com.dalroren.app.streaming.bean.GroupBean;
import com.dalroren.app.streaming.constant.ImageDownloader;

import java.util.ArrayList;

public class GridItemAdapter extends ArrayAdapter<GroupBean> {
	private class ViewHolder {
		ImageView imgGrid;
		TextView txtGrid;
	}

	private Context mContext;
	private ArrayList<GroupBean> groups = new ArrayList<GroupBean>();

	public GridItemAdapter(Context context, ArrayList<GroupBean> groups) {
		// The same list goes to ArrayAdapter, so its getCount matches the groups list read in
		// getView.
		super(context, R.layout.library_item, groups);

		this.mContext = context;
		this.groups = groups;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final LayoutInflater mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.library_item, null);
			viewHolder = new ViewHolder();
			viewHolder.imgGrid = (ImageView) convertView
					.findViewById(R.id.img_grid);
			viewHolder.txtGrid = (TextView) convertView
					.findViewById(R.id.txt_grid);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		System.out.println("groups.get(position).getGname()========"
				+ groups.get(position).getGname());

		// The colours are set again on every bind, so recycled cells always show the same style.
		viewHolder.txtGrid.setBackgroundColor(mContext.getResources().getColor(R.color.black));
		viewHolder.txtGrid.setTextColor(mContext.getResources().getColor(R.color.white));

		viewHolder.txtGrid.setText(groups.get(position).getGname());
		// Only spaces are encoded, so "a b.png" becomes "a%20b.png" and every other character is
		// left as it is.
		String urlImg = groups.get(position).getGimage().replace(" ", "%20");
		// Tags the image view with the URL requested for this cell before the download starts.
		viewHolder.imgGrid.setTag(urlImg);
		// A new downloader is created for every bind.
		ImageDownloader downloader = new ImageDownloader();
		downloader.download(urlImg, viewHolder.imgGrid);

		return convertView;
	}
}
