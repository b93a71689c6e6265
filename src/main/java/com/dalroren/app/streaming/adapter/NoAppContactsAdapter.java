/*
 * Shows a list of contact names with a tick beside each one marked checked. Names come from the
 * contacts list and tick states from a list of flags at the same index. Both lists are owned by
 * the caller and read on every getView. The count follows the contacts list, so the flags list
 * must be at least as long.
 */
package com.dalroren.app.streaming.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalroren.app.R;
import com.dalroren.app.streaming.bean.FetchContacts;
import com.dalroren.app.streaming.common.UsefullData;
import com.dalroren.app.streaming.constant.ImageLoader;

import java.util.ArrayList;

public class NoAppContactsAdapter extends ArrayAdapter<String> {
    ArrayList<FetchContacts> Acceptfriends;
    ArrayList<Boolean> checkbox = new ArrayList<Boolean>();
    LinearLayout shadow_layout;
    int Resource;
    ProgressDialog mProgressDialog;
    Context context;
    LayoutInflater inflater;
    ImageLoader imageLoader;
    UsefullData objUsefullData;

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String statusno, status;

    public NoAppContactsAdapter(Context context, int resource, ArrayList<FetchContacts> resultSet, ArrayList<Boolean> isChecked, LinearLayout shadow_layout) {
        // The superclass gets no data list; the row count comes only from the overridden getCount.
        super(context, resource);
        Acceptfriends = resultSet;
        Resource = resource;
        checkbox = isChecked;
        this.shadow_layout = shadow_layout;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(context);


    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        pref = context.getSharedPreferences("MyPref", context.MODE_PRIVATE);
        editor = pref.edit();
        objUsefullData = new UsefullData(context);

        final ViewHolder holder;
        // A row is inflated only when no recycled view is offered. Otherwise the holder stored as
        // the view's tag supplies the cached views.
        if (convertView == null) {
            convertView = inflater.inflate(Resource, null);

            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.textView);
            holder.TickIMG = (ImageView) convertView.findViewById(R.id.TickIMG);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A checked row makes shadow_layout visible, but an unchecked row does not hide it. Once
        // any bound row is checked, it stays visible.
        if (checkbox.get(position)) {
            holder.TickIMG.setVisibility(View.VISIBLE);
            shadow_layout.setVisibility(View.VISIBLE);
        } else {
            holder.TickIMG.setVisibility(View.GONE);

        }

        String getname = Acceptfriends.get(position).name;

        holder.textView.setText(getname);


        return convertView;
    }

    @Override
    public int getCount() {
        return Acceptfriends.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        public TextView textView;
        public ImageView TickIMG;

    }

}
