/*
 * Runs a classified-post form that either creates a post or edits an existing one, choosing the
 * mode from the static FourFragment.searchuserFlag each time it matters (false means edit). In
 * edit mode the post is fetched by id, parsed into search_bean and copied into the fields by
 * dataShow; in create mode the category ids and amount come from the intent. Country, state and
 * city are chained pickers: a country pick loads states, a state pick loads cities, and the chosen
 * ids wait in country_id, val_id and city_id until submit. Images come from a gallery picker or
 * the camera through onActivityResult, and submit sends everything as one multipart request.
 */
package com.dalroren.app.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dalroren.app.AppController;
import com.dalroren.app.HomeActivity;
import com.dalroren.app.R;
import com.dalroren.app.adapter.EditImageAdapter;
import com.dalroren.app.adapter.UploadImageAdapter;
import com.dalroren.app.fragments.FourFragment;
import com.dalroren.app.gallery.CustomGallery;
import com.dalroren.app.streaming.bean.CityListBean;
import com.dalroren.app.streaming.bean.CountryListBean;
import com.dalroren.app.streaming.bean.FormResponse;
import com.dalroren.app.streaming.bean.ImageBean;
import com.dalroren.app.streaming.bean.SearchCraglistBean;
import com.dalroren.app.streaming.bean.StateListBean;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.common.RestInterface;
import com.dalroren.app.streaming.common.SaveData;
import com.dalroren.app.streaming.common.UsefullData;
import com.dalroren.app.streaming.common.Validation;
import com.dalroren.app.streaming.connection.ConnectionCheck;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/**
 * Implements View.OnClickListener so one onClick switch serves every view registered with this;
 * the mode flag FourFragment.searchuserFlag is read at each decision point rather than copied, so
 * its value at that moment decides between the edit and create paths.
 */
public class ClassifiedForm extends AppCompatActivity implements View.OnClickListener, ConstantValue {
    /**
     * Media type string that createFromString hands to okhttp's MediaType.parse; the Retrofit
     * multipart submits build their parts from TypedString and TypedFile instead.
     */
    public static final String MULTIPART_FORM_DATA = "multipart/form-data";
    public static int REQUEST_CODE_ASK_PERMISSIONS = 200;
    /**
     * Request code shared by both permission requests, from the add-image click and from the
     * camera choice, so onRequestPermissionsResult treats them the same way.
     */
    int PERMISSION_ALL = 1;
    /**
     * Order matters: onRequestPermissionsResult reads grantResults[0] as the read-storage result
     * and expects exactly three results, one per entry here.
     */
    String PERMISSIONS[] =
            {Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            };
    /**
     * Form inputs whose text goes straight into the multipart parts at submit. LocationED, StateED
     * and CityED carry the country, state and city names written by the pickers and are sent as
     * countryname, statename and cityname beside the numeric ids; PostingEd is the title whose
     * length drives the characters-left counter.
     */
    private EditText ContactNameEd, PostingEd, CityED, Post_phoneNum,
            Post_Extension, LocationED, SpecificLocationBtn1, PostalCodebtn2, EmailEd,
            StateED, DescriptionED, PostingTilteED, ReEnterEmailED, PriceED;
    public SaveData objSaveData;
    private CheckBox ClmailIMG, noReplytoEmailIMG, RealEmail_IMG, phonChk1, TextChk2;
    private TextView title_tv, numOfCharacters_TV, CityView_TV, Curency_TV, StateView_TV, CountryView_TV;
    private ImageView LogoutImg, arrowIMG, UserarrowIMG, addIMG, backIMG;
    private LinearLayout ContactInfo_Layout;
    private RelativeLayout ContactInfo_RelLayout, UserContact_RelLayout;
    private RecyclerView ImageList;
    private Button SubmitBTN;
    private PopupWindow popupWindow;
    /**
     * In edit mode p_id, valOftitle, valOf_Subcat, Cityofname, CategoryVal and pos come from the
     * intent; in create mode amount and CatName do, and both are forwarded after a paid submit
     * together with POSTID, which is copied from the submit response. msg and URl are filled from
     * the search response, msg being shown when dataShow cannot load the post.
     */
    private String priceval, city, loc, state, Cityofname, CategoryVal, pos, CatName,
            currencyName, valOftitle, valOf_Subcat, amount, p_id, POSTID, URl, msg;
    /**
     * position is parsed from the position extra in edit mode; Success holds the integer Success
     * field of the search response, and dataShow fills the form only when it equals 1.
     */
    private int position, Success;
    private ArrayAdapter<String> adapter;
    private LinearLayout UserContactInfoll;
    /**
     * Type codes for getOutputMediaFile: 1 gives an IMG_ name ending in .png, 2 a VID_ name ending
     * in .mp4; the camera choice asks only for the image type.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    private JSONObject jsonObject;
    private JsonObjectRequest jsonObjReq;
    /**
     * Replaced by the list passed as the countrylist extra in either mode. Without extras it stays
     * empty and the country popup opens with no rows.
     */
    private ArrayList<CountryListBean> countrylist = new ArrayList<CountryListBean>();
    private ArrayList<StateListBean> stateList = new ArrayList<StateListBean>();
    private ArrayList<String> countryID = new ArrayList<String>();
    /**
     * StateName, cityName and CountryName are display lists rebuilt from stateList, cityList and
     * countrylist each time their popup is built, so a clicked row's index is also the index of
     * the bean whose id is taken.
     */
    private ArrayList<String> StateName = new ArrayList<String>();
    private ArrayList<String> cityName = new ArrayList<String>();
    private ArrayList<String> CountryName = new ArrayList<String>();
    /**
     * Set to true whenever the country popup is built, so a country click always empties
     * LocationED before writing the new name.
     */
    private boolean flag = false;
    /**
     * The five reply flags are sent as the strings 0 and 1 and are kept in step with their
     * checkboxes by the change listeners set up in initUIElement, including changes made in code
     * by dataShow and by the reset after a successful submit.
     */
    private String cl_mail = "0";
    private String noreply_mail = "0";
    private String real_mail = "0";
    private String phn_chk = "0";
    private String text_chk = "0";
    /**
     * Category and subcategory ids for a new post, taken from the categoryid and subcatid extras;
     * an edit submit sends search_bean.pt_id and search_bean.pst_id instead.
     */
    private String pid = "0";
    private String psid = "0";
    /**
     * country_id, val_id and city_id are the selected country, state and city ids sent as
     * post_country, post_state and post_city; 0 stands for none chosen, and a new country or state
     * resets the ids below it to 0.
     */
    private String country_id = "0", StateId = "0", val_id = "0", city_id = "0";
    private ArrayList<CityListBean> cityList = new ArrayList<CityListBean>();
    /**
     * Cleared and refilled on each search response, one bean per data entry; search_bean keeps the
     * last bean built and is what dataShow and EditpostService read.
     */
    private ArrayList<SearchCraglistBean> editsearchBeanlist = new ArrayList<SearchCraglistBean>();
    /**
     * One field for every blocking dialog: each request creates a new ProgressDialog and stores it
     * here, and callbacks dismiss whatever this field holds when they run.
     */
    private ProgressDialog mProgressDialog;
    private UsefullData objUsefullData;
    private Validation objValidation;
    /**
     * Where the camera was told to write its picture; set just before the capture intent starts
     * and read when request 300 returns.
     */
    private Uri fileUri;
    /**
     * Folder name under the shared Pictures directory for camera shots, also used as the log tag
     * when that folder cannot be made.
     */
    private static final String IMAGE_DIRECTORY_NAME = "Classifieds App";
    private SearchCraglistBean search_bean;
    private ConnectionCheck mConnectionCheck;
    /**
     * editadapter exists only in edit mode when the loaded post had images, and its presence makes
     * later picks notify it instead of building adapter1, the upload adapter over imagePaths.
     */
    private EditImageAdapter editadapter;
    private UploadImageAdapter adapter1;
    public SharedPreferences pref;
    private SharedPreferences.Editor editor;
    /**
     * images feeds the edit adapter and holds server images with their pp_id plus local picks with
     * an empty pp_id; imagePaths holds only local file paths, and only imagePaths is uploaded at
     * submit.
     */
    private ArrayList<ImageBean> images = new ArrayList<ImageBean>();
    private ArrayList<String> imagePaths = new ArrayList<String>();
    /**
     * Built from the latest gallery result, one CustomGallery per returned path; each gallery
     * result replaces the previous list.
     */
    private ArrayList<CustomGallery> dataT;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUIElement, since every view lookup there depends on
        // it.
        setContentView(R.layout.classified_form);
        // The camera's output file outlives a recreation while the camera app is in front.
        if (savedInstanceState != null) fileUri = savedInstanceState.getParcelable("fileUri");
        initUIElement();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("fileUri", fileUri);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the code this activity passed to requestPermissions is handled; other codes fall
        // through with no action.
        if (requestCode == PERMISSION_ALL) {
            // The picker opens only when all three results come back and the first one, read
            // storage, is granted. The write and camera results are not looked at here; the
            // camera choice checks its own grant.
            if (grantResults.length == 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Now user should be able to use camera
                if (FourFragment.searchuserFlag == false) {
                    // Both mode branches count imagePaths here, while the add-image click counts
                    // images in edit mode, so on this path an edited post's server images do not
                    // count toward the five.
                    if (imagePaths.size() < 5) {
                        openConfermationPopup();
                    } else {
                        AccountDeleptpopupWindowsort();
                    }
                } else {
                    if (imagePaths.size() < 5) {
                        openConfermationPopup();
                    } else {
                        AccountDeleptpopupWindowsort();
                    }
                }
            }
        }
    }

    /**
     * Reads the intent for the current mode, finds every view, and wires the click, checkbox and
     * text listeners. In edit mode the search request starts before the views below are found;
     * this works because the Volley response is delivered later on the main thread, after this
     * method has returned.
     */
    void initUIElement() {
        objSaveData = new SaveData(this);
        // Without extras none of the intent fields are read, so in edit mode the search below runs
        // with a null p_id.
        if (getIntent().getExtras() != null) {
            if (FourFragment.searchuserFlag == false) {
                p_id = getIntent().getStringExtra("p_id");
                valOftitle = getIntent().getStringExtra("title_tv");
                valOf_Subcat = getIntent().getStringExtra("subactegory_tv");
                Cityofname = getIntent().getStringExtra("CityName");
                CategoryVal = getIntent().getStringExtra("Categry");
                pos = getIntent().getStringExtra("position");
                // Needs a numeric position extra; a missing or non-numeric value makes
                // Integer.valueOf throw, and onCreate fails.
                position = Integer.valueOf(pos);
                countrylist = (ArrayList<CountryListBean>) getIntent().getSerializableExtra("countrylist");
            } else {
                pid = getIntent().getStringExtra("categoryid");
                psid = getIntent().getStringExtra("subcatid");
                amount = getIntent().getStringExtra("amount");
                CatName = getIntent().getStringExtra("CatName");
                countrylist = (ArrayList<CountryListBean>) getIntent().getSerializableExtra("countrylist");
            }
        }
        Curency_TV = (TextView) findViewById(R.id.Curency_TV);
        title_tv = (TextView) findViewById(R.id.title_tv);
        // Edit mode sets the title later from the loaded post in dataShow; create mode shows the
        // category name passed in.
        if (FourFragment.searchuserFlag == false) {
            SearchpostProductApi(p_id);
        } else {
            title_tv.setText(CatName);
        }
        StateView_TV = (TextView) findViewById(R.id.StateView_TV);
        CityView_TV = (TextView) findViewById(R.id.CityView_TV);
        CountryView_TV = (TextView) findViewById(R.id.CountryView_TV);
        numOfCharacters_TV = (TextView) findViewById(R.id.numOfCharacters_TV);
        backIMG = (ImageView) findViewById(R.id.backIMG);
        UserContactInfoll = (LinearLayout) findViewById(R.id.UserContactInfoll);
        ContactInfo_Layout = (LinearLayout) findViewById(R.id.ContactInfo_Layout);
        ContactInfo_RelLayout = (RelativeLayout) findViewById(R.id.ContactInfo_RelLayout);
        UserContact_RelLayout = (RelativeLayout) findViewById(R.id.UserContact_RelLayout);
        arrowIMG = (ImageView) findViewById(R.id.arrowIMG);
        UserarrowIMG = (ImageView) findViewById(R.id.UserarrowIMG);
        addIMG = (ImageView) findViewById(R.id.addIMG);
        PostingEd = (EditText) findViewById(R.id.PostingEd);
        PostingTilteED = (EditText) findViewById(R.id.PostingTilteED);
        PriceED = (EditText) findViewById(R.id.PriceED);
        CityED = (EditText) findViewById(R.id.CityED);
        LocationED = (EditText) findViewById(R.id.LocationED);
        DescriptionED = (EditText) findViewById(R.id.DescriptionED);
        StateED = (EditText) findViewById(R.id.StateED);
        EmailEd = (EditText) findViewById(R.id.EmailEd);
        Post_phoneNum = (EditText) findViewById(R.id.Post_phoneNum);
        Post_Extension = (EditText) findViewById(R.id.Post_Extension);
        ContactNameEd = (EditText) findViewById(R.id.ContactNameEd);
        ReEnterEmailED = (EditText) findViewById(R.id.ReEnterEmailED);
        ClmailIMG = (CheckBox) findViewById(R.id.ClmailIMG);
        RealEmail_IMG = (CheckBox) findViewById(R.id.RealEmail_IMG);
        noReplytoEmailIMG = (CheckBox) findViewById(R.id.noReplytoEmailIMG);
        phonChk1 = (CheckBox) findViewById(R.id.phonChk1);
        TextChk2 = (CheckBox) findViewById(R.id.TextChk2);
        LogoutImg = (ImageView) findViewById(R.id.LogoutIMG);
        SpecificLocationBtn1 = (EditText) findViewById(R.id.SpecificLocationBtn1);
        PostalCodebtn2 = (EditText) findViewById(R.id.PostalCodebtn2);
        SubmitBTN = (Button) findViewById(R.id.SubmitBTN);
        LogoutImg.setOnClickListener(this);
        LogoutImg.setVisibility(View.GONE);
        ImageList = (RecyclerView) findViewById(R.id.ImageList11);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ClassifiedForm.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ImageList.setLayoutManager(layoutManager);
        // During a move the RecyclerView asks its parent not to intercept, so a sideways drag
        // scrolls the image strip instead of being taken by the parent; returning false leaves
        // normal touch handling to the RecyclerView.
        ImageList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
                int action = e.getAction();
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        //This will disallow the touch request for parent scroll on touch of child view
                        recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });


        mConnectionCheck = new ConnectionCheck(ClassifiedForm.this);
        // The Login_user_id stored here becomes the uid part of every submit; when it is absent an
        // empty uid is sent.
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE); // 0 - for private mode
        editor = pref.edit();
        objUsefullData = new UsefullData(ClassifiedForm.this);
        objValidation = new Validation(ClassifiedForm.this);
        // Snapshots of the text at this moment, before any picker or dataShow has written the
        // fields; later edits do not update these variables.
        loc = LocationED.getText().toString();
        city = CityED.getText().toString();
        state = StateED.getText().toString();
        backIMG.setOnClickListener(this);
        UserContact_RelLayout.setOnClickListener(this);
        ContactInfo_RelLayout.setOnClickListener(this);
        addIMG.setOnClickListener(this);
        SubmitBTN.setOnClickListener(this);
        CountryView_TV.setOnClickListener(this);
        StateView_TV.setOnClickListener(this);
        CityView_TV.setOnClickListener(this);
        // Each listener maps checked to 1 and unchecked to 0. Android calls them when setChecked
        // changes the state in code as well as on taps, which is how dataShow's loaded values and
        // the post-submit reset reach the flags.
        TextChk2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    text_chk = "1";
                } else {
                    text_chk = "0";
                }
            }
        });
        phonChk1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    phn_chk = "1";
                } else {
                    phn_chk = "0";
                }
            }
        });
        // Turning this box on or off first runs emailValidations; if the email pair is incomplete
        // or invalid the box is forced off and real_mail set to 0. If the relay box is already on,
        // the change is undone with a message, so at most one of the two boxes stays on. Example:
        // with EmailEd empty a tap shows the empty-email toast and leaves the box unchecked.
        RealEmail_IMG.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (emailValidations() == true) {
                    if (ClmailIMG.isChecked()) {
                        objUsefullData.showMsgOnUI("Please select atleast one field from Rao Vat Relay Email and Show my real email addresse");
                        RealEmail_IMG.setChecked(false);
                    } else {
                        if (isChecked) {
                            real_mail = "1";
                        } else {
                            real_mail = "0";
                        }
                    }
                } else {
                    real_mail = "0";
                    RealEmail_IMG.setChecked(false);
                }
            }
        });
        // Mirror of the real-email listener with the roles swapped: it needs a valid, matching
        // email pair, sets cl_mail to 0 and unchecks itself when validation fails, and will not
        // stay on while RealEmail_IMG is checked.
        ClmailIMG.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (emailValidations() == true) {
                    if (RealEmail_IMG.isChecked()) {
                        objUsefullData.showMsgOnUI("Please select atleast one field from Rao Vat Relay Email and Show my real email address");
                        ClmailIMG.setChecked(false);
                    } else {
                        if (isChecked) {
                            cl_mail = "1";
                        } else {
                            cl_mail = "0";
                        }
                    }
                } else {
                    cl_mail = "0";
                    ClmailIMG.setChecked(false);
                }
            }
        });
        noReplytoEmailIMG.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    noreply_mail = "1";
                } else {
                    noreply_mail = "0";
                }
            }
        });

        // Shows 50 minus the current title length on every change, for example 12 characters gives
        // Characters Left :38. This code does not cap the text; past 50 characters the number goes
        // negative.
        PostingEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    numOfCharacters_TV.setVisibility(View.VISIBLE);
                    String messageLength = String.valueOf(PostingEd.length());
                    int length=50-Integer.parseInt(messageLength);
                    numOfCharacters_TV.setText("Characters Left :"+length);
                    Log.e("number of letters","++"+length);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Answers true below Android M, where permissions are granted at install, and also when
     * context or permissions is null or the list is empty. Otherwise it returns false at the first
     * permission not granted, so one missing permission is enough.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Single dispatcher for every view registered with this activity, switching on the view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Expands only: nothing in this switch hides the section again.
            case R.id.ContactInfo_RelLayout:
                ContactInfo_Layout.setVisibility(View.VISIBLE);
                arrowIMG.setImageResource(R.drawable.down_arrow);
                break;
            case R.id.addIMG:
                // If any of the three permissions is missing, all three are requested together and
                // the picker is opened later from onRequestPermissionsResult instead of here.
                if (!hasPermissions(this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
                } else {
                    // In edit mode the limit counts images, which holds the server images plus
                    // gallery picks and camera shots. A new post counts imagePaths, which holds
                    // every picked or captured path. Five or more opens the limit dialog instead
                    // of the picker.
                    if (FourFragment.searchuserFlag == false) {
                        if (images != null) {
                            if (images.size() < 5) {
                                openConfermationPopup();
                            } else {
                                AccountDeleptpopupWindowsort();
                            }
                        }
                    } else {
                        if (imagePaths.size() < 5) {
                            openConfermationPopup();
                        } else {
                            AccountDeleptpopupWindowsort();
                        }
                    }
                }
                break;
            case R.id.backIMG:
                finish();
                break;
            case R.id.SubmitBTN:
                // Submit order: network check, then checkValidation, which shows its own message
                // on the first failing field, then the edit or create upload chosen by the mode
                // flag.
                if (mConnectionCheck.isNetworkConnected()) {
                    if (checkValidation()) {
                        if (FourFragment.searchuserFlag == false) {

                            EditpostService();
                        } else {
                            postService();
                        }
                    }
                } else {
                    Toast.makeText(this, R.string.internet_issue, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.UserContact_RelLayout:
                UserContactInfoll.setVisibility(View.VISIBLE);
                UserarrowIMG.setImageResource(R.drawable.down_arrow);
                break;
            case R.id.LogoutIMG:
                // Removes the saved login key through SaveData, then starts HomeActivity and
                // closes this form.
                objSaveData.remove("key_user_login");
                editor.apply();
                Intent mainIntent = new Intent(ClassifiedForm.this, HomeActivity.class);
                ClassifiedForm.this.startActivity(mainIntent);
                this.finish();
                break;

            case R.id.CountryView_TV:
                // A fresh popup is built on every click from the current countrylist and shown 10
                // pixels below the tapped view.
                popupWindow = CountrypopupWindowsort(v);
                popupWindow.showAsDropDown(v, 0, 10);
                break;

            case R.id.StateView_TV:
                // The state list opens only after a state response has filled stateList. When it
                // is empty, cityList is emptied too, so the city picker also reports nothing until
                // states are loaded.
                if (stateList.size() != 0) {
                    popupWindow = popupWindowsort(v);
                    popupWindow.showAsDropDown(v, 0, 10);
                } else {
                    if (cityList.size() > 0) {
                        cityList.clear();
                    }
                    objUsefullData.showMsgOnUI("There is no state.");

                }
                break;


            case R.id.CityView_TV:
                // cityList is filled only by a successful city response after a state pick and
                // emptied on a country pick, so this message appears until a state with cities is
                // chosen.
                if (cityList.size() != 0) {
                    popupWindow = CitypopupWindowsort(v);
                    popupWindow.showAsDropDown(v, 0, 10);
                } else
                    objUsefullData.showMsgOnUI("There is no city.");
                break;


        }
    }

    /**
     * Offers two sources with no row preselected (-1). Gallery starts a multiple-pick activity
     * through a custom action with request 200; camera starts the standard capture intent with
     * request 300 and a target file. Both results come back through onActivityResult, and the
     * cancel button only closes the dialog.
     */
    private void openConfermationPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select way to get Image");
        builder.setSingleChoiceItems(new CharSequence[]
                        {"Select Image from Gallery", "Select Image from Camera"}
                , -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Intent intent = new Intent("cunoraz.ACTION_MULTIPLE_PICK");
                                startActivityForResult(intent, 200);
                                dialog.dismiss();
                                break;
                            default:
                                // The picker opens with storage granted alone; the camera needs its own grant.
                                if (!hasPermissions(ClassifiedForm.this, Manifest.permission.CAMERA)) {
                                    ActivityCompat.requestPermissions(ClassifiedForm.this, PERMISSIONS, PERMISSION_ALL);
                                    dialog.dismiss();
                                    break;
                                }
                                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // fileUri must be set before the capture starts, because the
                                // request 300 result reads the path from it rather than from the
                                // returned intent. If getOutputMediaFile returns null,
                                // Uri.fromFile throws a NullPointerException.
                                fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE); // create a file to save the image
                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // set the image file name

                                startActivityForResult(cameraIntent, 300);
                                dialog.dismiss();
                                break;
                        }
                    }
                });
        builder.setNegativeButton(getString(R.string.btn_cancel).toString(), null);
        builder.show();
    }

    /**
     * Wraps the file from getOutputMediaFile in a file-scheme Uri.
     */
    public Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * Builds, but does not create, a file in the IMAGE_DIRECTORY_NAME folder under the shared
     * Pictures directory, making that folder if needed. The name is a type prefix, a
     * yyyyMMdd_HHmmss timestamp and an extension, so two calls of the same type within one second
     * get the same name. Returns null when the folder cannot be made or the type is neither image
     * nor video.
     */
    private static File getOutputMediaFile(int type) {

        // External sdcard location
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
                        + IMAGE_DIRECTORY_NAME + " directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());

        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".png");
        } else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "VID_" + timeStamp + ".mp4");
        } else {
            return null;
        }

        return mediaFile;
    }

    /**
     * Three request codes feed the image list: 100 with one path, 200 from the gallery picker with
     * many, 300 from the camera. Results other than RESULT_OK are ignored, so a cancelled pick or
     * shot adds nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A single path is added only to imagePaths, and a new UploadImageAdapter replaces
        // whatever adapter the list had, an edit adapter included.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            String pa = data.getStringExtra("single_path");
            imagePaths.add(pa);
            ImageList.setVisibility(View.VISIBLE);
            adapter1 = new UploadImageAdapter(ClassifiedForm.this, imagePaths, ImageList);
            ImageList.setAdapter(adapter1);
        } else if (requestCode == 200 && resultCode == RESULT_OK) {
            // Each returned path goes into both images, with an empty pp_id that sets it apart
            // from server images, and imagePaths. The five-image limit is checked only before the
            // picker opens, so one pick can pass it: three held plus four picked gives seven.
            // Picking the same file again adds it again.
            String[] all_path = data.getStringArrayExtra("all_path");
            dataT = new ArrayList<CustomGallery>();
            for (String string : all_path) {
                CustomGallery item = new CustomGallery();
                item.sdcardPath = string;

                ImageBean image = new ImageBean();
                image.pp_name = string;
                image.pp_id = "";
                images.add(image);
                imagePaths.add(string);
                dataT.add(item);
            }
            ImageList.setVisibility(View.VISIBLE);
            // In edit mode with server images the existing adapter already points at images, so
            // notifying it is enough; otherwise a new upload adapter is built over imagePaths, or
            // the strip is hidden when that list is empty.
            if (editadapter != null) {
                editadapter.notifyDataSetChanged();
            } else {
                if (imagePaths.size() > 0) {
                    adapter1 = new UploadImageAdapter(ClassifiedForm.this, imagePaths, ImageList);
                    ImageList.setAdapter(adapter1);
                } else {
                    ImageList.setVisibility(View.GONE);
                }
            }
        } else if (requestCode == 300 && resultCode == RESULT_OK) {
            // The path comes from fileUri, not from data, since the capture intent was told where
            // to write.
            String path = fileUri.getPath();
            // As a gallery pick: in edit mode the shot joins images, beside the server images.
            ImageBean image = new ImageBean();
            image.pp_name = path;
            image.pp_id = "";
            images.add(image);
            imagePaths.add(path);
            ImageList.setVisibility(View.VISIBLE);
            if (editadapter != null) {
                editadapter.notifyDataSetChanged();
            } else {
                adapter1 = new UploadImageAdapter(ClassifiedForm.this, imagePaths, ImageList);
                ImageList.setAdapter(adapter1);
            }
        }
    }

    /**
     * Posts a JSON body with countryId to the state endpoint behind a non-cancelable dialog. On
     * Success 1 the response rows replace stateList; on any other value the server message is
     * shown and the state and city text are cleared. The dialog is dismissed in both branches and
     * on a Volley error.
     */
    public void StateListApi(String count_id) {
        try{
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
            JSONObject jsonObjectData = new JSONObject();
            if (countryID != null) {
                jsonObjectData.accumulate("countryId", count_id);
            }


            String MyJSON = jsonObjectData.toString();
            Log.e("json:", "> " + MyJSON);
            JsonObjectRequest jsObjRequest = new JsonObjectRequest("https://portal.example/classifieds/apis/getState.php", new JSONObject(String.valueOf(MyJSON)), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    Log.e("jsnObj", "" + jsonObject);
                    if(jsonObject!=null) {
                        // Success is compared as the string 1; a missing Success or Response key
                        // raises JSONException, which is only logged.
                        try {
                            String a = jsonObject.getString("Success");
                            // stateList is emptied before the Success check, so a failed lookup
                            // leaves no states; checkValidation then stops requiring a state and
                            // the state picker reports none.
                            if(stateList.size()>0){
                                stateList.clear();
                            }
                            if (a.equals("1")) {
                                if (mProgressDialog.isShowing()) {
                                    mProgressDialog.dismiss();
                                }
                                String msg = jsonObject.getString("Message");
                                JSONArray Jarr = jsonObject.getJSONArray("Response");
                                for (int i = 0; i < Jarr.length(); i++) {
                                    JSONObject object = Jarr.getJSONObject(i);
                                    String sat_id = object.getString("sat_id");
                                    String sat_name = object.getString("sat_name");
                                    String sat_country_id = object.getString("sat_country_id");
                                    String sat_active = object.getString("sat_active");
                                    StateListBean stateListBean = new StateListBean();
                                    stateListBean.sat_id = sat_id;
                                    stateListBean.sat_name = sat_name;
                                    stateListBean.sat_country_id = sat_country_id;
                                    stateList.add(stateListBean);
                                    // Setting the hint inside the loop gives the same result as
                                    // setting it once; with an empty Response array the hint is
                                    // not set.
                                    StateED.setHint("Please select state");
                                }
                            } else {
                                if (mProgressDialog.isShowing()) {
                                    mProgressDialog.dismiss();
                                }
                                String msg = jsonObject.getString("Message");
                                objUsefullData.showMsgOnUI(msg);
                                StateED.setText("");
                                CityED.setText("");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }

                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("TAG", "Error: " + error.getMessage());
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }
            }
            ) {

                // No extra headers are added to the request.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();

                    return headers;
                }

            };
            // Volley delivers onResponse and onErrorResponse on the main thread, so these
            // callbacks can update views directly.
            AppController.getInstance().addToRequestQueue(jsObjRequest);
        }catch (Exception e){

        }


    }

    /**
     * Same pattern as StateListApi for cities: posts a JSON body with stateId, and on Success 1
     * the rows replace cityList. On failure only the server message is shown; the city text is
     * left as it is.
     */
    public void CityListApi(String state_id) {
        try {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
            JSONObject jsonObjectData = new JSONObject();
            // The stateId key is sent only when states are loaded; with an empty stateList the
            // body is an empty JSON object.
            if (stateList.size() != 0) {
                jsonObjectData.accumulate("stateId", state_id);
            }

            String MyJSON = jsonObjectData.toString();
            Log.e("json:", "> " + MyJSON);
            JsonObjectRequest jsObjRequest = new JsonObjectRequest("https://portal.example/classifieds/apis/getCity.php", new JSONObject(String.valueOf(MyJSON)), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    Log.e("jsnObj", "" + jsonObject);
                    if(jsonObject!=null) {
                        try {
                            String a = jsonObject.getString("Success");
                            // Emptied before the Success check, so after a failed lookup
                            // checkValidation no longer requires a city.
                            if(cityList.size()>0){
                                cityList.clear();
                            }
                            if (a.equals("1")) {
                                if (mProgressDialog.isShowing()) {
                                    mProgressDialog.dismiss();
                                }
                                String msg = jsonObject.getString("Message");
                                JSONArray Jarr = jsonObject.getJSONArray("Response");
                                for (int i = 0; i < Jarr.length(); i++) {
                                    JSONObject object = Jarr.getJSONObject(i);
                                    String cty_id = object.getString("cty_id");
                                    String cty_name = object.getString("cty_name");
                                    String cty_sat_id = object.getString("cty_sat_id");
                                    String cty_country_id = object.getString("cty_country_id");
                                    String cty_active = object.getString("cty_active");
                                    CityListBean cityListBean = new CityListBean();
                                    cityListBean.city_id = cty_id;
                                    cityListBean.city_name = cty_name;
                                    cityListBean.cty_country_id = cty_country_id;
                                    cityListBean.city_sat_id = cty_sat_id;
                                    cityList.add(cityListBean);
                                    CityED.setHint("Please select city");
                                }
                            } else {
                                if (mProgressDialog.isShowing()) {
                                    mProgressDialog.dismiss();
                                }
                                String msg = jsonObject.getString("Message");
                                objUsefullData.showMsgOnUI(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }

                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("TAG", "Error: " + error.getMessage());
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }
            }
            ) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    return headers;
                }

            };
            AppController.getInstance().addToRequestQueue(jsObjRequest);
        } catch (Exception e) {

        }

    }

    /**
     * Builds a dropdown of the loaded state names. The loop leaves StateId holding the last
     * state's id; the id of the clicked state goes to val_id instead.
     */
    private PopupWindow popupWindowsort(View v) {
        if (StateName != null && StateName.size() > 0) {
            StateName.clear();
        }
        for (int i = 0; i < stateList.size(); i++) {
            StateId = stateList.get(i).getStateId();
            String countryTitle = stateList.get(i).getStateName();
            StateName.add(countryTitle);
        }
        adapter = new ArrayAdapter<String>(getBaseContext(), R.layout.spinner_item, StateName);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_list);
        popupWindow = new PopupWindow(ClassifiedForm.this);
        final ListView listView = new ListView(ClassifiedForm.this);
        listView.setAdapter(adapter);
        listView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        listView.setBackground(getResources().getDrawable(R.drawable.state_dropdown_rectshape));
        // Row position pos indexes StateName and stateList alike because both were filled in the
        // same order. Every branch below ends with val_id set to the clicked state's id.
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                String statename = StateName.get(pos);
                if (val_id != null) {
                    val_id = "";
                    val_id = stateList.get(pos).getStateId();
                } else
                    val_id = stateList.get(pos).getStateId();

                val_id = stateList.get(pos).getStateId();
                StateED.setText(statename);
                // The old city no longer belongs to the new state, so its id and name are cleared
                // before the new cities load.
                city_id = "0";
                CityED.setText("");
                // Choosing a state drops the old city and loads its cities. The city picker shows
                // them once the response has refilled cityList.
                CityListApi(val_id);
                popupWindow.dismiss();
            }
        });
        // Focusable so the popup takes input and closes on back; with a background drawable set, a
        // touch outside also dismisses it.
        popupWindow.setFocusable(true);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width2 = size.x;
        int heigh2 = size.y;
        // The popup is as wide as the state field and as tall as its rows need.
        int width1 = StateView_TV.getWidth();
        popupWindow.setWidth(width1);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.gftvoucher_circular_corner_shape));
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(listView);
        return popupWindow;
    }

    /**
     * Same construction as the state popup over cityList; a click stores the city id in city_id
     * and the name in CityED, and nothing further is loaded.
     */
    private PopupWindow CitypopupWindowsort(View v) {
        if (cityName != null && cityName.size() > 0) {
            cityName.clear();
        }
        for (int i = 0; i < cityList.size(); i++) {
            String countryTitle = cityList.get(i).getCityName();
            cityName.add(countryTitle);
        }
        ArrayAdapter adapter1 = new ArrayAdapter<String>(getBaseContext(), R.layout.spinner_item, cityName);
        adapter1.setDropDownViewResource(R.layout.spinner_dropdown_list);
        popupWindow = new PopupWindow(ClassifiedForm.this);
        final ListView listView2 = new ListView(ClassifiedForm.this);
        listView2.setAdapter(adapter1);
        listView2.setBackgroundColor(Color.parseColor("#FFFFFF"));
        listView2.setBackground(getResources().getDrawable(R.drawable.state_dropdown_rectshape));
        listView2.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                String statename = cityName.get(pos);
                if (city_id != null) {
                    city_id = "";
                    city_id = cityList.get(pos).getCityId();
                } else
                    city_id = cityList.get(pos).getCityId();
                CityED.setText(statename);
                popupWindow.dismiss();
            }
        });
        popupWindow.setFocusable(true);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width2 = size.x;
        int heigh2 = size.y;
        int width1 = CityView_TV.getWidth();
        popupWindow.setWidth(width1);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.gftvoucher_circular_corner_shape));
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(listView2);
        return popupWindow;
    }

    /**
     * Uploads a new post as one multipart request: text parts from the fields, the picker ids, the
     * 0 or 1 flags, then one file part per local image. A non-cancelable dialog covers the call.
     * On Success 1 it clears the form and closes, first opening the next activity when the server
     * says the post must be paid for; otherwise it shows the server text.
     */
    private void postService() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        final MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
        // An empty uid is sent when no login id is stored.
        multipartTypedOutput.addPart("uid", new TypedString(pref.getString("Login_user_id", "")));
        multipartTypedOutput.addPart("cityname", new TypedString(CityED.getText().toString()));
        multipartTypedOutput.addPart("statename", new TypedString(StateED.getText().toString()));
        multipartTypedOutput.addPart("countryname", new TypedString(LocationED.getText().toString()));

        multipartTypedOutput.addPart("post_city", new TypedString(city_id));
        // pid and psid hold the categoryid and subcatid extras in this mode.
        multipartTypedOutput.addPart("pid", new TypedString(pid));
        multipartTypedOutput.addPart("psid", new TypedString(psid));
        multipartTypedOutput.addPart("post_email", new TypedString(EmailEd.getText().toString()));
        multipartTypedOutput.addPart("post_cl_mail", new TypedString(cl_mail));
        multipartTypedOutput.addPart("post_show_real_mail", new TypedString(real_mail));
        multipartTypedOutput.addPart("post_no_reply", new TypedString(noreply_mail));
        multipartTypedOutput.addPart("post_reply_by_phone", new TypedString(phn_chk));
        multipartTypedOutput.addPart("post_reply_by_text", new TypedString(text_chk));
        multipartTypedOutput.addPart("post_phone_number", new TypedString(Post_phoneNum.getText().toString()));
        multipartTypedOutput.addPart("post_extension", new TypedString(Post_Extension.getText().toString()));
        multipartTypedOutput.addPart("post_contact_name", new TypedString(ContactNameEd.getText().toString()));
        multipartTypedOutput.addPart("post_posting_title", new TypedString(PostingEd.getText().toString()));
        multipartTypedOutput.addPart("post_specific_location", new TypedString(SpecificLocationBtn1.getText().toString()));
        multipartTypedOutput.addPart("post_post_description", new TypedString(DescriptionED.getText().toString()));
        multipartTypedOutput.addPart("post_price", new TypedString(PriceED.getText().toString()));
        multipartTypedOutput.addPart("post_title_alt", new TypedString(PostingTilteED.getText().toString()));
        multipartTypedOutput.addPart("post_country", new TypedString(country_id));
        multipartTypedOutput.addPart("post_state", new TypedString(val_id));

        // Each path becomes its own post_pic[] part. With no images, no file part is sent.
        if (imagePaths != null) {
            if (imagePaths.size() != 0) {
                    for (int i = 0; i < imagePaths.size(); i++) {
                        multipartTypedOutput.addPart("post_pic[]", makeFile(imagePaths.get(i)));
                    }
                }
        }

        System.out.println("===================" + multipartTypedOutput.toString());

        // A RestAdapter is built per submit, with LogLevel.FULL logging the request and response.
        // On Android, Retrofit runs this callback on the main thread, which the view updates below
        // depend on.
        final RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("https://market.example/apis/")
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();
        RestInterface api = restAdapter.create(RestInterface.class);
        api.submitData(multipartTypedOutput, new retrofit.Callback<FormResponse>() {
            @Override
            public void success(FormResponse details, retrofit.client.Response response) {
                // The raw body is read into sb and printed only; every decision below uses the
                // already-parsed details.
                StringBuilder sb = new StringBuilder();
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getBody().in()));
                    String line = null;
                    try {
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    String jsonResponse = sb.toString();
                    System.out.println(jsonResponse);
                    String sucess = details.Success;
                    String res = details.Response;
                    POSTID = details.p_id;
                    // The fields are cleared before the checkboxes, so unchecking a checked email
                    // box runs emailValidations against an empty EmailEd, shows its empty-email
                    // toast and leaves that flag at 0.
                    if (sucess.equals("1")) {
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        objUsefullData.showMsgOnUI("Post Add sucessfully.");
                        EmailEd.setText("");
                        DescriptionED.setText("");
                        SpecificLocationBtn1.setText("");
                        PostalCodebtn2.setText("");
                        PriceED.setText("");
                        PostingEd.setText("");
                        PostingTilteED.setText("");
                        Post_phoneNum.setText("");
                        Post_Extension.setText("");
                        ContactNameEd.setText("");
                        LocationED.setText("");
                        StateED.setText("");
                        CityED.setText("");
                        if (ClmailIMG != null) {
                            if (ClmailIMG.isChecked())
                                ClmailIMG.setChecked(false);
                        }
                        if (RealEmail_IMG != null) {
                            if (RealEmail_IMG.isChecked())
                                RealEmail_IMG.setChecked(false);
                        }
                        if (noReplytoEmailIMG != null) {
                            if (noReplytoEmailIMG.isChecked())
                                noReplytoEmailIMG.setChecked(false);
                        }
                        if (phonChk1 != null) {
                            if (phonChk1.isChecked())
                                phonChk1.setChecked(false);
                        }
                        if (TextChk2 != null) {
                            if (TextChk2.isChecked())
                                TextChk2.setChecked(false);
                        }

                        // The pay-for-post path is chosen by an exact match on the response text;
                        // any other wording closes the form without it. The next activity gets the
                        // category name, amount, category id and the new post id taken from
                        // details.p_id.
                        if (res.equals("You have to pay for this post.")) {
                            Intent intent = new Intent(ClassifiedForm.this, PayPalClassified.class);
                            intent.putExtra("CatName", CatName);
                            intent.putExtra("amount", amount);
                            intent.putExtra("catID", pid);
                            intent.putExtra("postid", POSTID);
                            startActivity(intent);
                            ClassifiedForm.this.finish();
                        } else
                            ClassifiedForm.this.finish();
                    } else {
                        String not_sucess = details.Response;
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        objUsefullData.showMsgOnUI(not_sucess + " Server Error");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }

            }

            // A network or HTTP failure only dismisses the dialog; the user sees no message and
            // can submit again.
            @Override
            public void failure(RetrofitError error) {

                System.out.println(error.getBody());
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }

            }
        });
    }

    private TypedFile makeFile(String mCurrentPhotoPath) {
        File image = new File(mCurrentPhotoPath);
        return new TypedFile("image/*", image);
    }

    /**
     * Wraps a string as an okhttp request body typed multipart/form-data.
     */
    @NonNull
    private RequestBody createFromString(String val) {
        return RequestBody.create(
                MediaType.parse(ClassifiedForm.MULTIPART_FORM_DATA), val);
    }

    /**
     * Builds the country dropdown from countrylist the same way as the state popup. A click writes
     * the name to LocationED and the currency to Curency_TV, then drops the old state and city and
     * starts StateListApi for the new country id.
     */
    private PopupWindow CountrypopupWindowsort(View v) {
        flag=true;
        if (CountryName != null && CountryName.size() > 0) {
            CountryName.clear();
        }
        for (int i = 0; i < countrylist.size(); i++) {
            String countryTitle = countrylist.get(i).getCountryName();
            CountryName.add(countryTitle);
        }
        ArrayAdapter adapter2 = new ArrayAdapter<String>(getBaseContext(), R.layout.spinner_item, CountryName);
        adapter2.setDropDownViewResource(R.layout.spinner_dropdown_list);
        popupWindow = new PopupWindow(ClassifiedForm.this);
        final ListView listView1 = new ListView(ClassifiedForm.this);
        listView1.setAdapter(adapter2);
        listView1.setBackgroundColor(Color.parseColor("#FFFFFF"));
        listView1.setBackground(getResources().getDrawable(R.drawable.state_dropdown_rectshape));
        listView1.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                if (flag == true) {
                    LocationED.setText("");
                }
                String countryname = CountryName.get(pos);
                // co_currency is read from the bean at the same index as the clicked name.
                currencyName = countrylist.get(pos).co_currency;
                if (country_id != null) {
                    country_id = "";
                    country_id = countrylist.get(pos).getCountryId();
                } else
                    country_id = countrylist.get(pos).getCountryId();
                LocationED.setText(countryname);
                Curency_TV.setText(currencyName);
                // A new country drops the state and city, their ids and the old state's cities.
                val_id = "0";
                city_id = "0";
                StateED.setText("");
                CityED.setText("");
                cityList.clear();
                // stateList keeps the previous country's states until the new response clears it,
                // so the state picker can still show them while this request is in flight.
                StateListApi(country_id);
                popupWindow.dismiss();
            }
        });
        popupWindow.setFocusable(true);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width2 = size.x;
        int heigh2 = size.y;
        int width1 = CountryView_TV.getWidth();
        popupWindow.setWidth(width1);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.gftvoucher_circular_corner_shape));
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(listView1);
        return popupWindow;
    }


    /**
     * Checks fields in a fixed order and returns false at the first failure, leaving that field's
     * message; state and city are required only when their lists were loaded. Email is optional:
     * both empty passes, a filled re-entry must be valid and equal to EmailEd, and a filled
     * EmailEd must be valid. Example: a valid EmailEd with an empty re-entry passes; two valid but
     * different addresses fail on the re-entry field.
     */
    private boolean checkValidation() {
        Boolean flag = false;
        // A true result from checkEmpty ends validation with false.
        if (objValidation.checkEmpty(LocationED, "Country")) {
            return flag;
        }
        if (stateList != null && stateList.size() > 0 && objValidation.checkEmpty(StateED, "State")) {
            return flag;
        }
        if (cityList != null && cityList.size() > 0 && objValidation.checkEmpty(CityED, "City")) {
            return flag;
        }
        if (objValidation.checkEmpty(Post_phoneNum, "Phone Number")) {
            return flag;
        }
        if (objValidation.checkEmpty(PostingEd, "Title")) {
            return flag;
        }
        if (objValidation.checkEmpty(ContactNameEd, "Contact Name")) {
            return flag;
        }
        if (objValidation.checkEmpty(SpecificLocationBtn1, "Specific Location")) {
            return flag;
        }
        if (objValidation.checkEmpty(DescriptionED, "Description")) {
            return flag;
        }
        // The re-entry check runs first, so a mismatch is reported on the re-entry field even when
        // EmailEd itself is also invalid.
        if (!ReEnterEmailED.getText().toString().equals("")) {
            if (!objValidation.isEmailValid(ReEnterEmailED.getText().toString())) {
                ReEnterEmailED.setError("Invalid Email");
                return flag;
            } else if (!EmailEd.getText().toString().equals(ReEnterEmailED.getText().toString())) {
                ReEnterEmailED.setError("Email and Re-Enter Email are not same");
                return flag;
            }
        }
        if (!EmailEd.getText().toString().equals("") && !objValidation.isEmailValid(EmailEd.getText().toString())) {
            EmailEd.setError("Invalid Email");
            return flag;
        }
        // flag is never set, so reaching here returns true.
        return !flag;
    }

    /**
     * Stricter than the submit check: both email fields must be filled, EmailEd must be valid, and
     * the re-entry must be valid and equal to it. It is called only from the two email checkbox
     * listeners, which turn their box off when it returns false. Empty fields get a toast; bad
     * values get a field error.
     */
    private boolean emailValidations() {
        Boolean flag = false;
        if (EmailEd.getText().length() == 0) {
            Toast.makeText(ClassifiedForm.this, "Email should not be empty", Toast.LENGTH_SHORT).show();
            return flag;
        } else if (ReEnterEmailED.getText().length() == 0) {
            Toast.makeText(ClassifiedForm.this, "Re-Enter Email should not be empty", Toast.LENGTH_SHORT).show();
            return flag;
        } else if (!EmailEd.getText().toString().equals("") && !objValidation.isEmailValid(EmailEd.getText().toString())) {
            EmailEd.setError("Invalid Email");
            return flag;
        } else if (!ReEnterEmailED.getText().toString().equals("")) {
            if (!objValidation.isEmailValid(ReEnterEmailED.getText().toString())) {
                ReEnterEmailED.setError("Invalid Email");
                return flag;
            } else if (!EmailEd.getText().toString().equals(ReEnterEmailED.getText().toString())) {
                ReEnterEmailED.setError("Email and Re-Enter Email are not same");
                return flag;
            }
        }
        return !flag;
    }

    /**
     * Fetches the post being edited: posts a JSON body with id, parses each data entry and its
     * Images into a SearchCraglistBean, then calls dataShow once after the loop. Any missing key,
     * including a missing data array on a Success 0 response, raises JSONException, which shows a
     * retry toast and closes the form instead of showing msg.
     */
    public void SearchpostProductApi(String pid) {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        try {
            jsonObject = new JSONObject();
            jsonObject.accumulate("id", pid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String MyJSON = jsonObject.toString();
        Log.e("json:", "> " + MyJSON);
        try {
            jsonObjReq = new JsonObjectRequest("https://market.example/apis/search_post.php", new JSONObject(String.valueOf(MyJSON)), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsnObj) {
                    Log.e("jsonObj", "" + jsnObj);
                    if (jsnObj != null) {
                        try {
                            // Success is read as an int here, while the submit responses compare
                            // Success as the string 1.
                            Success = jsnObj.getInt("Success");
                            msg = jsnObj.getString("msg");
                            URl = jsnObj.getString("URL");
                            JSONArray Jarr = jsnObj.getJSONArray("data");
                            if (editsearchBeanlist.size() > 0) {
                                editsearchBeanlist.clear();
                            }
                            for (int i = 0; i < Jarr.length(); i++) {
                                search_bean = new SearchCraglistBean();
                                JSONObject object = Jarr.getJSONObject(i);
                                String p_id = object.getString("p_id");
                                String p_title = object.getString("p_title");
                                String p_description = object.getString("p_description");
                                String p_title_alt = object.getString("p_title_alt");
                                String sat_name = object.getString("sat_name");
                                String cty_name = object.getString("cty_name");
                                String co_name = object.getString("co_name");
                                String p_created_on = object.getString("p_created_on");
                                String p_lat = object.getString("p_lat");
                                String p_lng = object.getString("p_lng");
                                String pd_contact_name = object.getString("pd_contact_name");
                                String pd_show_real_mail = object.getString("pd_show_real_mail");
                                String pd_email = object.getString("pd_email");
                                String p_city_id = object.getString("p_city_id");
                                String p_state_id = object.getString("p_state_id");
                                String p_country_id = object.getString("p_country_id");
                                String pd_reply_by_phone = object.getString("pd_reply_by_phone");
                                String pd_reply_by_text = object.getString("pd_reply_by_text");
                                String pd_phone_number = object.getString("pd_phone_number");
                                String pd_extension = object.getString("pd_extension");
                                String pd_street = object.getString("pd_street");
                                String pd_cross_street = object.getString("pd_cross_street");
                                String pd_post_id = object.getString("pd_post_id");
                                String pt_id = object.getString("pt_id");
                                String pd_specific_location = object.getString("pd_specific_location");
                                String pst_id = object.getString("pst_id");
                                String pt_name = object.getString("pt_name");
                                String pst_name = object.getString("pst_name");
                                String cty_name1 = object.getString("cty_name");
                                String p_price = object.getString("p_price");

                                // Each image entry keeps its server name and pp_id; these later
                                // mark server images in the images list.
                                JSONArray jarray = object.getJSONArray("Images");
                                for (int j = 0; j < jarray.length(); j++) {
                                    SearchCraglistBean.Images images = new SearchCraglistBean.Images();
                                    JSONObject object1 = jarray.getJSONObject(j);
                                    object1.getString("pp_id");
                                    object1.getString("pp_name");

                                    images.pp_name = object1.getString("pp_name");
                                    images.pp_id = object1.getString("pp_id");
                                    search_bean.ImagesList.add(images);
                                }

                                search_bean.p_id = p_id;
                                search_bean.p_state_id = p_state_id;
                                search_bean.p_price = p_price;
                                search_bean.p_country_id = p_country_id;
                                search_bean.p_city_id = p_city_id;
                                search_bean.p_title = p_title;
                                search_bean.p_description = p_description;
                                search_bean.pd_contact_name = pd_contact_name;
                                search_bean.pd_show_real_mail = pd_show_real_mail;
                                search_bean.pd_cl_mail = object.getString("pd_cl_mail");
                                search_bean.pd_email = pd_email;
                                search_bean.cty_name = cty_name1;
                                search_bean.pst_name = pst_name;
                                search_bean.pt_name = pt_name;
                                search_bean.pd_specific_location = pd_specific_location;
                                search_bean.pd_reply_by_phone = pd_reply_by_phone;
                                search_bean.pd_reply_by_text = pd_reply_by_text;
                                search_bean.pd_phone_number = pd_phone_number;
                                search_bean.pd_extension = pd_extension;
                                search_bean.p_title_alt = p_title_alt;
                                search_bean.pd_street = pd_street;
                                search_bean.pd_post_id = pd_post_id;
                                search_bean.pt_id = pt_id;
                                search_bean.pst_id = pst_id;
                                search_bean.pd_cross_street = pd_cross_street;
                                search_bean.sat_name = sat_name;
                                search_bean.co_name = co_name;
                                search_bean.cty_name = cty_name;
                                search_bean.p_lat = p_lat;
                                search_bean.p_lng = p_lng;
                                search_bean.p_created_on = p_created_on;
                                editsearchBeanlist.add(search_bean);
                            }
                            // With an empty data array search_bean keeps its earlier value, null
                            // on the first load, and dataShow then shows msg and closes the form.
                            dataShow();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            Toast.makeText(ClassifiedForm.this, "Please try again later.", Toast.LENGTH_SHORT).show();
                            finish();
                        }

                    }

                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    VolleyLog.e("TAG", "Error: " + error.getMessage());
                    // Each error response dismisses the dialog, shows a short message and closes
                    // the form, which has no post to edit; the request is not sent again.
                    Toast.makeText(ClassifiedForm.this, "Please try again later.", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
            ) {

                @Override
                public Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    return headers;
                }

            };
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Fills the form from search_bean when Success is 1 and a post was parsed. It copies the
     * country, state and city ids into the fields the submit reads, so resubmitting without
     * touching the pickers sends the ids that were loaded. Otherwise it shows msg and closes the
     * form, which has no post to edit.
     */
    private void dataShow() {
        if (Success == 1 && search_bean != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            CityED.setText(search_bean.cty_name);
            EmailEd.setText(search_bean.pd_email);
            ContactNameEd.setText(search_bean.pd_contact_name);
            PostingEd.setText(search_bean.p_title);
            Post_phoneNum.setText(search_bean.pd_phone_number);
            Post_Extension.setText(search_bean.pd_extension);
            // These setChecked calls fire the checkbox listeners, so phn_chk, text_chk and the
            // email flags take their loaded values.
            phonChk1.setChecked(search_bean.pd_reply_by_phone.equals("1"));
            TextChk2.setChecked(search_bean.pd_reply_by_text.equals("1"));
            // ReEnterEmailED is filled before the two email boxes are set, because their listeners
            // run emailValidations and would otherwise uncheck them for an empty re-entry field.
            ReEnterEmailED.setText(search_bean.pd_email);
            RealEmail_IMG.setChecked(search_bean.pd_show_real_mail.equals("1"));
            // If both loaded flags are 1, the relay box is refused by its listener because the
            // real-email box is already on.
            ClmailIMG.setChecked(search_bean.pd_cl_mail.equals("1"));
            PriceED.setText(search_bean.p_price);
            SpecificLocationBtn1.setText(search_bean.pd_specific_location);
            PostingTilteED.setText(search_bean.p_title_alt);
            // Html.fromHtml renders the stored description; on resubmit getText().toString() sends
            // the plain text, so the markup is not sent back.
            DescriptionED.setText(Html.fromHtml(search_bean.p_description));

            StateED.setText(search_bean.sat_name);
            LocationED.setText(search_bean.co_name);
            title_tv.setText(search_bean.pt_name);
            country_id = search_bean.p_country_id;
            val_id = search_bean.p_state_id;
            city_id = search_bean.p_city_id;

            // Server images go only into images, not imagePaths, so an edit submit uploads only
            // the images picked or shot in this session.
            if (search_bean.ImagesList.size() != 0) {
                ImageList.setVisibility(View.VISIBLE);
                for (int i = 0; i < search_bean.ImagesList.size(); i++) {
                    String imag_file = search_bean.ImagesList.get(i).pp_name;
                    String imag_id = search_bean.ImagesList.get(i).pp_id;
                    ImageBean image = new ImageBean();
                    image.pp_id = imag_id;
                    image.pp_name = imag_file;
                    images.add(image);
                }

                // Once this adapter exists, gallery and camera results in onActivityResult append
                // to the same images list and notify it instead of creating an UploadImageAdapter.
                editadapter = new EditImageAdapter(ClassifiedForm.this, images, ImageList);
                ImageList.setAdapter(editadapter);
            } else {
                ImageList.setVisibility(View.GONE);
            }
        } else {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            objUsefullData.showMsgOnUI(msg);
            finish();

        }

    }

    /**
     * Uploads the edit of the loaded post: the same parts as postService, except that post_id, pid
     * and psid come from search_bean instead of the intent, sent through EditData. On Success 1 it
     * calls finish and then clears the fields and boxes; other values show the server text. There
     * is no pay-for-post step here.
     */
    private void EditpostService() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        final MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();

        // Needs search_bean from the search response; dataShow closes the form when none was
        // parsed, and the blocking dialog covers the form until then.
        multipartTypedOutput.addPart("post_id", new TypedString(search_bean.pd_post_id));
        multipartTypedOutput.addPart("uid", new TypedString(pref.getString("Login_user_id", "")));
        multipartTypedOutput.addPart("cityname", new TypedString(CityED.getText().toString()));
        multipartTypedOutput.addPart("statename", new TypedString(StateED.getText().toString()));
        multipartTypedOutput.addPart("countryname", new TypedString(LocationED.getText().toString()));

        multipartTypedOutput.addPart("post_city", new TypedString(city_id));
        multipartTypedOutput.addPart("pid", new TypedString(search_bean.pt_id));
        multipartTypedOutput.addPart("psid", new TypedString(search_bean.pst_id));
        multipartTypedOutput.addPart("post_email", new TypedString(EmailEd.getText().toString()));
        multipartTypedOutput.addPart("post_cl_mail", new TypedString(cl_mail));
        multipartTypedOutput.addPart("post_show_real_mail", new TypedString(real_mail));
        multipartTypedOutput.addPart("post_no_reply", new TypedString(noreply_mail));
        multipartTypedOutput.addPart("post_reply_by_phone", new TypedString(phn_chk));
        multipartTypedOutput.addPart("post_reply_by_text", new TypedString(text_chk));
        multipartTypedOutput.addPart("post_phone_number", new TypedString(Post_phoneNum.getText().toString()));
        multipartTypedOutput.addPart("post_extension", new TypedString(Post_Extension.getText().toString()));
        multipartTypedOutput.addPart("post_contact_name", new TypedString(ContactNameEd.getText().toString()));
        multipartTypedOutput.addPart("post_posting_title", new TypedString(PostingEd.getText().toString()));
        multipartTypedOutput.addPart("post_specific_location", new TypedString(SpecificLocationBtn1.getText().toString()));
        multipartTypedOutput.addPart("post_post_description", new TypedString(DescriptionED.getText().toString()));
        multipartTypedOutput.addPart("post_price", new TypedString(PriceED.getText().toString()));
        multipartTypedOutput.addPart("post_title_alt", new TypedString(PostingTilteED.getText().toString()));
        multipartTypedOutput.addPart("post_country", new TypedString(country_id));
        multipartTypedOutput.addPart("post_state", new TypedString(val_id));

        if (imagePaths != null) {
            if (imagePaths.size() != 0) {
                for (int i = 0; i < imagePaths.size(); i++) {
                    multipartTypedOutput.addPart("post_pic[]", makeFile(imagePaths.get(i)));
                }
            }
        }


        System.out.println("===================" + multipartTypedOutput.toString());

        final RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("https://market.example/apis/")
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();
        RestInterface api = restAdapter.create(RestInterface.class);
        api.EditData(multipartTypedOutput, new retrofit.Callback<FormResponse>() {
            @Override
            public void success(FormResponse details, retrofit.client.Response response) {
                StringBuilder sb = new StringBuilder();
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getBody().in()));
                    String line = null;
                    try {
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    String jsonResponse = sb.toString();
                    System.out.println(jsonResponse);
                    String sucess = details.Success;

                    // finish only schedules the close, so the message and the clearing below still
                    // run on the form before it goes away.
                    if (sucess.equals("1")) {
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        finish();
                        objUsefullData.showMsgOnUI("Post Add sucessfully.");
                        DescriptionED.setText("");
                        SpecificLocationBtn1.setText("");
                        PostalCodebtn2.setText("");
                        PriceED.setText("");
                        PostingEd.setText("");
                        PostingTilteED.setText("");
                        Post_phoneNum.setText("");
                        Post_Extension.setText("");
                        ContactNameEd.setText("");
                        LocationED.setText("");
                        StateED.setText("");
                        CityED.setText("");
                        if (ClmailIMG != null) {
                            if (ClmailIMG.isChecked())
                                ClmailIMG.setChecked(false);
                        }
                        if (RealEmail_IMG != null) {
                            if (RealEmail_IMG.isChecked())
                                RealEmail_IMG.setChecked(false);
                        }
                        if (noReplytoEmailIMG != null) {
                            if (noReplytoEmailIMG.isChecked())
                                noReplytoEmailIMG.setChecked(false);
                        }

                        EmailEd.setText("");
                        if (!ReEnterEmailED.getText().toString().isEmpty()) {
                            ReEnterEmailED.setText("");
                        }
                        if (phonChk1 != null) {
                            if (phonChk1.isChecked())
                                phonChk1.setChecked(false);
                        }
                        if (TextChk2 != null) {
                            if (TextChk2.isChecked())
                                TextChk2.setChecked(false);
                        }

                    } else {
                        String not_sucess = details.Response;
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        objUsefullData.showMsgOnUI(not_sucess + " Server Error");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }
                System.out.println("error");
            }

            @Override
            public void failure(RetrofitError error) {
                // As in postService, a failure only dismisses the dialog.
                System.out.println("error");
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Shown instead of the source choice once the image count has reached five; both the OK button
     * and the cross only dismiss it.
     */
    private void AccountDeleptpopupWindowsort() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.save_confirmation_popup);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView textView = (TextView) dialog.findViewById(R.id.text);
        textView.setText(R.string.gallery_popup);
        Button Okbtn = (Button) dialog.findViewById(R.id.OkBtn);
        ImageView crossView = (ImageView) dialog.findViewById(R.id.cancel_img);

        Okbtn.setTypeface(objUsefullData.getUsedFontOpenSansRegular());

        Okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        crossView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    /**
     * Shrinks an image file in place and returns it, or null on any exception, a failed decode
     * included. The first decode reads the original bounds only; the scale then doubles while both
     * halved dimensions stay at least 75. Example: bounds of 1200 by 900 give 600 by 450, 300 by
     * 225, 150 by 112, then stop at scale 8 because 56 is under 75, so the file is rewritten at
     * about 150 by 112.
     */
    public static File saveBitmapToFile(File f) {
        try {

            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;

            int scale = 1;

            o.inSampleSize = 6;
            FileInputStream inputStream = new FileInputStream(f);

            BitmapFactory.decodeStream(inputStream, null, o);
            inputStream.close();

            // The new size we want to scale to
            final int REQUIRED_SIZE1 = 75;

            // Find the correct scale value. It should be the power of 2.

            while (true) {
                if (o.outWidth / scale / 2 < REQUIRED_SIZE1 || o.outHeight / scale / 2 < REQUIRED_SIZE1) {
                    break;
                }
                scale *= 2;
            }

            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            inputStream = new FileInputStream(f);

            Bitmap selectedBitmap = null;
            selectedBitmap = BitmapFactory.decodeStream(inputStream, null, o2);
            inputStream.close();

            // Overwrite the original image file
            f.createNewFile();

            FileOutputStream outputStream = new FileOutputStream(f);

            // The bitmap is written back as JPEG at quality 100 over the original file, whatever
            // the file's extension.
            selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

            return f;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same upload as postService, but its dialog is opened and closed through objUsefullData, and
     * when there are no local images it still sends one post_pic[] part built from an empty path.
     */
    private void SignUpApi() {
        objUsefullData.progressDialog();
        final MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();

        multipartTypedOutput.addPart("uid", new TypedString(pref.getString("Login_user_id", "")));
        multipartTypedOutput.addPart("cityname", new TypedString(CityED.getText().toString()));
        multipartTypedOutput.addPart("statename", new TypedString(StateED.getText().toString()));
        multipartTypedOutput.addPart("countryname", new TypedString(LocationED.getText().toString()));

        multipartTypedOutput.addPart("post_city", new TypedString(city_id));
        multipartTypedOutput.addPart("pid", new TypedString(pid));
        multipartTypedOutput.addPart("psid", new TypedString(psid));
        multipartTypedOutput.addPart("post_email", new TypedString(EmailEd.getText().toString()));
        multipartTypedOutput.addPart("post_cl_mail", new TypedString(cl_mail));
        multipartTypedOutput.addPart("post_show_real_mail", new TypedString(real_mail));
        multipartTypedOutput.addPart("post_no_reply", new TypedString(noreply_mail));
        multipartTypedOutput.addPart("post_reply_by_phone", new TypedString(phn_chk));
        multipartTypedOutput.addPart("post_reply_by_text", new TypedString(text_chk));
        multipartTypedOutput.addPart("post_phone_number", new TypedString(Post_phoneNum.getText().toString()));
        multipartTypedOutput.addPart("post_extension", new TypedString(Post_Extension.getText().toString()));
        multipartTypedOutput.addPart("post_contact_name", new TypedString(ContactNameEd.getText().toString()));
        multipartTypedOutput.addPart("post_posting_title", new TypedString(PostingEd.getText().toString()));
        multipartTypedOutput.addPart("post_specific_location", new TypedString(SpecificLocationBtn1.getText().toString()));
        multipartTypedOutput.addPart("post_post_description", new TypedString(DescriptionED.getText().toString()));
        multipartTypedOutput.addPart("post_price", new TypedString(PriceED.getText().toString()));
        multipartTypedOutput.addPart("post_title_alt", new TypedString(PostingTilteED.getText().toString()));
        multipartTypedOutput.addPart("post_country", new TypedString(country_id));
        multipartTypedOutput.addPart("post_state", new TypedString(val_id));

        if (imagePaths != null) {
            if (imagePaths.size() != 0) {
                for (int i = 0; i < imagePaths.size(); i++) {
                    multipartTypedOutput.addPart("post_pic[]", makeFile(imagePaths.get(i)));
                }
            } else {
                multipartTypedOutput.addPart("post_pic[]", makeFile(""));
            }
        } else {
            multipartTypedOutput.addPart("post_pic[]", makeFile(""));
        }


        System.out.println("===================" + multipartTypedOutput.toString());

        final RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("https://market.example/apis/")
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();
        RestInterface api = restAdapter.create(RestInterface.class);
        api.submitData(multipartTypedOutput, new retrofit.Callback<FormResponse>() {
            @Override
            public void success(FormResponse details, retrofit.client.Response response) {
                StringBuilder sb = new StringBuilder();
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getBody().in()));
                    String line = null;
                    try {
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    String jsonResponse = sb.toString();
                    System.out.println(jsonResponse);
                    String sucess = details.Success;
                    String res = details.Response;
                    POSTID = details.p_id;

                    if (sucess.equals("1")) {
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        objUsefullData.showMsgOnUI("Post Add sucessfully.");
                        EmailEd.setText("");
                        DescriptionED.setText("");
                        SpecificLocationBtn1.setText("");
                        PostalCodebtn2.setText("");
                        PriceED.setText("");
                        PostingEd.setText("");
                        PostingTilteED.setText("");
                        Post_phoneNum.setText("");
                        Post_Extension.setText("");
                        ContactNameEd.setText("");
                        LocationED.setText("");
                        StateED.setText("");
                        CityED.setText("");

                        if (!ReEnterEmailED.getText().toString().isEmpty()) {
                            ReEnterEmailED.setText("");
                        }
                        if (ClmailIMG != null) {
                            if (ClmailIMG.isChecked())
                                ClmailIMG.setChecked(false);
                        }
                        if (RealEmail_IMG != null) {
                            if (RealEmail_IMG.isChecked())
                                RealEmail_IMG.setChecked(false);
                        }
                        if (noReplytoEmailIMG != null) {
                            if (noReplytoEmailIMG.isChecked())
                                noReplytoEmailIMG.setChecked(false);
                        }
                        if (phonChk1 != null) {
                            if (phonChk1.isChecked())
                                phonChk1.setChecked(false);
                        }
                        if (TextChk2 != null) {
                            if (TextChk2.isChecked())
                                TextChk2.setChecked(false);
                        }
                        // The same exact-text check as postService decides whether the
                        // pay-for-post activity opens before the form closes.
                        if (res.equals("You have to pay for this post.")) {
                            Intent intent = new Intent(ClassifiedForm.this, PayPalClassified.class);
                            intent.putExtra("CatName", CatName);
                            intent.putExtra("amount", amount);
                            intent.putExtra("catID", pid);
                            intent.putExtra("postid", POSTID);
                            startActivity(intent);
                            ClassifiedForm.this.finish();
                        } else
                            ClassifiedForm.this.finish();
                    } else {
                        String not_sucess = details.Response;
                        objUsefullData.dismissDialog();
                        objUsefullData.showMsgOnUI(not_sucess + " Server Error");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    objUsefullData.dismissDialog();
                }
            }

            @Override
            public void failure(RetrofitError error) {

                System.out.println(error.getBody());
                objUsefullData.dismissDialog();

            }
        });
    }

}
