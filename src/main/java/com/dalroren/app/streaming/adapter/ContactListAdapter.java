/*
 * Lists contacts with one checkbox each and keeps two caller-owned lists in step with taps.
 * checkboxval holds one checked flag per contact, and addContact_chkbox collects the normalised
 * phone numbers of the checked rows. Checking a row adds its number with spaces removed and the
 * country code put in front when it is missing; unchecking removes that same string. With showSent
 * set, checked rows show a sent button in place of the checkbox. The static valOfposition holds
 * the last checked position.
 */
package com.dalroren.app.streaming.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dalroren.app.R;
import com.dalroren.app.streaming.bean.FetchContacts;

import java.util.ArrayList;

public class ContactListAdapter extends RecyclerView.Adapter<ContactListAdapter.ViewHolder> {

    ArrayList<FetchContacts> Contact = new ArrayList<FetchContacts>();
    ArrayList<String> addContact_chkbox = new ArrayList<String>();
    ArrayList<Boolean> checkboxval = new ArrayList<Boolean>();
    private boolean selected;
    String countrycode;

    String i;

    boolean showSent;

    public static int valOfposition;

    private int selectedPosition = -1;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    DisplayImageOptions options;

    Activity mActivity;


    public ContactListAdapter() {
    }

    /**
     * checkboxval must have an entry for every contact, because binding and taps read and set it
     * by position. Both lists are the caller's own objects, so the caller sees each change.
     */
    public ContactListAdapter(Activity activity, ArrayList<FetchContacts> mList, ArrayList<String> checkboxval2, ArrayList<Boolean> checkboxval, boolean showSent,String countrycode) {
        this.mActivity = activity;
        addContact_chkbox = checkboxval2;
        this.checkboxval =checkboxval;
        this.showSent = showSent;
        this.countrycode = countrycode;
        Contact = mList;
        if(!imageLoader.isInited()){
            imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
        }
    }


    @Override
    public int getItemCount() {
        return Contact.size();

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Name and number are joined with no separator; "Ann" and "555 1234" show as "Ann555
        // 1234".
        holder.ContactName.setText(Contact.get(position).name+""+
                Contact.get(position).phoneNumber);
        holder.ContactCheckBox.setTag(position);

        if( checkboxval!= null ) {
            // The checked state comes from checkboxval rather than from the recycled view, so a
            // reused row does not keep a previous contact's tick.
            holder.ContactCheckBox.setChecked(checkboxval.get(position));
        }

        holder.ContactCheckBox.setOnCheckedChangeListener(null);


        if( checkboxval!= null ) {
            // With showSent set, checked rows swap the checkbox for SentBTN. Otherwise the
            // checkbox is always shown and SentBTN's visibility is left as the layout or recycled
            // view had it.
            if (showSent) {
                if (checkboxval.get(position)) {
                    holder.SentBTN.setVisibility(View.VISIBLE);
                    holder.ContactCheckBox.setVisibility(View.GONE);

                } else {
                    holder.ContactCheckBox.setVisibility(View.VISIBLE);
                    holder.SentBTN.setVisibility(View.GONE);
                }
            } else {
                holder.ContactCheckBox.setVisibility(View.VISIBLE);
            }
        }
        // A click listener is used instead of a change listener, so only a user tap updates the
        // lists. isChecked already holds the new state when the listener runs.
        holder.ContactCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.ContactCheckBox.isChecked()) {

                    valOfposition = position;

                    checkboxval.set(position, true);

                    if(countrycode!=null) {

                        // Prefix the country code when the number does not already carry it
                        if (Contact.get(position).phoneNumber.startsWith(countrycode)) {

                            i = Contact.get(position).phoneNumber;
                            i = i.replace(" ", "");
                            i = i.trim();
                            addContact_chkbox.add(i);

                            Log.e("addContact_chkbox", "" + addContact_chkbox);
                        } else {
                            // With countrycode "+91" and number "98765 43210" the result is
                            // "+919876543210". When countrycode is null the flag is still set, but
                            // nothing is added to the list.
                            i = countrycode + Contact.get(position).phoneNumber;
                            i = i.replace(" ", "");
                            i = i.trim();
                            addContact_chkbox.add(i);

                            Log.e("addContact_chkbox", "" + addContact_chkbox);
                        }
                    }


                } else {

                    // Unchecking a row takes out only this contact, with the number it added.
                    checkboxval.set(position, false);
                    if (i == Contact.get(position).phoneNumber) {
                        i = "";
                    }
                    if (countrycode != null) {
                        String number = Contact.get(position).phoneNumber;
                        // The string is rebuilt the same way it was built when checking, so remove
                        // finds the equal entry. remove takes out one occurrence only, so a
                        // duplicate added by another row with the same number stays.
                        addContact_chkbox.remove((number.startsWith(countrycode) ? number : countrycode + number).replace(" ", "").trim());
                    }
                }

            }
        });


    }
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView ContactName;
        CheckBox ContactCheckBox;
        Button SentBTN ;


        public ViewHolder(View itemView) {
            super(itemView);

            ContactName = (TextView) itemView.findViewById(R.id.ContactName);
            ContactCheckBox = (CheckBox) itemView.findViewById(R.id.ContactCheckBox);
            SentBTN = (Button) itemView.findViewById(R.id.SentBTN);

            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            int itemposition = getPosition();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_categorydata_adapter,
                parent, false);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    DisplayImageOptions profilePic() {
        // Builds a new option set on each call and keeps it in options: memory and disk caching,
        // and no image while loading.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(null)
                .build();
        return options;
    }

    /**
     * Builds a click listener that flips the flag for the given position and adds or removes the
     * raw phone number. Unlike the bound listener, it does not remove spaces or add the country
     * code.
     */
    private View.OnClickListener onStateChangedListener(final CheckBox checkBox,
                                                         final int position)
    {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (checkBox.isChecked()) {
                    checkboxval.set(position, true);

                    i = Contact.get(position).phoneNumber;

                    addContact_chkbox.add(Contact.get(position).phoneNumber);
                    Log.e("addContact_chkbox", "" + addContact_chkbox);
                } else {

                    checkboxval.set(position, false);

                    if (i == Contact.get(position).phoneNumber) {
                        i = "";
                    }
                    if (addContact_chkbox.size() > 0) {
                        addContact_chkbox.remove(Contact.get(position).phoneNumber);
                    }
                }
            }
        };
    }

    public boolean isSelected()
    {
        return this.selected;
    }
}
