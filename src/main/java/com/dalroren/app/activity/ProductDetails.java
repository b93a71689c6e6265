/*
 * Shows the full details of one listing. onCreate picks which Intent extras to read from static
 * flags owned by other screens, takes the post id and list position, and sends a JSON request. Its
 * response is parsed into SearchCraglistBean objects and drawn by dataShow. The last parsed bean
 * and the fav flag are shared with onClick and with the favourites request, which flips both fav
 * and the star icon. A background task loads banners, which a Handler-driven Runnable then scrolls
 * every 30 seconds, and back navigation returns the position and the new fav value once a
 * favourite has changed.
 */
package com.dalroren.app.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.dalroren.app.AppController;
import com.dalroren.app.BaseActivity;
import com.dalroren.app.R;
import com.dalroren.app.SignUpActivity;
import com.dalroren.app.adapter.AccountDetailAdapter;
import com.dalroren.app.adapter.ImageAdapter;
import com.dalroren.app.adapter.InactivePostAdapter;
import com.dalroren.app.adapter.NewSearchProductAdapter;
import com.dalroren.app.adapter.PostMatchingAdapter;
import com.dalroren.app.fragments.OneFragment;
import com.dalroren.app.streaming.adapter.BannersAdapter;
import com.dalroren.app.streaming.bean.AccountBean;
import com.dalroren.app.streaming.bean.CraglistFavoriteBean;
import com.dalroren.app.streaming.bean.ImageBean;
import com.dalroren.app.streaming.bean.SearchCraglistBean;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.servicehandler.ServiceHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetails extends BaseActivity implements ConstantValue
{
    /**
     * Kept as a field because bannerScroller asks it for the last visible banner position on each
     * run.
     */
    private LinearLayoutManager llm1;
    @Bind(R.id.ProductName)
    TextView ProductName;
    @Bind(R.id.Location_TV)
    TextView Location_TV;
    private ArrayList<SearchCraglistBean> serachItems;
    private AlertDialog alertDialog;
    @Bind(R.id.Addtofav)
    ImageView Addtofav;
    @Bind(R.id.CatName_txt)
    TextView CatName_txt;
    @Bind(R.id.SubcatName_txt)
    TextView SubcatName_txt;
    @Bind(R.id.DetailProduct_TV)
    TextView DetailProduct_TV;
    @Bind(R.id.ViewMapBTN)
    Button ViewMapBTN;
    @Bind(R.id.Posted_TV)
    TextView Posted_TV;
    @Bind(R.id.PostingID_TV)
    TextView PostingID_TV;
    @Bind(R.id.PostedVal_TV)
    TextView PostedVal_TV;
    @Bind(R.id.ShareRelativell)
    RelativeLayout ShareRelativell;
    @Bind(R.id.Price_BTN)
    Button Price_BTN;

    @Bind(R.id.ImageList)
    RecyclerView imageViewlist;

    @Bind(R.id.Contact_Relativell)
    RelativeLayout Contact_Relativell;

    /**
     * The post most recently parsed by SearchpostProductApi. It stays null until a response with
     * at least one post arrives, and dataShow and onClick both read it.
     */
    private SearchCraglistBean search_bean;
    private SearchCraglistBean obj;
    private AccountBean accBean;
    private ArrayList<SearchCraglistBean> MapData ;
    /**
     * Static, so its value outlives this activity instance. A successful favourites request sets
     * it to true, and back navigation checks it to decide whether to return a result; nothing in
     * this class sets it back to false.
     */
    public static boolean favadd=false;
    private JsonObjectRequest jsonObjReq;

    private JSONObject jsonObject;

    private String id;
    private String extension;
    private String phn;
    private String pos;
    private  String URl;
    private ImageAdapter Imageadapter;
    public static ArrayList<CraglistFavoriteBean> favoritelist;
    private CraglistFavoriteBean fav_beanclass;

    private static final String phoneRegex =
            "((?:\\+|00)[17](?: |\\-)?|(?:\\+|00)[1-9]\\d{1,3}(?: |\\-)?|(?:\\+|00)1\\-\\d{1,3}(?: |\\-)?)?" +
                    "(0\\d|\\([0-9]{1,3}\\)|[1-9]{1,3})(?:((?: |\\-)[0-9]{1,3}){1,3}|((?:[0-9]{1,3}){1,5})|((?: |\\-)" +
                    "[0-9]{1,3}(?: |\\-)[0-9]{1,3})|([0-9]{1,3}))|^[0-9]{1,2}([,.][0-9]{1,2})?$";

    /**
     * Compiled once and shared by onClick and linkify. onClick calls find(), so a match anywhere
     * inside the text is enough; the whole string does not have to match.
     */
    private static final Pattern phoneMatcher = Pattern.compile(phoneRegex);
    private String raoVatemail;
    /**
     * The tel: URI last passed to showCallDialog. It is kept so that onRequestPermissionsResult
     * can place the call once the permission is granted.
     */
    private String txtPhone;
    /**
     * The "MyPref" preferences. Both requests read Login_user_id from them, and "" is sent when
     * the key is absent.
     */
    public SharedPreferences pref;

    @Bind(R.id.all_text)
    RelativeLayout mAllTextLayout;
    @Bind(R.id.value_phone) TextView mTxtValuePhone;
    @Bind(R.id.phone_text) TextView mTxtPhone;
    @Bind(R.id.value_name) TextView mTxtValueName;
    @Bind(R.id.name_text) TextView mTxtName;
    @Bind(R.id.value_msg) TextView mTxtValueMsg;
    @Bind(R.id.msg_text) TextView mTxtMsg;
    @Bind(R.id.email_text) TextView mTxtEmail;
    @Bind(R.id.value_email) TextView mTxtValueEmail;

    @Bind(R.id.mImage)
    ImageView mImage;
    @Bind(R.id.backImg)
    ImageView backImg;
    @Bind(R.id.BannerLIst)
    RecyclerView BannerLIst;

    /**
     * Created in onCreate on the main thread, so bannerScroller runs there and may touch views;
     * onPause removes its pending runs.
     */
    private Handler handler2;
    private BannersAdapter b_adap;
    private AdView mAdView;

    /**
     * The adapter position bannerScroller scrolls to. It grows by one on each run and is never
     * reset.
     */
    private int count_var=0;
    /**
     * This post's position in the list of the screen that opened it. It is parsed from the Intent
     * and handed back unchanged in the result Intent.
     */
    private int position;
    /**
     * 1 when the post counts as a favourite, 0 otherwise. It is set from the Favs array when the
     * post loads and overwritten with the action after a successful favourites call.
     */
    private int fav;
    private ArrayList<ImageBean> ImageList=new ArrayList<>();
    private JSONArray favArray;
    /**
     * The code from the last search response; dataShow draws the post only when it is 1.
     */
    private int Success;
    private String msg;

  /**
   * setContentView has to come before ButterKnife.bind, which looks the ids up in the inflated
   * layout. Every typeface call below relies on those bound fields.
   */
  @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newproduct_details);
        ButterKnife.bind(this);

        // Created before the banner task starts, because that task's onPostExecute posts to this
        // handler.
        handler2=new Handler();
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);

        mTxtValueEmail.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        mTxtEmail.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        mTxtValuePhone.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        mTxtPhone.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        mTxtMsg.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        mTxtName.setTypeface(objUsefullData.getUsedFontOpenSansRegular());

        mTxtValueMsg.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        mTxtValueName.setTypeface(objUsefullData.getUsedFontOpenSansRegular());

        DetailProduct_TV.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        Posted_TV.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        PostingID_TV.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        Location_TV.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        ProductName.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        SubcatName_txt.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        CatName_txt.setTypeface(objUsefullData.getUsedFontOpenSansRegular());

        MobileAds.initialize(this,getResources().getString(R.string.admob_app_id));
        // The ad view is looked up directly rather than bound. bannerScroller later switches
        // between it and the banner list.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The image row scrolls sideways; its adapter is attached only in dataShow, once images
        // are known.
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageViewlist.setHasFixedSize(true);
        imageViewlist.setLayoutManager(llm);

      BannerLIst.setVisibility(View.VISIBLE);
      BannerLIst.setHasFixedSize(true);
      llm1 = new LinearLayoutManager(this);
      llm1.setOrientation(LinearLayoutManager.HORIZONTAL);
      BannerLIst.setLayoutManager(llm1);
        // The banner task starts before the id check below, so it still runs when this screen
        // finishes at once for lack of an id.
        new TvChannelBanners().execute();

        // The static flags are tested in a fixed order, and the first true one decides which
        // extras are read. For example, with map_details "1" none of the other flags is looked at.
        if (getIntent()!=null)
        {
            if (SearchProductActivity.map_details.equals("1"))
            {
                // This branch has no try, so a missing or non-numeric "position" extra makes
                // Integer.valueOf throw and onCreate fails.
                pos = getIntent().getStringExtra("position");
                position = Integer.valueOf(pos);

                id = getIntent().getStringExtra("p_id");

            } else if (NewSearchProductAdapter.FavoritesUser)
            {
                try
                {
                    // id is read before the parse, so a bad position still leaves id set while
                    // position stays at 0.
                    pos = getIntent().getStringExtra("position");
                    id = getIntent().getStringExtra("p_id");

                    position = Integer.valueOf(pos);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            } else if (PostMatchingAdapter.matchlisting)
            {
                id = getIntent().getStringExtra("p_id");
                // This branch reads position as an int extra and uses 0 when the extra is absent.
                position = getIntent().getIntExtra("position",0);

            }
            else if (AccountDetailAdapter.listDetail_)
            {
                try
                {
                    pos = getIntent().getStringExtra("position");
                    id = getIntent().getStringExtra("p_id");

                    position = Integer.valueOf(pos);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if (InactivePostAdapter.listDetail_)
            {
                try
                {
                    pos = getIntent().getStringExtra("position");
                    id = getIntent().getStringExtra("p_id");

                    position = Integer.valueOf(pos);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
                {
                    try
                    {
                        // This branch uses the key "pos" rather than "position", and it reads id
                        // only after the parse. A bad number therefore leaves id null, and the
                        // check below ends the screen.
                        pos=getIntent().getStringExtra("pos");
                        position=Integer.valueOf(pos);
                        id=getIntent().getStringExtra("p_id");
                    } catch (NumberFormatException e)
                    {
                        e.printStackTrace();
                    }
                }
            // Offline, only a toast appears and the screen stays open with empty views. Online
            // without an id, the screen shows a retry toast and finishes.
            if (isNetworkConnected())
            {
                if (id!=null&&!id.equals(""))
                {
                    SearchpostProductApi(id);

                }
                else
                {
                    Toast.makeText(this,"Please try again later.", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
            else
            {
                Toast.makeText(this, R.string.internet_issue, Toast.LENGTH_SHORT).show();
            }
        }
    }


   /**
    * Fetches one post by id for the user stored in "MyPref", sending "" as uid when nobody is
    * logged in. A progress dialog opens here, and both listeners dismiss it. The error listener
    * shows a short message and does not send the request again.
    */
   public void SearchpostProductApi(final String P_id)
   {
       objUsefullData.progressDialog();
       try {

           // On a fresh object, accumulate acts like put for these two keys, giving for example
           // {"id":"7","uid":""} when nobody is logged in.
           jsonObject = new JSONObject();
           jsonObject.accumulate("id",P_id);
           jsonObject.accumulate("uid",pref.getString("Login_user_id",""));

       } catch (JSONException e) {
           e.printStackTrace();
       }
       final String jsonString = jsonObject.toString();
       Log.e("json:", "> " + jsonString);

       try {
           jsonObjReq = new JsonObjectRequest("https://listings.example/apis/search_post.php", new JSONObject(jsonString),
                   new Response.Listener<JSONObject>() {
                       @Override
                       public void onResponse(JSONObject response) {

                           Log.e("jsonObj", "" + response);

                           if (response!=null)
                           {
                               try {

                                    // Read with getInt, so a missing key throws JSONException. The
                                    // catch below only logs it, and the dialog is still dismissed
                                    // after the block.
                                    Success = response.getInt("Success");
                                   if (Success == 0) {
                                       msg = response.getString("msg");
                                       objUsefullData.showMsgOnUI(msg);

                                   } else {
                                        msg = response.getString("msg");
                                       URl = response.getString("URL");
                                       JSONArray data = response.getJSONArray("data");
                                       // Cleared before refilling, so the list holds only the
                                       // posts of this response.
                                       if (searchpostproduct.size() > 0)
                                           searchpostproduct.clear();

                                       // Each field is read with getString, so a single missing
                                       // key in any post stops parsing there. Posts added before
                                       // that point stay in the list, but dataShow is not called.
                                       for (int i = 0; i < data.length(); i++) {
                                           // A new bean for each post; after the loop, search_bean
                                           // is the last post, and that is the one dataShow shows.
                                           search_bean=new SearchCraglistBean();
                                           JSONObject c = data.getJSONObject(i);
                                           String p_id = c.getString("p_id");
                                           String p_title = c.getString("p_title");
                                           String p_description = c.getString("p_description");
                                           String sat_name = c.getString("sat_name");
                                           String p_created_on = c.getString("p_created_on");
                                           String p_lat = c.getString("p_lat");
                                           String p_lng = c.getString("p_lng");
                                           String pd_contact_name = c.getString("pd_contact_name");
                                           String pd_show_real_mail = c.getString("pd_show_real_mail");
                                           String pd_email = c.getString("pd_email");
                                           String pd_reply_by_phone = c.getString("pd_reply_by_phone");
                                           String pd_reply_by_text = c.getString("pd_reply_by_text");
                                           String pd_phone_number = c.getString("pd_phone_number");
                                           String pd_extension = c.getString("pd_extension");
                                           String pt_name = c.getString("pt_name");
                                           String pst_name = c.getString("pst_name");
                                           String cty_name = c.getString("cty_name");
                                           String p_rao_vat_email = c.getString("p_rao_vat_email");
                                           String pd_cl_mail = c.getString("pd_cl_mail");
                                           String p_price = c.getString("p_price");
                                           String co_currency = c.getString("co_currency");

                                           JSONArray imgArray = c.getJSONArray("Images");
                                           for (int j = 0; j < imgArray.length(); j++) {
                                               SearchCraglistBean.Images images = new SearchCraglistBean.Images();
                                               JSONObject img = imgArray.getJSONObject(j);
                                               String pp_id = img.getString("pp_id");
                                               String pp_name = img.getString("pp_name");
                                               images.pp_name = img.getString("pp_name");
                                               images.pp_id = img.getString("pp_id");
                                               search_bean.ImagesList.add(images);
                                           }

                                           // Any entry at all sets fav to 1, whatever its fp_act.
                                           // For example, Favs [] gives 0, and one entry with
                                           // fp_act 0 gives 1. With several posts, the last post
                                           // decides.
                                           favArray = c.getJSONArray("Favs");
                                           for (int j = 0; j < favArray.length(); j++) {

                                               SearchCraglistBean.Favs fav = new SearchCraglistBean.Favs();
                                               JSONObject favb = favArray.getJSONObject(j);
                                               String fp_id = favb.getString("fp_id");
                                               String fp_post_id = favb.getString("fp_post_id");
                                               String fp_user_id = favb.getString("fp_user_id");
                                               int fp_act = favb.getInt("fp_act");
                                               fav.fp_id = fp_id;
                                               fav.fp_post_id = fp_post_id;
                                               fav.fp_user_id = fp_user_id;
                                               fav.fp_act = fp_act;
                                               search_bean.Favorites.add(fav);
                                          }
                                           if (search_bean.Favorites.size() > 0){
                                               fav=1;
                                           }
                                           else
                                               fav=0;
                                           search_bean.p_id=p_id;
                                           search_bean.p_title=p_title;
                                           search_bean.p_description=p_description;
                                           search_bean.pd_contact_name=pd_contact_name;
                                           search_bean.co_currency=co_currency;
                                           search_bean.pd_show_real_mail=pd_show_real_mail;
                                           search_bean.pd_email=pd_email;
                                           search_bean.p_rao_vat_email=p_rao_vat_email;
                                           search_bean.pd_cl_mail=pd_cl_mail;
                                           search_bean.p_price=p_price;
                                           search_bean.cty_name=cty_name;
                                           search_bean.pd_reply_by_phone=pd_reply_by_phone;
                                           search_bean.pd_reply_by_text=pd_reply_by_text;
                                           search_bean.pd_phone_number=pd_phone_number;
                                           search_bean.pd_extension=pd_extension;
                                           search_bean.pst_name=pst_name;
                                           search_bean.pt_name=pt_name;
                                           search_bean.sat_name=sat_name;
                                           search_bean.p_lat=p_lat;
                                           search_bean.p_lng=p_lng;
                                           search_bean.p_created_on=p_created_on;
                                           searchpostproduct.add(search_bean);
                                       }
                                       Log.e("search product",">>>>"+searchpostproduct.size());
                                       // Reached for any Success other than 0. dataShow tests
                                       // Success == 1 again, so a value of 2, for example, ends in
                                       // its message branch.
                                       dataShow();
                                   }
                               } catch (JSONException e)
                               {
                                   e.printStackTrace();
                               }

                           }
                           // Runs even after a JSON failure. When dataShow has already dismissed
                           // the dialog, this is a second dismiss call.
                           objUsefullData.dismissDialog();
                       }
                   }, new Response.ErrorListener() {
               @Override
               public void onErrorResponse(VolleyError error) {
                   objUsefullData.dismissDialog();
                   VolleyLog.e("TAG", "Error: " + error.getMessage());
                   Toast.makeText(ProductDetails.this, "Please try again later.", Toast.LENGTH_SHORT).show();

               }
           }) {
               @Override
               public Map<String, String> getParams() throws AuthFailureError
               {
                   Map<String, String> params=new HashMap<String, String>();

                   return params;
               }
           };

       } catch (Exception e) {
           e.printStackTrace();
       }
       // The request goes to the app-wide queue kept by AppController. Volley delivers both
       // listeners on the main thread, which is why they can update views directly.
       AppController.getInstance().addToRequestQueue(jsonObjReq);
   }
    /**
     * Initialised together with the other fields, before onCreate runs. It holds the posts of the
     * last successful search response.
     */
    private ArrayList<SearchCraglistBean>searchpostproduct=new ArrayList<>();
    private ArrayList<AccountBean> active_inactive_list_details;

    /**
     * Fills the detail views from search_bean, the last post parsed. For any Success other than 1,
     * or when no post was parsed, it dismisses the dialog and shows msg instead.
     */
    private void dataShow() {

        if (Success==1 && search_bean!=null)
        {

        // The star matches the fav value computed from the Favs array while parsing.
        if (fav==1)
            Addtofav.setImageResource(R.drawable.favourites_selected);
        else
            Addtofav.setImageResource(R.drawable.starfavourites);

        objUsefullData.dismissDialog();
        PostedVal_TV.setText(search_bean.p_created_on);
        PostingID_TV.setText(search_bean.p_id);
        // An empty price hides the button. Otherwise currency and price are joined with one space,
        // so "USD" and "25" show as "USD 25".
        if(!search_bean.p_price.equals("")){
            Price_BTN.setText(search_bean.co_currency + " " + search_bean.p_price);
            Price_BTN.setVisibility(View.VISIBLE);
        }else {
            Price_BTN.setVisibility(View.GONE);
        }
        String details = (search_bean.p_description);
        // The description is rendered as HTML markup rather than shown as plain text.
        DetailProduct_TV.setText(Html.fromHtml(details));


        String productNameVal = search_bean.p_title;
        // Upper-cases the first character and lower-cases the rest, so "nEW bIKE" becomes "New
        // bike". The empty check matters because substring(0, 1) would throw on "".
        if (!productNameVal.equals(""))
            productNameVal = productNameVal.substring(0, 1).toUpperCase() + productNameVal.substring(1).toLowerCase();

        String pt_name = search_bean.pt_name;
        SubcatName_txt.setText(search_bean.pst_name);
        CatName_txt.setText(search_bean.pt_name);
        if (productNameVal.equals("")){
            ProductName.setText("");
        }else {
            ProductName.setText(productNameVal);
        }

        // With images, the placeholder mImage is hidden and the list is shown. Each image becomes
        // an ImageBean that carries only pp_id and pp_name for ImageAdapter.
        if (search_bean.ImagesList.size()!=0) {
            mImage.setVisibility(View.GONE);
            imageViewlist.setVisibility(View.VISIBLE);
                for (int j = 0; j < search_bean.ImagesList.size(); j++) {
                    String pp_name = search_bean.ImagesList.get(j).pp_name;
                    String pp_id = search_bean.ImagesList.get(j).pp_id;
                    ImageBean pictureBean = new ImageBean();
                    pictureBean.pp_id = pp_id;
                    pictureBean.pp_name = pp_name;
                    ImageList.add(pictureBean);
                }
            Imageadapter = new ImageAdapter(this, ImageList);
            imageViewlist.setAdapter(Imageadapter);
        }
        else
        {
            // With no images, only the placeholder is shown.
            mImage.setVisibility(View.VISIBLE);
            imageViewlist.setVisibility(View.GONE);
            }
        Location_TV.setText(search_bean.cty_name);
        }
        else
        {
            objUsefullData.dismissDialog();
            objUsefullData.showMsgOnUI(msg);
        }
    }

    /**
     * One handler serves the five bound views and tells them apart by view id.
     */
    @OnClick({R.id.Addtofav, R.id.Contact_Relativell, R.id.backImg, R.id.ShareRelativell, R.id.ViewMapBTN})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.Addtofav:
                // Set before any check, so it is set even when the user is offline or not logged
                // in.
                OneFragment.classified_flag=true;

                // Every branch of this chain follows the same rule. fav 1 sends action 0 to remove
                // the favourite, any other fav sends action 1 to add it. Both need a connection
                // and key_user_login "1"; otherwise the internet toast shows or SignUpActivity
                // opens. Which flag is true does not change the request.
                if (SearchProductActivity.map_details.equals("1"))
                {
                    if (fav==1)
                    {
                        if (isNetworkConnected()) {
                            if (objSaveData.get("key_user_login").equals("1"))
                            {
                                addToFavouritesApi(id, position, 0);
                            } else {
                                Intent intent = new Intent(this, SignUpActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(this, R.string.internet_issue, Toast.LENGTH_SHORT).show();
                        }
                    } else
                    {
                        if (isNetworkConnected())
                        {
                            if(objSaveData.get("key_user_login").equals("1"))
                            {
                                addToFavouritesApi(id, position, 1);
                            } else
                            {
                                Intent intent = new Intent(this, SignUpActivity.class);
                                startActivity(intent);
                            }

                        } else
                        {
                            Toast.makeText(this, R.string.internet_issue, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else if (NewSearchProductAdapter.FavoritesUser)
                {
                    if (fav==1)
                    {
                        if (isNetworkConnected())
                        {
                            if (objSaveData.get("key_user_login").equals("1"))
                            {
                                addToFavouritesApi(id, position, 0);

                            } else {
                                Intent intent = new Intent(this, SignUpActivity.class);
                                startActivity(intent);
                            }

                        } else {
                            Toast.makeText(this, R.string.internet_issue, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (isNetworkConnected()) {
                            if (objSaveData.get("key_user_login").equals("1")) {
                                addToFavouritesApi(id, position, 1);
                            } else {
                                Intent intent = new Intent(this, SignUpActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(this, R.string.internet_issue, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else if (AccountDetailAdapter.listDetail_)
                {
                    if (fav==1)
                    {
                        if (isNetworkConnected())
                        {
                            if(objSaveData.get("key_user_login").equals("1"))
                            {
                                addToFavouritesApi(id, position, 0);
                            } else
                            {
                                Intent intent = new Intent(this, SignUpActivity.class);
                                startActivity(intent);
                            }
                        } else
                        {
                            Toast.makeText(this, R.string.internet_issue, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (isNetworkConnected()) {
                            if (objSaveData.get("key_user_login").equals("1")) {

                                addToFavouritesApi(id, position, 1);
                            } else {
                                Intent intent = new Intent(this, SignUpActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(this, R.string.internet_issue, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else if (InactivePostAdapter.listDetail_)
                {
                    if (fav==1)
                    {
                        if (isNetworkConnected())
                        {
                            if(objSaveData.get("key_user_login").equals("1"))
                            {
                                addToFavouritesApi(id, position, 0);
                            } else
                            {
                                Intent intent = new Intent(this, SignUpActivity.class);
                                startActivity(intent);
                            }
                        } else
                        {
                            Toast.makeText(this, R.string.internet_issue, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (isNetworkConnected()) {
                            if (objSaveData.get("key_user_login").equals("1")) {

                                addToFavouritesApi(id, position, 1);
                            } else {
                                Intent intent = new Intent(this, SignUpActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(this, R.string.internet_issue, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else if (PostMatchingAdapter.matchlisting)
                {
                    if (fav==1)
                    {
                        if (isNetworkConnected())
                        {
                            if(objSaveData.get("key_user_login").equals("1"))
                            {
                                addToFavouritesApi(id, position, 0);
                            } else
                            {
                                Intent intent = new Intent(this, SignUpActivity.class);
                                startActivity(intent);
                            }
                        } else
                        {
                            Toast.makeText(this, R.string.internet_issue, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (isNetworkConnected()) {
                            if (objSaveData.get("key_user_login").equals("1")) {

                                addToFavouritesApi(id, position, 1);
                            } else {
                                Intent intent = new Intent(this, SignUpActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(this, R.string.internet_issue, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Covers openings where none of the flags is set, and applies the same rule.
                    if (fav==1)
                    {
                        if (isNetworkConnected())
                        {
                            if(objSaveData.get("key_user_login").equals("1"))
                            {
                                addToFavouritesApi(id, position, 0);
                            } else
                            {
                                Intent intent = new Intent(this, SignUpActivity.class);
                                startActivity(intent);
                            }
                        } else
                        {
                            Toast.makeText(this, R.string.internet_issue, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (isNetworkConnected()) {
                            if (objSaveData.get("key_user_login").equals("1")) {

                                addToFavouritesApi(id, position, 1);
                            } else {
                                Intent intent = new Intent(this, SignUpActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(this, R.string.internet_issue, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                break;

            case R.id.ViewMapBTN:
                // MapClass gets the post's latitude and longitude as the strings from the
                // response. Before a post has loaded, nothing starts.
                Intent i=new Intent(this,MapClass.class);
                if (search_bean!=null)
                {
                    i.putExtra("lat",search_bean.p_lat);
                    i.putExtra("long",search_bean.p_lng);
                    i.putExtra("CategoryName",search_bean.pt_name);
                    i.putExtra("SubCatName", search_bean.pst_name);
                    startActivity(i);
                }
                break;
            case R.id.Contact_Relativell:
                // The layout is shown even when search_bean is null; its rows then keep whatever
                // the layout gives them.
                mAllTextLayout.setVisibility(View.VISIBLE);
                if (search_bean!=null)
                {
                    mTxtValueName.setText(search_bean.pd_contact_name);

                    final String phone = search_bean.pd_phone_number;
                    // The phone row stays only when the reply flag is "1" and the pattern finds a
                    // match. With flag "0", both label and value are hidden and the number is
                    // never tested.
                    if (search_bean.pd_reply_by_phone.equals("1"))
                    {
                        Matcher m = phoneMatcher.matcher(phone);

                        if (m.find())
                        {
                            mTxtValuePhone.setText(phone);
                            mTxtValuePhone.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mTxtValuePhone.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                            mTxtValuePhone.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    // A tap opens a confirmation dialog rather than dialling
                                    // straight away.
                                    showCallDialog("tel:" + phone);
                                }
                            });


                        }
                        else
                        {
                            mTxtPhone.setVisibility(View.GONE);
                            mTxtValuePhone.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        mTxtPhone.setVisibility(View.GONE);
                        mTxtValuePhone.setVisibility(View.GONE);
                    }

                    // pd_extension, not pd_phone_number, is the number used for text messages.
                    final String text = search_bean.pd_extension;
                    if (search_bean.pd_reply_by_text.equals("1"))
                    {
                        // An empty value hides the row without running the pattern.
                        if (text.equals(""))
                        {
                            mTxtValueMsg.setVisibility(View.GONE);
                            mTxtMsg.setVisibility(View.GONE);
                        }
                        else{
                            Matcher m1 = phoneMatcher.matcher(text);
                            if (m1.find())
                            {
                                mTxtValueMsg.setText(text);
                                mTxtValueMsg.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                                mTxtValueMsg.setTextColor(Color.BLUE);
                                mTxtValueMsg.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {

                                        // An smsto: URI with ACTION_SENDTO opens a messaging app
                                        // addressed to that number.
                                        Uri uri = Uri.parse("smsto:" + text);
                                        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                                        startActivity(it);

                                    }
                                });
                            }
                            else{
                                mTxtValueMsg.setVisibility(View.GONE);
                                mTxtMsg.setVisibility(View.GONE);
                            }
                        }

                    }
                    else{
                        mTxtValueMsg.setVisibility(View.GONE);
                        mTxtMsg.setVisibility(View.GONE);
                    }

                    // pd_cl_mail takes priority, so when both flags are "1" p_rao_vat_email is
                    // shown. If the chosen address fails isValidEmail, both rows stay visible but
                    // no text is set here.
                    if (search_bean.pd_cl_mail.equals("1"))
                    {
                        final String finalEmail = search_bean.p_rao_vat_email;

                        if(isValidEmail(finalEmail)){
                            mTxtValueEmail.setText(finalEmail);
                            mTxtValueEmail.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mTxtValueEmail.setTextColor(Color.BLUE);
                            mTxtValueEmail.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v) {
                                    // A mailto: URI built from the address, offered through a
                                    // chooser.
                                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                            "mailto", finalEmail, null));
                                    startActivity(Intent.createChooser(intent, "Send email..."));

                                }
                            });
                        }

                    } else  if (search_bean.pd_show_real_mail.equals("1")){
                        final String finalEmail = search_bean.pd_email;
                        if(isValidEmail(finalEmail)){
                            mTxtValueEmail.setText(finalEmail);
                            mTxtValueEmail.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                            mTxtValueEmail.setTextColor(Color.BLUE);
                            mTxtValueEmail.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                            "mailto", finalEmail, null));
                                    startActivity(Intent.createChooser(intent, "Send email..."));
                                }
                            });
                        }
                    }
                    else{
                        mTxtValueEmail.setVisibility(View.GONE);
                        mTxtEmail.setVisibility(View.GONE);
                    }
                }

                break;

            case R.id.backImg:

                // All three branches do the same: when a favourite changed, they return RESULT_OK
                // with position and fav_value. Unlike onBackPressed, none of them resets any
                // static flag.
                if (SearchProductActivity.map_details.equals("1"))
                {
                    if (favadd)
                    {
                        Intent intent=new Intent();
                        intent.putExtra("position",position);
                        intent.putExtra("fav_value",fav);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                }
                else if (NewSearchProductAdapter.FavoritesUser)
                {
                    if (favadd)
                    {
                        Intent intent=new Intent();
                        intent.putExtra("position",position);
                        intent.putExtra("fav_value",fav);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                else
                {
                    if (favadd)
                    {
                        Intent intent=new Intent();
                        intent.putExtra("position",position);
                        intent.putExtra("fav_value",fav);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                // Runs in every case, so the back image always closes the screen; without favadd,
                // no result is set here.
                finish();
                break;

            case R.id.ShareRelativell:
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // URl comes from the "URL" key of the search response and is null until that
                // response arrives.
                shareIntent.putExtra(Intent.EXTRA_TEXT, URl);
                shareIntent.setType("text/plain");
                startActivity(Intent.createChooser(shareIntent, "Share images to.."));
                break;

        }

    }

    /**
     * null gives false. Otherwise the whole string must match Android's EMAIL_ADDRESS pattern, so
     * "name@" gives false.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }
    private void showCallDialog(final String url)

    {
        // Stored so that onRequestPermissionsResult can dial the same URI after the user grants
        // the permission.
        txtPhone = url;

        AlertDialog.Builder builder = new AlertDialog.Builder(ProductDetails.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.exit_dialog, null);
        builder.setView(view);
        TextView txt_change = (TextView)view.findViewById(R.id.txt_change);
        Button button_change = (Button)view.findViewById(R.id.button_change);
        Button button_exit = (Button)view.findViewById(R.id.button_exit);

        // The number is shown without its scheme, so "tel:12345" displays as "12345".
        txt_change.setText(url.replace("tel:",""));
        button_change.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        txt_change.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        button_exit.setTypeface(objUsefullData.getUsedFontOpenSansRegular());

        button_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // hasPermissions can return false only on API 23 and later. The call then happens
                // in onRequestPermissionsResult, using txtPhone.
                if (!hasPermissions(ProductDetails.this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(ProductDetails.this, PERMISSIONS, PERMISSION_ALL);
                } else {
                    // If the permission is still missing here, the return also skips the dismiss
                    // below, so the dialog stays open.
                    if (ActivityCompat.checkSelfPermission(ProductDetails.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }

                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
                    startActivity(intent);
                }

                // Dismissed after either requesting the permission or starting the call.
                alertDialog.dismiss();
            }
        });
        button_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
            }
        });

        // Assigned before show, and both button listeners read the field only when tapped, so it
        // is set by then.
        alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.show();
    }

    /**
     * Request code matched in onRequestPermissionsResult; the array names only CALL_PHONE.
     */
    int PERMISSION_ALL = 1;
    String[] PERMISSIONS = {Manifest.permission.CALL_PHONE};

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Acts only on this request code with exactly one granted result; a denial does nothing.
        if (requestCode == PERMISSION_ALL && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.checkSelfPermission(ProductDetails.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(txtPhone));
            startActivity(intent);
        }
    }

    /**
     * Returns true below API 23, or when context or permissions is null. Otherwise it returns
     * false at the first permission not granted.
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
     * Adds email links first, then phone links from phoneMatcher, whose URLs get the "tel:"
     * prefix.
     */
    public static void linkify(TextView view) {


        Linkify.addLinks(view, Linkify.EMAIL_ADDRESSES);

        Linkify.addLinks(view, phoneMatcher, "tel:");
    }

    /**
     * Sends post_id, action (1 to add, 0 to remove, as chosen in onClick) and user_id. Only
     * "success" 1 changes state: fav becomes action, the icon follows, and favadd turns true. This
     * response uses the key "success", while the search response uses "Success".
     */
    public void addToFavouritesApi(final String postID, final int pos, final int action){
        try
        {
            objUsefullData.progressDialog();
            jsonObject = new JSONObject();
            jsonObject.accumulate("post_id", postID);
            jsonObject.accumulate("action", action);
            jsonObject.accumulate("user_id", pref.getString("Login_user_id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String jsonString = jsonObject.toString();
        Log.e("json:", "> " + jsonString);

        try
        {
            jsonObjReq = new JsonObjectRequest("https://listings.example/apis/addfavs.php", new JSONObject(jsonString),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            Log.e("jsonObj", "" + response);

                            if (response != null) {
                                try
                                {

                                    // Dismissed before parsing, so the dialog closes even when the
                                    // keys are missing.
                                    objUsefullData.dismissDialog();
                                    int success = response.getInt("success");
                                    String msg = response.getString("msg");
                                    // Any other value leaves fav and the icon as they are, and msg
                                    // is not shown.
                                    if (success == 1)
                                    {
                                        // Every branch stores action in fav and redraws the star
                                        // in the same way.
                                        if (SearchProductActivity.map_details.equals("1"))
                                        {
                                            fav=action;
                                            if (fav==1)
                                                Addtofav.setImageResource(R.drawable.favourites_selected);
                                            else
                                                Addtofav.setImageResource(R.drawable.starfavourites);
                                        }
                                        else if (NewSearchProductAdapter.FavoritesUser)
                                        {
                                            fav=action;
                                            if (fav==1)
                                                Addtofav.setImageResource(R.drawable.favourites_selected);
                                            else
                                                Addtofav.setImageResource(R.drawable.starfavourites);
                                        }
                                        else if (AccountDetailAdapter.listDetail_)
                                        {
                                            fav=action;
                                            if (fav==1)
                                                Addtofav.setImageResource(R.drawable.favourites_selected);
                                            else
                                                Addtofav.setImageResource(R.drawable.starfavourites);
                                        }
                                        else if (InactivePostAdapter.listDetail_)
                                        {
                                            fav=action;
                                            if (fav==1)
                                                Addtofav.setImageResource(R.drawable.favourites_selected);
                                            else
                                                Addtofav.setImageResource(R.drawable.starfavourites);
                                        }
                                        else if (PostMatchingAdapter.matchlisting)
                                        {
                                            fav=action;
                                            if (fav==1)
                                                Addtofav.setImageResource(R.drawable.favourites_selected);
                                            else
                                                Addtofav.setImageResource(R.drawable.starfavourites);
                                        }
                                        else
                                        {
                                            fav=action;
                                            if (fav==1)
                                                Addtofav.setImageResource(R.drawable.favourites_selected);
                                            else
                                                Addtofav.setImageResource(R.drawable.starfavourites);
                                        }
                                        // Tells back navigation to return the new fav value to the
                                        // opening screen.
                                        favadd=true;

                                    }

                                } catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    // On failure only the dialog closes; fav and the icon stay as they were, and
                    // no message appears.
                    objUsefullData.dismissDialog();
                    VolleyLog.e("TAG", "Error: " + error.getMessage());
                }
            });
            // Volley's DefaultRetryPolicy with a 10000 ms timeout, one retry and multiplier 1.0.
            // The retry's timeout grows by timeout times multiplier, so the worst case is 10 s
            // followed by 20 s.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            AppController.getInstance().addToRequestQueue(jsonObjReq);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Abstract; a subclass supplies onLinkClick to receive the URL of the tapped link.
     */
    public abstract class TextViewLinkHandler extends LinkMovementMethod {
        @Override
        public boolean onTouchEvent(TextView widget, Spannable text, MotionEvent event) {
            // Events other than a finger lift go to the base class, so pressing and scrolling
            // behave as usual.
            if (event.getAction() != MotionEvent.ACTION_UP)
                return super.onTouchEvent(widget, text, event);

            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates into layout coordinates. For example, a touch at x 120
            // with 20 left padding and scrollX 0 becomes 100.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Collects the link spans at that character offset; only the first one is reported.
            URLSpan[] link = text.getSpans(off, off, URLSpan.class);

            if (link.length != 0) {
                onLinkClick(link[0].getURL());
            }

            // Returns true for every finger lift, whether or not there was a link, so the base
            // class never handles the click.
            return true;
        }

        public abstract void onLinkClick(String url);
    }
    @Override
    public void onBackPressed() {

        if (SearchProductActivity.map_details.equals("1"))
        {
            // map_details goes back to "0" only when a favourite changed. FavoritesUser below is
            // cleared in every case.
            if (favadd)
            {
                SearchProductActivity.map_details="0";
                Intent intent=new Intent();
                intent.putExtra("position",position);
                intent.putExtra("fav_value",fav);
                // The result is set before super.onBackPressed, which finishes the activity.
                setResult(RESULT_OK, intent);
            }
        }
        else if (NewSearchProductAdapter.FavoritesUser)
        {
            if (favadd)
            {
                Intent intent=new Intent();
                intent.putExtra("position",position);
                intent.putExtra("fav_value",fav);
                setResult(RESULT_OK, intent);
            }
            NewSearchProductAdapter.FavoritesUser=false;
        }
        else
        {
            if (favadd)
            {
                    Intent intent=new Intent();
                    intent.putExtra("position",position);
                    intent.putExtra("fav_value",fav);
                    setResult(RESULT_OK, intent);
            }
        }
        super.onBackPressed();
        finish();

    }
    Runnable bannerScroller = new Runnable()
    {
        @Override
        public void run()
        {
            count_var++;
            // With three banners, once item 2 is the last one visible, the ad replaces the list.
            // With no banners, findLastVisibleItemPosition gives -1 and so does size - 1, so the
            // ad branch is taken.
            if (llm1.findLastVisibleItemPosition()==baner.size()-1){
                // Last banner reached: show the ad instead of the banner list
                mAdView.setVisibility(View.VISIBLE);
                BannerLIst.setVisibility(View.GONE);
            }
            else{

                try {
                    mAdView.setVisibility(View.GONE);
                    BannerLIst.setVisibility(View.VISIBLE);
                    // Scrolls to count_var, so each run moves one item further: 1, then 2, and so
                    // on.
                    BannerLIst.smoothScrollToPosition(count_var);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Reschedules itself in both branches, so the loop keeps going until onPause removes
            // it.
            handler2.postDelayed(this, 30000);  }
    };

    private class TvChannelBanners extends AsyncTask<Void, Void, Void>
    {

        /**
         * Stays null unless a response was parsed, which is why onPostExecute compares from the
         * "1" side.
         */
        String success;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            Log.e("JSON","Pre execute");

        }

        @Override
        protected Void doInBackground(Void... arg0)
        {

            // The network call runs on the background thread; a null response skips all parsing.
            final String responseStr = new ServiceHandler(ProductDetails.this).makeServiceCall("https://streaming.example/apis/getNewsBanner.php", ServiceHandler.GET);
            Log.e("Response:", "> " + responseStr);


            if (responseStr!=null)
            {
                try
                {
                    // Parsing runs on the main thread. The runnable is queued there before
                    // onPostExecute, so success is set by the time onPostExecute reads it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run()
                        {
                            try
                            {
                                JSONObject jObj=new JSONObject(responseStr);

                                int successVal=jObj.getInt("success");
                                // Set before the arrays are read, so a response with success 1 but
                                // no Banners key still leads onPostExecute to attach an empty
                                // adapter.
                                success=String.valueOf(successVal);
                                String messageresponse=jObj.getString("message");

                                JSONArray array = jObj.getJSONArray("Banners");

                                if (success.equals("1"))
                                {
                                    if(Integer.valueOf(array.length())!=0){
                                        for (int i =0;i <array.length(); i++)
                                        {
                                            // The cast requires every entry to be a JSON string.
                                            String Data = ((String) array.get(i));
                                            baner.add(Data);
                                        }
                                    }

                                    // The url array is read only when success is "1", and it fills
                                    // banerUrl in the same way.
                                    JSONArray url = jObj.getJSONArray("url");

                                    if(Integer.valueOf(url.length())!=0){

                                     for (int i =0;i <url.length(); i++)
                                          {
                                            String Data = ((String) url.get(i));
                                            banerUrl.add(Data);
                                          }
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);

            if("1".equals(success)){

                    // The adapter gets both lists; the scroller's first run comes 30 s after
                    // loading.
                    b_adap=new BannersAdapter(ProductDetails.this,baner,banerUrl,BannerLIst,null);
                    BannerLIst.setAdapter(b_adap);
                    handler2.postDelayed(bannerScroller, 30000);

            }

        }}

    /**
     * Banner strings added by the task. Their count drives bannerScroller's end check and the
     * onResume restart.
     */
    private ArrayList<String>baner=new ArrayList<>();
    private ArrayList<String>banerUrl=new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();

        // Restarts the loop after 10 ms, but only once banners exist.
        if (baner.size()>0) {

            if(handler2!=null){
                handler2.postDelayed(bannerScroller, 10);
            }
        }
    }

    @Override
    protected void onPause() {
       super.onPause();

     // Without this, the Runnable would keep rescheduling and touching views while the screen is
     // paused.
     handler2.removeCallbacks(bannerScroller);
    }

}
