/*
 * Lists news items by title. When an item's image is tapped, it plays that item's YouTube video in
 * a player view owned by the hosting screen. The caller passes in the player, its view and a
 * fallback text view. Each image's listener takes the video id out of the item's url, loads it and
 * switches which of the two views is visible. The two static helpers cut a TextView to a number of
 * lines and append a clickable "View More" or "View Less" link; each tap on the link re-runs the
 * cut in the other mode.
 */
package com.dalroren.app.streaming.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.dalroren.app.NonRelegiousNewsActivity;
import com.dalroren.app.R;
import com.dalroren.app.streaming.bean.NewsBean;
import com.dalroren.app.streaming.constant.ImageLoader;
import com.dalroren.app.streaming.constant.MySpannable;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class CategoryClickNewsAdapter extends RecyclerView.Adapter<CategoryClickNewsAdapter.ViewHolder> {


    ArrayList<NewsBean> news = new ArrayList<NewsBean>();
    int layoutResourceId;
    Activity mActivity;
    NonRelegiousNewsActivity newsc_activity;
    public ImageLoader imageLoader;

    boolean isTextViewClicked = false;
    TextView VideoPLay_Text;
    YouTubePlayer player;
    YouTubePlayerView playerView;

    public CategoryClickNewsAdapter() {

    }

    /**
     * The player and both views are the caller's own objects. The adapter only toggles their
     * visibility and loads videos into the player.
     */
    public CategoryClickNewsAdapter(Activity activity, ArrayList<NewsBean> movies_list, NonRelegiousNewsActivity newsc_activity,
                                    YouTubePlayer player,YouTubePlayerView playerView,TextView videoPLay_Text) {
        mActivity = activity;
        news = movies_list;
        imageLoader = new ImageLoader(mActivity);
        this.newsc_activity = newsc_activity;
        VideoPLay_Text = videoPLay_Text;
        this.player = player;
        this.playerView = playerView;
    }

    @Override
    public int getItemCount() {
        return news.size();
    }

    @Override
    public void onBindViewHolder(CategoryClickNewsAdapter.ViewHolder holder, final int position) {
        String nv_title = news.get(position).nv_title;
        String nv_photo = news.get(position).nv_photo;
        holder.txt_movie_title.setText(nv_title);

        holder.img_movies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The url is read from the list at tap time, so the listener uses whatever item is
                // at that index when it runs.
                String nv_url = news.get(position).nv_url;

               try {
                   // The player is shown and the text hidden before the url is parsed, and hidden
                   // again on a parse failure.
                   playerView.setVisibility(View.VISIBLE);
                   VideoPLay_Text.setVisibility(View.GONE);
                   // The video id is the part of the url after "=", up to any "&"
                   StringTokenizer days = new StringTokenizer(nv_url,"=&");
                   // For "...watch?v=abc" the tokens are "...watch?v" and "abc". A url without "="
                   // throws here and is only printed by the catch below.
                   String current_Day = days.nextToken();
                   String current_day=days.nextToken();
                   // Starts the video at 0 ms. For "...watch?v=abc&t=30" the tokens are
                   // "...watch?v", "abc", "t" and "30", so the second token, "abc", is the id.
                   player.loadVideo(current_day, 0);
                } catch(Exception e){
                    e.printStackTrace();
                    playerView.setVisibility(View.GONE);
                    VideoPLay_Text.setVisibility(View.VISIBLE);
                }

            }
        });

    }
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txt_movie_title;
        ImageView img_movies;

        public ViewHolder(View itemView) {
            super(itemView);

            img_movies = (ImageView) itemView.findViewById(R.id.img_movies);
            txt_movie_title = (TextView) itemView.findViewById(R.id.txt_movie_title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getPosition();

        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_adapter_layout,
                parent, false);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    /**
     * maxLine 0 cuts after the first line. A positive maxLine cuts after that line when the text
     * has at least that many lines. Any other case keeps all the text. Each case appends
     * expandText as a link. The full text is saved in the view's tag only on the first call, so
     * later calls, which receive cut text, can still restore it.
     */
    public static void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {

        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        // Line ends are only known after layout, so the work waits for the next global layout
        // pass. The listener removes itself at once so it runs a single time.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                ViewTreeObserver obs = tv.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
                if (maxLine == 0) {
                    int lineEndIndex = tv.getLayout().getLineEnd(0);
                    String text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    // The cut text goes through Html.fromHtml, so any markup in it is interpreted
                    // rather than shown. The LinkMovementMethod set just before is what lets the
                    // span receive taps.
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                    int lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    String text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                } else {
                    // Reached when maxLine is negative (the expanded state) or the text has fewer
                    // lines than maxLine. Nothing is cut, and the link goes after the last line.
                    int lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                    String text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                }
            }
        });

    }

    /**
     * Wraps the first occurrence of spanableText with a click span and returns the builder. If the
     * text does not contain spanableText, it comes back with no link.
     */
    private static SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv,
                                                                            final int maxLine, final String spanableText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        if (str.contains(spanableText)) {


            ssb.setSpan(new MySpannable(false){
                @Override
                public void onClick(View widget) {
                    // Both branches restore the full text from the tag and cut it again. "View
                    // More" expands to all lines with a "View Less" link, and "View Less"
                    // collapses back to two lines with a "View More" link.
                    if (viewMore) {

                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, -1, "View Less", false);
                    } else {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, 2, "View More", true);

                    }

                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

        }
        return ssb;
    }

}
