/*
 * Lists the news items held in the bean list of the first NonRelNews entry, showing each item's
 * image and title in a RecyclerView. Both the row count and the binding read news.get(0), so
 * entries after the first are never shown. Tapping a row's image takes the YouTube video id from
 * that item's URL and loads it into the player supplied by the caller, in chromeless style.
 */
package com.dalroren.app.streaming.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dalroren.app.R;
import com.dalroren.app.streaming.bean.NewsLinksBean;
import com.dalroren.app.streaming.bean.NonRelNews;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class HottestNonrelNewsAdapter extends
		RecyclerView.Adapter<HottestNonrelNewsAdapter.ViewHolder> {

	/**
	 * Supplied by the caller and used only when an image is tapped, so it must be ready by then.
	 */
	YouTubePlayer player;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	Activity mActivity;
	ArrayList<NonRelNews> news = new ArrayList<NonRelNews>();
	public String pos_url;
	boolean isTextViewClicked = false;
	int layoutResourceId;

	/**
	 * Looks up the image and title views once per inflated row.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder implements
			 View.OnClickListener {

		TextView hottestNews_Title, Description_Of_News;

		ImageView hottestNews_IMG;

		public ViewHolder(View itemView) {
			super(itemView);
			hottestNews_IMG = (ImageView) itemView
					.findViewById(R.id.hottestNews_IMG);
			hottestNews_Title = (TextView) itemView
					.findViewById(R.id.hottestNews_Title);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			getPosition();
		}
	}

	/**
	 * Leaves news as an empty list, so getItemCount returns 0 and no rows are bound.
	 */
	public HottestNonrelNewsAdapter() {
	}

	public HottestNonrelNewsAdapter(Activity mActivity, ArrayList<NonRelNews> news, 
			YouTubePlayer player) {
		this.mActivity = mActivity;
		this.news = news;
		this.player = player;
		// The loader is a shared singleton, so it is initialized only if no other code has done
		// so.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration
					.createDefault(this.mActivity));
		}
	}

	@Override
	public HottestNonrelNewsAdapter.ViewHolder onCreateViewHolder(
			ViewGroup parent, int viewType) {
		// attachToRoot is false because the RecyclerView adds the row view itself.
		View itemView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.hottest_news_layout, parent, false);
		return new ViewHolder(itemView);
	}

	/**
	 * Rows are counted and filled from the first entry's bean list; with no entry there are no
	 * rows.
	 */
	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		if (news.get(0).getHolder().getBean().size() > 0) {
			final String newsTitle = ((NewsLinksBean) news.get(0).getHolder().getBean()
					.get(position)).getNewsTitle();
			String news_Image = ((NewsLinksBean) news.get(0).getHolder().getBean().get(position))
					.getNews_Image();
			// An empty image URL cancels any load still pending on this recycled view, so the
			// previous row's image cannot arrive here, and shows the placeholder instead.
			if (news_Image.equals("")) {
				imageLoader.cancelDisplayTask(holder.hottestNews_IMG);
				holder.hottestNews_IMG
				.setImageResource(R.drawable.place_holder);
			} else {
				imageLoader.displayImage(news_Image, holder.hottestNews_IMG,
						profilePic());
			}

			holder.hottestNews_Title.setText(newsTitle);

			holder.hottestNews_IMG.setTag(position);
			holder.hottestNews_IMG.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The URL is read when the image is tapped, so it reflects the list contents
					// at that moment.
					pos_url = ((NewsLinksBean) news.get(0).getHolder().getBean().get(position))
							.getNews_Url();
					try {
						// the video id is the part after the first "=", up to any "&"
						StringTokenizer st = new StringTokenizer(pos_url, "=&");
						st.nextToken();
						// For "watch?v=abc123&t=5", the tokens are "watch?v", "abc123", "t" and
						// "5", so the id is "abc123".
						String id = st.nextToken();
						// The chromeless style is set again before each load.
						player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
						player.loadVideo(id, 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		// Checking for an empty list first avoids calling news.get(0) on it.
		return news.size() == 0 ? 0 : news.get(0).getHolder().getBean().size();
	}

	/**
	 * Builds new options on each call, caching images in memory and on disk and showing the
	 * profile image while they load.
	 */
	DisplayImageOptions profilePic() {
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).showImageOnLoading(R.drawable.profileimage)
				.build();
		return options;
	}
}
