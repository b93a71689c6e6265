/*
 * Binds one group's movie tiles from the bean list of the first MovieCategory, and when a tile is
 * tapped turns that movie's link into an iframe HTML page loaded into the shared
 * StreamingConstants.WV_VideoPlayer. A tap records the playing tile in gpos and the static grppos
 * and starts a MovieCount task, which fetches the movie's view count and writes it back into the
 * bean. It then refreshes both this adapter and StreamingVideoFragment.groupadap, so each group
 * redraws its "Playing" marker. While movie_flagval is set, one extra trailing row shows a
 * progress bar.
 */
package com.dalroren.app.streaming.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dalroren.app.HomeActivity;
import com.dalroren.app.R;
import com.dalroren.app.streaming.bean.MovieCategory;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.constant.StreamingConstants;
import com.dalroren.app.streaming.fragments.StreamingVideoFragment;
import com.dalroren.app.streaming.servicehandler.ServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Adapter for one group's row of movies. Counting, binding and clicks always read category 0 of
 * movie_category_list, so that list needs at least one entry with a bean list.
 */
public class MovieGroupAdapter extends
		RecyclerView.Adapter<MovieGroupAdapter.ViewHolder> implements ConstantValue {
	/**
	 * Process-wide loader singleton, initialised with default settings by the constructor only if
	 * nothing else has done so yet.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	int layoutResourceId;
	public ArrayList<MovieCategory> movie_category_list;
	public boolean movie_flagval;
	ExpandableLibraryChapterListAdapter mcontext;
	private DisplayImageOptions options;
	private Activity mActivity;
	/**
	 * The tile whose id equals movieId shows total_count instead of its bean's count; MovieCount
	 * refreshes total_count when it fetches that movie.
	 */
	private String movieId, total_count;
	/**
	 * Position of the playing tile within this group, changed by a tile tap.
	 */
	int gpos;
    String grupid;
    public static int indexVal=0;
    /**
     * Static, so it is shared by every adapter instance: only the group whose groupPosition equals
     * it shows a "Playing" marker, which keeps one marker across all groups.
     */
    public static int grppos=0;
    WebView webviewplayer;
    /**
     * Hidden when the player page finishes loading.
     */
    ProgressBar pb;
    int groupPosition;
	private boolean loading;
	private OnLoadMoreListener onLoadMoreListener;

	/**
	 * The category list is held by reference, so tile data read in later binds reflects any
	 * changes the caller makes to it.
	 */
	public MovieGroupAdapter(Activity mActivity,
                             ArrayList<MovieCategory> movie_category_list, int groupPosition,
                             String grupid, int gpos,WebView webviewplayer,ProgressBar pb,boolean movie_flagval,String total_count,String movieId) {
		this.mActivity = mActivity;
        this.gpos = gpos;
		this.movie_category_list = movie_category_list;
        this.groupPosition=groupPosition;
        this.webviewplayer=webviewplayer;
        this.movieId=movieId;
        this.pb=pb;
        this.movie_flagval=movie_flagval;
        this.total_count=total_count;
        this.grupid=grupid;

		if (!imageLoader.isInited()) {imageLoader.init(ImageLoaderConfiguration.createDefault(this.mActivity));
		}
	}

	@Override
	public int getItemCount() {
        // one extra row holds the loading indicator while more movies are expected
        if (movie_flagval){
            // With 5 beans and movie_flagval true the count is 6, and position 5 becomes the
            // progress row.
            return movie_category_list.get(0).getHolder().getBean().size()+1;
        }else{
            return movie_category_list.get(0).getHolder().getBean().size();
        }
	}

	/**
	 * Clears the loading flag; the listener setter below only stores the callback.
	 */
	public void setLoaded() {
		loading = false;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.library_chapter_grp_listitem, parent, false);
            return new ViewHolder(view);
	}

	/**
	 * Positions below the bean count are movie tiles; any other position is the trailing progress
	 * row, which hides the tile views.
	 */
	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {

        System.out.println("====================");
        System.out.println(position);
        System.out.println("====================");
        // Holders are recycled, so each branch sets the visibility of every view it needs rather
        // than relying on the previous bind.
        if (position <movie_category_list.get(0).getHolder().getBean().size()){
            holder.progresBar.setVisibility(View.GONE);
            holder.Img_movie.setVisibility(View.VISIBLE);
            holder.Txt_Movie.setVisibility(View.VISIBLE);
            holder.viewTxt.setVisibility(View.VISIBLE);
            holder.txt.setVisibility(View.GONE);
            if (movie_category_list.get(0).getHolder().getBean().size()!=0) {
                // Missing values arrive as the text "null", not as a Java null; a missing title
                // shows "No Name".
                if ("null".equals(movie_category_list.get(0).getHolder().getBean().get(position).getMovie())) {
                    holder.Txt_Movie.setText("No Name");
                } else {
                    holder.Txt_Movie.setText(movie_category_list.get(0).getHolder().getBean().get(position).getMovie());
                }

                // Count priority: the movieId tile always shows total_count; otherwise a real
                // count is shown, and "null" gives 0. For a movieId tile with a "null" count, 0 is
                // set first and then replaced by total_count.
                if ("null".equals(movie_category_list.get(0).getHolder().getBean().get(position).getCount())) {
                    holder.viewTxt.setText("Views/Count:" + "0");
                }
                if(movie_category_list.get(0).getHolder().getBean().get(position).getMovie_id().equals(movieId)){

                    holder.viewTxt.setText("Views/Count:" + total_count);
                }else if (!"null".equals(movie_category_list.get(0).getHolder().getBean().get(position).getCount())) {

                    String count="Views/Count:" + movie_category_list.get(0).getHolder().getBean().get(position).getCount();
                    holder.viewTxt.setText(count);

                    Log.e("count","====="+count);

                }


                // Both checks are needed: gpos alone would mark the same position in every group.
                // Other rows hide the button so a recycled holder does not keep an old marker.
                if(groupPosition==grppos&&gpos==position) {
                    holder.plyingNextBTN.setVisibility(View.VISIBLE);
                    holder.plyingNextBTN.setBackgroundColor(mActivity.getResources().getColor(R.color.sky_color));
                    holder.plyingNextBTN.setText("Playing");
                }
                else {
                    holder.plyingNextBTN.setVisibility(View.GONE);
                }
            String url = movie_category_list.get(0).getHolder().getBean().get(position).getImage();
            // Spaces become %20 so the image loader receives a usable URL; the trimmed URL is kept
            // as the view's tag.
            String url2 = url.replace(" ", "%20");

            holder.Img_movie.setTag(url2.trim());
            imageLoader.displayImage(url2, holder.Img_movie, profilePic());

            holder.Img_movie.setOnClickListener(new View.OnClickListener() {


                // gpos and grppos are updated first so that the refresh at the end of this handler
                // draws the marker on the tapped tile and removes it elsewhere.
                public void onClick(View v1) {
                    MovieGroupAdapter.this.gpos = position;
                    MovieGroupAdapter.grppos = MovieGroupAdapter.this.groupPosition;
                    StreamingVideoFragment.flag = false;
                    Log.e("groupid", "+anna++ " + position);
                    Log.e("pos", "+tom++ " + gpos);
                    String id = movie_category_list.get(0).getHolder().getBean().get(position).getMovie_id();
                    // Runs asynchronously, so the new count appears after the player has started
                    // loading; the holder and position are passed so the result can be checked
                    // against recycling.
                    new MovieCount(id, position, holder).execute();
                    String url = movie_category_list.get(0).getHolder().getBean().get(position).getLink();
                    // Keeps the link from character 32 onward, URL-encodes it and appends the
                    // player query options. A link shorter than 32 characters makes substring
                    // throw and stops the tap here.
                    url = "http://www.youtube.com/embed/" + Uri.encode(url.substring(32, url.length())) + "?autoplay=1&showinfo=1&rel=0&enablejsapi=1&modestbranding=1" + "&controls=0" + "&autohide=1";
                    // The iframe fills the page width and the full viewport height, with frame
                    // borders turned off.
                    String html = "<html><body style=\"margin:0 0 0 0; padding:0 0 0 0;\"><iframe class=\"youtube-player\" style=\"border: 0; width: 100%; height: 100vh;" + "id=\"ytplayer\" type=\"text/html\" " + "src= " + url + "&fs=\"0\" frameborder=\"0\"" + " allowfullscreen autobuffer\">" + "\n" + "mute=\"false\"" + " ></iframe> </body> </html> ";
                    Display display = (mActivity).getWindowManager().getDefaultDisplay();
                    DisplayMetrics metrics = new DisplayMetrics();
                    display.getMetrics(metrics);
                    int displayHeight = metrics.heightPixels;
                    int displayWidth = metrics.widthPixels;
                    // Both orientations size the player to the full display width and the parent's
                    // height, centred. Portrait loads the page with loadData and empty MIME type
                    // and encoding. Landscape uses loadDataWithBaseURL with text/html and UTF-8,
                    // resets the user agent to the default, and lets media play without a user
                    // gesture. Any other orientation leaves the player unchanged, but the refresh
                    // below still runs.
                    switch (mActivity.getResources().getConfiguration().orientation) {

                        case Configuration.ORIENTATION_PORTRAIT:
                            // Only the portrait path makes the player visible; the landscape path
                            // keeps whatever visibility it already has.
                            StreamingConstants.WV_VideoPlayer.setVisibility(View.VISIBLE);
                            Log.d("my orient", "ORIENTATION_PORTRAIT");
                            RelativeLayout.LayoutParams params_portrait = new RelativeLayout.LayoutParams(displayWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
                            params_portrait.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                            params_portrait.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                            StreamingConstants.WV_VideoPlayer.setLayoutParams(params_portrait);
                            StreamingConstants.WV_VideoPlayer.invalidate();
                            StreamingConstants.WV_VideoPlayer.loadData(html, "", "");
                            StreamingConstants.WV_VideoPlayer.setWebChromeClient(new WebChromeClient());
                            // After the page loads, the spinner is hidden and HomeActivity's three
                            // icons switch so that img_phim shows its "on" image.
                            StreamingConstants.WV_VideoPlayer.setWebViewClient(new WebViewClient() {
                                public void onPageFinished(WebView view, String url) {
                                    pb.setVisibility(View.GONE);
                                    HomeActivity.img_tv.setBackgroundResource(R.drawable.new_xem_tv_off);
                                    HomeActivity.img_mic.setBackgroundResource(R.drawable.new_mic_off);
                                    HomeActivity.img_phim.setBackgroundResource(R.drawable.new_xem_phim_on);
                                }
                            });
                            // The embedded page runs scripts, because its URL requests the
                            // player's JavaScript API.
                            StreamingConstants.WV_VideoPlayer.getSettings().setJavaScriptEnabled(true);
                            StreamingConstants.WV_VideoPlayer.getSettings().setPluginState(WebSettings.PluginState.ON);
                            StreamingConstants.WV_VideoPlayer.setVerticalScrollBarEnabled(false);
                            StreamingConstants.WV_VideoPlayer.setHorizontalScrollBarEnabled(false);
                            // Move events are consumed so that dragging does not scroll the web
                            // view, while taps still reach the player.
                            StreamingConstants.WV_VideoPlayer.setOnTouchListener(new View.OnTouchListener() {
                                public boolean onTouch(View v, MotionEvent event) {
                                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                                        return true;
                                    }
                                    return false;
                                }
                            });

                            break;
                        case Configuration.ORIENTATION_LANDSCAPE:
                            Log.d("my orient", "ORIENTATION_LANDSCAPE");
                            RelativeLayout.LayoutParams params_landscape = new RelativeLayout.LayoutParams(displayWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
                            params_landscape.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                            params_landscape.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                            StreamingConstants.WV_VideoPlayer.setLayoutParams(params_landscape);
                            StreamingConstants.WV_VideoPlayer.invalidate();
                            StreamingConstants.WV_VideoPlayer.getSettings().setUserAgentString(null);
                            StreamingConstants.WV_VideoPlayer.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
                            StreamingConstants.WV_VideoPlayer.getSettings().setMediaPlaybackRequiresUserGesture(false);
                            StreamingConstants.WV_VideoPlayer.setWebChromeClient(new WebChromeClient());
                            StreamingConstants.WV_VideoPlayer.getTouchables();
                            StreamingConstants.WV_VideoPlayer.setWebViewClient(new WebViewClient() {
                                public void onPageFinished(WebView view, String url) {
                                    pb.setVisibility(View.GONE);
                                    HomeActivity.img_tv.setBackgroundResource(R.drawable.new_xem_tv_off);
                                    HomeActivity.img_mic.setBackgroundResource(R.drawable.new_mic_off);
                                    HomeActivity.img_phim.setBackgroundResource(R.drawable.new_xem_phim_on);
                                }
                            });
                            StreamingConstants.WV_VideoPlayer.getSettings().setJavaScriptEnabled(true);
                            StreamingConstants.WV_VideoPlayer.getSettings().setPluginState(WebSettings.PluginState.ON);
                            StreamingConstants.WV_VideoPlayer.setVerticalScrollBarEnabled(false);
                            StreamingConstants.WV_VideoPlayer.setHorizontalScrollBarEnabled(false);
                            StreamingConstants.WV_VideoPlayer.setOnTouchListener(new View.OnTouchListener() {
                                public boolean onTouch(View v, MotionEvent event) {
                                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                                        return true;
                                    }
                                    return false;
                                }
                            });
                            break;
                    }

                    // Refreshing groupadap as well clears the marker in whichever group played
                    // before; it needs StreamingVideoFragment.groupadap to be set before any tap.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            notifyDataSetChanged();
                            StreamingVideoFragment.groupadap.notifyDataSetChanged();
                        }
                    });
                }
            });

            }
        }else {
            // The trailing row shows its spinner only while more movies are expected; otherwise it
            // stays blank.
            if(movie_flagval)
            {
                holder.progresBar.setVisibility(View.VISIBLE);
                holder.txt.setVisibility(View.GONE);
            }
            else
                holder.progresBar.setVisibility(View.GONE);

            holder.Img_movie.setVisibility(View.GONE);
            holder.Txt_Movie.setVisibility(View.GONE);
            holder.viewTxt.setVisibility(View.GONE);
            holder.plyingNextBTN.setVisibility(View.GONE);

        }

	}

	/**
	 * Looks up the tile's views once for each inflated row so that binds can reuse them.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {
		ImageView Img_movie;
		public ProgressBar progresBar;
		TextView Txt_Movie,viewTxt;
        Button plyingNextBTN;
        public TextView txt;
		public ViewHolder(View view) {
			super(view);
			Img_movie = (ImageView) view.findViewById(R.id.img_movies);
			Txt_Movie = (TextView) view.findViewById(R.id.txt_movie_title);
			viewTxt= (TextView) view.findViewById(R.id.viewTxt);
            progresBar=(ProgressBar)view.findViewById(R.id.progresBar);
            plyingNextBTN=(Button)view.findViewById(R.id.plyingNextBTN);
            txt=(TextView)view.findViewById(R.id.txt);
		view.setOnClickListener(this);
		}
        @Override
        public void onClick(View v) {
            ViewHolder holder = (ViewHolder) v.getTag();

        }
	}

	/**
	 * Builds new options on every call: memory and disk caching, with a placeholder image shown
	 * while the image loads.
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
	 * Fetches one movie's click count off the main thread and applies it on the UI thread in
	 * onPostExecute.
	 */
	public class MovieCount extends AsyncTask<Void, Void, Void> {

		private String id;
		private String TotalCount;
		private int pos;
		ViewHolder holder;
		public MovieCount(String id, int pos, ViewHolder holder) {
			this.id=id;
			this.pos=pos;
			this.holder=holder;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.e("JSON", "Pre execute");

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				// Making a request to url and getting response
				ServiceHandler jsonParser = new ServiceHandler();
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("id", id));

				System.out.println("nameValuePair signin : " + nameValuePair);
				// Sends a GET request with the movie id. Of the JSON reply only "Total Count" is
				// kept; if the request or any getString fails, the exception is caught and
				// TotalCount stays null.
				String json = jsonParser.makeServiceCall("https://streaming.example/apis/get_click_count.php", ServiceHandler.GET, nameValuePair);
				Log.e("Response:", "> " + json);
				if (json != null) {

					try {
						JSONObject jsonObj = new JSONObject(json);
						String Success_Response = jsonObj
								.getString("message");
						String Result = jsonObj.getString("Result");

                        TotalCount = jsonObj.getString("Total Count");
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}


			} catch (Exception e) {
				e.printStackTrace();
			}


			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// If the request or parsing failed, TotalCount is still null and the row keeps its
			// current count.
			if (TotalCount == null) return;
			String Crcheck ="Views/Count:" + TotalCount;
			// The holder may have been recycled for another position while the request ran, so its
			// text changes only if it is still bound to pos.
			if (holder.getAdapterPosition() == pos) holder.viewTxt.setText(Crcheck);
			// Kept where the rows are bound from, so a later refresh shows it again.
			movie_category_list.get(0).getHolder().getBean().get(pos).setCount(TotalCount);
			// Keeps total_count current so that rebinding the movieId tile shows the fetched value
			// rather than the older one.
			if (id.equals(movieId)) total_count = TotalCount;

		}


	}
    /**
     * Callback the owner can register to be asked for more movies.
     */
    public interface OnLoadMoreListener {
		void onLoadMore();
	}

}
