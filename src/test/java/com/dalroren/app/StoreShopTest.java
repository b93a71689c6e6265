/*
 * Robolectric tests that drive the store screens by taps, from the home screen's store tab through
 * categories, search, product pages, reviews, cart, wishlist and sign-in. Each test starts with
 * openStore, which returns only once the featured grid holds three tiles. The helpers at the
 * bottom chain screens through next: it runs a tap, takes the intent the current activity started,
 * checks its target class and builds that screen as a new activity. Toasts and dialogs are read
 * from Robolectric's shared ShadowToast and ShadowDialog records, so tests reset the toasts before
 * a check whenever an earlier toast with the same text could pass it.
 */
package com.dalroren.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The store, entered from the home screen: browse, search, product details, cart and wishlist. */
@RunWith(RobolectricTestRunner.class)
public class StoreShopTest {

    /** The home screen's store entry gets a token and opens the store. */
    @Test
    public void homeScreenEntryOpensTheStoreWithAToken() throws Exception {
        EcommerceActivity store = openStore();
        // The store screen is told what it is for through the "classtype" extra of the intent that
        // started it.
        assertEquals("ecomm", store.getIntent().getStringExtra("classtype"));
        // The token is read from the "MyPref" preferences (mode 0 is MODE_PRIVATE); only its
        // "Bearer " prefix is checked, so any token value passes.
        assertTrue(store.getSharedPreferences("MyPref", 0).getString("auth_token", "").startsWith("Bearer "));
    }

    /** The products strip, the Featured and Top-rated grids, the cart badge. */
    @Test
    public void storeHomeShowsStripGridsAndBadge() throws Exception {
        EcommerceActivity store = openStore();
        // The strip is a RecyclerView, so its size comes from its adapter's getItemCount rather
        // than from AdapterView.getCount as for the two grids.
        assertEquals(8, ((RecyclerView) store.findViewById(R.id.productionOfList)).getAdapter().getItemCount());
        assertEquals(3, grid(store, R.id.gvMain).getCount());
        assertEquals(8, grid(store, R.id.gvtoprated).getCount());
        assertEquals("0", text(store, R.id.countofCart_tv));
        // Tapping the Top-rated label must leave the top-rated grid visible; the tile check below
        // does not depend on that.
        store.findViewById(R.id.TopRatedTv).performClick();
        assertEquals(View.VISIBLE, store.findViewById(R.id.gvtoprated).getVisibility());
        // tileText builds a fresh tile from the adapter, so the price is read even if the grid has
        // laid out no children.
        assertEquals("$15.00", tileText(store, R.id.gvtoprated, 0, R.id.SpecialPrice));
    }

    /** Filter icon → the categories → that category's products; an empty one says so. */
    @Test
    public void browseByCategory() throws Exception {
        EcommerceActivity store = openStore();
        // Position 3 of the category popup is the category whose two products are checked below.
        pickCategory(store, 3);
        // Both visibility and count are awaited, because the list can show before its adapter
        // holds the loaded products.
        AppRun.waitFor(() -> store.findViewById(R.id.CategoryProductDetailsList).isShown()
                && grid(store, R.id.CategoryProductDetailsList).getCount() == 2, 10000);
        assertEquals("Áo tràng lam", tileText(store, R.id.CategoryProductDetailsList, 0, R.id.ProductName));
        assertEquals("$35.00", tileText(store, R.id.CategoryProductDetailsList, 0, R.id.SpecialPrice));
        // Tapping a category product must start FeaturedAddItemToCart; next fails the test if any
        // other screen is started.
        next(store, () -> grid(store, R.id.CategoryProductDetailsList).performItemClick(null, 0, 0), FeaturedAddItemToCart.class);
        // Position 4 is a category with no products, which shows the no-product text instead of a
        // grid.
        pickCategory(store, 4);
        AppRun.waitFor(() -> store.findViewById(R.id.tv_noproduct).isShown(), 10000);

        // after a category product, a featured tile's cart icon still opens that featured product
        FeaturedAddItemToCart beads = (FeaturedAddItemToCart) next(store, () ->
                tile(store, R.id.gvMain, 1).findViewById(R.id.ImageView01).performClick(), FeaturedAddItemToCart.class);
        // The featured tile at index 1 must open its own product, not the category product opened
        // before it.
        assertEquals("Chuỗi hạt bồ đề 108", text(beads, R.id.Name_Of_product));
    }

    /** Each change of the search text sends the search; empty text restores the home. */
    @Test
    public void searchProducts() throws Exception {
        EcommerceActivity store = openStore();
        // The search icon brings up the search field whose text drives the results list.
        store.findViewById(R.id.SearchProducts).performClick();
        ((EditText) store.findViewById(R.id.etSearch)).setText("áo tràng");
        // setText alone fires the search; both the list's visibility and its two results are
        // awaited.
        AppRun.waitFor(() -> store.findViewById(R.id.SearchOfList).isShown()
                && grid(store, R.id.SearchOfList).getCount() == 2, 10000);
        ((EditText) store.findViewById(R.id.etSearch)).setText("");
        // Clearing the text must hide the results and show the products strip again.
        AppRun.waitFor(() -> !store.findViewById(R.id.SearchOfList).isShown()
                && store.findViewById(R.id.productionOfList).isShown(), 10000);
    }

    /** Details, option tiles, reviews in pages of five, and a signed-in user's review. */
    @Test
    public void productDetailsOptionsAndReviews() throws Exception {
        EcommerceActivity store = openStore();
        // openTopRated finds the tile by product name, not by a fixed index, and checks that the
        // product page shows that name.
        AddItemToCart robe = openTopRated(store, "Áo tràng lam");
        assertEquals("$35.00", text(robe, R.id.PriceBtn));
        assertEquals("Availability:In Stock", text(robe, R.id.Avalability_stockTV));
        assertEquals(View.VISIBLE, robe.findViewById(R.id.Product_ImageList).getVisibility());
        // This product offers three size tiles and two colour tiles; the size tile at index 1
        // shows "M".
        assertEquals(3, grid(robe, R.id.SizeGrid).getCount());
        assertEquals(2, grid(robe, R.id.ColorGrid).getCount());
        assertEquals("M", tileText(robe, R.id.SizeGrid, 1, R.id.Small));

        // A featured tile opens FeaturedAddItemToCart, unlike a top-rated tile, which opens
        // AddItemToCart.
        FeaturedAddItemToCart beads = (FeaturedAddItemToCart) next(store, () ->
                grid(store, R.id.gvMain).performItemClick(null, 1, 0), FeaturedAddItemToCart.class);
        assertEquals("Chuỗi hạt bồ đề 108", text(beads, R.id.Name_Of_product));
        assertEquals("$12.00", text(beads, R.id.PriceBtn));
        assertEquals(3, grid(beads, R.id.ColorGrid).getCount());
        tileText(beads, R.id.ColorGrid, 0, R.id.Small);

        AddItemToCart book = openTopRated(store, "Kinh Pháp Hoa");
        // Gives the product screen time to finish loading before its review button is tapped.
        AppRun.settle(1000);
        book.findViewById(R.id.ReadReviewBTN).performClick();
        // The review list lives in the dialog opened by the tap, so it is taken from the latest
        // dialog rather than from the activity.
        RecyclerView reviews = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.Read_reviewlist);
        // a full page of five, plus the loading row, then the last page when the list reaches its end
        AppRun.waitFor(() -> reviews.getAdapter() != null && reviews.getAdapter().getItemCount() == 6, 10000);
        // Index 5 is the loading row after the five reviews; scrolling to it makes the list reach
        // its end and load the last page.
        reviews.scrollToPosition(5);
        AppRun.waitFor(() -> reviews.getAdapter().getItemCount() == 7, 10000);

        // Signing in after the product screen was built still lets that screen send the review
        // below.
        signIn(store);
        writeReview(book, "Minh", "A clear and faithful translation.");
        // showedToast matches the whole text, so the test needs the exact message shown after a
        // submitted review.
        AppRun.waitFor(() -> ShadowToast.showedToast("Thank you for your review. It has been submitted to the webmaster for approval."), 10000);
    }

    /** Continue under the read reviews closes them, on a top-rated and on a category product. */
    @Test
    public void readReviewsContinueClosesThem() throws Exception {
        EcommerceActivity store = openStore();
        Activity book = openTopRated(store, "Kinh Pháp Hoa");
        pickCategory(store, 3);
        AppRun.waitFor(() -> grid(store, R.id.CategoryProductDetailsList).getCount() == 2, 10000);
        // Both product screens are kept, one AddItemToCart and one FeaturedAddItemToCart, so the
        // same dialog check runs on each kind.
        Activity robe = next(store, () -> grid(store, R.id.CategoryProductDetailsList).performItemClick(null, 0, 0), FeaturedAddItemToCart.class);
        // Lets the second product screen finish loading before its review button is tapped.
        AppRun.settle(1000);
        for (Activity product : new Activity[] {book, robe}) {
            product.findViewById(R.id.ReadReviewBTN).performClick();
            Dialog reviews = ShadowDialog.getLatestDialog();
            assertTrue(reviews.isShowing());
            reviews.findViewById(R.id.ContinueBTN).performClick();
            // Continue must close the dialog it belongs to, checked through that same Dialog
            // object.
            assertFalse(reviews.isShowing());
        }
    }

    /** An empty review on a featured product is stopped by the code's own message. */
    @Test
    public void emptyReviewOnAFeaturedProductIsStopped() throws Exception {
        EcommerceActivity store = openStore();
        // Nobody is signed in here, and both fields are left empty, so the check must stop the
        // review before anything is sent.
        writeReview(next(store, () -> grid(store, R.id.gvMain).performItemClick(null, 1, 0), FeaturedAddItemToCart.class), "", "");
        AppRun.waitFor(() -> ShadowToast.showedToast("Please Fill above details before continue"), 10000);
    }

    /** A featured product's "−" stops at a quantity of 1. */
    @Test
    public void featuredQuantityStopsAtOne() throws Exception {
        EcommerceActivity store = openStore();
        Activity beads = next(store, () -> grid(store, R.id.gvMain).performItemClick(null, 1, 0), FeaturedAddItemToCart.class);
        // From the starting quantity of 1, one decrement would go below 1; the field must still
        // read "1".
        beads.findViewById(R.id.txt_decrement).performClick();
        assertEquals("1", text(beads, R.id.EDquantity));
    }

    /** Quantity and options → add to cart → the code's toast, and the badge counts it. */
    @Test
    public void addToCartWithOptionsCountsInTheBadge() throws Exception {
        EcommerceActivity store = openStore();
        // Signing in first makes Add to cart add the product instead of sending the user to
        // sign-up, as the signed-out test shows.
        signIn(store);
        AddItemToCart robe = openTopRated(store, "Áo tràng lam");
        AdapterView<?> sizes = grid(robe, R.id.SizeGrid);
        // Index 2 is the third of the three sizes; index 1 below is the second of the two colours.
        sizes.performItemClick(null, 2, 0);
        grid(robe, R.id.ColorGrid).performItemClick(null, 1, 0);
        // One increment raises the quantity from 1 to 2, which is why the badge must then read "2"
        // rather than "1".
        robe.findViewById(R.id.txt_increment).performClick();
        addToCart(robe);
        // The product screen was built apart from the store, so its result is handed back by hand;
        // receiveResult matches this intent against the ones the store started for a result, and
        // the store then refreshes the badge.
        shadowOf(store).receiveResult(new Intent(store, AddItemToCart.class), Activity.RESULT_CANCELED, null);
        AppRun.waitFor(() -> "2".equals(text(store, R.id.countofCart_tv)), 10000);

        // a category product's chosen options reach the cart as well
        pickCategory(store, 3);
        AppRun.waitFor(() -> grid(store, R.id.CategoryProductDetailsList).getCount() == 2, 10000);
        FeaturedAddItemToCart other = (FeaturedAddItemToCart) next(store, () ->
                grid(store, R.id.CategoryProductDetailsList).performItemClick(null, 1, 0), FeaturedAddItemToCart.class);
        grid(other, R.id.SizeGrid).performItemClick(null, 1, 0);
        // The button is tapped directly because addToCart takes only AddItemToCart screens.
        other.findViewById(R.id.AddToCartBtn).performClick();
        AppRun.waitFor(other::isFinishing, 10000);
        shadowOf(store).receiveResult(new Intent(store, FeaturedAddItemToCart.class), Activity.RESULT_CANCELED, null);
        // The earlier quantity of 2 plus this product's default quantity of 1 makes the badge read
        // "3".
        AppRun.waitFor(() -> "3".equals(text(store, R.id.countofCart_tv)), 10000);
    }

    /** The cart's products, quantities, prices and totals; remove one; checkout. */
    @Test
    public void cartListsTotalsRemovesAndChecksOut() throws Exception {
        EcommerceActivity store = openStore();
        signIn(store);
        addToCart(openTopRated(store, "Kinh Pháp Hoa"));
        // Each addToCart waits for its product screen to finish, so the two products are added one
        // after the other, each with quantity 1.
        addToCart(openTopRated(store, "Nhạc thiền (CD)"));
        MyCartActivity cart = (MyCartActivity) next(store, () -> store.findViewById(R.id.CartProducts).performClick(), MyCartActivity.class);
        RecyclerView rows = (RecyclerView) cart.findViewById(R.id.cartRecycler);
        RecyclerView totals = (RecyclerView) cart.findViewById(R.id.totalRecycler);
        // Laid-out children are awaited as well as the adapter count, because the checks below
        // read rows through getChildAt.
        AppRun.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2 && rows.getChildCount() == 2, 10000);
        // Subtotal for both products is $21.00; removing the first row leaves $6.00, so that row's
        // product costs 21 − 6 = $15.00.
        assertEquals("$21.00", text(totals.getChildAt(0), R.id.Subtotal_Value));
        assertEquals("1", text(rows.getChildAt(0), R.id.QTY_Value));

        // The dot icon opens the row's menu, whose remove entry is tapped next.
        rows.getChildAt(0).findViewById(R.id.DotImage).performClick();
        rows.getChildAt(0).findViewById(R.id.RemoveFromCart).performClick();
        // After the removal, one cart row is left and the totals list still shows two rows.
        AppRun.waitFor(() -> rows.getChildCount() == 1 && totals.getChildCount() == 2
                && "$6.00".equals(text(totals.getChildAt(0), R.id.Subtotal_Value)), 10000);
        assertEquals("Nhạc thiền (CD)", text(rows.getChildAt(0), R.id.Product_Value));

        // Checkout from the cart must start the shipping-address screen.
        next(cart, () -> cart.findViewById(R.id.CheckoutBTN).performClick(), ShippingAdressActivity.class);
    }

    /** The heart adds a product; the wishlist lists it, opens it and removes it. */
    @Test
    public void wishlistAddListOpenRemove() throws Exception {
        EcommerceActivity store = openStore();
        signIn(store);
        // The tile comes from getView, so its heart is tapped with the click handling the adapter
        // gave it, without any layout.
        tile(store, R.id.gvMain, 1).findViewById(R.id.Wishlist_Product).performClick();
        AppRun.waitFor(() -> ShadowToast.showedToast("Product added sucessfuly in your wishlist."), 10000);

        MyWishList list = (MyWishList) next(store, () -> store.findViewById(R.id.WishlistItems).performClick(), MyWishList.class);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.wishlistRecycler);
        // Exactly one wishlist row is expected: the product wishlisted just before.
        AppRun.waitFor(() -> rows.getChildCount() == 1, 10000);
        assertEquals("Chuỗi hạt bồ đề 108", text(rows.getChildAt(0), R.id.Product_Name));
        // A wishlist row opens AddItemToCart, the same screen as a top-rated tile.
        AddItemToCart product = (AddItemToCart) next(list, () -> rows.getChildAt(0).performClick(), AddItemToCart.class);
        AppRun.waitFor(() -> "Chuỗi hạt bồ đề 108".equals(text(product, R.id.Name_Of_product)), 10000);
        // after a wishlist product, a top-rated tile's cart icon still opens that tile's product
        AddItemToCart book = (AddItemToCart) next(store, () ->
                tile(store, R.id.gvtoprated, 0).findViewById(R.id.ImageView01).performClick(), AddItemToCart.class);
        // The name must be the top-rated tile's own product, not the wishlist product opened
        // before.
        assertEquals("Kinh Pháp Hoa", text(book, R.id.Name_Of_product));

        // A second wishlist screen is built, so its rows are read from a new RecyclerView.
        MyWishList again = (MyWishList) next(store, () -> store.findViewById(R.id.WishlistItems).performClick(), MyWishList.class);
        RecyclerView rows2 = (RecyclerView) again.findViewById(R.id.wishlistRecycler);
        AppRun.waitFor(() -> rows2.getChildCount() == 1, 10000);
        rows2.getChildAt(0).findViewById(R.id.DotImage).performClick();
        rows2.getChildAt(0).findViewById(R.id.RemoveFromWishlist).performClick();
        // Removing the only wishlist item must finish the wishlist screen, so the test waits for
        // isFinishing.
        AppRun.waitFor(again::isFinishing, 10000);
    }

    /** A product wishlisted in one category leaves the next category's first product unmarked. */
    @Test
    public void wishlistInOneCategoryLeavesAnotherUnmarked() throws Exception {
        EcommerceActivity store = openStore();
        signIn(store);
        pickCategory(store, 3);
        AppRun.waitFor(() -> grid(store, R.id.CategoryProductDetailsList).getCount() == 2, 10000);
        tile(store, R.id.CategoryProductDetailsList, 0).findViewById(R.id.Wishlist_Product).performClick();
        AppRun.waitFor(() -> ShadowToast.showedToast("Product added sucessfuly in your wishlist."), 10000);

        // Resetting makes sure the second wait can pass only on a toast from the second heart.
        ShadowToast.reset();
        pickCategory(store, 0);
        // Waiting for this name on the first tile makes sure the grid holds category 0's products
        // before its heart is tapped.
        AppRun.waitFor(() -> "Kinh Pháp Hoa".equals(tileText(store, R.id.CategoryProductDetailsList, 0, R.id.ProductName)), 10000);
        tile(store, R.id.CategoryProductDetailsList, 0).findViewById(R.id.Wishlist_Product).performClick();
        // The same "added" toast again shows that this product was added, not taken as already in
        // the wishlist.
        AppRun.waitFor(() -> ShadowToast.showedToast("Product added sucessfuly in your wishlist."), 10000);
    }

    /** Hearts tapped on one visit to the store leave the next visit, with its new wishlist, unmarked. */
    @Test
    public void wishlistOfOneVisitLeavesTheNextUnmarked() throws Exception {
        // Each pass opens a new store from the home screen, so the second visit gets fresh screens
        // and a new wishlist.
        for (int visit = 0; visit < 2; visit++) {
            EcommerceActivity store = openStore();
            // Only the first visit signs in; the second taps hearts without signing in again.
            if (visit == 0) signIn(store);
            for (int gridId : new int[] {R.id.gvMain, R.id.gvtoprated}) {
                // Reset per grid, so each wait is met only by the toast of its own heart.
                ShadowToast.reset();
                tile(store, gridId, 1).findViewById(R.id.Wishlist_Product).performClick();
                AppRun.waitFor(() -> ShadowToast.showedToast("Product added sucessfuly in your wishlist."), 10000);
            }
            RecyclerView strip = (RecyclerView) store.findViewById(R.id.productionOfList);
            // More than one laid-out row is needed, since the heart is taken from the child at
            // index 1.
            AppRun.waitFor(() -> strip.getChildCount() > 1, 10000);
            ShadowToast.reset();
            strip.getChildAt(1).findViewById(R.id.Wishlist_Product).performClick();
            // The strip's message ends with a space, and showedToast compares the full text, so
            // that space is part of the match.
            AppRun.waitFor(() -> ShadowToast.showedToast("Product added sucessfuly in your wishlist. "), 10000);
        }
    }

    /** Out of stock: the notice shows and the cart is not asked. */
    @Test
    public void outOfStockBlocksTheCart() throws Exception {
        EcommerceActivity store = openStore();
        signIn(store);
        AddItemToCart book = openTopRated(store, "Kinh A Di Đà");
        assertEquals("Availability:Out Of Stock", text(book, R.id.Avalability_stockTV));
        // The screen shows a dialog on opening; it is dismissed so that the dialog checked after
        // the tap must be a new one.
        ShadowDialog.getLatestDialog().dismiss();
        ShadowToast.reset();
        book.findViewById(R.id.AddToCartBtn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // After a pause, an unfinished screen and no cart toast show that the cart was never
        // asked.
        AppRun.settle(1500);
        assertFalse(book.isFinishing());
        assertFalse(ShadowToast.showedToast("Product is added in the cart list"));
    }

    /** A failed reply shows its message through the code. */
    @Test
    public void failedReviewShowsTheServersMessage() throws Exception {
        EcommerceActivity store = openStore();
        signIn(store);
        // The four-character review gets a failure reply, whose message must be shown word for
        // word.
        writeReview(openTopRated(store, "Áo tràng lam"), "Minh", "Good");
        AppRun.waitFor(() -> ShadowToast.showedToast("Warning: Review Text must be between 10 and 1000 characters!"), 10000);
    }

    /** Signed out, add to cart goes to sign-up and sign-in, then back to the product. */
    @Test
    public void signedOutAddToCartGoesToSignIn() throws Exception {
        EcommerceActivity store = openStore();
        AddItemToCart book = openTopRated(store, "Kinh Pháp Hoa");
        // Signed out, the product screen itself starts sign-up, so next watches the product screen
        // rather than the store.
        Activity signUp = next(book, () -> book.findViewById(R.id.AddToCartBtn).performClick(), SignUpActivity.class);
        signInFrom(signUp);
        // After sign-in, the same product screen, still built, adds to the cart.
        addToCart(book);
    }

    // ---- the taps ----

    private static EcommerceActivity openStore() throws Exception {
        HomeActivity home = AppRun.startHome();
        // The store tab is looked up only once it exists, since the home screen may build it after
        // starting.
        AppRun.waitFor(() -> home.findViewById(R.id.StoreTab) != null, 10000);
        EcommerceActivity store = (EcommerceActivity) next(home, () -> home.findViewById(R.id.StoreTab).performClick(), EcommerceActivity.class);
        // Three featured tiles mark a loaded store; this wait has a longer 15000 ms limit than the
        // others.
        AppRun.waitFor(() -> grid(store, R.id.gvMain).getAdapter() != null && grid(store, R.id.gvMain).getCount() == 3, 15000);
        return store;
    }

    private static void signIn(EcommerceActivity store) throws Exception {
        // The account icon opens sign-up, from which signInFrom goes on to sign-in.
        signInFrom(next(store, () -> store.findViewById(R.id.AccountInfo).performClick(), SignUpActivity.class));
    }

    private static void signInFrom(Activity signUp) throws Exception {
        // The same button id starts sign-in on the sign-up screen and submits the form on the
        // sign-in screen.
        Activity signIn = next(signUp, () -> signUp.findViewById(R.id.signInBTN).performClick(), SignInActivity.class);
        ((EditText) signIn.findViewById(R.id.emailEd)).setText("minh.tran@example.com");
        ((EditText) signIn.findViewById(R.id.passwordEd)).setText("sen12345");
        signIn.findViewById(R.id.signInBTN).performClick();
        // A finishing sign-in screen marks a completed sign-in; the short pause after it lets the
        // app act on it before the test goes on.
        AppRun.waitFor(signIn::isFinishing, 10000);
        AppRun.settle(500);
    }

    private static AddItemToCart openTopRated(EcommerceActivity store, String name) throws Exception {
        AdapterView<?> grid = grid(store, R.id.gvtoprated);
        // Searches the top-rated tiles in order; the first tile whose name matches is opened.
        for (int i = 0; i < grid.getCount(); i++) {
            if (name.equals(tileText(store, R.id.gvtoprated, i, R.id.ProductName))) {
                // A final copy of the index is needed for the lambda below.
                final int at = i;
                AddItemToCart product = (AddItemToCart) next(store, () -> grid.performItemClick(null, at, 0), AddItemToCart.class);
                assertEquals(name, text(product, R.id.Name_Of_product));
                return product;
            }
        }
        // Fails the test when no top-rated tile has that name.
        throw new AssertionError("no top-rated tile " + name);
    }

    private static void addToCart(AddItemToCart product) throws Exception {
        // Resets the toasts so that a cart toast from an earlier add cannot satisfy this check.
        ShadowToast.reset();
        product.findViewById(R.id.AddToCartBtn).performClick();
        // The product screen finishing once the product is added is what this waits for before the
        // toast is checked.
        AppRun.waitFor(product::isFinishing, 10000);
        // the product's review pages may toast too, so the cart's toast is looked for among all shown
        assertTrue(ShadowToast.showedToast("Product is added in the cart list"));
    }

    private static void writeReview(Activity product, String name, String review) {
        // The review button opens a dialog, which is taken as the latest one shown.
        product.findViewById(R.id.ReviewBTN).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.NameEd)).setText(name);
        ((EditText) dialog.findViewById(R.id.ReviewEd)).setText(review);
        // Picks the four-star rating before Continue sends the review; callers wait for the
        // resulting toast themselves.
        dialog.findViewById(R.id.ratingImage_four).performClick();
        dialog.findViewById(R.id.ContinueBTN).performClick();
    }

    private static void pickCategory(EcommerceActivity store, int position) {
        store.findViewById(R.id.FilterProduct).performClick();
        // The filter popup is taken as the latest popup window of the application, and its content
        // view is used as the category list.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView()).performItemClick(null, position, 0);
    }

    /** Runs the tap and builds the screen it starts. */
    private static Activity next(Activity from, Runnable tap, Class<? extends Activity> screen) throws Exception {
        // The tap runs first, so the activity it starts is the one read next.
        tap.run();
        Intent[] started = new Intent[1];
        // A one-element array lets the lambda keep the intent; getNextStartedActivity takes it out
        // of the queue, so each started screen is read once.
        AppRun.waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null, 15000);
        // Comparing class names fails the test when the tap opened a different screen.
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        // setup runs the new activity through create, start and resume, with the started intent as
        // its own.
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    private static AdapterView<ListAdapter> grid(Activity a, int id) {
        // The cast is unchecked: any AdapterView is accepted, and a wrong id makes later calls
        // fail.
        @SuppressWarnings("unchecked")
        AdapterView<ListAdapter> grid = (AdapterView<ListAdapter>) a.findViewById(id);
        return grid;
    }

    private static View tile(Activity a, int gridId, int position) {
        AdapterView<ListAdapter> grid = grid(a, gridId);
        // A null convertView makes the adapter build a new tile on each call, so two calls give
        // two separate views.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static String tileText(Activity a, int gridId, int position, int textId) {
        // Fails with an exception when the tile has no such view or the view is not a TextView.
        return text(tile(a, gridId, position), textId);
    }

    private static String text(Activity a, int id) {
        // Reads the text of a TextView found in the activity; any other view type makes the cast
        // throw.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        // Same as the activity version, but searches inside one view, such as a list row or a
        // tile.
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
