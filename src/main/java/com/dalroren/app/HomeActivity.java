/*
 * Runs the main screen, which has a custom action bar, a side drawer with six entries and a
 * container whose fragment is swapped when the user picks a mode. Intent extras read in onCreate
 * are kept in fields and passed on to the StreamingVideoFragment shown for drawer position 0. Each
 * mode switch works through static state in StreamingConstants and StreamingVideoFragment: it
 * clears the playing flags, destroys the shared video player, commits a fragment replacement and
 * changes the icons to show the active mode. customActionBar must run before actionBarUiElements,
 * because the second looks up views in the custom view that the first stores.
 */
package com.dalroren.app;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalroren.app.activity.ClassifiedHomeActivity;
import com.dalroren.app.streaming.adapter.NavDrawerListAdapter;
import com.dalroren.app.streaming.bean.NavDrawerItem;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.constant.StreamingConstants;
import com.dalroren.app.streaming.fragments.LibraryFragment;
import com.dalroren.app.streaming.fragments.PrivacyandTerms;
import com.dalroren.app.streaming.fragments.StreamingVideoFragment;

import java.util.ArrayList;

public class HomeActivity extends BaseActivity implements
		ConstantValue, View.OnClickListener {
	/**
	 * These are public static so they can be reached without an activity reference. They hold
	 * views from the current custom action bar, are set in actionBarUiElements and are cleared in
	 * onDestroy.
	 */
	public static ImageView img_mic, img_tv, img_phim,imgDrawer;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ImageView imageView3;
	private ArrayList<NavDrawerItem> navDrawerItems;
	private NavDrawerListAdapter adapter;
	static public boolean firsttime = true;
	private TypedArray navMenuIcons;
	/**
	 * Each title holds two lines split by a newline. The array index matches the position that
	 * displayView switches on, from 0 (the streaming home) to 5 (finish).
	 */
	public String[] navMenuTitles = { "Trang nhà \n Home",
			"Chính sách bảo mật\nPrivacy Policy",
			"Điều khoản sử dụng\nTerms of Use",
			"Quảng Cáo Với Chúng Tôi\nAdvertise with us",
			"Vệ Tinh TV Toàn Cầu là gì\nAbout Vệ Tinh TV Toàn Cầu",
			"Thoát\nExit" };
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Only the value 2 skips the custom action bar setup in onCreate. With the int default of 0,
	 * the setup runs.
	 */
	private int actionBarMode;
	private View customActionBarView;

	/**
	 * These fields are filled from intent extras in onCreate and stay null when the intent has no
	 * extras. displayView(0) forwards them, null or not.
	 */
	private String name, val, val2, type, apiKey;
	private String radio_url, phim_url, acountID, videocalltoken, clientID,
			SecretKey, sessionID, Name;
	boolean bDrawer = true;

	@Override
	@SuppressLint("ResourceType")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen stays on for as long as this window is shown, so it does not sleep during
		// playback.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_home);

		if (getIntent().getExtras() != null) {
			val = getIntent().getExtras().getString("event");
			val2 = getIntent().getExtras().getString("channel");
			type = getIntent().getExtras().getString("type");
			radio_url = getIntent().getExtras().getString("radiourl");
			phim_url = getIntent().getExtras().getString("phimurl");
			acountID = getIntent().getExtras().getString("acountID");
			SecretKey = getIntent().getExtras().getString("SecretKey");
			clientID = getIntent().getExtras().getString("clientID");
			name = getIntent().getExtras().getString("name");
			videocalltoken = getIntent().getExtras()
					.getString("video_calltoken");
			sessionID = getIntent().getExtras().getString("session_id");
			Name = getIntent().getExtras().getString("Name");
			apiKey = getIntent().getExtras().getString("apiKey");

		}

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.listview_drawer);

		// getResourceId(i, -1) below gives -1 for any entry that has no resource. The array must
		// be read completely before recycle is called.
		navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

		navDrawerItems = new ArrayList<NavDrawerItem>();
		// adding nav icons to array
		// Trang chủ

		NavDrawerItem navi = new NavDrawerItem(navMenuTitles[0],
				navMenuIcons.getResourceId(0, -1));
		navDrawerItems.add(navi);

		NavDrawerItem navi1 = new NavDrawerItem(navMenuTitles[1],
				navMenuIcons.getResourceId(1, -1));
		navDrawerItems.add(navi1);

		NavDrawerItem navi2 = new NavDrawerItem(navMenuTitles[2],
				navMenuIcons.getResourceId(2, -1));
		navDrawerItems.add(navi2);

		// The titles at indexes 3 and 4 take the icons at indexes 4 and 3, so these two rows do
		// not follow the icon array order.
		NavDrawerItem navi3 = new NavDrawerItem(navMenuTitles[3],
				navMenuIcons.getResourceId(4, -1));
		navDrawerItems.add(navi3);

		NavDrawerItem navi4 = new NavDrawerItem(navMenuTitles[4],
				navMenuIcons.getResourceId(3, -1));
		navDrawerItems.add(navi4);

		NavDrawerItem navi5 = new NavDrawerItem(navMenuTitles[5],
				navMenuIcons.getResourceId(5, -1));
		navDrawerItems.add(navi5);

		// Recycle the typed array
		navMenuIcons.recycle();

		// customActionBar must come first, because actionBarUiElements reads the
		// customActionBarView that it stores.
		if (actionBarMode != 2) {
			customActionBar();
			actionBarUiElements();
		}
		mDrawerList.setOnItemClickListener(new SlideMenuClickListener());
		adapter = new NavDrawerListAdapter(getApplicationContext(),
				navDrawerItems);
		mDrawerList.setAdapter(adapter);
		if (actionBarMode != 2) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			getSupportActionBar().setHomeButtonEnabled(false);
			getSupportActionBar().setDisplayUseLogoEnabled(false);
			getSupportActionBar().setDisplayShowHomeEnabled(false);
			getSupportActionBar().setCustomView(customActionBarView);
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			// This runs after customActionBar, so this color replaces the one set there.
			getSupportActionBar().setBackgroundDrawable(
					new ColorDrawable(Color.parseColor("#3c5a9a")));
		}

		// Both drawer callbacks keep the title blank and rebuild the options menu whenever the
		// drawer finishes opening or closing.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.sandvich, R.string.app_name1, // nav drawer open -
															// description for
															// accessibility
				R.string.app_name1 // nav drawer close - description for
									// accessibility
		) {
			@Override
			@SuppressLint("RestrictedApi")
			public void onDrawerClosed(View view) {
				getSupportActionBar().setTitle("");
				invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
			}

			@Override
			@SuppressLint("RestrictedApi")
			public void onDrawerOpened(View drawerView) {
				getSupportActionBar().setTitle("");
				invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
			}
		};

		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// On recreation the FragmentManager restores the previous fragment, so the home view is
		// built only on a fresh start.
		if (savedInstanceState == null) {
			// on first time display view for first nav item
			displayView(0);
		}
	}

	@Override
	public void onBackPressed() {
		// The shared player and the grid flag are reset before the choice is made, so both happen
		// even when the activity does not finish. With an empty back stack, or while playingTV is
		// true, the activity finishes. Otherwise the top entry is popped.
		StreamingConstants.WV_VideoPlayer.destroy();
		StreamingConstants.GRID = false;

		if (getFragmentManager().getBackStackEntryCount() == 0) {
			finish();
		} else
		{
			if (!StreamingConstants.playingTV) {
				getFragmentManager().popBackStack();
			} else {
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_drawer:

			// A negative x means the drawer list sits off the left edge, so it is hidden and gets
			// opened. bDrawer is set to false when this handler opens the drawer and to true when
			// it closes it.
			if (mDrawerList.getX() < 0.0f) {

				bDrawer = false;
				mDrawerLayout.openDrawer(mDrawerList);}
			else {
				bDrawer = true;
				mDrawerLayout.closeDrawer(mDrawerList);

			}


			break;
		case R.id.img_mic:

			OnRadioClick();
			break;
		case R.id.img_tv:

			onTvClick();

			break;
		case R.id.img_phim:

			onYoutubeClick();

			break;
		// The classifieds text and the profile image each start a separate activity and leave the
		// current fragment unchanged.
		case R.id.raovattxt:
			startActivity(new Intent(this, ClassifiedHomeActivity.class));
			break;
		case R.id.imageView3:
			startActivity(new Intent(this, EditProfileActivity.class));
			break;

		default:
			break;
		}
	}
	public class SlideMenuClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// display view for selected nav drawer item
			displayView(position);
			 // Whatever position was picked, the microphone icon ends up off after the view
			 // changes.
			 img_mic.setBackgroundResource(R.drawable.new_mic_off);

			mDrawerLayout.closeDrawer(mDrawerList);
		}
	}
	/**
	 * Only case 0 assigns fragment, so only that position reaches the shared commit, the list
	 * check and the title update at the end. Cases 1 to 4 commit their own PrivacyandTerms
	 * replacement, and they, case 5 and the default all take the else branch that logs.
	 */
	private void displayView(int position) {
		// update the main content by replacing fragments
		Fragment fragment = null;

		switch (position) {
		case 0:
			// Every playing flag is cleared before the StreamingVideoFragment is built, so the TV
			// icon is the only one shown as on.
			StreamingConstants.playingMovies = false;
			StreamingConstants.playingTV = false;
			StreamingConstants.playingMIC = false;
			StreamingConstants.group = false;

			img_tv.setBackgroundResource(R.drawable.new_xem_tv_on);
			img_phim.setBackgroundResource(R.drawable.new_xem_phim_off);
			img_mic.setBackgroundResource(R.drawable.new_mic_off);

			fragment = new StreamingVideoFragment();
			Bundle bundle = new Bundle();
			// Some keys change on the way through. The extras "radiourl", "phimurl", "acountID"
			// and "clientID" become "radio", "phim", "acountid" and "clientid", so the fragment
			// must read these new names.
			bundle.putString("event", val);
			bundle.putString("channel", val2);
			bundle.putString("type", type);
			bundle.putString("radio", radio_url);
			bundle.putString("phim", phim_url);
			bundle.putString("SecretKey", SecretKey);
			bundle.putString("acountid", acountID);
			bundle.putString("clientid", clientID);
			bundle.putString("name", name);
			bundle.putString("video_calltoken", videocalltoken);
			bundle.putString("session_id", sessionID);
			bundle.putString("Name", Name);
			bundle.putString("apiKey", apiKey);
			fragment.setArguments(bundle);
			break;
		case 1:
			// Cases 1 to 4 share the same steps: call playlistManager.play(0, true), turn all
			// three icons off, destroy the shared player and clear every flag. They differ only in
			// the PrivacyandTerms argument. Menu 1 passes 3, menu 2 passes 4, menu 3 passes 2 and
			// menu 4 passes 1.
			StreamingVideoFragment.playlistManager.play(0, true);
			img_tv.setBackgroundResource(R.drawable.new_xem_tv_off);
			img_phim.setBackgroundResource(R.drawable.new_xem_phim_off);
			img_mic.setBackgroundResource(R.drawable.new_mic_off);

			 StreamingConstants.WV_VideoPlayer.destroy();
			StreamingConstants.playingMovies = false;
			StreamingConstants.group = false;
			StreamingConstants.playingTV = false;
			StreamingConstants.playingMIC = false;

			PrivacyandTerms PrivacyandTerms = new PrivacyandTerms(3);
			FragmentTransaction transaction2 = (FragmentTransaction) getFragmentManager()
					.beginTransaction();
			transaction2.replace(R.id.container, PrivacyandTerms);
			transaction2.commit();

			break;
		case 2:
			StreamingVideoFragment.playlistManager.play(0, true);
			img_tv.setBackgroundResource(R.drawable.new_xem_tv_off);
			img_phim.setBackgroundResource(R.drawable.new_xem_phim_off);
			img_mic.setBackgroundResource(R.drawable.new_mic_off);

			 StreamingConstants.WV_VideoPlayer.destroy();
			 StreamingConstants.playingMovies = false;
			StreamingConstants.group = false;
			StreamingConstants.playingTV = false;
			StreamingConstants.playingMIC = false;

			PrivacyandTerms PrivacyandTerms1 = new PrivacyandTerms(4);
			FragmentTransaction transaction3 = (FragmentTransaction) getFragmentManager()
					.beginTransaction();
			transaction3.replace(R.id.container, PrivacyandTerms1);
			transaction3.commit();
			break;
		case 3:
			StreamingVideoFragment.playlistManager.play(0, true);
			img_tv.setBackgroundResource(R.drawable.new_xem_tv_off);
			img_phim.setBackgroundResource(R.drawable.new_xem_phim_off);
			img_mic.setBackgroundResource(R.drawable.new_mic_off);

			StreamingConstants.WV_VideoPlayer.destroy();
			StreamingConstants.playingMovies = false;
			StreamingConstants.group = false;
			StreamingConstants.playingTV = false;
			StreamingConstants.playingMIC = false;

			PrivacyandTerms PrivacyandTerms2 = new PrivacyandTerms(2);
			FragmentTransaction transaction4 = (FragmentTransaction) getFragmentManager()
					.beginTransaction();
			transaction4.replace(R.id.container, PrivacyandTerms2);
			transaction4.commit();

			break;
		case 4:
			StreamingVideoFragment.playlistManager.play(0, true);
			img_tv.setBackgroundResource(R.drawable.new_xem_tv_off);
			img_phim.setBackgroundResource(R.drawable.new_xem_phim_off);
			img_mic.setBackgroundResource(R.drawable.new_mic_off);

			StreamingConstants.WV_VideoPlayer.destroy();
			StreamingConstants.playingMovies = false;
			StreamingConstants.group = false;
			StreamingConstants.playingTV = false;
			StreamingConstants.playingMIC = false;

			PrivacyandTerms PrivacyandTerms3 = new PrivacyandTerms(1);
			FragmentTransaction transaction1 = (FragmentTransaction) getFragmentManager()
					.beginTransaction();
			transaction1.replace(R.id.container, PrivacyandTerms3);
			transaction1.commit();

			break;
		case 5:
			// The exit entry calls play(0, true) on the playlist and then ends the activity, with
			// no fragment change.
			StreamingVideoFragment.playlistManager.play(0, true);

			finish();
			break;

		default:
			break;
		}

		if (fragment != null) {
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction t = fragmentManager.beginTransaction();
			t.replace(R.id.container,
					fragment);
			t.commit();

			// update selected item and title, then close the drawer
			mDrawerList.setItemChecked(position, true);
			mDrawerList.setSelection(position);
			setTitle(navMenuTitles[position]);
			mDrawerLayout.closeDrawer(mDrawerList);
		} else {
			// error in creating fragment
			Log.e("MainActivity", "Error in creating fragment");
		}
	}

	@Override
	public void setTitle(CharSequence title) {

		// The given title is ignored and the action bar title is always blanked. The call
		// setTitle(navMenuTitles[position]) in displayView therefore leaves the title empty.
		getSupportActionBar().setTitle("");
	}

	/**
	 * When using the ActionBarDrawerToggle, you must call it during
	 * onPostCreate() and onConfigurationChanged()...
	 */

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {

		super.onPostCreate(savedInstanceState);

		// Sync the toggle state after onRestoreInstanceState has occurred.

		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		// Pass any configuration change to the drawer toggle

		mDrawerToggle.onConfigurationChanged(newConfig);

		System.out.println("newConfig.orientation============="
				+ newConfig.orientation);

		// In landscape the custom bar and the action bar are hidden and the window goes
		// fullscreen. Portrait undoes both changes. Any other orientation leaves the current state
		// as it is.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			customActionBarView.setVisibility(View.GONE);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getSupportActionBar().hide();

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			customActionBarView.setVisibility(View.VISIBLE);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getSupportActionBar().show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This clears the app-wide background flag each time the activity comes to the foreground.
		AppController.isInBackground = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		StreamingConstants.group = false;

		// The player is paused before it is destroyed, and the group flag is cleared so that a
		// later instance starts without it.
		StreamingConstants.WV_VideoPlayer.onPause();
		StreamingConstants.WV_VideoPlayer.destroy();

		// The static views are cleared only while they still belong to this instance's action bar.
		// If a newer HomeActivity has already replaced them, destroying the older one leaves them
		// in place.
		if (customActionBarView != null
				&& customActionBarView.findViewById(R.id.img_mic) == img_mic) {
			img_mic = null;
			img_tv = null;
			img_phim = null;
			imgDrawer = null;
		}
	}

	private void customActionBar() {
		ActionBar actionBar;
		actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		// DISPLAY_SHOW_CUSTOM alone replaces the earlier option flags, so only the custom view is
		// displayed.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.custom_actionbar);
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#3674AD")));
		// This stored view is the one that actionBarUiElements, onConfigurationChanged and
		// onDestroy all depend on.
		customActionBarView = actionBar.getCustomView();
	}// End customActionBar method

	private void actionBarUiElements() {
		imgDrawer = (ImageView) customActionBarView
				.findViewById(R.id.img_drawer);
		imageView3 = (ImageView) customActionBarView.findViewById(R.id.imageView3);
		img_phim = (ImageView) customActionBarView.findViewById(R.id.img_phim);
		raovattxt = (TextView) customActionBarView.findViewById(R.id.raovattxt);

		raovattxt.setTypeface(objUsefullData.getUsedFontOpenSansRegular());

		img_phim.setBackgroundResource(R.drawable.new_xem_phim_off);
		img_tv = (ImageView) customActionBarView.findViewById(R.id.img_tv);
		img_tv.setBackgroundResource(R.drawable.new_xem_tv_off);
		img_mic = (ImageView) customActionBarView.findViewById(R.id.img_mic);
		img_mic.setBackgroundResource(R.drawable.new_mic_off);

		// This activity handles every clickable item in the bar, and onClick chooses the action by
		// view id.
		imgDrawer.setOnClickListener(this);
		img_mic.setOnClickListener(this);
		img_tv.setOnClickListener(this);
		img_phim.setOnClickListener(this);
		imageView3.setOnClickListener(this);
		raovattxt.setOnClickListener(this);
	}// End actionBarUiElements

	/**
	 * This holds the classifieds text view that is found in actionBarUiElements.
	 */
	private TextView raovattxt;

	private void OnRadioClick() {

		// When gftval is false, the StreamingVideoFragment popup is dismissed once and the flag is
		// set, so later clicks skip that step.
		StreamingVideoFragment.playlistManager.play(0, true);
		StreamingVideoFragment.ScrollTitle_tv
				.setText("Lịch Giảng Trực Tiếp (Live) Của ĐĐ An Lạc");

		if (!gftval) {
			StreamingVideoFragment.popUp.dismiss();
			gftval = true;
		}

		StreamingConstants.group = false;
		// When playingMIC is already true, the fragment is not rebuilt. The new fragment gets the
		// "click" argument "mic", which the TV path does not pass.
		if (!StreamingConstants.playingMIC) {
			 StreamingConstants.WV_VideoPlayer.destroy();
			StreamingConstants.playingMovies = false;
			StreamingConstants.playingTV = false;
			Bundle bundle = new Bundle();
			bundle.putString("click", "mic");

			StreamingVideoFragment donationFragment = new StreamingVideoFragment();

			FragmentTransaction transaction = (FragmentTransaction) getFragmentManager()
					.beginTransaction();

			donationFragment.setArguments(bundle);

			transaction.replace(R.id.container, donationFragment);
			transaction.commit();

			img_mic.setBackgroundResource(R.drawable.new_mic_on);
			img_tv.setBackgroundResource(R.drawable.new_xem_tv_off);
			img_phim.setBackgroundResource(R.drawable.new_xem_phim_off);
		}

	}

	private void onTvClick() {

		StreamingVideoFragment.playlistManager.play(0, true);
		StreamingVideoFragment.ScrollTitle_tv
				.setText("Lịch Giảng Trực Tiếp (Live) Của ĐĐ An Lạc");

		if (!gftval) {
			StreamingVideoFragment.popUp.dismiss();
			gftval = true;
		}

		StreamingConstants.group = false;
		// Unlike displayView(0), this StreamingVideoFragment gets no arguments, so none of the
		// intent extras reach it.
		if (!StreamingConstants.playingTV) {

			 StreamingConstants.WV_VideoPlayer.destroy();
			StreamingConstants.playingMovies = false;
			StreamingConstants.playingMIC = false;

			StreamingVideoFragment XemPhimFragment = new StreamingVideoFragment();

			FragmentTransaction transaction = (FragmentTransaction) getFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.container, XemPhimFragment);
			transaction.commit();

			img_tv.setBackgroundResource(R.drawable.new_xem_tv_on);
			img_phim.setBackgroundResource(R.drawable.new_xem_phim_off);
			img_mic.setBackgroundResource(R.drawable.new_mic_off);
		}

	}

	private void onYoutubeClick() {

		// The new thread only posts the work back to the UI thread, so all the steps run on the
		// main thread after the current click handler returns.
		new Thread(new Runnable() {

			@Override
			public void run() {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						StreamingVideoFragment.playlistManager.play(0, true);

						if (!gftval) {
							StreamingVideoFragment.popUp.dismiss();
							gftval = true;
						}
						StreamingVideoFragment.flag = false;
						// The library fragment replaces the container only when no film is playing
						// and group is false. It is skipped while a group is active.
						if (!StreamingConstants.playingMovies && !StreamingConstants.group) {

							 StreamingConstants.WV_VideoPlayer.destroy();
							StreamingConstants.playingTV = false;
							StreamingConstants.playingMIC = false;

							LibraryFragment XemPhimFragment = new LibraryFragment();
							final FragmentTransaction transaction = (FragmentTransaction) getFragmentManager().beginTransaction();
							transaction.replace(R.id.container, XemPhimFragment);
							transaction.commit();
							img_phim.setBackgroundResource(R.drawable.new_xem_phim_on);
							img_tv.setBackgroundResource(R.drawable.new_xem_tv_off);
							img_mic.setBackgroundResource(R.drawable.new_mic_off);
						}

					}
				});

			}
		}).start();

	}
}
