/*
 * Shows the movies of one category as grid cells in a RecyclerView, reading that category's bean
 * list afresh on every call through mcontext.movie_category_list at groupPosition, so counts and
 * bindings track that list as it changes. When movieclass is true the adapter reports one position
 * beyond the list, and that last cell hides the poster and texts and shows a progress bar instead.
 * Tapping a poster sets shared static playback flags and starts MovieCount, which queries the
 * click-count endpoint off the main thread. MovieCount then swaps the container for a
 * StreamingVideoFragment that carries the returned count.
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
import android.widget.AutoCompleteTextView;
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

public class RecycleAdapter extends RecyclerView.Adapter<RecycleAdapter.ViewHolder> implements ConstantValue {
    /**
     * groupPosition selects the category in mcontext's list for every lookup; gpos is only logged
     * and forwarded to StreamingVideoFragment when a movie opens.
     */
    int groupPosition, gpos;
    ExpandableLibraryChapterListAdapter mcontext;
    private OnLoadMoreListener onLoadMoreListener;

    private Activity mActivity;
    private DisplayImageOptions options;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    int layoutResourceId;
    /**
     * Public switch: true adds the trailing progress position and is passed on to
     * StreamingVideoFragment; false makes the item count equal the list size.
     */
    public boolean movieclass = true;
    String grupid;
    /**
     * Shared by every MovieCount task of this adapter: seeded on the main thread in onPreExecute,
     * possibly replaced on the worker thread, then read in onPostExecute.
     */
    private String TotalCount;
    private boolean loading;
    AutoCompleteTextView etSearch;

    public RecycleAdapter() {

    }

    public RecycleAdapter(Activity mActivity,
                          ArrayList<MovieLinksBean> movieLinksBeans,
                          ExpandableLibraryChapterListAdapter mcontext, int groupPosition,
                          RecyclerView recyclerView, String grupid, int pos, AutoCompleteTextView etSearch) {
        this.mActivity = mActivity;
        this.gpos = pos;
        this.mcontext = mcontext;
        this.groupPosition = groupPosition;

        this.grupid = grupid;
        this.etSearch = etSearch;
        // The image loader is a process-wide singleton, so the first adapter configures it with
        // defaults and later ones reuse that setup; items are read later from mcontext.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(this.mActivity));
        }

    }

    @Override
    public int getItemCount() {

        // One extra slot for the loading indicator in movie mode
        if (movieclass) {

            // Example: a category holding 10 beans gives 11 here, and position 10 then binds the
            // progress row in onBindViewHolder.
            return mcontext.movie_category_list.get(groupPosition).getHolder().getBean().size() + 1;

        } else {
            return mcontext.movie_category_list.get(groupPosition).getHolder().getBean().size();

        }


    }

    public void setLoaded() {

        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {

        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        System.out.println("====================");
        System.out.println(position);
        System.out.println("====================");

        // Positions inside the list are movie cells; the only position past it is the extra row
        // counted when movieclass is true.
        if (position
                < mcontext.movie_category_list.get(groupPosition).getHolder().getBean().size()) {

            // Views are recycled, so every visibility is set again here; a holder last used for
            // the progress row would otherwise keep its poster and titles hidden.
            holder.progresBar.setVisibility(View.GONE);
            holder.Img_movie.setVisibility(View.VISIBLE);
            holder.Txt_Movie.setVisibility(View.VISIBLE);
            holder.viewTxt.setVisibility(View.VISIBLE);
            holder.txt.setVisibility(View.GONE);

            if (mcontext.movie_category_list.get(groupPosition).getHolder().getBean()
                    .size() != 0) {

                // The bean may hold the literal text "null" rather than a Java null, so it is
                // compared as a string and shown as "No Name".
                if ("null".equals(mcontext.movie_category_list.get(groupPosition).getHolder().getBean()
                        .get(position).getMovie())) {
                    holder.Txt_Movie.setText("No Name");
                } else {
                    holder.Txt_Movie
                            .setText(mcontext.movie_category_list.get(groupPosition)
                                    .getHolder().getBean().get(position).getMovie());
                }
                String count = "Views/Count:"
                        + mcontext.movie_category_list.get(groupPosition).getHolder().getBean()
                        .get(position).getCount();
                holder.viewTxt
                        .setText(count);
                Log.e("count", "=====" + count);
                // Same literal "null" check for the count: the label first shows the raw value,
                // then is overwritten with 0.
                if ("null".equals(mcontext.movie_category_list.get(groupPosition).getHolder().getBean()
                        .get(position).getCount())) {
                    holder.viewTxt
                            .setText("Views/Count:"
                                    + "0");
                }

                String image_url = mcontext.movie_category_list.get(groupPosition).getHolder().getBean()
                        .get(position).getImage();
                // Spaces are percent-encoded before loading, e.g. "my poster.jpg" becomes
                // "my%20poster.jpg"; other characters pass unchanged.
                image_url = image_url.replace(" ", "%20");

                holder.Img_movie.setTag(image_url.trim());
                imageLoader.displayImage(image_url, holder.Img_movie,
                        profilePic());


                // The listener captures this bind's position and is reattached on every bind, so a
                // recycled cell opens the movie it currently shows.
                holder.Img_movie.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        StreamingVideoFragment.flag = false;
                        LibraryChaptersFragment.searchapi = true;

                        Log.e("groupid", "+anna++ " + position);
                        Log.e("pos", "+ben++ " + gpos);
                        // The movie id goes to MovieCount twice, as the request id and as the id
                        // handed to the video fragment; only the current category is wrapped into
                        // the list.
                        String movieimageClicked = mcontext.movie_category_list.get(groupPosition).getHolder().getBean()
                                .get(position).getMovie_id();
                        ArrayList<MovieCategory> array_cat = new ArrayList<>();
                        array_cat.add(mcontext.movie_category_list.get(groupPosition));

                        // execute runs onPreExecute at once on this thread, so the flags below are
                        // set before onPostExecute opens the fragment.
                        new MovieCount(movieimageClicked, movieimageClicked, position, groupPosition, grupid, array_cat).execute();
                        LibraryChaptersFragment.bChildClick = true;
                        StreamingConstants.playingMovies = true;
                        StreamingConstants.playingTV = false;
                    }
                });
            }
        } else {
            // Progress-row case. With movieclass false no position reaches here, since the count
            // equals the list size, but the bar is hidden anyway.
            if (movieclass) {
                holder.progresBar.setVisibility(View.VISIBLE);
                holder.txt.setVisibility(View.GONE);
            } else {
                holder.progresBar.setVisibility(View.GONE);
            }
            holder.Img_movie.setVisibility(View.GONE);
            holder.Txt_Movie.setVisibility(View.GONE);
            holder.viewTxt.setVisibility(View.GONE);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // One layout serves both movie cells and the progress row; onBindViewHolder switches
        // between them only through visibility.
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
            // itemView is the same view passed to super, so all lookups search one inflated
            // layout.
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
     * Builds new options on every call, caching images in memory and on disk and showing
     * place_holder while a download runs; the options field is replaced each time.
     */
    DisplayImageOptions profilePic() {

        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).showImageOnLoading(R.drawable.place_holder)
                .build();

        return options;
    }

    /**
     * Single-method callback stored by setOnLoadMoreListener.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    // Reports the click to the server, then opens the video with the returned count
    public class MovieCount extends AsyncTask<Void, Void, Void> {
        String se_chapterId;
        String movieid, gid;
        int pos, groupPositionval;
        ArrayList<MovieCategory> moviecat;

        public MovieCount(String chapId, String movie_id, int pos, int groupPositionval, String gid, ArrayList<MovieCategory> moviecat) {
            this.se_chapterId = chapId;
            this.movieid = movie_id;
            this.pos = pos;
            this.groupPositionval = groupPositionval;
            this.gid = gid;
            this.moviecat = moviecat;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("JSON", "Pre execute");
            TotalCount = mcontext.movie_category_list.get(groupPosition).getHolder().getBean()
                    .get(pos).getCount();
        }

        /**
         * Posts the movie id to the click-count endpoint. TotalCount is an adapter field, so a
         * null response or a parse error leaves the count this movie's bean held when the task
         * started.
         */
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

                        // getString throws when a key is absent, so a response lacking message or
                        // Result skips the assignment of Total Count below.
                        jsonobject.getString("message");
                        jsonobject.getString("Result");
                        TotalCount = jsonobject.getString("Total Count");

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

            super.onPostExecute(result);
            // The request can finish after the user has left; a finishing activity gets no
            // fragment transaction.
            if (mActivity.isFinishing()) {
                return;
            }
            StreamingVideoFragment fragmName;
            // The link is read again from the live list at pos, so it reflects that list when the
            // response arrives, not when the cell was tapped.
            fragmName = new StreamingVideoFragment(moviecat,
                    mcontext.movie_category_list.get(groupPosition).getHolder().
                            getBean().get(pos).getLink(), gid, gpos,
                    groupPositionval, pos, movieclass, TotalCount, movieid);
            FragmentTransaction transaction = mActivity.getFragmentManager()
                    .beginTransaction();
            transaction.replace(R.id.container, fragmName);
            // Back undoes the replace and returns to the previous fragment.
            transaction.addToBackStack(null);
            // Allows state loss because the task may finish after the activity saved its state,
            // when a plain commit would throw; the transaction can then be lost on restore.
            transaction.commitAllowingStateLoss();


        }

    }


}
