/*
 * Shows one group of news from an ExpandableNewsListAdapter as list rows, reading that group's
 * bean list again on each call so the rows follow the parent's current data. Each row shows a
 * title and thumbnail. When the group held ten or more items at construction, an extra trailing
 * row shows a progress bar. Tapping a thumbnail sets static flags, lays out the screen for the
 * current orientation, shows the player view and loads the video id taken from the item's URL into
 * the shared YouTubePlayer. If that fails, the player is hidden and a text view is shown instead.
 */
package com.dalroren.app.streaming.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dalroren.app.NonRelegiousNewsActivity;
import com.dalroren.app.R;
import com.dalroren.app.streaming.bean.NewsLinksBean;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class ListNewsAdapter extends BaseAdapter {

	private Activity mActivity;
	int layoutResourceId;
	ExpandableNewsListAdapter mcontext;
	int groupPosition;
	private OnLoadMoreListener onLoadMoreListener;
	/**
	 * Holds the constructor's value until an image is tapped, then the position of the tapped row.
	 */
	public int posforVideo;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	public int ot;
	TextView VideoPLay_Text;
	/**
	 * Static, so it is shared by every instance. Any thumbnail tap sets it to true.
	 */
	public static boolean playerview;

	YouTubePlayer player = null;
	YouTubePlayerView playerView;
	LinearLayout linearLayout2;
	RelativeLayout Relativelayout2, NewsSearch_ll, bar;

	/**
	 * Only setLoaded writes this flag, and it sets it to false.
	 */
	private boolean loading;
	private int visibleThreshold = 2;
	private int totalItemCount, lastVisibleItem;
	/**
	 * Decided once in the constructor, so the extra loading row appears or not according to the
	 * list size at that time.
	 */
	public boolean movieclass = true;

	public String pos_url;

	public ListNewsAdapter() {
	}

	public ListNewsAdapter(Activity mactivity,
			ArrayList<NewsLinksBean> libraryList,
			ExpandableNewsListAdapter context, int groupPosition,
			ListView listView, YouTubePlayer player,
			YouTubePlayerView playerView, TextView videoPLay_Text,
			int posforVideo, int ot, RelativeLayout newsSearch_ll,
			RelativeLayout bar, LinearLayout linearLayout2,
			RelativeLayout Relativelayout2) {
		this.mActivity = mactivity;
		this.mcontext = context;
		this.groupPosition = groupPosition;
		this.player = player;
		VideoPLay_Text = videoPLay_Text;
		this.ot = ot;
		this.linearLayout2 = linearLayout2;
		this.Relativelayout2 = Relativelayout2;
		NewsSearch_ll = newsSearch_ll;
		this.bar = bar;
		this.posforVideo = posforVideo;
		this.playerView = playerView;

		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration
					.createDefault(this.mActivity));
		}

		// a full page of ten or more items gets an extra loading row
		if (mcontext.news.get(groupPosition).getHolder().getBean().size() >= 10) {
			// 10 items gives an extra loading row, while 9 items gives none.
			movieclass = true;
		} else {
			movieclass = false;
		}

	}

	@Override
	public int getCount() {
		// For example, 12 beans give 13 rows with the loading row last, while 7 beans give 7 rows.
		if (movieclass) {
			return mcontext.news.get(groupPosition).getHolder().getBean().size() + 1;
		} else {
			return mcontext.news.get(groupPosition).getHolder().getBean().size();
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than a bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		final LayoutInflater mLayoutInflater = (LayoutInflater) mActivity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		// Inflates the layout and looks up the child views only when no recycled row is available.
		// Otherwise the holder comes from the view's tag.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.newlibrary_chapter_grp_listitem, null);
			viewHolder = new ViewHolder();

			viewHolder.Linearll = (LinearLayout) convertView
					.findViewById(R.id.Linearll);
			viewHolder.Img_movie = (ImageView) convertView
					.findViewById(R.id.img_movies);
			viewHolder.Txt_Movie = (TextView) convertView
					.findViewById(R.id.txt_movie_title);
			viewHolder.viewTxt = (TextView) convertView
					.findViewById(R.id.viewTxt);
			viewHolder.progresBar = (ProgressBar) convertView
					.findViewById(R.id.progresBar);

			viewHolder.txt = (TextView) convertView.findViewById(R.id.txt);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		System.out.println("====================");
		System.out.println(position);
		System.out.println("====================");
		// An empty group hides the whole row container.
		if (mcontext.news.get(groupPosition).getHolder().getBean().size() == 0) {

			viewHolder.Linearll.setVisibility(View.GONE);
		} else if (position < mcontext.news.get(groupPosition).getHolder().getBean().size()) {

			// Visibility is reset here because a recycled view may last have been the loading row.
			viewHolder.Linearll.setVisibility(View.VISIBLE);
			viewHolder.progresBar.setVisibility(View.GONE);

			viewHolder.Img_movie.setVisibility(View.VISIBLE);
			viewHolder.Txt_Movie.setVisibility(View.VISIBLE);
			viewHolder.viewTxt.setVisibility(ListView.GONE);
			viewHolder.txt.setVisibility(View.GONE);
			if (mcontext.news.get(groupPosition).getHolder().getBean().size() != 0) {
				viewHolder.Linearll.setVisibility(View.VISIBLE);

				// The literal text "null" coming from the data is shown as "No Name".
				if ("null".equals(((NewsLinksBean) mcontext.news.get(groupPosition).getHolder().getBean()
						.get(position)).getNewsTitle())) {
					viewHolder.Txt_Movie.setText("No Name");

				} else {

					viewHolder.Txt_Movie.setText(((NewsLinksBean) mcontext.news
							.get(groupPosition).getHolder().getBean()
							.get(position)).getNewsTitle());
				}

				String news_Image = ((NewsLinksBean) mcontext.news.get(groupPosition).getHolder()
						.getBean().get(position)).getNews_Image();
				// An empty image URL cancels any load still pending on this recycled view, so an
				// older image cannot replace the placeholder.
				if (news_Image.equals("")) {
					imageLoader.cancelDisplayTask(viewHolder.Img_movie);
					viewHolder.Img_movie
					.setImageResource(R.drawable.place_holder);
				} else {
					viewHolder.Img_movie.setTag(news_Image.trim());
					imageLoader.displayImage(news_Image, viewHolder.Img_movie,
							profilePic());
				}

				// The listener is replaced on each bind so that it captures this row's position.
				viewHolder.Img_movie
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Sets both static flags before anything that could fail, so they stay
						// true even when the video cannot load.
						NonRelegiousNewsActivity.flag = true;
						playerview = true;
						posforVideo = position;
						// The screen width in pixels is used for the layout parameters below.
						DisplayMetrics displaymetrics = new DisplayMetrics();
						mActivity.getWindowManager()
						.getDefaultDisplay()
						.getMetrics(displaymetrics);
						int height = displaymetrics.heightPixels;
						int width = displaymetrics.widthPixels;
						switch (mActivity.getResources()
								.getConfiguration().orientation) {
								// In portrait, the search row and bar are shown and the two areas
								// get zero height with weights 0.92 and 1.08. Each therefore takes
								// 0.92 / 2.0 = 46% and 1.08 / 2.0 = 54% of the vertical space
								// shared by the weighted children.
								case Configuration.ORIENTATION_PORTRAIT:
									NewsSearch_ll.setVisibility(View.VISIBLE);
									bar.setVisibility(View.VISIBLE);
									linearLayout2
									.setLayoutParams(new LinearLayout.LayoutParams(
											width, 0, 0.92f));
									Relativelayout2
									.setLayoutParams(new LinearLayout.LayoutParams(
											width, 0, 1.08f));
									break;
								// In landscape, the search row and bar are hidden, linearLayout2
								// fills its parent and the player view takes the full screen
								// width.
								case Configuration.ORIENTATION_LANDSCAPE:
									NewsSearch_ll.setVisibility(View.GONE);
									bar.setVisibility(View.GONE);
									linearLayout2
									.setLayoutParams(new LinearLayout.LayoutParams(
											ViewGroup.LayoutParams.MATCH_PARENT,
											ViewGroup.LayoutParams.MATCH_PARENT));
									LinearLayout.LayoutParams oilparamsv = new LinearLayout.LayoutParams(
											width, ViewGroup.LayoutParams.MATCH_PARENT);
									playerView.setLayoutParams(oilparamsv);
									break;
									default:
										break;
						}

						pos_url = ((NewsLinksBean) mcontext.news.get(groupPosition).getHolder()
								.getBean().get(position)).getNews_Url();
						try {
								// The player view is shown before parsing starts, and the catch
								// block below reverses this on failure.
								playerView.setVisibility(View.VISIBLE);
								VideoPLay_Text
								.setVisibility(View.GONE);

								// the video id is the part after the first "=", up to any "&"
								StringTokenizer st = new StringTokenizer(
										pos_url, "=&");
								// Skips the part before the first "=". A URL with none throws
								// here; the catch prints it, hides the player and shows the text.
								st.nextToken();
								// For "watch?v=abc123&t=5", the skipped token is "watch?v", so the
								// id is "abc123".
								String id = st.nextToken();
								// Any exception thrown by the load is also caught below, which
								// falls back to the text view.
								player.loadVideo(id, 0);
						} catch (Exception e) {
							e.printStackTrace();
							playerView.setVisibility(View.GONE);
							VideoPLay_Text.setVisibility(View.VISIBLE);
						}
					}
				});

			} else {
				viewHolder.Linearll.setVisibility(View.GONE);

			}
		} else {

			// Any position at or past the bean count is the trailing row, which exists only when
			// movieclass is set. The progress bar shows only in that case.
			if (movieclass == true) {
				viewHolder.progresBar.setVisibility(View.VISIBLE);
				viewHolder.txt.setVisibility(View.GONE);
			} else {
				viewHolder.progresBar.setVisibility(View.GONE);
			}
			// The trailing row hides the image and clears the title so that no recycled content
			// stays visible.
			viewHolder.Img_movie.setVisibility(View.GONE);
			viewHolder.Txt_Movie.setVisibility(View.VISIBLE);
			viewHolder.Txt_Movie.setText("");
			viewHolder.viewTxt.setVisibility(ListView.GONE);
		}

		return convertView;
	}

	/**
	 * Clears the loading flag.
	 */
	public void setLoaded() {
		loading = false;
	}

	/**
	 * Callback stored by setOnLoadMoreListener.
	 */
	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

	/**
	 * Builds new options on each call and stores them in the options field. Images are cached in
	 * memory and on disk, with the placeholder shown while they load.
	 */
	DisplayImageOptions profilePic() {

		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(R.drawable.place_holder)
				.build();
		return options;
	}

	/**
	 * Caches the row's child views so that recycled rows skip findViewById.
	 */
	private class ViewHolder {
		TextView Txt_Movie, viewTxt, checkbox;
		public ProgressBar progresBar;
		public TextView txt;
		ImageView Img_movie;
		LinearLayout Linearll;
	}

}
