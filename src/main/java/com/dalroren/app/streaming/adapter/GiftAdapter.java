/*
 * Fills list rows with each gift's name and image from the given GiftBean list, colouring the name
 * by the flag at the same position in the static VALUES list. Rows are recycled through a tagged
 * ViewHolder, and images go through the process-wide ImageLoader singleton, which the first
 * adapter initializes with a default configuration. VALUES must hold an entry for every position
 * in the gift list, because getView reads it by index.
 */
package com.dalroren.app.streaming.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dalroren.app.R;
import com.dalroren.app.streaming.bean.GiftBean;

import java.util.ArrayList;

public class GiftAdapter extends BaseAdapter {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Static, so it is shared by every GiftAdapter and filled by other code. Entry i decides the
	 * colour of row i: true gives green and false gives black.
	 */
	public static ArrayList<Boolean> VALUES = new ArrayList<Boolean>();
	DisplayImageOptions options;
	private class ViewHolder {
		ImageView Image;
		TextView TitleTv;
		ImageView tickimg;
	}

	private Context mContext;
	private ArrayList<GiftBean> giftList = new ArrayList<GiftBean>();

	public GiftAdapter(Context context, ArrayList<GiftBean> giftList) {
		this.mContext = context;
		this.giftList = giftList;

		// The loader is a singleton, so only the first adapter to be built initializes it with the
		// default configuration.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration
					.createDefault(mContext));
		}

	}

	@Override
	public int getCount() {
		return giftList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final LayoutInflater mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// child views are looked up once. The holder is stored as the tag so later binds can skip
		// findViewById.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.giftvoucher_adapter_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.Image = (ImageView) convertView
					.findViewById(R.id.img_gft);
			viewHolder.tickimg = (ImageView) convertView
					.findViewById(R.id.tickimg);
			viewHolder.TitleTv = (TextView) convertView
					.findViewById(R.id.TitleTv);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// giftList is read directly here rather than through getItem.
		GiftBean childItem = giftList.get(position);
		String gift_id = childItem.gift_id;
		String gift_name = childItem.gift_name;
		String gift_image = childItem.gift_image;
		String gift_desc = childItem.gift_desc;

		viewHolder.TitleTv.setText(gift_name);

		// A null entry would fail on unboxing. For example, with VALUES [false, false, false,
		// true], row 3 is green and rows 0 to 2 are black.
		if (VALUES.get(position)) {
			viewHolder.TitleTv.setTextColor(mContext.getResources().getColor(R.color.green));
		} else {
			viewHolder.TitleTv.setTextColor(mContext.getResources().getColor(R.color.black));
		}
		// Builds a new options object on every bind.
		imageLoader.displayImage(gift_image, viewHolder.Image, profilePic());

		return convertView;
	}

	/**
	 * Caches images in memory and on disk, with no image shown while a load is pending.
	 */
	DisplayImageOptions profilePic() {
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(null)
				.build();
		return options;
	}
}
