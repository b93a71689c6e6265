/*
 * Holds the app's shared constants: PHP script names and "route=" query fragments for several
 * backend hosts, absolute base and image URLs, storage keys, and a few process-wide lists. Any
 * class that implements this interface, such as SaveData, can use these names without qualifying
 * them. The endpoint strings carry no host, so a caller must join each one to a base URL defined
 * further down. Every field is implicitly public, static and final.
 */
package com.dalroren.app.streaming.common;

import com.dalroren.app.streaming.bean.AccountBean;

import java.util.ArrayList;

public interface ConstantValue {

    /**
     * Compile-time constant, so the compiler can fold any branch that tests it.
     */
    boolean SHOW_LOG = true;
    String LOG_TAG = "asd";
    String AUTH_TOKEN = "auth_token";

    /**
     * Plain script names have no host and no leading slash, so they only work once a base URL such
     * as BASEURL or RAOVATBASEURL is put in front.
     */
    String ACCEPT_REQUEST_API = "list_frind_rqst.php";
    String REMOVE_MATCH_REQUEST = "remove_listing.php";
    String SEARCH_POSTAPI = "search_post.php";
    String confirmatio_otpAPi = "match_otp.php";

String SIGN_IN="login.php";
    /**
     * Entries that start with "route=" are query strings for CART_BASE_URL, which ends in "?". For
     * example, CART_BASE_URL + getCartCountApi gives
     * ".../store/index.php?route=rest/cart/getCartNum".
     */
    String getAccountDetailsApi = "route=rest/account/account";
    /**
     * Values that end in "=" expect an id or value to be appended, so getProductdetails + "42"
     * gives "route=feed/rest_api/products&id=42".
     */
    String getProductdetails = "route=feed/rest_api/products&id=";
    String reviewapi = "route=feed/rest_api/reviews&id=";
    /**
     * EditAdressApi and deleteAdressApi hold identical text, so the route alone does not tell an
     * edit from a delete.
     */
    String EditAdressApi = "route=rest/account/address&id=";
    String deleteAdressApi = "route=rest/account/address&id=";
    String getCartCountApi = "route=rest/cart/getCartNum";
    String POSTShippingMethod="route=rest/shipping_method/shippingmethods";
    String AddNewPaymentAddresssToOrder="route=rest/payment_address/paymentaddress";
    String detailreturnApi = "route=rest/return/returns&id=";
    String sendreturnRequestApi="route=rest/return/returns";
    String POSTpaymentMethod="route=rest/payment_method/payments";
    /**
     * PostShippingAdress, SetExsistingShippingAdress, GETSHIPPINGADDRESS and
     * ShippingMethod/POSTShippingMethod are pairs or groups with the same route string.
     */
    String PostShippingAdress="route=rest/shipping_address/shippingaddress";
    String SetExsistingShippingAdress="route=rest/shipping_address/shippingaddress";
    String GETSHIPPINGADDRESS="route=rest/shipping_address/shippingaddress";
    String deleteproductfromwishlist="route=rest/wishlist/wishlist&id=";
    String ShippingMethod = "route=rest/shipping_method/shippingmethods";
    String PaymentMethod="route=rest/payment_method/payments";
    String ADD_TO_FAV_API = "addfavs.php";
    String GET_FAV_LIST_API = "favposts.php";

    String SetExsistingPaymentAddress="route=rest/payment_address/paymentaddress";
    String GetPaymentAddress="route=rest/payment_address/paymentaddress";
    String PaymentConfirmation="route=rest/confirm/confirm";

    String MY_CART_PRODUCT_API = "route=rest/cart/cart";
    String DELETE_PRODUCT_CART_API = "route=rest/cart/cart&id=";
    String DELETE_PRODUCT_WISHLIST_API = "route=rest/wishlist/wishlist&id=";

    String SIGN_API = "send_data.php";
    String GET_CATEGORY_API = "getPostTypes.php";
    String GET_SUBCAT_API = "getSubPostTypes.php";
    String EditProfileUrl = "edit_profile.php";
    String GET_CITY_API = "getCity.php";
    String GET_STATE_API = "getState.php";
    String GET_COUNTRY_API = "getCountry.php";
    String GETCITYAPI = "getCityapi.php";
    String GETSTATEAPI = "getStateapi.php";
    String GETCOUNTRYAPI = "getCountryapi.php";

    String CATEGORYAPI="route=feed/rest_api/categories";

    String CART_DETAILS_API="route=feed/rest_api/products&category=";
    /**
     * This route already includes limit=10 and page=1, so any extra parameter must be appended
     * with a leading "&".
     */
    String SEARCH_PRODUCT_API="route=feed/rest_api/search&limit=10&page=1";

    String returnReasonApi="route=feed/rest_api/productclasses";
    String LOGIN_API = "route=feed/rest_api/login";
    String LOG_OUT_API = "route=rest/logout/logout";
    String FORGOTPWD = "route=rest/forgotten/forgotten";
    String FORGOT_EMAIL = "forgotPassword.php";
    String FORGOT_PWDAPI = "forgot_password.php";

    String SESSION_API = "getSession.php";
    String FRIEND_REQUEST = "frnd_request.php";
    String ACtive_INactive = "active_inactive_post.php";
    String PAID_API = "paid_status.php";
    String REPOST_API="repost.php";

    String ORDER_HISTORY_PRODUCTS_API = "route=rest/order/orders";
    String GET_WISHLIST_API = "route=rest/wishlist/wishlist";
    String PRODUCTS_API = "route=feed/rest_api/products";

    /**
     * Keys come in pairs, one for a name and one for its id (for example "city" and "city_id").
     */
    String CAT_KEY = "category";
    String CATID = "catid";
    String CITY_KEY = "city";
    String CITYID = "city_id";
    String SUBCAT_KEY = "subcat";
    String SUBCATID = "subcatid";
    String COUNTRY_KEY = "country";
    String COUNTRYID = "countryid";
    String STATE_KEY = "state";
    String STATEID = "state_id";
    String USER_IMG = "user_img";
    /**
     * Unlike the names above, these are absolute URLs ending in "/", so an image path is appended
     * directly.
     */
    String IMAGE_STORE_URL = "https://streamhost.example/store/image/";

    String IMAGE_STREAM_URL = "https://streamhost.example/tvstream_new/web/images/";

    /**
     * Each base URL ends in "/" or "?", so endpoint constants are concatenated with no separator.
     */
    String BASEURL = "https://streamhost.example/apis/";
    String CART_BASE_URL="https://streamhost.example/store/index.php?";
    String CLASSIFY_BASE = "https://streamhost.example/classifieds/apis/";
    String RAOVATBASEURL = "https://listinghost.example/apis/";
    String CATEGORY_API = "categories_api.php";
    String NEWS_CATEGORY_API="tvnews_api1.php";
    String HOTTEST_NEWS_API="get_news_video.php";
    String LOAD_MORE_NEWS_API="load_news_video.php";
    String SEARCH_NEWS_API="search_result_news.php";
    String GET_CLICK_COUNT="get_click_count.php";
    String GET_MORE_MOVIE="get_more_movie.php";
    String SEARCH_classified_PRODUCT_API = "search.php";
    String GET_USer_Details = "etc.php";

    // urls
    String CHANGE_PWD = "change_password.php";
    String STATUS_URL = "status.php";
    String GETNEWSBANNERAPI="getNewsBanner.php";
    String Tv_BAnner_Url="getTvBanner.php";

    String CATEGORY_DETAIL = "category_detail.php";
    String DELETE_POST_API = "delete_post.php";
    String DELETE_IMAGE_API = "delete_image.php";
    String GET_USER_LIST = "An_frind_list.php";
    String DEACTIVATE_ACC = "deactivate_account.php";
    String RAOVAT_IMAGE="https://listinghost.example/images/uploads/";
    String ACCOUNT_DETAILS = "account_details.php";
    String SEARCH_USER = "user_email.php";
    String SEARCH_USER_POST = "search_user_post.php";
    String SYNC_CONTACTS = "sync_contacts.php";
    String SEND_INVITATION = "send_invitation_message.php";
    String MATCH_LISTING_REQ = "matched_listing.php";
    String LISTING_REQUEST = "listing_request.php";
    String MATCHED_POST_LISTING = "matched_post_listing.php";
    String Accept_Request_Api="accpet_request.php";





    /**
     * KEY_USER_NAME, KEY_USER_PHONE and KEY_USER_EMAIL all equal "email", so a value saved under
     * any one of them overwrites the same entry.
     */
    String KEY_STATUS = "status";
    String KEY_TOKEN="token";
    String KEY_USER_NAME = "email";
    String KEY_USER_PHONE = "email";
    String KEY_USER_EMAIL = "email";
    String KEY_USER_FULL_NAME = "fullname";
    String KEY_USER_LOGIN = "key_user_login";

    String logoutApi="logout_video_account.php";
    /**
     * The field is final, but the list it points to is mutable, and this one instance is shared by
     * every user of the interface for the life of the process.
     */
    ArrayList<AccountBean> AccountList = new ArrayList<AccountBean>();
    ArrayList<AccountBean> LOcationLIst = new ArrayList<AccountBean>();

    ArrayList<AccountBean> BillingLIst = new ArrayList<AccountBean>();


/**
 * This is also a single process-wide list, holding strings rather than AccountBean objects.
 */
ArrayList<String> locname=new ArrayList<String>();

String Search_Movies_APi="search_result_mob.php";
String generate_otp="generate_otp.php";
String country_old="country_old_list.php";
String counrtyapi="country.php";
String OUTGOINGAPI="outgoing.php";

    /**
     * This value matches SIGN_IN, so the base URL it is joined to decides which server's login
     * script is called.
     */
    String PAYMENTLOGIN_API="login.php";
    String GIFTS_PRODUCT_API="api.php";
    String GIFTS_API="gifts.php";
    String FEATURED_PRODUCT_API="route=feed/rest_api/featured";
    /**
     * Requests a token using the OAuth 2.0 client-credentials grant given in the query string.
     */
    String AUTH_TOKEN_API="route=feed/rest_api/gettoken&grant_type=client_credentials";

String call_cancel="outgoing_cancel.php";

    String declineApi="decline_incoming_call.php";
    String EMPTY_CART_API="route=rest/cart/emptycart";
    String CHANGEPWD ="route=rest/account/password";
    /**
     * CONFIRMATION_API_POST and CONFIRMATION_API_PUT hold the same route and differ only in name.
     */
    String CONFIRMATION_API_POST ="route=rest/confirm/confirm";
    String CONFIRMATION_API_PUT ="route=rest/confirm/confirm";

}
