/*
 * Shows SearchFriendListBean entries in a list, each row with the user's full name and a rounded
 * profile image loaded by Universal Image Loader, and filters them by name. The filter does a
 * case-insensitive substring match over originalList and publishes the matches by replacing
 * friendlist, which getCount, getItem and getView all read. The shared ImageLoader singleton is
 * set up with default settings on construction if it has not been initialised yet.
 */
package com.dalroren.app.streaming.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dalroren.app.R;
import com.dalroren.app.streaming.bean.SearchFriendListBean;

import java.util.ArrayList;

public class SearchableAdapter extends ArrayAdapter<SearchFriendListBean> implements Filterable {


    ArrayList<SearchFriendListBean> friendlist;
    ArrayList<SearchFriendListBean> originalList;
    ItemFilter mfilter = new ItemFilter();
    int Resource;
    Context context;

    static class ViewHolder {
        public TextView hymntitle;
        public ImageView search_profile_Image;

    }

    LayoutInflater inflater;
    DisplayImageOptions options;

    /**
     * super gets no list, so ArrayAdapter's own storage stays empty, and getCount and getItem are
     * overridden to read friendlist instead.
     */
    public SearchableAdapter(Context context, int resource, ArrayList<SearchFriendListBean> friendlist) {
        super(context, resource);
        this.friendlist = friendlist;
        this.originalList = friendlist;
        Resource = resource;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        }
    }

    /**
     * Field initialisers run before the constructor body, so this is already set when the
     * constructor checks isInited.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();


    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return friendlist.size();
    }

    @Override
    public SearchFriendListBean getItem(int position) {
        return friendlist.get(position);
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();

            final int count = originalList.size();
            final ArrayList<SearchFriendListBean> newfriendBean = new ArrayList<SearchFriendListBean>();

            // Both sides are lower-cased, so "ann" matches "Joanne Smith"; a null constraint makes
            // toString throw.
            String filterString = constraint.toString().toLowerCase();

            // Searches the list given to the constructor, not the result of an earlier filter.
            for (int i = 0; i < count; i++) {
                SearchFriendListBean filterableString = originalList
                        .get(i);
                if (filterableString.getUserFullName().toLowerCase().contains(
                        filterString))
                    newfriendBean.add(filterableString);
            }

            results.values = newfriendBean;
            results.count = newfriendBean.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Replaces the list the adapter reads and rebinds; originalList is left alone, so a
            // later, shorter query still searches every entry.
            friendlist = (ArrayList<SearchFriendListBean>) results.values;
            notifyDataSetChanged();
        }
    }


    @Override
    public View getView(int position, View rowView, ViewGroup parent) {

        final ViewHolder holder;
        SearchFriendListBean bean = friendlist.get(position);

        // Inflates only when no recycled row is passed in; a recycled row's tag holds the
        // ViewHolder built at its first inflation.
        if (rowView == null) {
            rowView = inflater.inflate(Resource, null);

            // configure the ViewHolder
            holder = new ViewHolder();
            holder.hymntitle = (TextView) rowView.findViewById(R.id.textView);
            holder.search_profile_Image = (ImageView) rowView.findViewById(R.id.search_profile_Image);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // fill data
        holder.hymntitle.setText(bean.getUserFullName().toString());
        String imagepath = bean.getImage();
        // Puts "https:" before the stored path, so a path of the form //host/path becomes an https
        // URL.
        imageLoader.displayImage("https:" + imagepath, holder.search_profile_Image, profilePic());
        return rowView;
    }


    @Override
    public Filter getFilter() {
        // mfilter is already created as a field, so this returns that same instance.
        if (mfilter == null)
            mfilter = new ItemFilter();
        return mfilter;
    }

    /**
     * Builds new options on every call, caching in memory and on disk, rounding corners with
     * radius 100 and showing grid_demo while loading, and also keeps the result in the options
     * field.
     */
    DisplayImageOptions profilePic() {

        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(100)).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.grid_demo).build();

        return options;
    }
}
