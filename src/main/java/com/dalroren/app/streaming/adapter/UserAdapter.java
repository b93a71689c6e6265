/*
 * Lists FriendListBean users with a capitalised name, a rounded avatar loaded through Universal
 * Image Loader, a red or green status dot and a selection checkbox. Checking a box adds the user
 * to the static AppController.new_displayFriendList, capped at three users, and unchecking removes
 * them. Per-row checkbox state lives in the caller's checkboxval list, while the tick image
 * follows AppController.checkbox, so both lists need an entry for every position. The passed
 * shadowLayout is made visible when a row flagged in AppController.checkbox is bound or a box is
 * tapped to checked.
 */
package com.dalroren.app.streaming.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dalroren.app.AppController;
import com.dalroren.app.R;
import com.dalroren.app.streaming.bean.FriendListBean;
import com.dalroren.app.streaming.common.UsefullData;

import java.util.ArrayList;
import java.util.List;

public class UserAdapter extends BaseAdapter {


	Context mContext;
	LayoutInflater mInflater;
	/**
	 * Static, so each new adapter replaces the list seen through this class everywhere.
	 */
	public static List<FriendListBean> displayFriendList;
	ArrayList<Boolean> checkboxval=new ArrayList<Boolean>();

	DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Set to the id of the most recently checked user; reset to 0 when a row is unchecked whose
	 * getQuckbloxId equals it.
	 */
	public static int i;
	UsefullData objUsefullData;
	LinearLayout shadowLayout;

	public UserAdapter(Context context, List<FriendListBean> users, ArrayList<Boolean> checkboxval, LinearLayout shadowLayout) {
		mContext=context;
		mInflater =LayoutInflater.from(mContext);
		this.checkboxval = checkboxval;
		this.shadowLayout=shadowLayout;
		displayFriendList = users;
		// The image loader is a process-wide singleton, so only the first adapter initialises it,
		// with the default configuration.
		if (!imageLoader.isInited()) 
		{
	        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(mContext);
	        imageLoader.init(configuration);
	    }

		objUsefullData=new UsefullData(mContext);

	}

	/**
	 * Returns the whole list, not only the checked users; those are kept in
	 * AppController.new_displayFriendList.
	 */
	public List<FriendListBean> getSelected() {
		return displayFriendList;
	}
	@Override
	public int getCount() 
	{
		return  displayFriendList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}	

	public class ViewHolder 
	{
		TextView  circularTxt,StatusTv;
		ImageView Userprofile_Image;
		TextView text1,Name;
		View mViewBack;
		CheckBox opponentsCheckBox1;
		ImageView tickIMAGE;


	}

	ViewHolder mviViewHolder;
	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		if (view == null) {
			mviViewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.adapter_user, null);
			mviViewHolder.circularTxt = (TextView) view.findViewById(R.id.circularTxt);
			mviViewHolder.StatusTv=(TextView) view.findViewById(R.id.StatusTv);
			mviViewHolder.opponentsCheckBox1 = (CheckBox) view.findViewById(R.id.opponentsCheckBox1);
			mviViewHolder.Name = (TextView) view.findViewById(R.id.NameTv);
			mviViewHolder.Userprofile_Image=(ImageView) view.findViewById(R.id.Userprofile_Image);
			mviViewHolder.tickIMAGE=(ImageView) view.findViewById(R.id.tickIMAGE);
			view.setTag(mviViewHolder);
		} else {
			mviViewHolder = (ViewHolder) view.getTag();
		}

		final FriendListBean pos = displayFriendList.get(position);
		if (pos.getUserName() != null) 
		{
			// Capitalises the first letter and lowercases the rest, so "aNNA" becomes "Anna"; an
			// empty name makes substring(0, 1) throw.
			mviViewHolder.Name.setText(pos.name.toString().substring(0, 1).toUpperCase()+pos.name.substring(1).toLowerCase());
		}

		String url=pos.getImage();



		// This adapter only ever shows shadowLayout and never hides it.
		if(AppController.checkbox.get(position))
		{		
			mviViewHolder.tickIMAGE.setVisibility(View.VISIBLE);
			shadowLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			mviViewHolder.tickIMAGE.setVisibility(View.GONE);

		}
		
		imageLoader.displayImage(url, mviViewHolder.Userprofile_Image, profilePic());
		try 
		{
			// Only the exact text "OFFLINE" gives the red dot; a null status throws, and the catch
			// leaves the previous background in place.
			if(pos.getStatusONOFF().equals("OFFLINE"))
			{
				mviViewHolder.StatusTv.setBackgroundResource(R.drawable.redcirculartext_view);
			}
			else
			{		
				mviViewHolder.StatusTv.setBackgroundResource(R.drawable.greencirculartext_view);
			}
		} 

		catch (Exception e) {

			e.printStackTrace();
		}

		mviViewHolder.opponentsCheckBox1.setTag(position);
		// Taps are handled by an OnClickListener, which setChecked does not trigger, so restoring
		// the state here leaves the selection alone.
		mviViewHolder.opponentsCheckBox1.setChecked(checkboxval.get(position));
		mviViewHolder.opponentsCheckBox1.setOnCheckedChangeListener(null);
		
		mviViewHolder.opponentsCheckBox1.setOnClickListener(new View.OnClickListener() {

		
			@Override
			public void onClick(View arg0) 
			{
				if(((CheckBox) arg0).isChecked())
				{
					i = pos.id;
					// Stores true only while fewer than three users are selected; with two
					// selected the tick is kept and the list grows to three, and the next tick
					// stores false, shows the message and clears the box.
					checkboxval.set(position, AppController.new_displayFriendList.size() < 3);
					
					if(AppController.new_displayFriendList.size() >= 3)
					{
						objUsefullData.showMsgOnUI("You can not select more than 3 Users for Video calling");
						((CheckBox) arg0).setChecked(false);
					}
					
					else
					{
						AppController.new_displayFriendList.add(pos);
						
					}
						
						// Runs even when the limit rejected the tick.
						shadowLayout.setVisibility(View.VISIBLE);
				
					
				}
				else
				{
					if(i == pos.getQuckbloxId())
					{

						i = 0;

					}
					checkboxval.set(position, false);
					// Unchecking a row removes only this user from the shared selection.
					if(AppController.new_displayFriendList.size() > 0)
					{
						// List.remove(Object) drops the first element equal to pos under
						// FriendListBean.equals and leaves the list unchanged when none matches.
						AppController.new_displayFriendList.remove(pos);
					}
					
				}
			}
		});
		

		return view;
	}

	/**
	 * Display user profile pics Options..
	 * @return DisplayImageOptions
	 */
	DisplayImageOptions profilePic() {

		// Rebuilt on every bind; rounds avatar corners with radius 100, caches in memory and on
		// disk, and shows profileimage while loading.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.displayer(new RoundedBitmapDisplayer(100))
		.cacheOnDisk(true)
		.showImageOnLoading(R.drawable.profileimage)
		.build();

		return options;
	}
}
