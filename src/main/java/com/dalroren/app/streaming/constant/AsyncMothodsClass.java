/*
 * Runs one of four network requests on a background thread and applies its result to the screen;
 * the ServiceFor string (GETCHANNELS, GETGROUP, GETMOVIES or SENDSMS) picks which one.
 * onPreExecute shows either the shared static ProgressBar or a new ProgressDialog. doInBackground
 * calls ServiceHandler and parses the JSON reply into instance fields and public static lists.
 * onPostExecute then reads those fields, rather than its result argument, to open HomeActivity,
 * fill the library grid, pass movies to the chapters fragment or mark the SMS button as sent. The
 * static lists and movie_id stay set after the task ends, so each later task of the same kind
 * replaces what an earlier one left.
 */
package com.dalroren.app.streaming.constant;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dalroren.app.HomeActivity;
import com.dalroren.app.R;
import com.dalroren.app.streaming.adapter.GridItemAdapter;
import com.dalroren.app.streaming.bean.ChannelsBean;
import com.dalroren.app.streaming.bean.GroupBean;
import com.dalroren.app.streaming.bean.MovieArrayHolder;
import com.dalroren.app.streaming.bean.MovieCategory;
import com.dalroren.app.streaming.bean.MovieLinksBean;
import com.dalroren.app.streaming.bean.MoviesBean;
import com.dalroren.app.streaming.fragments.LibraryChaptersFragment;
import com.dalroren.app.streaming.fragments.LibraryFragment;
import com.dalroren.app.streaming.servicehandler.ServiceHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All three type parameters are String, but the result passed to onPostExecute is always null.
 */
public class AsyncMothodsClass extends AsyncTask<String, String, String> {
    Activity mActivity;
    String jsonStr, success, message;
    String ServiceFor, channelName, eventName, streamType, radioUrl, phim_url,
            clientId, secretKey, acountId, name, callToken, sessionId, Name, apiKey;
    /**
     * Static and overwritten by every constructor call, so the bar shown or hidden is the one
     * given to the most recently built task.
     */
    public static ProgressBar mProgress;
    ServiceHandler mServiceHandler;
    ProgressDialog pDialog;
    /**
     * Each public static list is built by one service branch and keeps its contents until a later
     * task of that kind rebuilds it.
     */
    public static ArrayList<ChannelsBean> al_channels;
    public static ArrayList<GroupBean> al_groups;
    public static ArrayList<MovieCategory> al_Movies;
    MoviesBean[] beanArray;
    Button ok;
    /**
     * After a GETMOVIES parse this holds the id of the last movie in the last category.
     */
    public static String movie_id;
    LibraryChaptersFragment libraryChaptersFragment;
    LibraryFragment fragment;

    /**
     * Every value is stored, but each branch reads only some of them. GETCHANNELS forwards the
     * strings as HomeActivity extras, SENDSMS uses ok, and GETMOVIES uses libraryChaptersFragment.
     */
    public AsyncMothodsClass(Activity mActivity, String ServiceFor,
                             ProgressBar mProgress, String event, String channel,
                             String streamType, String radioUrl, String phim,
                             String clientId, String secretKey, String acountId, String name,
                             LibraryChaptersFragment libraryChaptersFragment, LibraryFragment fragment,
                             Button ok, String callToken, String sessionId, String Name, String apiKey) {
        this.mActivity = mActivity;
        this.ServiceFor = ServiceFor;
        AsyncMothodsClass.mProgress = mProgress;
        this.Name = Name;
        this.ok = ok;
        this.eventName = event;
        this.apiKey = apiKey;
        this.channelName = channel;
        this.callToken = callToken;
        this.sessionId = sessionId;
        this.streamType = streamType;
        this.radioUrl = radioUrl;
        this.phim_url = phim;
        this.clientId = clientId;
        this.secretKey = secretKey;
        this.acountId = acountId;
        this.name = name;
        this.libraryChaptersFragment = libraryChaptersFragment;
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            // A null ServiceFor throws here, and the empty catch swallows it, so no indicator
            // appears.
            if (ServiceFor.equals("GETCHANNELS")
                    || ServiceFor.equals("GETGROUP")) {
                mProgress.setVisibility(View.VISIBLE);
            } else if (ServiceFor.equals("GETMOVIES")
                    || ServiceFor.equals("SENDSMS")) {
                // The dialog cannot be cancelled, so only the dismiss in onPostExecute removes it.
                pDialog = new ProgressDialog(mActivity);
                pDialog.setMessage("Please Wait....");
                pDialog.setCancelable(false);
                pDialog.show();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected String doInBackground(String... arg) {
        try {
            mServiceHandler = new ServiceHandler();
            // arg[0] is the phone number and arg[1] the message; only the number goes into the
            // request URL.
            if (ServiceFor.equals("SENDSMS")) {
                System.out.println("message_______________ " + arg[1]);
                String SendSMS = StreamingConstants.BaseNewURL + StreamingConstants.SendSMSUrl;
                // Strips plus signs and any spaces between digits, for example "+1 555 123"
                // becomes "1 555 123" and then "1555123".
                String MobileNo = arg[0].replace("+", "").replaceAll("(?<=\\d) +(?=\\d)", "");
                jsonStr = mServiceHandler.makeServiceCall(SendSMS + "?number=" + MobileNo, ServiceHandler.GET);
                Log.e("Response", "SendSMS Response----" + jsonStr);
                // The parsed values are not kept, so onPostExecute does not depend on this
                // response.
                if (jsonStr != null) {
                    JSONObject jObj = new JSONObject(jsonStr);
                    jObj.getString("Success");
                    jObj.getString("Message");
                }
            } else if (ServiceFor.equals("GETCHANNELS")) {
                // The list is replaced before the request, so a failed call or parse leaves it
                // empty rather than holding older channels.
                al_channels = new ArrayList<>();
                String tvChPhUrl = StreamingConstants.BaseNewURL + StreamingConstants.GetChannelsUrl;
                jsonStr = mServiceHandler.makeServiceCall(tvChPhUrl, ServiceHandler.GET);
                Log.e("Response", "Get Channels Response----" + jsonStr);
                try {
                    // If the body cannot be parsed, the field success stays null. onPostExecute
                    // then shows the "no data" toast.
                    JSONObject jObj = new JSONObject(jsonStr);
                    // Kept in the field because onPostExecute decides on navigation from it.
                    success = jObj.getString("success");
                    message = jObj.getString("message");
                    if (success.equals("1")) {
                        JSONArray jArr = jObj.getJSONArray("data");
                        // getString throws on a missing key, which ends the loop at that entry.
                        // Earlier entries stay in the list and success is already "1".
                        for (int i = 0; i < jArr.length(); i++) {
                            String id = jArr.getJSONObject(i).getString("id");
                            String channel = jArr.getJSONObject(i).getString("channel");
                            String name = jArr.getJSONObject(i).getString("Name");
                            String link = jArr.getJSONObject(i).getString("link");
                            String link1 = jArr.getJSONObject(i).getString("link1");
                            String image = jArr.getJSONObject(i).getString("image");
                            String url = jArr.getJSONObject(i).getString("url");
                            String eventID = jArr.getJSONObject(i).getString("eventid");
                            String clientID = jArr.getJSONObject(i).getString("client_id");
                            String acctID = jArr.getJSONObject(i).getString("acc_id");
                            String secret = jArr.getJSONObject(i).getString("secret");
                            String isSelected = jArr.getJSONObject(i).getString("landing_selected");
                            ChannelsBean bean = new ChannelsBean();
                            bean.setId(id);
                            bean.setChannel(channel);
                            bean.setName(name);
                            bean.setLink(link);
                            bean.setLink1(link1);
                            bean.setImage(image);
                            bean.setUrl(url);
                            bean.setAcctID(acctID);
                            bean.setClientID(clientID);
                            bean.setEventID(eventID);
                            bean.setSecret(secret);
                            bean.setSelected(isSelected);
                            al_channels.add(bean);
                        }
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (NullPointerException e1) {
                    e1.printStackTrace();
                }

            } else if (ServiceFor.equals("GETMOVIES")) {

                String tvChCaChuaPhUrl = StreamingConstants.BaseNewURL + StreamingConstants.MoreGetMovieUrl;
                // The static groupid is read at execution time, so it must hold the wanted group
                // before execute is called.
                Log.d("url---------------", tvChCaChuaPhUrl + "?group_id=" + LibraryChaptersFragment.groupid);
                jsonStr = mServiceHandler.makeServiceCall(tvChCaChuaPhUrl + "?group_id="
                        + LibraryChaptersFragment.groupid, ServiceHandler.GET);
                Log.e("getmovie", "=======" + jsonStr);
                try {
                    JSONObject jObj = new JSONObject(jsonStr);
                    // This local shadows the success field, so the field is not set for GETMOVIES
                    // and onPostExecute does not check it.
                    String success = jObj.getString("success");
                    jObj.getString("message");
                    if (success.equals("1")) {

                        // Only reassigned on a "1" reply; otherwise al_Movies keeps its previous
                        // contents, or stays null, and that is what onPostExecute hands to the
                        // fragment.
                        al_Movies = new ArrayList<>();
                        JSONArray jArr = jObj.getJSONArray("data");
                        beanArray = new MoviesBean[jArr.length()];
                        for (int i = 0; i < jArr.length(); i++) {
                            System.out.println("jArr.length()" + jArr.length());
                            String catid = jArr.getJSONObject(i).getString("category_id");
                            String catName = jArr.getJSONObject(i).getString("category_name");
                            JSONArray movie = jArr.getJSONObject(i).getJSONArray("movie");
                            MovieArrayHolder mHolder = new MovieArrayHolder();
                            MovieCategory bean = new MovieCategory();
                            bean.setCategory_id(catid);
                            bean.setCategory_name(catName);
                            ArrayList<MovieLinksBean> interior_arraylist = new ArrayList<>();
                            // Each category gets its own list. For example, categories with 3 and
                            // 2 movies give al_Movies two entries whose holders hold 3 and 2
                            // MovieLinksBean objects.
                            for (int j = 0; j < movie.length(); j++) {

                                JSONObject eachmovie = movie.getJSONObject(j);
                                // Writes the static field on every pass, so only the last value
                                // survives the loops.
                                movie_id = eachmovie.getString("movie_id");
                                String movies = eachmovie.getString("movie");
                                String link = eachmovie.getString("link");
                                String image = eachmovie.getString("image");
                                String count = eachmovie.getString("count");

                                System.out.println("movie_id" + movie_id);
                                System.out.println("movie" + movies);
                                System.out.println("link" + link);
                                System.out.println("image" + image);
                                System.out.println("count" + count);

                                MovieLinksBean bean1 = new MovieLinksBean();
                                bean1.setMovie_id(movie_id);
                                bean1.setMovie(movies);
                                bean1.setLink(link);
                                bean1.setImage(image);
                                bean1.setCount(count);
                                interior_arraylist.add(bean1);

                            }

                            mHolder.setBean(interior_arraylist);
                            // The size is taken from the JSON array, which equals the list length
                            // because a missing key would have thrown before this line.
                            mHolder.setSize(movie.length());
                            bean.setHolder(mHolder);
                            al_Movies.add(bean);


                            System.out.println("alllllllllll" + al_Movies.size());


                        }
                        System.out.println("al_Movies.length=======" + al_Movies.size());

                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (NullPointerException e1) {
                    e1.printStackTrace();
                }
            } else if (ServiceFor.equals("GETGROUP")) {

                String groupsUrl = StreamingConstants.BaseNewURL + StreamingConstants.GetGroupsUrl;
                jsonStr = mServiceHandler.makeServiceCall(groupsUrl, ServiceHandler.GET);
                System.out.println(groupsUrl + "..........." + jsonStr);
                try {
                    JSONObject jObj = new JSONObject(jsonStr);
                    String success = jObj.getString("success");
                    jObj.getString("message");
                    if (success.equals("1")) {
                        // As with the movies, a non-"1" reply leaves al_groups as it was, which
                        // may be null on the first run.
                        al_groups = new ArrayList<>();
                        JSONArray jArr = jObj.getJSONArray("data");
                        for (int i = 0; i < jArr.length(); i++) {
                            String gid = jArr.getJSONObject(i).getString("group_id");
                            String gname = jArr.getJSONObject(i).getString("group_name");
                            String gimage = jArr.getJSONObject(i).getString("groupimage");
                            GroupBean bean = new GroupBean();
                            bean.setGid(gid);
                            bean.setGname(gname);
                            bean.setGimage(gimage);
                            al_groups.add(bean);
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            if (ServiceFor.equals("GETCHANNELS")) {
                mProgress.setVisibility(View.GONE);
                // Comparing from the literal also handles a success that stayed null because the
                // reply was missing or unparsable.
                if ("1".equals(success)) {
                    Intent intent = new Intent(mActivity, HomeActivity.class);
                    intent.putExtra("event", eventName);
                    intent.putExtra("channel", channelName);
                    intent.putExtra("type", streamType);
                    intent.putExtra("radiourl", radioUrl);
                    intent.putExtra("phimurl", phim_url);
                    intent.putExtra("clientID", clientId);
                    intent.putExtra("SecretKey", secretKey);
                    intent.putExtra("acountID", acountId);
                    intent.putExtra("name", name);
                    intent.putExtra("video_calltoken", callToken);
                    intent.putExtra("session_id", sessionId);
                    intent.putExtra("Name", Name);
                    intent.putExtra("apiKey", apiKey);
                    mActivity.startActivity(intent);
                    // Closing the launching activity keeps it off the back stack once HomeActivity
                    // opens.
                    mActivity.finish();
                } else {
                    Toast.makeText(mActivity, "Sorry No Data Available.",
                            Toast.LENGTH_SHORT).show();
                }
            } else if (ServiceFor.equals("SENDSMS")) {
                // Runs whatever the SMS reply was, since doInBackground keeps none of it.
                pDialog.dismiss();
                ok.setText("Sent");
                ok.setTextColor(Color.WHITE);
                ok.setBackground(mActivity.getResources().getDrawable(R.drawable.button_selected));
            } else if (ServiceFor.equals("GETGROUP")) {
                mProgress.setVisibility(View.GONE);
                // Gets whatever al_groups holds, which is the previous list, or null, if this
                // request did not return "1".
                GridItemAdapter adapter = new GridItemAdapter(mActivity, al_groups);
                LibraryFragment.grid.setAdapter(adapter);
            }
            // Written as a separate if, but it still runs only on its own, because ServiceFor can
            // match just one of the strings.
            if (ServiceFor.equals("GETMOVIES")) {
                pDialog.dismiss();
                libraryChaptersFragment.success(al_Movies);
            }
        } catch (Exception e) {
        }
    }
}
