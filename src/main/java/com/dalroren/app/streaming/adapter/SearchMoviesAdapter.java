/*
 * Shows a flat list of search results in a RecyclerView, one cell per MovieLinksBean, using the
 * same cell layout as the category grid but with no loading row. Tapping a poster looks up the
 * movie's category in mcontext.movie_category_list by category id and starts MovieCount to report
 * the click in the background. In the same step it replaces the container with a
 * StreamingVideoFragment. Because the fragment opens without waiting, the count returned by the
 * server is never passed on; MovieCount only sends the request and logs the reply.
 */
package com.dalroren.app.streaming.adapter;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dalroren.app.R;
import com.dalroren.app.streaming.bean.MovieCategory;
import com.dalroren.app.streaming.bean.MovieLinksBean;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.constant.StreamingConstants;
import com.dalroren.app.streaming.fragments.LibraryChaptersFragment;
import com.dalroren.app.streaming.fragments.StreamingVideoFragment;
import com.dalroren.app.streaming.servicehandler.ServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SearchMoviesAdapter extends RecyclerView.Adapter<SearchMoviesAdapter.ViewHolder> implements ConstantValue {
    int gpos;
    ExpandableLibraryChapterListAdapter mcontext;

    private Activity mActivity;
    private DisplayImageOptions options;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    int layoutResourceId;
    public boolean movieclass = true;
    String grupid;
    /**
     * Public and read at every bind and count, so replacing or changing it takes effect on the
     * next refresh.
     */
    public ArrayList<MovieLinksBean> movieLinksBeans;
    /**
     * Public; set to true by every poster tap in this adapter.
     */
    public boolean movie_search = false;

    public SearchMoviesAdapter() {

    }

    public SearchMoviesAdapter(Activity mActivity,
                               ArrayList<MovieLinksBean> movieLinksBeans,
                               ExpandableLibraryChapterListAdapter mcontext,
                               String grupid) {
        this.mActivity = mActivity;
        this.mcontext = mcontext;
        this.grupid = grupid;
        this.movieLinksBeans = movieLinksBeans;
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(this.mActivity));
        }

    }

    @Override
    public int getItemCount() {

        // One cell per bean; there is no extra progress position here.
        return movieLinksBeans.size();

    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        System.out.println("====================");
        System.out.println(position);
        System.out.println("====================");

        // Every bind restores the movie-cell visibilities, since the shared layout also carries
        // the progress bar and txt.
        holder.progresBar.setVisibility(View.GONE);
        holder.Img_movie.setVisibility(View.VISIBLE);
        holder.Txt_Movie.setVisibility(View.VISIBLE);
        holder.viewTxt.setVisibility(View.VISIBLE);
        holder.txt.setVisibility(View.GONE);

        if (movieLinksBeans != null) {


            // The bean may hold the literal text "null" rather than a Java null, so it is compared
            // as a string and shown as "No Name".
            if ("null".equals(movieLinksBeans.get(position).getMovie())) {
                holder.Txt_Movie.setText("No Name");
            } else {
                holder.Txt_Movie
                        .setText(movieLinksBeans.get(position).getMovie());
            }
            String count = "Views/Count:"
                    + movieLinksBeans.get(position)
                    .getCount();
            holder.viewTxt
                    .setText(count);
            Log.e("count", "=====" + count);
            // Same literal "null" check for the count: the raw label is overwritten with 0.
            if ("null".equals(movieLinksBeans.get(position)
                    .getCount())) {
                holder.viewTxt
                        .setText("Views/Count:"
                                + "0");
            }

            String image_url = movieLinksBeans.get(position)
                    .getImage();
            // Spaces are percent-encoded, e.g. "a b.jpg" becomes "a%20b.jpg".
            image_url = image_url.replace(" ", "%20");

            // The tag keeps the image string as stored, before the %20 replacement and untrimmed.
            holder.Img_movie.setTag(movieLinksBeans.get(position)
                    .getImage());
            imageLoader.displayImage(image_url, holder.Img_movie,
                    profilePic());


            // The listener captures this bind's position and is reattached on every bind, so a
            // recycled cell opens the movie it currently shows.
            holder.Img_movie.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    StreamingVideoFragment.flag = false;
                    movie_search = true;


                    Log.e("groupid", "+anna++ " + position);
                    Log.e("pos", "+ben++ " + movieLinksBeans.get(position).getCatId());
                    // The movie id becomes the id parameter of the click-count request.
                    String movieimageClicked = movieLinksBeans.get(position).getMovie_id();
                    ArrayList<MovieLinksBean> bean = new ArrayList<>();
                    bean.add(movieLinksBeans.get(position));

                    // Find the category this movie belongs to
                    ArrayList<MovieCategory> array_cat = new ArrayList<>();
                    // Compared case-insensitively, stopping at the first match; e.g. catId "12"
                    // picks the first category whose id is "12". If none matches, array_cat stays
                    // empty and the fragment still opens with an empty list.
                    for (int i = 0; i < mcontext.movie_category_list.size(); i++) {
                        if (movieLinksBeans.get(position).getCatId().equalsIgnoreCase(mcontext.movie_category_list.get(i).getCategory_id())) {
                            array_cat.add(mcontext.movie_category_list.get(i));
                            break;
                        }
                    }
                    // execute returns after onPreExecute; the request runs on a worker thread
                    // while the code below opens the video at once.
                    new MovieCount(movieimageClicked).execute();

                    LibraryChaptersFragment.bChildClick = true;
                    StreamingConstants.playingMovies = true;
                    StreamingConstants.playingTV = false;
                    FragmentTransaction transaction = mActivity.getFragmentManager().beginTransaction();
                    // Arguments: the position serves as both outer and item index, the group index
                    // is 0, movie mode is false, and count and movie id are null, since no server
                    // count is available yet.
                    transaction.replace(R.id.container, new StreamingVideoFragment(array_cat,
                            movieLinksBeans.get(position).getLink(), grupid, position, 0, position, false, null, null));
                    transaction.addToBackStack(null);
                    // Plain commit: it runs directly in the click handler, while the activity is
                    // in the foreground.
                    transaction.commit();
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Same cell layout as the category grid; only the movie-cell views are made visible.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.library_chapter_grp_listitem, parent, false);
        ViewHolder vHolder = new ViewHolder(view);
        return vHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        ImageView Img_movie;
        TextView Txt_Movie;
        TextView viewTxt;

        public ProgressBar progresBar;
        public TextView txt;

        public ViewHolder(View view) {
            super(view);

            Img_movie = (ImageView) view.findViewById(R.id.img_movies);
            Txt_Movie = (TextView) view.findViewById(R.id.txt_movie_title);
            viewTxt = (TextView) view
                    .findViewById(R.id.viewTxt);
            progresBar = (ProgressBar) itemView
                    .findViewById(R.id.progresBar);
            txt = (TextView) itemView.findViewById(R.id.txt);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            ViewHolder vHolder = (ViewHolder) v.getTag();

        }
    }

    /**
     * New options on each call: memory and disk caching, with place_holder shown while the image
     * loads.
     */
    DisplayImageOptions profilePic() {

        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).showImageOnLoading(R.drawable.place_holder)
                .build();

        return options;
    }

    // Reports the click on a movie to the server
    public class MovieCount extends AsyncTask<Void, Void, Void> {
        String se_chapterId;

        /**
         * chapId is the movie id; it becomes the id parameter of the request.
         */
        public MovieCount(String chapId) {
            this.se_chapterId = chapId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("JSON", "Pre execute");
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                ServiceHandler sh = new ServiceHandler();
                List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
                nameValuePair.add(new BasicNameValuePair("id", se_chapterId));

                System.out.println("nameValuePair signin : " + nameValuePair);

                String jsonStr = sh.makeServiceCall("https://streaming.example/apis/get_click_count.php", ServiceHandler.GET,
                        nameValuePair);
                Log.e("Response:", "> " + jsonStr);
                if (jsonStr != null) {
                    try {

                        JSONObject jsonobject = new JSONObject(jsonStr);

                        // The three fields are read only to check they exist; getString throws for
                        // a missing key, which is caught and printed, and the values are
                        // discarded.
                        jsonobject.getString("message");
                        jsonobject.getString("Result");
                        jsonobject.getString("Total Count");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Nothing happens after the request; the click is only reported.
            super.onPostExecute(result);


        }

    }
}
