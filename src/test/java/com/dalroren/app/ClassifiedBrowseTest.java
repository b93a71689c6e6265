package com.dalroren.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalroren.app.activity.ClassifiedHomeActivity;
import com.dalroren.app.activity.MapClass;
import com.dalroren.app.activity.ProductDetails;
import com.dalroren.app.activity.SearchProductActivity;
import com.dalroren.app.adapter.NewSearchProductAdapter;
import com.dalroren.app.fragments.OneFragment;
import com.dalroren.app.streaming.bean.PostCategoryBean;
import com.dalroren.app.streaming.bean.SearchCraglistBean;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The classified ads from the launcher: their tabs, search with filters, results, a listing, favourites. */
@RunWith(RobolectricTestRunner.class)
public class ClassifiedBrowseTest {

    /**
     * Runs before each test, so every test begins with empty picker lists and these flags at their
     * starting values.
     */
    @Before
    public void freshStatics() {
        // The app keeps the pickers' lists and the screens' flags in statics, which outlive a test.
        OneFragment.stateList.clear();
        OneFragment.cityList.clear();
        OneFragment.categoryList.clear();
        OneFragment.subCatList.clear();
        // "0" and false are the values each test expects to start from; a test that left a map
        // visit or a favourite flag set would otherwise change how the next test's results and
        // listings behave.
        SearchProductActivity.map_details = "0";
        ProductDetails.favadd = false;
        NewSearchProductAdapter.FavoritesUser = false;
    }

    /** The home screen's "rao vặt" opens the classified ads with their five tabs. */
    @Test
    public void raovatOpensTheClassifiedTabs() throws Exception {
        // openClassifieds starts the launcher, opens HomeActivity, taps its "rao vặt" view and
        // builds the screen from the intent that tap starts.
        ClassifiedHomeActivity home = openClassifieds();
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        assertTrue(home.findViewById(R.id.Search_BTN).isShown());
        // Pager pages are indexed from 0, so the expected 1 and 4 mean the favourites tab is the
        // second of the five pages and "my requests" is the last.
        home.findViewById(R.id.tabFavourites).performClick();
        assertEquals(1, pager.getCurrentItem());
        home.findViewById(R.id.tabMyRequests).performClick();
        assertEquals(4, pager.getCurrentItem());
    }

    /** Country → state, category → sub-category, each list from the stand-in; Search opens the results. */
    @Test
    public void searchWithFiltersOpensTheResults() throws Exception {
        // search picks the country, state and category and always "Tất Cả / All" as the
        // sub-category, taps Search, and returns the intent that was started.
        Intent results = search(openClassifieds(), "Việt Nam", "Hồ Chí Minh", "Xe cộ / Vehicles");
        assertEquals(SearchProductActivity.class.getName(), results.getComponent().getClassName());
        List<SearchCraglistBean> found = results.getParcelableArrayListExtra("searchdata");
        assertEquals(10, found.size());
        assertEquals("Hồ Chí Minh", found.get(0).sat_name);
        assertEquals(3, results.getIntExtra("total_page", 0));
        assertEquals("Xe cộ / Vehicles", results.getStringExtra("CategoryName"));
    }

    /** The classified screen recreated (a rotation): its search tab keeps its type, which the results get. */
    @Test
    public void theRecreatedSearchTabKeepsItsType() throws Exception {
        HomeActivity start = AppRun.startHome();
        start.getSupportActionBar().getCustomView().findViewById(R.id.raovattxt).performClick();
        // recreate() destroys the set-up activity and builds a new instance from the same intent,
        // as a rotation would; the search below runs on that new instance.
        ClassifiedHomeActivity home = Robolectric.buildActivity(ClassifiedHomeActivity.class, started(start)).setup().recreate().get();
        assertEquals("raoVat", search(home, "Việt Nam", "Hồ Chí Minh", "Xe cộ / Vehicles").getStringExtra("classtype"));
    }

    /** The search's checks: country and category are required, a state only where the country has states. */
    @Test
    public void searchChecksTheRequiredChoices() throws Exception {
        ClassifiedHomeActivity home = openClassifieds();
        // Nothing is chosen yet, so the first check to fail is the country one and its toast is
        // the latest.
        home.findViewById(R.id.Search_BTN).performClick();
        assertEquals("Country should not be empty", ShadowToast.getTextOfLatestToast());
        pick(home.findViewById(R.id.CountryView_TV), "Việt Nam");
        AppRun.waitFor(() -> OneFragment.stateList.size() > 0, 10000);
        home.findViewById(R.id.Search_BTN).performClick();
        assertEquals("State should not be empty", ShadowToast.getTextOfLatestToast());
        // Singapore has no states; after its "No state found." toast a missing state no longer
        // blocks the search, so the next failing check is the category.
        pick(home.findViewById(R.id.CountryView_TV), "Singapore");
        AppRun.waitFor(() -> "No state found.".equals(ShadowToast.getTextOfLatestToast()), 10000);
        home.findViewById(R.id.Search_BTN).performClick();
        assertEquals("Category should not be empty", ShadowToast.getTextOfLatestToast());
        pick(home.findViewById(R.id.CategoryView_TV), "Xe cộ / Vehicles");
        pick(home.findViewById(R.id.SecondView_TV), "Tất Cả / All");
        home.findViewById(R.id.Search_BTN).performClick();
        // Every required choice is made here, and the Singapore search is answered with an empty
        // result list.
        Intent results = started(home);
        assertEquals(0, results.getParcelableArrayListExtra("searchdata").size());
    }

    /** A state chosen again drops the old city, a country chosen again the old state and city. */
    @Test
    public void aNewStateOrCountryDropsTheOldCityAndState() throws Exception {
        ClassifiedHomeActivity home = openClassifieds();
        pick(home.findViewById(R.id.CountryView_TV), "Việt Nam");
        pick(home.findViewById(R.id.StateView_TV), "Hồ Chí Minh");
        pick(home.findViewById(R.id.CityView_TV), "Quận 1");
        // Choosing a new state after a city was picked; the two results asserted below come from
        // searching Hà Nội electronics.
        pick(home.findViewById(R.id.StateView_TV), "Hà Nội");
        pick(home.findViewById(R.id.CategoryView_TV), "Đồ điện tử / Electronics");
        pick(home.findViewById(R.id.SecondView_TV), "Tất Cả / All");
        home.findViewById(R.id.Search_BTN).performClick();
        assertEquals(2, started(home).getParcelableArrayListExtra("searchdata").size());
        // Picking a new country after a state and city were set should leave neither of them in
        // the next search.
        pick(home.findViewById(R.id.CountryView_TV), "Singapore");
        home.findViewById(R.id.Search_BTN).performClick();
        Intent results = started(home);
        // Concatenation turns a null extra into the text "null", so this single comparison passes
        // only when both extras are present and empty.
        assertEquals("", results.getStringExtra("StateID") + results.getStringExtra("CityID"));
    }

    /** A category without sub-categories drops the sub-category of the one chosen before; none is left to send. */
    @Test
    public void aCategoryWithoutSubCategoriesDropsTheOldSubCategory() throws Exception {
        ClassifiedHomeActivity home = openClassifieds();
        pick(home.findViewById(R.id.CountryView_TV), "Singapore");
        AppRun.waitFor(() -> "No state found.".equals(ShadowToast.getTextOfLatestToast()), 10000);
        pick(home.findViewById(R.id.CategoryView_TV), "Xe cộ / Vehicles");
        pick(home.findViewById(R.id.SecondView_TV), "Xe máy / Motorbikes");
        // A category that the stand-in has no sub-categories for.
        PostCategoryBean other = new PostCategoryBean();
        other.pt_id = "99";
        other.pt_name = "Khác / Other";
        OneFragment.categoryList.add(other);
        pick(home.findViewById(R.id.CategoryView_TV), "Khác / Other");
        // The toast shows that the sub-category request came back empty. The earlier "Xe máy /
        // Motorbikes" choice must now be gone, which the next toast confirms.
        AppRun.waitFor(() -> "No subcategory found.".equals(ShadowToast.getTextOfLatestToast()), 10000);
        home.findViewById(R.id.Search_BTN).performClick();
        assertEquals("SubCategory should not be empty", ShadowToast.getTextOfLatestToast());
        // With no sub-categories loaded, tapping the field shows a toast instead of a picker
        // popup.
        home.findViewById(R.id.SecondView_TV).performClick();
        assertEquals("There is no subcategory.", ShadowToast.getTextOfLatestToast());
    }

    /** Leaving the classified ads while a search is on its way: its reply opens nothing and does not crash. */
    @Test
    public void aSearchAnsweredAfterLeavingOpensNothing() throws Exception {
        HomeActivity start = AppRun.startHome();
        start.getSupportActionBar().getCustomView().findViewById(R.id.raovattxt).performClick();
        ActivityController<ClassifiedHomeActivity> screen = Robolectric.buildActivity(ClassifiedHomeActivity.class, started(start)).setup();
        ClassifiedHomeActivity home = screen.get();
        pick(home.findViewById(R.id.CountryView_TV), "Việt Nam");
        pick(home.findViewById(R.id.StateView_TV), "Hồ Chí Minh");
        pick(home.findViewById(R.id.CategoryView_TV), "Xe cộ / Vehicles");
        pick(home.findViewById(R.id.SecondView_TV), "Tất Cả / All");
        home.findViewById(R.id.Search_BTN).performClick();
        // The dialog shown when Search is tapped is captured before the activity is destroyed. Its
        // closing is the only sign left that the reply was handled.
        Dialog progress = ShadowDialog.getLatestDialog();
        // The activity is taken through pause, stop and destroy in lifecycle order while the
        // search request is still outstanding.
        screen.pause().stop().destroy();
        AppRun.waitFor(() -> !progress.isShowing(), 15000);
        // The shadow records every start, so null here means the late reply started no results
        // screen.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Thumbnails with the live filter, gallery, the map whose marker opens the listing, sort, banners. */
    @Test
    public void resultsShowListFilterGalleryMapAndSort() throws Exception {
        SearchProductActivity results = results();
        List<SearchCraglistBean> found = results.getIntent().getParcelableArrayListExtra("searchdata");
        RecyclerView list = (RecyclerView) results.findViewById(R.id.RecyclerSearchList);
        assertEquals(10, list.getAdapter().getItemCount());
        // The shown title is compared with the first result's title without regard to case.
        assertEquals(found.get(0).p_title.toLowerCase(), title(list, 0).toLowerCase());
        // The banners load separately from the results; their adapter is set only once their reply
        // arrives.
        AppRun.waitFor(() -> ((RecyclerView) results.findViewById(R.id.BannerLIst)).getAdapter() != null, 10000);

        TextView filter = (TextView) results.findViewById(R.id.SearchEd);
        // The filter text is upper case, while the count below matches "Honda" exactly. The two
        // counts agreeing shows the filter ignores case.
        filter.setText("HONDA");
        int hondas = 0;
        for (SearchCraglistBean post : found) {
            hondas += post.p_title.contains("Honda") ? 1 : 0;
        }
        assertEquals(hondas, list.getAdapter().getItemCount());
        // Checking the first and last filtered rows, indexes 0 and hondas - 1, shows that the rows
        // kept are the Honda ones.
        assertTrue(title(list, 0).startsWith("Honda") && title(list, hondas - 1).startsWith("Honda"));
        // "23" matches the text of just one result, the Vinfast; "xe đạp" then matches three rows,
        // and an empty filter brings back all ten.
        filter.setText("23");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Vinfast klara s", title(list, 0));
        filter.setText("xe đạp");
        assertEquals(3, list.getAdapter().getItemCount());
        filter.setText("");
        assertEquals(found.size(), list.getAdapter().getItemCount());

        // view opens the header's dropdown and taps an item: second_View switches to the gallery
        // and Third_View to the map.
        view(results, R.id.thumbnailRelativell, R.id.second_View);
        GridView gallery = (GridView) results.findViewById(R.id.SearchproductList);
        assertEquals(View.VISIBLE, gallery.getVisibility());
        assertEquals(found.size(), gallery.getAdapter().getCount());

        view(results, R.id.thumbnailRelativell, R.id.Third_View);
        GoogleMap map = map(results.getSupportFragmentManager().findFragmentById(R.id.map));
        // The map gets one marker per result on the first page, so the wait is for exactly 10.
        AppRun.waitFor(() -> map.getMarkers().size() == 10, 10000);
        // Tapping marker 3 shows the title of result 3, so markers are added in result order; the
        // dialog's link then opens that listing by its p_id.
        map.performMarkerClick(map.getMarkers().get(3));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(found.get(3).p_title, ((TextView) dialog.findViewById(R.id.tilte_BTN)).getText().toString());
        dialog.findViewById(R.id.viewposting_txt).performClick();
        Intent listing = started(results);
        assertEquals(ProductDetails.class.getName(), listing.getComponent().getClassName());
        assertEquals(found.get(3).p_id, listing.getStringExtra("p_id"));

        // sortLowToHigh also asserts that the cheapest first row costs 3100000.
        sortLowToHigh(results, list);
        for (int i = 1; i < 10; i++) {
            // price counts an unpriced row as Long.MAX_VALUE, so rows without a price can only sit
            // at the end of an ascending list.
            assertTrue(price(list, i - 1) <= price(list, i));
        }
        // A result tapped after a visit from the map opens as a result.
        row(list, 0).performClick();
        ProductDetails cheapest = Robolectric.buildActivity(ProductDetails.class, started(results)).setup().get();
        AppRun.waitFor(() -> "18".equals(text(cheapest, R.id.PostingID_TV)), 10000);
    }

    /** With nothing found: the results say so, also when the gallery view is chosen. */
    @Test
    public void noResultsInTheGalleryView() throws Exception {
        ClassifiedHomeActivity home = openClassifieds();
        pick(home.findViewById(R.id.CountryView_TV), "Singapore");
        AppRun.waitFor(() -> "No state found.".equals(ShadowToast.getTextOfLatestToast()), 10000);
        pick(home.findViewById(R.id.CategoryView_TV), "Xe cộ / Vehicles");
        pick(home.findViewById(R.id.SecondView_TV), "Tất Cả / All");
        home.findViewById(R.id.Search_BTN).performClick();
        SearchProductActivity results = Robolectric.buildActivity(SearchProductActivity.class, started(home)).setup().get();
        // The gallery is chosen after the empty reply, so the "no data" text must still be visible
        // in that view.
        view(results, R.id.thumbnailRelativell, R.id.second_View);
        assertEquals(View.VISIBLE, results.findViewById(R.id.Nodatafound_TV).getVisibility());
    }

    /** Paging: scrolling loads the next pages until the last one, also in a sorted order. */
    @Test
    public void scrollingPagesToTheLastPage() throws Exception {
        SearchProductActivity results = results();
        RecyclerView list = (RecyclerView) results.findViewById(R.id.RecyclerSearchList);
        // Each poll scrolls far down to load the next page: 20 rows is two pages of 10, and 23
        // adds the third page of 3.
        scrollUntil(list, 20);
        scrollUntil(list, 23);
        Set<String> titles = new HashSet<>();
        // Twenty-three distinct titles show that no page was appended twice and no row repeats.
        for (int i = 0; i < 23; i++) {
            titles.add(title(list, i));
        }
        assertEquals(23, titles.size());

        // Sorting replaces the adapter, so paging starts again and the sorted pages are scrolled
        // in until all 23 rows are there.
        sortLowToHigh(results, list);
        scrollUntil(list, 23);
        for (int i = 1; i < 23; i++) {
            assertTrue(price(list, i - 1) <= price(list, i));
        }
    }

    /** A listing from the results (also after a visit from the map): text, price, contact intents, its map. */
    @Test
    public void listingShowsItsDetailsContactAndMap() throws Exception {
        SearchProductActivity results = results();
        view(results, R.id.thumbnailRelativell, R.id.Third_View);
        GoogleMap resultsMap = map(results.getSupportFragmentManager().findFragmentById(R.id.map));
        AppRun.waitFor(() -> resultsMap.getMarkers().size() == 10, 10000);
        // A listing is opened from marker 0 and closed with back, so the gallery tap that follows
        // comes after a visit from the map.
        resultsMap.performMarkerClick(resultsMap.getMarkers().get(0));
        ShadowDialog.getLatestDialog().findViewById(R.id.viewposting_txt).performClick();
        Robolectric.buildActivity(ProductDetails.class, started(results)).setup().get().onBackPressed();

        view(results, R.id.thumbnailRelativell, R.id.second_View);
        GridView gallery = (GridView) results.findViewById(R.id.SearchproductList);
        // getView builds the gallery cell for position 1 directly, without a layout pass, and its
        // inner layout takes the tap that opens the listing.
        gallery.getAdapter().getView(1, null, gallery).findViewById(R.id.relative_layout).performClick();
        ProductDetails listing = Robolectric.buildActivity(ProductDetails.class, started(results)).setup().get();
        AppRun.waitFor(() -> "22".equals(text(listing, R.id.PostingID_TV)), 10000);
        assertEquals("Xe đạp điện yadea", text(listing, R.id.ProductName));
        // Prices are shown as "VND " followed by the amount, the form that price parses.
        assertEquals("VND 8900000", text(listing, R.id.Price_BTN));
        assertEquals("Quận 1", text(listing, R.id.Location_TV));
        assertEquals(1, ((RecyclerView) listing.findViewById(R.id.ImageList)).getAdapter().getItemCount());

        listing.findViewById(R.id.Contact_Relativell).performClick();
        assertEquals("Lan Nguyen", text(listing, R.id.value_name));
        // With CALL_PHONE granted, tapping the phone number shows a confirmation dialog, and its
        // button starts the ACTION_CALL intent checked below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        listing.findViewById(R.id.value_phone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_change).performClick();
        Intent call = started(listing);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0908765432", call.getDataString());
        listing.findViewById(R.id.value_msg).performClick();
        assertEquals("smsto:0908765432", started(listing).getDataString());
        listing.findViewById(R.id.value_email).performClick();
        // The email tap starts a chooser, whose EXTRA_INTENT holds the real intent; the part of
        // its data after the scheme is the address.
        Intent mail = started(listing).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("post22@mail.classifieds.example", mail.getData().getSchemeSpecificPart());

        listing.findViewById(R.id.ViewMapBTN).performClick();
        MapClass mapScreen = Robolectric.buildActivity(MapClass.class, started(listing)).setup().get();
        GoogleMap map = map(mapScreen.getSupportFragmentManager().findFragmentById(R.id.mapContainer));
        AppRun.waitFor(() -> map.getMarkers().size() == 1, 10000);
        // The listing's marker is titled with its category and sub-category joined by " - ".
        assertEquals("Xe cộ / Vehicles - Xe đạp / Bicycles", map.getMarkers().get(0).getTitle());
        // The camera's target equals the marker's position, so the map is centred on the listing.
        assertEquals(map.getMarkers().get(0).getPosition(), map.getCameraPosition().target);
    }

    /** Stars add (signed out: sign up / sign in first); the favourites tab lists them and its star removes one. */
    @Test
    public void starsAddFavouritesAndTheTabRemovesThem() throws Exception {
        ClassifiedHomeActivity home = openClassifieds();
        SearchProductActivity results = Robolectric.buildActivity(SearchProductActivity.class,
                search(home, "Việt Nam", "Hồ Chí Minh", "Xe cộ / Vehicles")).setup().get();
        RecyclerView list = (RecyclerView) results.findViewById(R.id.RecyclerSearchList);
        // When signed out, the star starts SignUpActivity; its sign-in button leads to
        // SignInActivity.
        row(list, 0).findViewById(R.id.FavoritesIMG).performClick();
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, started(results)).setup().get();
        signUp.findViewById(R.id.signInBTN).performClick();
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, started(signUp)).setup().get();
        ((TextView) signIn.findViewById(R.id.emailEd)).setText("minh.tran@example.com");
        ((TextView) signIn.findViewById(R.id.passwordEd)).setText("sen12345");
        signIn.findViewById(R.id.signInBTN).performClick();
        AppRun.waitFor(signIn::isFinishing, 20000);

        row(list, 0).findViewById(R.id.FavoritesIMG).performClick();
        // The star is tapped again, now signed in; starred reads which drawable resource the star
        // now shows.
        AppRun.waitFor(() -> starred((ImageView) row(list, 0).findViewById(R.id.FavoritesIMG)), 10000);
        // Result row 1 is the listing with posting ID 22, which gets the second favourite from its
        // details screen.
        row(list, 1).performClick();
        ProductDetails listing = Robolectric.buildActivity(ProductDetails.class, started(results)).setup().get();
        AppRun.waitFor(() -> "22".equals(text(listing, R.id.PostingID_TV)), 10000);
        listing.findViewById(R.id.Addtofav).performClick();
        AppRun.waitFor(() -> starred((ImageView) listing.findViewById(R.id.Addtofav)), 10000);

        home.findViewById(R.id.tabFavourites).performClick();
        RecyclerView favourites = (RecyclerView) home.findViewById(R.id.SearchItemList);
        AppRun.waitFor(() -> favourites.getAdapter() != null && favourites.getAdapter().getItemCount() == 4, 10000);
        assertEquals("Xe đạp điện Yadea", ((TextView) row(favourites, 0).findViewById(R.id.ProductName_TV)).getText().toString());
        // Each pass removes the first row's favourite and waits for the count to drop from 4 to 3,
        // then to 2; `left` is a fresh variable per pass, so the lambda may capture it.
        for (int left : new int[]{3, 2}) {
            row(favourites, 0).findViewById(R.id.Favorites_IMG).performClick();
            AppRun.waitFor(() -> favourites.getAdapter().getItemCount() == left, 10000);
        }
    }

    private static ClassifiedHomeActivity openClassifieds() throws Exception {
        HomeActivity home = AppRun.startHome();
        home.getSupportActionBar().getCustomView().findViewById(R.id.raovattxt).performClick();
        return Robolectric.buildActivity(ClassifiedHomeActivity.class, started(home)).setup().get();
    }

    /**
     * The sub-category is always "Tất Cả / All", so callers choose only the country, state and
     * category.
     */
    private static Intent search(ClassifiedHomeActivity home, String country, String state, String category) throws Exception {
        pick(home.findViewById(R.id.CountryView_TV), country);
        pick(home.findViewById(R.id.StateView_TV), state);
        pick(home.findViewById(R.id.CategoryView_TV), category);
        pick(home.findViewById(R.id.SecondView_TV), "Tất Cả / All");
        home.findViewById(R.id.Search_BTN).performClick();
        return started(home);
    }

    private static SearchProductActivity results() throws Exception {
        Intent intent = search(openClassifieds(), "Việt Nam", "Hồ Chí Minh", "Xe cộ / Vehicles");
        return Robolectric.buildActivity(SearchProductActivity.class, intent).setup().get();
    }

    /** Taps the field and picks the row from the popup list, once the list's rows have arrived. */
    private static void pick(View field, String row) throws Exception {
        AppRun.waitFor(() -> {
            field.performClick();
            PopupWindow popup = latestPopup();
            if (popup == null || !popup.isShowing()) return false;
            ListView rows = (ListView) popup.getContentView();
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                // The rows are compared with equals against the adapter items, so each item must
                // equal the shown text exactly.
                if (row.equals(rows.getAdapter().getItem(i))) {
                    // No row view is passed; the position doubles as the id.
                    rows.performItemClick(null, i, i);
                    return true;
                }
            }
            // The popup without the row is dismissed, so the next tap's popup is the one found as
            // the latest.
            popup.dismiss();
            return false;
        }, 10000);
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls yield successive
     * starts. The one-element array lets the lambda hand back its result.
     */
    private static Intent started(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        AppRun.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 15000);
        return next[0];
    }

    /** Opens a header's dropdown and taps one of its items. */
    private static void view(SearchProductActivity results, int header, int item) {
        // There is no wait here: the dropdown must already be showing as the latest popup right
        // after the header tap.
        results.findViewById(header).performClick();
        latestPopup().getContentView().findViewById(item).performClick();
    }

    /** Sorts the results by price, low to high; the sorted list replaces the shown one. */
    private static void sortLowToHigh(SearchProductActivity results, RecyclerView list) throws Exception {
        // The adapter in use is kept for comparison, since a sorted reply installs a new adapter
        // rather than changing this one.
        RecyclerView.Adapter<?> shown = list.getAdapter();
        view(results, R.id.NewestRelativell, R.id.fourth_View);
        AppRun.waitFor(() -> list.getAdapter() != shown, 10000);
        assertEquals(3100000, price(list, 0));
    }

    private static GoogleMap map(Fragment mapFragment) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) mapFragment).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    private static void scrollUntil(RecyclerView list, int rows) throws Exception {
        AppRun.waitFor(() -> {
            // Scrolling 10000 pixels on each poll reaches the end of the list and triggers the
            // next page's load. The count must then match exactly.
            list.scrollBy(0, 10000);
            return list.getAdapter().getItemCount() == rows;
        }, 15000);
    }

    /** Lays the list out at the row and returns the row's view. */
    private static View row(RecyclerView list, int i) {
        // 320 by 470 stands in for a list that has not been laid out yet, whose width and height
        // are 0.
        int w = list.getWidth() > 0 ? list.getWidth() : 320, h = list.getHeight() > 0 ? list.getHeight() : 470;
        list.scrollToPosition(i);
        // Measuring and laying out at an exact size after scrollToPosition makes the RecyclerView
        // bind row i, so it has a view holder to find.
        list.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + w, list.getTop() + h);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String title(RecyclerView list, int i) {
        return ((TextView) row(list, i).findViewById(R.id.ProductName_TV)).getText().toString();
    }

    /** The row's price; a row without a price counts as the highest. */
    private static long price(RecyclerView list, int i) {
        TextView price = (TextView) row(list, i).findViewById(R.id.Price_BTN);
        // "VND 3100000" becomes 3100000; a hidden price gives Long.MAX_VALUE, the highest possible
        // value.
        return price.getVisibility() == View.VISIBLE ? Long.parseLong(price.getText().toString().replace("VND ", "")) : Long.MAX_VALUE;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean starred(ImageView star) {
        // The star counts as set only when its drawable was created from favourites_selected.
        return shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.favourites_selected;
    }
}
