/*
 * Shows the movie categories of one library group in an expandable list and lets the user search
 * inside that group. Each time the fragment resumes with the network up, it runs AsyncMothodsClass
 * with "GETMOVIES" and itself as the handler, and success builds the list adapter from the
 * categories that come back. A search is started by the search image, by Enter or D-pad centre, or
 * by clearing the text. It posts the group id and text as JSON through Volley, parses the reply
 * into MovieCategory objects, and dataonPost then shows the results, reloads the full list, or
 * shows the no-match text. groupid is static, so the group chosen last is shared by every
 * instance.
 */
package com.dalroren.app.streaming.fragments;

import android.app.Fragment;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dalroren.app.AppController;
import com.dalroren.app.Interface.ResponseHandler;
import com.dalroren.app.R;
import com.dalroren.app.streaming.adapter.ExpandableLibraryChapterListAdapter;
import com.dalroren.app.streaming.bean.MovieArrayHolder;
import com.dalroren.app.streaming.bean.MovieCategory;
import com.dalroren.app.streaming.bean.MovieLinksBean;
import com.dalroren.app.streaming.bean.MoviesBean;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.common.SaveData;
import com.dalroren.app.streaming.common.UsefullData;
import com.dalroren.app.streaming.connection.ConnectionCheck;
import com.dalroren.app.streaming.constant.AsyncMothodsClass;
import com.dalroren.app.streaming.constant.StreamingConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LibraryChaptersFragment extends Fragment implements ResponseHandler,ConstantValue,View.OnClickListener {

	

	/**
	 * Set by the two-argument constructor; sent in each search request and passed to each adapter.
	 */
	public static String groupid;
	private boolean objReq = false;
	public String movie_id;
	public ExpandableListView LV_Chapters;
	ExpandableLibraryChapterListAdapter exListAdapter;
	AutoCompleteTextView etSearch;
	ImageView searchImg1;
	ImageView backImg;
	ProgressBar Progressloader;
	TextView MovieTV;
	String searchText;
	/**
	 * flagprogres becomes true when the back image is tapped; searchapi, while false, lets an
	 * emptied search field start a search.
	 */
	public static boolean bChildClick;
	public static boolean flagprogres = false;
	public static boolean searchapi = false;
	/**
	 * Position of the chosen group in the library grid, passed on to the list adapter.
	 */
	int pos;
	ArrayList<MovieCategory> al_SearchMovies;
	RecyclerView searchlv_chapters_list;
	MoviesBean[] beanArray;
	/**
	 * The "success" value of the last search reply; dataonPost branches on it.
	 */
	String success;
	ConnectionCheck mConnection;
	SaveData objSaveData;
	UsefullData objUsefullData;
	LinearLayoutManager llm;
	View rootView;

	public LibraryChaptersFragment() {
	}

	/**
	 * Stores the id in the static field, which replaces the group of any earlier instance.
	 */
	public LibraryChaptersFragment(String groupId, int pos) {
		groupid = groupId;
		this.pos = pos;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Marks the chapter screen; LibraryFragment sets this flag back to true.
		StreamingConstants.group = false;
		mConnection = new ConnectionCheck(getActivity());

		// The view is inflated only once, so a fragment returning from the back stack reuses its
		// views and the listeners bound in this block.
		if (rootView == null) {

			rootView = inflater.inflate(R.layout.fragment_chapters, container,
					false);

			LV_Chapters = (ExpandableListView) rootView
					.findViewById(R.id.lv_chapters_list);
			searchlv_chapters_list = (RecyclerView) rootView
					.findViewById(R.id.searchlv_chapters_list);
			searchlv_chapters_list.setHasFixedSize(true);
			llm = new LinearLayoutManager(getActivity());
			// The search result RecyclerView scrolls sideways.
			llm.setOrientation(llm.HORIZONTAL);
			searchlv_chapters_list.setLayoutManager(llm);
			etSearch = (AutoCompleteTextView) rootView
					.findViewById(R.id.etSearch);
			// The field starts without focus so the keyboard stays closed; the click listener
			// below makes it focusable once the user taps it.
			etSearch.setFocusableInTouchMode(false);
			etSearch.setFocusable(false);
			searchImg1 = (ImageView) rootView
					.findViewById(R.id.searchImg);
			MovieTV = (TextView) rootView
					.findViewById(R.id.MovieTV);
			Progressloader = (ProgressBar) rootView
					.findViewById(R.id.Progressloader);

			objSaveData = new SaveData(getActivity());
			objUsefullData = new UsefullData(getActivity());
			backImg = (ImageView) rootView.findViewById(R.id.backImg);
			backImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					flagprogres = true;
					getActivity().onBackPressed();
				}
			});
			searchImg1.setOnClickListener(this);
		etSearch.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {

		etSearch.setFocusableInTouchMode(true);
		etSearch.setFocusable(true);
		}
		});

		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
				searchText = etSearch.getText().toString();
				// An emptied field triggers a search with empty text. dataonPost then reloads the
				// full list when the server answers "0".
				if (searchapi == false) {
					if (searchText.equals(""))
						searchMovies();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}
		});
		}

		// This listener is set outside the inflate block, so it is bound again on every
		// onCreateView.
		etSearch.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down of Enter or D-pad centre starts a search and consumes the
				// event; other keys are passed on.
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_DPAD_CENTER))) {
					searchMovies();
					return true;
				}
				return false;
			}
		});
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The group's movies are fetched again on every resume; with no network only a message is
		// shown.
		if (mConnection.isNetworkConnected()) {
			new AsyncMothodsClass(getActivity(), "GETMOVIES", null, null, null,
					null, null, null, null, null, null, null, this, null, null,
					null, null, null, null).execute();
		} else objUsefullData
        .showMsgOnUI("NO NETWORK ACCESS");
	}

	@Override
	public void success(ArrayList<MovieCategory> al_Movies) {
		// The adapter gets this fragment, the group id, the grid position and the search field.
		exListAdapter = new ExpandableLibraryChapterListAdapter(
				getActivity(), al_Movies, this, groupid, pos,etSearch);
		LV_Chapters.setAdapter(exListAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.searchImg: {
			searchMovies();
		}
		}
	}

	public void searchMovies() {
		try {
			// The loader stays visible until dataonPost, a parse failure or a network error hides
			// it.
			Progressloader.setVisibility(View.VISIBLE);

			objReq = true;
			JSONObject jsnObj = new JSONObject();

			// The body is built as {"group_id": groupid, "search": text}; accumulate on a new
			// object acts like put.
			jsnObj.accumulate("group_id", groupid);
			jsnObj.accumulate("search", etSearch.getText().toString());
			String jsonString = jsnObj.toString();

			// With a non-null JSON body, Volley's JsonObjectRequest sends a POST.
			JsonObjectRequest jsonObjReq = new JsonObjectRequest(
					"https://media-service.example/apis/search_result_mob.php",
					new JSONObject(jsonString),
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject jsnObj) {
							Log.e("jsnObj", ">>>>>" + jsnObj.toString());
							try {
								if (jsnObj != null) {
									Log.e("jsnObj", ">>>>>" + jsnObj.toString());
									try {
										// Both "success" and "message" must be present, or the
										// JSONException below hides the loader and returns without
										// calling dataonPost.
										success = jsnObj.getString("success");
										jsnObj.getString("message");
										// Only "1" rebuilds al_SearchMovies; any other value
										// leaves the previous results in place and goes on to
										// dataonPost.
										if (success.equals("1")) {
											al_SearchMovies = new ArrayList<MovieCategory>();
											JSONArray jArr = jsnObj
													.getJSONArray("data");
											beanArray = new MoviesBean[jArr
													.length()];
											for (int i = 0; i < jArr.length(); i++) {
												System.out
														.println("jArr.length()"
																+ jArr.length());
												String category_id = jArr
														.getJSONObject(i)
														.getString(
																"category_id");
												String category_name = jArr
														.getJSONObject(i)
														.getString(
																"category_name");
												// Each data entry needs category_id, category_name
												// and a "movie" array; a missing key ends the whole
												// parse.
												JSONArray moviesJArr = jArr
														.getJSONObject(i)
														.getJSONArray("movie");
												MovieArrayHolder holder = new MovieArrayHolder();
												MovieCategory category = new MovieCategory();
												category.setCategory_id(category_id);
												category.setCategory_name(category_name);
												// A search result has no further page.
												category.image = true;

												ArrayList<MovieLinksBean> beanArray = new ArrayList<MovieLinksBean>();
												for (int j = 0; j < moviesJArr
														.length(); j++) {

													JSONObject obj_chapterlist = moviesJArr
															.getJSONObject(j);
													// After the loops, movie_id holds the id of the last
													// movie parsed.
													movie_id = obj_chapterlist
															.getString("movie_id");
													String movie = obj_chapterlist
															.getString("movie");
													String link = obj_chapterlist
															.getString("link");
													String image = obj_chapterlist
															.getString("image");
													String count = obj_chapterlist
															.getString("count");
													System.out
															.println("movie_id"
																	+ movie_id);
													System.out
															.println("movie"
																	+ movie);
													System.out
															.println("link"
																	+ link);
													System.out
															.println("image"
																	+ image);
													System.out
															.println("count"
																	+ count);

													MovieLinksBean bean = new MovieLinksBean();
													bean.setMovie_id(movie_id);
													bean.setMovie(movie);
													bean.setLink(link);
													bean.setImage(image);
													bean.setCount(count);
													beanArray.add(bean);
												}
												holder.setBean(beanArray);
												// The size equals the number of movies in the
												// category; for example, three entries in "movie"
												// give 3.
												holder.setSize(moviesJArr
														.length());
												category.setHolder(holder);
												al_SearchMovies.add(category);
												System.out
														.println("alllllllllll"
																+ al_SearchMovies
																		.size());
											}
											System.out
													.println("al_Movies.length======="
															+ al_SearchMovies
																	.size());
										}
									} catch (JSONException e) {
										e.printStackTrace();
										Progressloader.setVisibility(View.GONE);
										return;
									}
									// Reached for any parsed success value, not only "1", so
									// dataonPost decides what to show.
									dataonPost();
								} else {
									// No match is reported only when the reply object itself is
									// null.
									objUsefullData.showMsgOnUI("No match found");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// On a network error only the loader is hidden, and the list on screen
							// stays as it was.
							VolleyLog.e("TAG",
									"Error: " + error.getMessage());
							Progressloader.setVisibility(View.GONE);
						}
					});
			// Adding request to volley request queue

			AppController.getInstance().addToRequestQueue(jsonObjReq);
		} catch (Exception e) {

		}
	}

	/*
	 * Data set according to search
	 */
	private void dataonPost() {
		try {
			// The no-match text is hidden first and shown again only in the last branch.
			MovieTV.setVisibility(View.GONE);
			// There are three cases: "1" shows the results; "0" with an empty field reloads the
			// whole group; anything else, such as "0" with "abc" typed, shows the no-match text.
			if (success.equals("1")) {
				Progressloader.setVisibility(View.GONE);
				LV_Chapters.setVisibility(View.VISIBLE);
				searchlv_chapters_list.setVisibility(View.VISIBLE);
				exListAdapter = new ExpandableLibraryChapterListAdapter(
						getActivity(), al_SearchMovies, this, groupid, pos,etSearch);
				LV_Chapters.setAdapter(exListAdapter);
			} else if (success.equals("0") && etSearch.getText().toString().equals("")) {
				// The reload ends in success, which swaps in a new adapter; until then the current
				// adapter is refreshed.
				new AsyncMothodsClass(getActivity(), "GETMOVIES", null, null,
						null, null, null, null, null, null, null, null, LibraryChaptersFragment.this,
						null, null, null, null, null, null).execute();
				Progressloader.setVisibility(View.GONE);
				LV_Chapters.setVisibility(View.VISIBLE);
				searchlv_chapters_list.setVisibility(View.GONE);
				exListAdapter.notifyDataSetChanged();
			}
			else {
				Progressloader.setVisibility(View.GONE);
				LV_Chapters.setVisibility(View.GONE);
				searchlv_chapters_list.setVisibility(View.GONE);
				MovieTV.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while updating the views still hides the loader.
			Progressloader.setVisibility(View.GONE);
		}
	}

}
