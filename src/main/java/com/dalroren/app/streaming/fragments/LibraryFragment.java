/*
 * Shows the library groups in a grid, along with an SMS invite form with a country picker, a news
 * tab and a how-to-use popup. onCreateView binds the views and, when online, runs
 * AsyncMothodsClass with "GETGROUP"; success then fills the grid from the static
 * AsyncMothodsClass.al_groups list. Tapping a grid cell replaces the container with a
 * LibraryChaptersFragment for that group and adds the change to the back stack. Because the grid
 * is a static field, onDestroyView clears it only while it still points at this fragment's view,
 * and success returns early when the grid or the activity is gone.
 */
package com.dalroren.app.streaming.fragments;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.dalroren.app.Interface.NewResponseHandler;
import com.dalroren.app.NonRelegiousNewsActivity;
import com.dalroren.app.R;
import com.dalroren.app.streaming.adapter.GridItemAdapter;
import com.dalroren.app.streaming.bean.GroupBean;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.common.SaveData;
import com.dalroren.app.streaming.connection.ConnectionCheck;
import com.dalroren.app.streaming.constant.AsyncMothodsClass;
import com.dalroren.app.streaming.constant.StreamingConstants;

import java.util.ArrayList;

public class LibraryFragment extends Fragment implements View.OnClickListener, TextWatcher, NewResponseHandler, ConstantValue {

    /**
     * Country calling codes, matched by index to the country_title entries shown in the spinner.
     */
    private int[] ccode;
    Button BTN_Send;
    ImageView NewsTab, UseApp_IMG;
    EditText EDT_Contact;
    SaveData objSaveData;
    /**
     * Static, so it outlives the view; onDestroyView and success guard against a stale value.
     */
    public static GridView grid;
    public static SharedPreferences pref;
    SharedPreferences.Editor editor;
    ConnectionCheck mConnection;
    public ProgressBar pbGrpLoadr;
    private Spinner spinner;
    private ArrayAdapter<String> adapterecomm;
    private PopupWindow popupWindow;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        View v = inflater.inflate(R.layout.fragment_library, container, false);
        // Marks the group screen; LibraryChaptersFragment sets this flag back to false.
        StreamingConstants.group = true;
        mConnection = new ConnectionCheck(getActivity());
        StreamingConstants.playingTV = false;
        StreamingConstants.playingMovies = false;
        pbGrpLoadr = (ProgressBar) v.findViewById(R.id.pb_grp_loader);
        EDT_Contact = (EditText) v.findViewById(R.id.edt_contact_field);
        BTN_Send = (Button) v.findViewById(R.id.btn_send);
        grid = (GridView) v.findViewById(R.id.grid);
        NewsTab = (ImageView) v.findViewById(R.id.NewsTab);
        UseApp_IMG = (ImageView) v.findViewById(R.id.UseApp_IMG);
        objSaveData = new SaveData(getActivity());

        NewsTab.setOnClickListener(this);
        UseApp_IMG.setOnClickListener(this);

        spinner = (Spinner) v.findViewById(R.id.spinner_country);
        // R.array.countries_code must have the same length and order as R.array.country_title,
        // because the spinner position indexes this array.
        ccode = getResources().getIntArray(R.array.countries_code);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity().getBaseContext(), R.array.country_title, R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_list);
        spinner.setPrompt("Qu\u00f4\u0301c Gia Nh\u00e2\u0323n Tin");
        spinner.setAdapter(adapter);
        pref = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Position 0 is a placeholder that shows the hint and empties the field. Any other
                // position fills in "+" and its code, so a code of 44 gives "+44".
                if (position == 0) {
                    EDT_Contact.setHint("S\u00f4\u0301 \u0110i\u00ea\u0323n Thoa\u0323i Di \u0110\u00f4\u0323ng Ng\u01b0\u01a1\u0300i Nh\u00e2\u0323n Tin");
                    EDT_Contact.setText("");
                } else
                    EDT_Contact.setText("+" + ccode[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // With no network the grid stays empty and no message is shown.
        if (mConnection.isNetworkConnected()) {
            new AsyncMothodsClass(getActivity(), "GETGROUP", pbGrpLoadr, null, null,
                    null, null, null, null, null, null, null, null,
                    this, null, null, null, null, null).execute();
        }

        mRefrence_holder = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The grid position indexes al_groups directly; this holds because success builds
                // the grid adapter from that same list.
                LibraryChaptersFragment newFragment = new LibraryChaptersFragment(AsyncMothodsClass.al_groups.get(position).getGid(),
                        position);
                FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
                transaction.replace(R.id.container, newFragment);
                // The back stack lets the back key, or the chapter screen's back image, return to
                // this grid.
                transaction.addToBackStack(null);
                transaction.commit();
            }
        };


        grid.setOnItemClickListener(mRefrence_holder);

        BTN_Send.setOnClickListener(this);

        return v;
    }

    AdapterView.OnItemClickListener mRefrence_holder;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.NewsTab:
                Intent tab = new Intent(getActivity(), NonRelegiousNewsActivity.class);
                startActivity(tab);
                return;
            case R.id.UseApp_IMG:

                PopupWindow pw = HowtouseApppopupWindowsort(UseApp_IMG.getWidth());
                // The popup is anchored to the bottom-end corner of the window.
                pw.showAtLocation(v, Gravity.BOTTOM | Gravity.END, 0, 0);

                return;

            case R.id.btn_send:

                // An empty field asks for a country, a length of 1 to 8 asks for a number, and 9
                // or more sends. A bare prefix such as "+44" (length 3) is therefore never sent.
                if (EDT_Contact.getText().toString().length() != 0) {

                    if (EDT_Contact.getText().toString().length() >= 1
                            && EDT_Contact.getText().toString().length() <= 8) {

                        Toast.makeText(getActivity(),
                                "Please Add Contact No First.",
                                Toast.LENGTH_SHORT).show();

                    } else {
                        String number = EDT_Contact.getText().toString();
                        if (mConnection.isNetworkConnected()) {
                            // The number was read before this point, so the field can be cleared
                            // before the task starts.
                            EDT_Contact.setText("");
                            // The "SENDSMS" task receives the number and the message text as its
                            // execute arguments.
                            new AsyncMothodsClass(getActivity(), "SENDSMS", null, null,
                                    null, null, null, null, null, null, null, null, null, null, null, null,
                                    null, null, null).execute(
                                    number,
                                    "Đây là ");
                        } else
                            Toast.makeText(getActivity(),
                                    "NO INTERENET ACCESS",
                                    Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Choose Country To Send Message First.",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            // Clicks on any other view are ignored.
            default:
                return;
        }
    }


    /*builds the how-to-use help popup*/
    private PopupWindow HowtouseApppopupWindowsort(int width) {
        // One PopupWindow is reused, but its list and adapter are rebuilt on every call.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(getActivity());
        }
        final ArrayList<String> category_list = new ArrayList<String>();
        category_list.add("Cách giới thiệu bạn bè để tải ứng dụng");
        category_list.add("Cách tìm & đăng tin Rao Vặt");
        category_list.add("Cách xem Tin Tức");
        category_list.add("Cách để gọi thấy nhau");
        category_list.add("Cách xem TV, phim, & nghe Radio");
        category_list.add("Muốn quảng cáo trong SaoTV Toàn Cầu");


        adapterecomm = new ArrayAdapter<String>(getActivity().getBaseContext(), R.layout.spinner, category_list);
        adapterecomm.setDropDownViewResource(R.layout.categoryspinner_dropdown_list);

        ListView lv = new ListView(getActivity());
        lv.setAdapter(adapterecomm);
        lv.setDivider(new ColorDrawable(getResources().getColor(R.color.white)));
        lv.setDividerHeight(1);
        lv.setBackgroundColor(getActivity().getResources().getColor(R.color.on_click_bottom_bg));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Choosing any help entry only closes the popup.
                popupWindow.dismiss();

            }
        });
        // some other visual settings for popup window
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width1 = displaymetrics.widthPixels;
        // A focusable popup takes key input, so the back key closes it.
        popupWindow.setFocusable(true);
        // The width is the screen width minus 200 pixels; for example, a 1080-pixel screen gives
        // 880.
        popupWindow.setWidth(width1 - 200);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(lv);

        return popupWindow;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, int start, int before,
                              int count) {

        int len = s.length();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onDestroyView() {
        View v = getView();
        // Only clears the static grid if it is still this view's grid, so a grid set by a newer
        // instance is kept.
        if (v != null && grid == v.findViewById(R.id.grid)) {
            grid = null;
        }
        super.onDestroyView();
    }


    @Override
    public void success(ArrayList<GroupBean> groupList) {

        // The group task can finish after the view or activity is gone, so nothing is bound then.
        if (grid == null || getActivity() == null) {
            return;
        }
        // The adapter is built from the static al_groups list, the same list the grid click
        // handler indexes, not from the groupList argument.
        GridItemAdapter mAdapter = new GridItemAdapter(getActivity(), AsyncMothodsClass.al_groups);
        grid.setAdapter(mAdapter);
    }
}
