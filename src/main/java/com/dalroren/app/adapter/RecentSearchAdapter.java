/*
 * Shows a fixed set of images in a RecyclerView, one row for each drawable resource id in the
 * array given at construction. Binding only sets the row's product image from that id; the other
 * views in the row are looked up but left unchanged. The item count is the length of the array.
 */
package com.dalroren.app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dalroren.app.R;

public class RecentSearchAdapter extends RecyclerView.Adapter<RecentSearchAdapter.ViewHolder> {
    /**
     * Drawable resource ids, one per row, in display order.
     */
    int[] imageID;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    Activity mActivity;
    DisplayImageOptions options;

    public RecentSearchAdapter() {
    }

    public RecentSearchAdapter(Activity activity, int[] imageID) {
        this.mActivity = activity;
        this.imageID = imageID;

        // Configures the shared ImageLoader singleton with defaults only if no other adapter has
        // done so already.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
        }

    }

    @Override
    public int getItemCount() {
        return imageID.length;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Loads the drawable directly from resources; no network or image cache is involved.
        holder.ProductIMG.setImageResource(imageID[position]);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_search_adapter, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ProductIMG;
        ImageView Location_IMG;
        TextView NameOfItem_TV, Detail_TV;
        Button Price_BTN;

        public ViewHolder(View itemView) {
            super(itemView);
            ProductIMG = (ImageView) itemView.findViewById(R.id.ProductIMG);
            Detail_TV=(TextView) itemView.findViewById(R.id.Detail_TV);
            NameOfItem_TV=(TextView) itemView.findViewById(R.id.NameOfItem_TV);
            Location_IMG=(ImageView) itemView.findViewById(R.id.Location_IMG);

            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            int position = getPosition();
        }

    }
    /*************************** image display options ******************************/
    DisplayImageOptions profilePic() {
        // Builds a new options object on each call, with memory and disk caching and no loading
        // placeholder.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(null).build();
        return options;
    }
}
