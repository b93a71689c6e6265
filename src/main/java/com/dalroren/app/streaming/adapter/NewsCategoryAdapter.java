/*
 * ListView adapter that shows one text row for each CategoryNewsBean, its category name. Rows are
 * inflated only when no recycled view is supplied, and the TextView is cached in a ViewHolder
 * stored as the view's tag.
 */
package com.dalroren.app.streaming.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalroren.app.R;
import com.dalroren.app.streaming.bean.CategoryNewsBean;
import com.dalroren.app.streaming.constant.ImageLoader;

import java.util.ArrayList;

public class NewsCategoryAdapter extends BaseAdapter {
	private ArrayList<CategoryNewsBean> category_news;
	private Context mContext;
	ImageLoader imageLoader;
	public static ArrayList<Boolean> VALUES = new ArrayList<Boolean>();

	public NewsCategoryAdapter(Context context, ArrayList<CategoryNewsBean> category_news) {
		this.category_news = category_news;
		this.mContext = context;
		imageLoader = new ImageLoader(mContext);
	}
	@Override
	public int getCount() {
		return category_news.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns no item and id 0 for every position, so callers must read category_news
		// themselves.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder = null;

		CategoryNewsBean bean = category_news.get(position);

		LayoutInflater vi = (LayoutInflater) mContext.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A recycled view already carries its holder in the tag, so lookup and inflation happen
		// only for new rows.
		if (v == null) {
			v = vi.inflate(R.layout.txt, null);
			holder = new ViewHolder();

			holder.categorttxt = (TextView) v.findViewById(R.id.categorttxt);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		String category = bean.getCategory();
			 // The text "null" stands for a missing category and shows as blank; a Java null
			 // category would make equals throw.
			 if (category.equals("null")) {
				holder.categorttxt.setText("");
			} else {
				holder.categorttxt.setText(category);
			}

		return v;
	}
	private class ViewHolder {

		TextView categorttxt;
	}

}
