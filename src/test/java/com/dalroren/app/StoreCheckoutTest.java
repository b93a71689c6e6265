/*
 * Drives the store the way a user would: each test starts at the home screen, the store tests sign
 * in first, then taps run through checkout, address lists, order history, returns, account
 * settings or the gift form, and toasts, texts and started intents are checked. No screen is
 * launched directly; the helper next runs a tap, takes the intent the current activity started,
 * checks its target class and builds that activity from it, so each step follows the app's own
 * intents. Asynchronous work is awaited with AppRun.waitFor or AppRun.settle. The address tests
 * delete what they add, so the lists end at their starting count.
 */
package com.dalroren.app;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The store's checkout, orders, returns, account and logout, and the free gifts, from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StoreCheckoutTest {

    /** The shipping addresses: a failed add shows the server's error, then add, edit, delete. */
    @Test
    public void shippingAddressesAddEditDelete() throws Exception {
        EcommerceActivity store = signedInStore();
        ActivityController<? extends Activity> ship = checkout(store);
        RecyclerView rows = (RecyclerView) ship.get().findViewById(R.id.AddressList);
        // At least two rows are awaited before the count is read, so before comes from the loaded
        // list. The assertions below then expect the new address at index before, the end of the
        // list.
        AppRun.waitFor(() -> rows.getChildCount() >= 2, 10000);
        int before = rows.getAdapter().getItemCount();

        Activity form = next(ship.get(), () -> ship.get().findViewById(R.id.addtoadress).performClick(), UpdateProfileClass.class).get();
        // The first try leaves the city empty, so the save must fail with the city-length toast
        // and keep the form open. The second try, with Huế, must close it.
        fillAddress(form, "An", "9 Trần Phú", "");
        form.findViewById(R.id.SubscribeBTn).performClick();
        AppRun.waitFor(() -> "City must be between 2 and 128 characters!".equals(ShadowToast.getTextOfLatestToast()), 10000);
        fillAddress(form, "An", "9 Trần Phú", "Huế");
        form.findViewById(R.id.SubscribeBTn).performClick();
        // The form finishing marks a successful save. Pausing and resuming the list screen is what
        // lets it show the new row, which is then awaited.
        AppRun.waitFor(form::isFinishing, 10000);
        ship.pause().resume();
        AppRun.waitFor(() -> rows.getChildCount() == before + 1, 10000);
        assertEquals("Address: 9 Trần Phú", text(rows.getChildAt(before), R.id.Adress));

        // The row's edit icon opens the same form class, already filled from that row, so the
        // first-name field holds An before anything is typed.
        Activity edit = next(ship.get(), () -> rows.getChildAt(before).findViewById(R.id.ic_editIMG).performClick(), UpdateProfileClass.class).get();
        assertEquals("An", text(edit, R.id.frstNametxt));
        fillAddress(edit, "An", "10 Trần Phú", "Huế");
        edit.findViewById(R.id.SubscribeBTn).performClick();
        AppRun.waitFor(edit::isFinishing, 10000);
        ship.pause().resume();
        AppRun.waitFor(() -> rows.getChildCount() == before + 1
                && "Address: 10 Trần Phú".equals(text(rows.getChildAt(before), R.id.Adress)), 10000);

        // Delete asks for confirmation in a dialog, and OK on the latest dialog confirms it.
        rows.getChildAt(before).findViewById(R.id.ic_deleteIMG).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.OkBtn).performClick();
        AppRun.waitFor(() -> rows.getChildCount() == before, 10000);
        // Another pause, resume and settle checks that the delete held: after the reload the
        // adapter must still give the original count rather than bring the row back.
        ship.pause().resume();
        AppRun.settle(1000);
        assertEquals(before, rows.getAdapter().getItemCount());
    }

    /** The payment addresses: add (to the payment route), edit (the form opens filled), delete (for good). */
    @Test
    public void paymentAddressesAddEditDelete() throws Exception {
        EcommerceActivity store = signedInStore();
        // The payment addresses are reached through the shipping step. The first shipping address
        // is ticked, which leads to the method screen, and its PaymentBTN starts the payment
        // address list.
        Activity methods = tickFirstAddress(checkout(store).get(), PaymnetMethodClass.class);
        ActivityController<? extends Activity> pay = next(methods, () -> methods.findViewById(R.id.PaymentBTN).performClick(), PaymentAdressActivity.class);
        RecyclerView rows = (RecyclerView) pay.get().findViewById(R.id.AddressList);
        AppRun.waitFor(() -> rows.getChildCount() >= 2, 10000);
        int before = rows.getAdapter().getItemCount();

        Activity form = next(pay.get(), () -> pay.get().findViewById(R.id.addtoadress).performClick(), UpdateProfileClass.class).get();
        fillAddress(form, "Bình", "7 Hàng Bông", "Hà Nội");
        form.findViewById(R.id.SubscribeBTn).performClick();
        AppRun.waitFor(form::isFinishing, 10000);
        pay.pause().resume();
        AppRun.waitFor(() -> rows.getChildCount() == before + 1, 10000);

        Activity edit = next(pay.get(), () -> rows.getChildAt(before).findViewById(R.id.ic_editIMG).performClick(), UpdateProfileClass.class).get();
        assertEquals("Bình", text(edit, R.id.frstNametxt));
        fillAddress(edit, "Bình", "8 Hàng Bông", "Hà Nội");
        edit.findViewById(R.id.SubscribeBTn).performClick();
        AppRun.waitFor(edit::isFinishing, 10000);
        pay.pause().resume();
        // On this list the Adress field holds only the street. The shipping list shows it with an
        // "Address: " prefix.
        AppRun.waitFor(() -> rows.getChildCount() == before + 1 && "8 Hàng Bông".equals(text(rows.getChildAt(before), R.id.Adress)), 10000);

        rows.getChildAt(before).findViewById(R.id.ic_deleteIMG).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.OkBtn).performClick();
        AppRun.waitFor(() -> rows.getChildCount() == before, 10000);
        pay.pause().resume();
        AppRun.settle(1000);
        assertEquals(before, rows.getAdapter().getItemCount());
    }

    /** An edit of the street only keeps the address's city and country. */
    @Test
    public void editingTheStreetKeepsCityAndCountry() throws Exception {
        ActivityController<? extends Activity> ship = checkout(signedInStore());
        RecyclerView rows = (RecyclerView) ship.get().findViewById(R.id.AddressList);
        // addAddress saves a Toronto, Canada address for Mai and returns the count before it,
        // which is also the new row's index.
        int before = addAddress(ship, "Mai");
        Activity edit = next(ship.get(), () -> rows.getChildAt(before).findViewById(R.id.ic_editIMG).performClick(), UpdateProfileClass.class).get();
        assertEquals("Toronto", text(edit, R.id.Citytxt));
        ((EditText) edit.findViewById(R.id.Adresstxt)).setText("2 King St");
        // Only the street changes before the save. The form reopened afterwards must still hold
        // the city and country from the first save.
        edit.findViewById(R.id.SubscribeBTn).performClick();
        AppRun.waitFor(edit::isFinishing, 10000);
        ship.pause().resume();
        AppRun.waitFor(() -> rows.getChildCount() == before + 1 && "Address: 2 King St".equals(text(rows.getChildAt(before), R.id.Adress)), 10000);
        Activity again = next(ship.get(), () -> rows.getChildAt(before).findViewById(R.id.ic_editIMG).performClick(), UpdateProfileClass.class).get();
        assertEquals("Toronto", text(again, R.id.Citytxt));
        assertEquals("Canada", text(again, R.id.countrytxt));
        // Removes Mai's address so the list is left as it was found.
        deleteAddress(rows, before);
    }

    /** After a delete above it, the tick stays on its address, and the payment button sends that one. */
    @Test
    @Config(qualifiers = "h800dp") // four address rows on screen
    public void deletingAnAddressKeepsTheTickOnItsAddress() throws Exception {
        ActivityController<? extends Activity> ship = checkout(signedInStore());
        RecyclerView rows = (RecyclerView) ship.get().findViewById(R.id.AddressList);
        int before = addAddress(ship, "Mai");
        addAddress(ship, "Hoa");
        // Ticks Hoa's row, one below Mai's. Deleting Mai moves Hoa up to index before, and the
        // tick must move with it rather than stay on the old index.
        rows.getChildAt(before + 1).performClick();
        deleteAddress(rows, before);
        assertEquals("First Name: Hoa", text(rows.getChildAt(before), R.id.frstnametxt));
        assertEquals(View.VISIBLE, rows.getChildAt(before).findViewById(R.id.tick).getVisibility());
        // next fails unless PaymentBtn starts PaymnetMethodClass, so this tap is itself the check
        // that the button still acts after the delete.
        next(ship.get(), () -> ship.get().findViewById(R.id.PaymentBtn).performClick(), PaymnetMethodClass.class);
        // Hoa's address, now at index before, is removed as well.
        deleteAddress(rows, before);
    }

    /** Deleting the ticked address hides the payment button, so no other address is sent. */
    @Test
    public void deletingTheTickedAddressHidesThePaymentButton() throws Exception {
        ActivityController<? extends Activity> ship = checkout(signedInStore());
        RecyclerView rows = (RecyclerView) ship.get().findViewById(R.id.AddressList);
        int before = addAddress(ship, "Mai");
        rows.getChildAt(before).performClick();
        AppRun.waitFor(() -> ship.get().findViewById(R.id.PaymentBtn).getVisibility() == View.VISIBLE, 10000);
        deleteAddress(rows, before);
        // Read without a wait: once deleteAddress has seen the row go, the button must already be
        // GONE.
        assertEquals(View.GONE, ship.get().findViewById(R.id.PaymentBtn).getVisibility());
    }

    /** Address → shipping method → payment address → cash on delivery → the order is placed. */
    @Test
    public void cashOnDeliveryPlacesTheOrder() throws Exception {
        EcommerceActivity store = signedInStore();
        // confirmation runs the whole path with the first address for both steps and ticks the
        // named payment method.
        Activity confirm = confirmation(store, "Cash On Delivery");
        RecyclerView products = (RecyclerView) confirm.findViewById(R.id.OrderLIst);
        RecyclerView totals = (RecyclerView) confirm.findViewById(R.id.TotalLIst);
        // Both adapters are set later than the views, so rows are read only once both exist.
        AppRun.waitFor(() -> products.getAdapter() != null && totals.getAdapter() != null, 10000);
        assertEquals(1, products.getAdapter().getItemCount());
        // row binds a fresh view holder, so positions 0 and 4 of the five total lines can be read
        // whether or not they are laid out.
        assertEquals("Nhạc thiền (CD)", text(row(products, 0), R.id.Product_Value));
        assertEquals(5, totals.getAdapter().getItemCount());
        assertEquals("$6.00", text(row(totals, 0), R.id.Subtotal_Value));
        assertEquals("$12.60", text(row(totals, 4), R.id.Subtotal_Value));

        confirm.findViewById(R.id.ContinueBTN).performClick();
        AppRun.waitFor(confirm::isFinishing, 10000);
        assertEquals("Order Placed Sucessfully", ShadowToast.getTextOfLatestToast());
        // The new order is expected first in the history. Its status shows in the CashOutBtn view,
        // here as Pending.
        RecyclerView orders = (RecyclerView) history(store).findViewById(R.id.OrderHistoryList);
        assertEquals("Nhạc thiền (CD)", text(orders.getChildAt(0), R.id.Product_Name));
        assertEquals("Pending", text(orders.getChildAt(0), R.id.CashOutBtn));
        // Opening the cart now makes the cart screen finish with the empty-cart toast, which shows
        // that placing the order emptied the cart.
        Activity cart = next(store, () -> store.findViewById(R.id.CartProducts).performClick(), MyCartActivity.class).get();
        AppRun.waitFor(cart::isFinishing, 10000);
        assertEquals("Your shopping cart is empty!", ShadowToast.getTextOfLatestToast());
    }

    /** After PayPal's unpaid answer the payment screen stays open and the order unplaced: the cart keeps it. */
    @Test
    public void payPalAnswersUnpaidAndTheOrderStaysOpen() throws Exception {
        EcommerceActivity store = signedInStore();
        Activity confirm = confirmation(store, "PayPal");
        // With PayPal ticked, Continue starts PlaceOrderClassw, which loads an HTML form into its
        // WebView instead of placing the order at once.
        Activity pay = next(confirm, () -> confirm.findViewById(R.id.ContinueBTN).performClick(), PlaceOrderClassw.class).get();
        WebView web = (WebView) pay.findViewById(R.id.WebView);
        // The form's action URL is taken from the loaded HTML with the regex and reported to the
        // WebView's client as a finished page, as if the browser had loaded it.
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(shadowOf(web).getLastLoadData().data);
        assertTrue(action.find());
        shadowOf(web).getWebViewClient().onPageFinished(web, action.group(1));
        AppRun.settle(1500);
        // After that page the payment screen must still be open, and the cart below must still
        // list the one product.
        assertFalse(pay.isFinishing());

        Activity cart = next(store, () -> store.findViewById(R.id.CartProducts).performClick(), MyCartActivity.class).get();
        RecyclerView rows = (RecyclerView) cart.findViewById(R.id.cartRecycler);
        AppRun.waitFor(() -> rows.getChildCount() == 1, 10000);
    }

    /** Continue with no payment method ticked asks for one and leaves no spinner up. */
    @Test
    public void continueWithoutAPaymentMethodAsksForOne() throws Exception {
        Activity methods = tickFirstAddress(checkout(signedInStore()).get(), PaymnetMethodClass.class);
        // The method screen is passed through twice: once after the shipping address, where
        // PaymentBTN leads to the payment addresses, and again after the payment address. The
        // shipping method is ticked on both, and only after that do the two payment methods show.
        shipFlatRate(methods);
        Activity payAddress = next(methods, () -> methods.findViewById(R.id.PaymentBTN).performClick(), PaymentAdressActivity.class).get();
        Activity methods2 = tickFirstAddress(payAddress, PaymnetMethodClass.class);
        RecyclerView list = (RecyclerView) methods2.findViewById(R.id.PaymentMethodLIst);
        shipFlatRate(methods2);
        AppRun.waitFor(() -> list.getChildCount() == 2, 10000);
        // Continue with no payment method ticked: the toast must ask for one, and the latest
        // dialog must not be left showing.
        methods2.findViewById(R.id.PaymentDetailContinueBTN).performClick();
        AppRun.settle(1500);
        assertEquals("Please select a payment method.", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** On both address screens, the payment button after a delete above the ticked, off-screen address leaves no spinner up. */
    @Test
    public void paymentButtonAfterADeleteAboveTheTickedAddressLeavesNoSpinner() throws Exception {
        ActivityController<? extends Activity> ship = checkout(signedInStore());
        // Runs the scenario on the shipping address list, then ticks that list's first row to move
        // on and runs it again on the payment address list.
        tapPaymentAfterADeleteAbove(ship);
        Activity methods = tickFirstAddress(ship.get(), PaymnetMethodClass.class);
        tapPaymentAfterADeleteAbove(next(methods, () -> methods.findViewById(R.id.PaymentBTN).performClick(), PaymentAdressActivity.class));
    }

    /** The delivery step lists the store's shipping methods; Continue asks for one until one is ticked. */
    @Test
    public void deliveryStepListsTheShippingMethods() throws Exception {
        Activity methods = tickFirstAddress(checkout(signedInStore()).get(), PaymnetMethodClass.class);
        RecyclerView list = (RecyclerView) methods.findViewById(R.id.ShippingMethodLIst);
        AppRun.waitFor(() -> list.getChildCount() == 1, 10000);
        assertEquals("Flat Rate", text(list.getChildAt(0), R.id.ShippingRateTitle));
        assertEquals("Flat Shipping Rate $5", text(list.getChildAt(0), R.id.ValueOftitle));
        // Continue before any shipping method is ticked must toast a request and leave the payment
        // section (Relativell2) hidden.
        methods.findViewById(R.id.DeliverDetailContinueBTN).performClick();
        AppRun.settle(500);
        assertEquals("Please select a shipping method.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, methods.findViewById(R.id.Relativell2).getVisibility());
        // Ticking the one method and continuing then opens that section, which shipFlatRate waits
        // for.
        shipFlatRate(methods);
    }

    /** The account popup → order history → an order → its details with the price breakdown. */
    @Test
    public void orderHistoryAndDetails() throws Exception {
        EcommerceActivity store = signedInStore();
        // seededOrder opens the history row reading Order ID: 1 and returns its details screen,
        // whose fields are checked against fixed values.
        Activity details = seededOrder(store);
        assertEquals("Order ID: 1", text(details, R.id.Order_ID));
        assertEquals("Complete", text(details, R.id.Status_Value));
        assertEquals("$27.00", text(details, R.id.Subtotal_Value));
        assertEquals("$5.00", text(details, R.id.FlatShipng_Value));
        assertEquals("$2.70", text(details, R.id.VatTax_Value));
        assertEquals("Cash On Delivery", text(details, R.id.PaymentMethod_Value));
        assertEquals("$37.70", text(details, R.id.Total_Value));
        assertEquals("DP-NT02", text(details, R.id.Model_Value));
    }

    /** The return form, prefilled from the order, with a reason → the request → the returns list and details. */
    @Test
    public void returnRequestShowsInTheReturnsList() throws Exception {
        EcommerceActivity store = signedInStore();
        Activity details = seededOrder(store);
        // The return form opens from the details screen, already filled with the order id, product
        // name and account email.
        Activity form = next(details, () -> details.findViewById(R.id.ReturnBTN).performClick(), EcommReturnProduct.class).get();
        assertEquals("1", text(form, R.id.orderIdEd));
        assertEquals("Nhạc thiền (CD)", text(form, R.id.productNameEd));
        assertEquals("minh.tran@example.com", text(form, R.id.emailEd));
        Spinner reasons = (Spinner) form.findViewById(R.id.reasonSpinner);
        // The reason spinner fills later, so its five entries are awaited. Index 3 is the reason
        // the return details must show at the end.
        AppRun.waitFor(() -> reasons.getCount() == 5, 10000);
        reasons.setSelection(3);
        ((EditText) form.findViewById(R.id.quantityEd)).setText("1");
        form.findViewById(R.id.submitBTN).performClick();
        AppRun.waitFor(form::isFinishing, 10000);
        // The toast carries the new request number; group 1 captures it so the matching list row
        // can be found.
        Matcher sent = Pattern.compile("Return request #(\\d+) for 1 x Nhạc thiền \\(CD\\)").matcher(ShadowToast.getTextOfLatestToast());
        assertTrue(sent.find());

        Activity list = next(store, () -> accountItem(store, R.id.ItemD), ProductReturnList.class).get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.ReturnList);
        AppRun.waitFor(() -> rows.getAdapter() != null && rows.getChildCount() > 0, 10000);
        View row = rows.getChildAt(0);
        // The list may hold earlier returns, so the row whose id text ends with the new number is
        // used. If none matches, the first row is checked and the assertion fails.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (text(rows.getChildAt(i), R.id.returnID_txt).endsWith(" " + sent.group(1))) row = rows.getChildAt(i);
        }
        assertEquals("Return Id :  " + sent.group(1), text(row, R.id.returnID_txt));
        row.findViewById(R.id.moredDetailbutton).performClick();
        // Details open in a dialog that fills later, so each poll looks up the latest dialog again
        // until the reason text arrives.
        AppRun.waitFor(() -> {
            TextView reason = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ValueOfReasonofreturn_txt);
            return reason != null && "Faulty, please supply details".equals(reason.getText().toString());
        }, 10000);
    }

    /** Account settings show and edit the account; a wrong old password changes nothing; a password change signs out to sign-up. */
    @Test
    public void accountSettingsEditAndPasswordChange() throws Exception {
        EcommerceActivity store = signedInStore();
        Activity account = next(store, () -> accountItem(store, R.id.ItemC), EcommerceAccountSettings.class).get();
        AppRun.waitFor(() -> "minh.tran@example.com".equals(text(account, R.id.UserEmailTv)), 10000);
        assertEquals("Minh", text(account, R.id.UserNameTv));
        // The phone number goes into UserDateTv after the edit icon is tapped, and EditAcountBTN
        // saves it. Success is awaited as a toast.
        account.findViewById(R.id.EditIMG).performClick();
        ((EditText) account.findViewById(R.id.UserDateTv)).setText("0903123456");
        account.findViewById(R.id.EditAcountBTN).performClick();
        AppRun.waitFor(() -> "Profile edited sucessfully".equals(ShadowToast.getTextOfLatestToast()), 10000);

        // SecondRelll leads to the password fields. All three first get the same wrong old
        // password, so only the old-password check can fail.
        account.findViewById(R.id.SecondRelll).performClick();
        for (int id : new int[]{R.id.oldpwdED, R.id.NewpasswordEd, R.id.ConfirmNewpasswordEd}) {
            ((EditText) account.findViewById(id)).setText("sen54321");
        }
        account.findViewById(R.id.ChangePwdBTN).performClick();
        AppRun.settle(1000);
        // The failure shows as an error on the old-password field, and no activity may have
        // started.
        assertEquals("Old Password is not correct.", String.valueOf(((EditText) account.findViewById(R.id.oldpwdED)).getError()));
        assertNull(shadowOf(account).getNextStartedActivity());
        // The right old password, reused as the new one, passes. The screen must start
        // SignUpActivity with classtype ecomm and clear auth_token from MyPref.
        for (int id : new int[]{R.id.oldpwdED, R.id.NewpasswordEd, R.id.ConfirmNewpasswordEd}) {
            ((EditText) account.findViewById(id)).setText("sen12345");
        }
        account.findViewById(R.id.ChangePwdBTN).performClick();
        // A one-element array lets the lambda keep the intent it polled, since
        // getNextStartedActivity hands each intent out once.
        Intent[] started = new Intent[1];
        AppRun.waitFor(() -> (started[0] = shadowOf(account).getNextStartedActivity()) != null, 10000);
        assertEquals(SignUpActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("ecomm", started[0].getStringExtra("classtype"));
        assertNull(account.getSharedPreferences("MyPref", 0).getString("auth_token", null));
    }

    /** Log out from the account popup. */
    @Test
    public void logoutFromTheAccountPopup() throws Exception {
        EcommerceActivity store = signedInStore();
        // ItemA in the account popup logs out. The store must finish and the saved login state
        // must be cleared.
        accountItem(store, R.id.ItemA);
        AppRun.waitFor(store::isFinishing, 10000);
        assertNull(store.getSharedPreferences("MyPref", 0).getString("auth_token", null));
        // key_user_login in freeTXT must no longer read 1. A missing key reads as the empty
        // default and also passes.
        assertFalse("1".equals(store.getSharedPreferences("freeTXT", 0).getString("key_user_login", "")));
    }

    /** Gifts from the home screen → pick two → quantities, name, address, country → state → town → sent. */
    @Test
    public void freeGiftsRequest() throws Exception {
        Activity details = giftDetails();
        RecyclerView gifts = (RecyclerView) details.findViewById(R.id.detatilsList);
        AppRun.waitFor(() -> gifts.getChildCount() == 2, 10000);
        // Two taps on the first gift's + and one on the second's give the quantities 2 and 1 named
        // in the toast.
        gifts.getChildAt(0).findViewById(R.id.txt_increment).performClick();
        gifts.getChildAt(0).findViewById(R.id.txt_increment).performClick();
        gifts.getChildAt(1).findViewById(R.id.txt_increment).performClick();
        ((EditText) details.findViewById(R.id.fullnametxt)).setText("Lan");
        ((EditText) details.findViewById(R.id.adresstxt)).setText("1 Bascom Ave");
        ((EditText) details.findViewById(R.id.pincodeED)).setText("95101");
        ((EditText) details.findViewById(R.id.emailtxt)).setText("lan@example.com");
        // Country row 1, then state row 0, then town row 0, in that order, as each list is picked
        // after the field before it. The town field then shows San Jose.
        pick(details, R.id.countrytxt, 1);
        pick(details, R.id.statetxt, 0);
        pick(details, R.id.towntxt, 0);
        assertEquals("San Jose", text(details, R.id.towntxt));
        details.findViewById(R.id.sendgftBtn).performClick();
        // The request number varies, so the toast is matched with \d+. After sending, the name
        // field must be emptied.
        AppRun.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches(
                "Thank you Lan: request #\\d+ for 2 x Kinh Pháp Hoa \\(sách\\), 1 x Máy nghe pháp to San Jose, California, United States has been received\\."), 10000);
        assertEquals("", text(details, R.id.fullnametxt));
    }

    /** United States → California → San Jose, then Singapore: the request goes there, with phone and postal code. */
    @Test
    public void giftRequestAfterAChangeOfCountry() throws Exception {
        Activity details = giftDetails();
        RecyclerView gifts = (RecyclerView) details.findViewById(R.id.detatilsList);
        AppRun.waitFor(() -> gifts.getChildCount() == 2, 10000);
        gifts.getChildAt(1).findViewById(R.id.txt_increment).performClick();
        // Values pair by index with ids below: name, pincode, email, postal code, phone.
        String[] fields = {"Lan", "95101", "lan@example.com", "018956", "6123 4567"};
        int[] ids = {R.id.fullnametxt, R.id.pincodeED, R.id.emailtxt, R.id.postalcodetxt, R.id.phonetxt};
        for (int i = 0; i < ids.length; i++) ((EditText) details.findViewById(ids[i])).setText(fields[i]);
        pick(details, R.id.countrytxt, 1);
        pick(details, R.id.statetxt, 0);
        pick(details, R.id.towntxt, 0);
        // Switching to country row 2 after a full US choice must hide the state field. The toast
        // must then name Singapore with the postal code and the phone, and nothing of the earlier
        // state or town.
        pick(details, R.id.countrytxt, 2);
        AppRun.waitFor(() -> details.findViewById(R.id.statetxt).getVisibility() == View.GONE, 10000);
        details.findViewById(R.id.sendgftBtn).performClick();
        AppRun.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches("Thank you Lan: request #\\d+ for 1 x Máy nghe pháp"
                + " to Singapore 018956 has been received\\. We will call 6123 4567 before sending it\\."), 10000);
    }

    /** San Jose, then another state: the request names that state and no town the user did not pick. */
    @Test
    public void giftRequestAfterAChangeOfState() throws Exception {
        Activity details = giftDetails();
        RecyclerView gifts = (RecyclerView) details.findViewById(R.id.detatilsList);
        AppRun.waitFor(() -> gifts.getChildCount() == 2, 10000);
        gifts.getChildAt(1).findViewById(R.id.txt_increment).performClick();
        ((EditText) details.findViewById(R.id.fullnametxt)).setText("Lan");
        ((EditText) details.findViewById(R.id.pincodeED)).setText("77001");
        ((EditText) details.findViewById(R.id.emailtxt)).setText("lan@example.com");
        pick(details, R.id.countrytxt, 1);
        pick(details, R.id.statetxt, 0);
        pick(details, R.id.towntxt, 0);
        // A new state must clear the town field. The toast must name Texas and no town.
        pick(details, R.id.statetxt, 1);
        AppRun.waitFor(() -> "".equals(text(details, R.id.towntxt)), 10000);
        details.findViewById(R.id.sendgftBtn).performClick();
        AppRun.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches(
                "Thank you Lan: request #\\d+ for 1 x Máy nghe pháp to Texas, United States has been received\\."), 10000);
    }

    /** The gift form checks name, pincode, email and country in that order, then the email's form. */
    @Test
    public void giftFormChecksItsRequiredFields() throws Exception {
        Activity details = giftDetails();
        int[] fields = {R.id.fullnametxt, R.id.pincodeED, R.id.emailtxt};
        String[] values = {"Lan", "95101", "lan@"};
        String[] messages = {"Name should not be empty", "Pincode should not be empty", "Email should not be empty"};
        // Each pass taps send while the current field is still empty, expects its message, then
        // fills it. So the messages must come in the order name, pincode, email.
        for (int i = 0; i < fields.length; i++) {
            details.findViewById(R.id.sendgftBtn).performClick();
            AppRun.settle(200);
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            ((EditText) details.findViewById(fields[i])).setText(values[i]);
        }
        details.findViewById(R.id.sendgftBtn).performClick();
        AppRun.settle(200);
        assertEquals("Country should not be empty", ShadowToast.getTextOfLatestToast());
        // With a country picked, the malformed email lan@ is the only check left. It must show as
        // an error on the email field, not as a toast.
        pick(details, R.id.countrytxt, 2);
        details.findViewById(R.id.sendgftBtn).performClick();
        AppRun.settle(200);
        assertEquals("Invalid Email", ((EditText) details.findViewById(R.id.emailtxt)).getError().toString());
    }

    // ---- the taps ----

    /** The home screen's store entry, then the account icon → sign-up → sign-in. */
    private static EcommerceActivity signedInStore() throws Exception {
        HomeActivity home = AppRun.startHome();
        // The store tab may not exist right after start, so it is awaited before the tap.
        AppRun.waitFor(() -> home.findViewById(R.id.StoreTab) != null, 10000);
        EcommerceActivity store = (EcommerceActivity) next(home, () -> home.findViewById(R.id.StoreTab).performClick(), EcommerceActivity.class).get();
        // From a signed-out store the account icon starts SignUpActivity, and its sign-in button
        // leads to SignInActivity.
        Activity signUp = next(store, () -> store.findViewById(R.id.AccountInfo).performClick(), SignUpActivity.class).get();
        Activity signIn = next(signUp, () -> signUp.findViewById(R.id.signInBTN).performClick(), SignInActivity.class).get();
        ((EditText) signIn.findViewById(R.id.emailEd)).setText("minh.tran@example.com");
        ((EditText) signIn.findViewById(R.id.passwordEd)).setText("sen12345");
        signIn.findViewById(R.id.signInBTN).performClick();
        // The sign-in screen finishing marks success. The settle gives the store time to take up
        // the new login before it is used.
        AppRun.waitFor(signIn::isFinishing, 10000);
        AppRun.settle(500);
        return store;
    }

    /** A product into the cart, then the cart's checkout button → the shipping addresses. */
    private static ActivityController<? extends Activity> checkout(EcommerceActivity store) throws Exception {
        AdapterView<ListAdapter> grid = (AdapterView<ListAdapter>) store.findViewById(R.id.gvtoprated);
        AppRun.waitFor(() -> grid.getCount() > 0, 10000);
        // Each grid position's view is bound through the adapter to read its name, so products off
        // screen are found too. A match opens the product screen, adds the product and waits for
        // that screen to close. If the product is missing, nothing is added and the cart wait
        // below fails.
        for (int i = 0; i < grid.getCount(); i++) {
            if ("Nhạc thiền (CD)".equals(text(grid.getAdapter().getView(i, null, grid), R.id.ProductName))) {
                final int at = i;
                Activity product = next(store, () -> grid.performItemClick(null, at, 0), AddItemToCart.class).get();
                product.findViewById(R.id.AddToCartBtn).performClick();
                AppRun.waitFor(product::isFinishing, 10000);
            }
        }
        Activity cart = next(store, () -> store.findViewById(R.id.CartProducts).performClick(), MyCartActivity.class).get();
        // Exactly one cart row is awaited, so the cart must hold only this product.
        AppRun.waitFor(() -> ((RecyclerView) cart.findViewById(R.id.cartRecycler)).getChildCount() == 1, 10000);
        // Returns the controller rather than the activity, so callers can pause and resume the
        // address list to make it reload.
        return next(cart, () -> cart.findViewById(R.id.CheckoutBTN).performClick(), ShippingAdressActivity.class);
    }

    /** Checkout with the first address for shipping and payment and the named payment method. */
    private static Activity confirmation(EcommerceActivity store, String payment) throws Exception {
        Activity ship = checkout(store).get();
        Activity methods = tickFirstAddress(ship, PaymnetMethodClass.class);
        shipFlatRate(methods);
        Activity payAddress = next(methods, () -> methods.findViewById(R.id.PaymentBTN).performClick(), PaymentAdressActivity.class).get();
        // PaymentBTN must also finish the method screen. The payment address list then leads to a
        // fresh PaymnetMethodClass.
        assertTrue(methods.isFinishing());
        Activity methods2 = tickFirstAddress(payAddress, PaymnetMethodClass.class);
        RecyclerView list = (RecyclerView) methods2.findViewById(R.id.PaymentMethodLIst);
        shipFlatRate(methods2);
        AppRun.waitFor(() -> list.getChildCount() == 2, 10000);
        // Ticks each method whose label equals payment. Continue is then expected to start
        // OrderConfirmation.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (payment.equals(text(list.getChildAt(i), R.id.wayOfMoneyTxt))) list.getChildAt(i).findViewById(R.id.paymentway1).performClick();
        }
        Activity confirm = next(methods2, () -> methods2.findViewById(R.id.PaymentDetailContinueBTN).performClick(), OrderConfirmation.class).get();
        // The confirmation's Continue button becomes visible only once it has loaded, so it is
        // awaited before returning.
        AppRun.waitFor(() -> confirm.findViewById(R.id.ContinueBTN).getVisibility() == View.VISIBLE, 10000);
        return confirm;
    }

    /** Ticks the first shipping method and taps its Continue; the payment methods then show. */
    private static void shipFlatRate(Activity methods) throws Exception {
        RecyclerView list = (RecyclerView) methods.findViewById(R.id.ShippingMethodLIst);
        // Exactly one shipping method is expected. Ticking its checkbox and continuing must show
        // the Relativell2 section.
        AppRun.waitFor(() -> list.getChildCount() == 1, 10000);
        list.getChildAt(0).findViewById(R.id.checkbox1).performClick();
        methods.findViewById(R.id.DeliverDetailContinueBTN).performClick();
        AppRun.waitFor(() -> methods.findViewById(R.id.Relativell2).getVisibility() == View.VISIBLE, 10000);
    }

    /**
     * Taps the first address row, waits for PaymentBtn to show (it shows only while a row is
     * ticked) and taps it. Returns the screen that starts, which must be nextScreen.
     */
    private static Activity tickFirstAddress(Activity screen, Class<? extends Activity> nextScreen) throws Exception {
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.AddressList);
        AppRun.waitFor(() -> rows.getChildCount() > 0, 10000);
        rows.getChildAt(0).performClick();
        AppRun.waitFor(() -> screen.findViewById(R.id.PaymentBtn).getVisibility() == View.VISIBLE, 10000);
        return next(screen, () -> screen.findViewById(R.id.PaymentBtn).performClick(), nextScreen).get();
    }

    /**
     * Fills an address form with the given first name, street and city, the fixed last name Le and
     * postal code 530000, and picks country row 0. An empty city is typed as is, which the first
     * shipping test uses to make the save fail.
     */
    private static void fillAddress(Activity form, String name, String address, String city) throws Exception {
        ((EditText) form.findViewById(R.id.frstNametxt)).setText(name);
        ((EditText) form.findViewById(R.id.lastnametxt)).setText("Le");
        ((EditText) form.findViewById(R.id.Adresstxt)).setText(address);
        ((EditText) form.findViewById(R.id.Citytxt)).setText(city);
        ((EditText) form.findViewById(R.id.postalcodetxt)).setText("530000");
        pick(form, R.id.countrytxt, 0);
    }

    /** The + icon → a Toronto, Canada address named so → saved → listed; gives the row count before it. */
    private static int addAddress(ActivityController<? extends Activity> ship, String name) throws Exception {
        RecyclerView rows = (RecyclerView) ship.get().findViewById(R.id.AddressList);
        AppRun.waitFor(() -> rows.getChildCount() >= 2, 10000);
        int before = rows.getAdapter().getItemCount();
        Activity form = next(ship.get(), () -> ship.get().findViewById(R.id.addtoadress).performClick(), UpdateProfileClass.class).get();
        fillAddress(form, name, "1 King St", "Toronto");
        // Country row 2 replaces the row 0 that fillAddress picked, giving the Canada the edit
        // test later reads back.
        pick(form, R.id.countrytxt, 2);
        form.findViewById(R.id.SubscribeBTn).performClick();
        AppRun.waitFor(form::isFinishing, 10000);
        ship.pause().resume();
        // The new row is awaited through the pause and resume reload. The count before it is
        // returned, which is also the new row's index.
        AppRun.waitFor(() -> rows.getChildCount() == before + 1, 10000);
        return before;
    }

    /**
     * Deletes the laid-out child at index at and waits for one fewer child. Because at indexes
     * laid-out children, that row must be on screen.
     */
    private static void deleteAddress(RecyclerView rows, int at) throws Exception {
        int before = rows.getAdapter().getItemCount();
        rows.getChildAt(at).findViewById(R.id.ic_deleteIMG).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.OkBtn).performClick();
        AppRun.waitFor(() -> rows.getChildCount() == before - 1, 10000);
    }

    /**
     * Three new addresses; the last is ticked, then scrolled away (three rows show at a time) and the
     * first of them deleted; then the payment button. Deletes the other two afterwards.
     */
    private static void tapPaymentAfterADeleteAbove(ActivityController<? extends Activity> screen) throws Exception {
        RecyclerView rows = (RecyclerView) screen.get().findViewById(R.id.AddressList);
        AppRun.waitFor(() -> rows.getChildCount() >= 2, 10000);
        int before = rows.getAdapter().getItemCount();
        // Each save is confirmed by the adapter count reaching before + added, not by laid-out
        // children, since only three rows fit on screen.
        for (int added = 1; added <= 3; added++) {
            final int count = before + added;
            Activity form = next(screen.get(), () -> screen.get().findViewById(R.id.addtoadress).performClick(), UpdateProfileClass.class).get();
            fillAddress(form, "Mai", "1 King St", "Huế");
            form.findViewById(R.id.SubscribeBTn).performClick();
            AppRun.waitFor(form::isFinishing, 10000);
            screen.pause().resume();
            AppRun.waitFor(() -> rows.getAdapter().getItemCount() == count, 10000);
        }
        // The third new address sits at before + 2. It is scrolled in, ticked through its view
        // holder, and PaymentBtn is awaited.
        rows.scrollToPosition(before + 2);
        AppRun.waitFor(() -> rows.findViewHolderForAdapterPosition(before + 2) != null, 10000);
        rows.findViewHolderForAdapterPosition(before + 2).itemView.performClick();
        AppRun.waitFor(() -> screen.get().findViewById(R.id.PaymentBtn).getVisibility() == View.VISIBLE, 10000);
        // Back to the top so position before is bound. Each pass deletes whatever row is now at
        // before, so three passes remove all three, with the count falling to before + 2, before +
        // 1, before.
        rows.scrollToPosition(0);
        for (int left = before + 2; left >= before; left--) {
            final int count = left;
            AppRun.waitFor(() -> rows.findViewHolderForAdapterPosition(before) != null, 10000);
            rows.findViewHolderForAdapterPosition(before).itemView.findViewById(R.id.ic_deleteIMG).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.OkBtn).performClick();
            AppRun.waitFor(() -> rows.getAdapter().getItemCount() == count, 10000);
            // Only after the first delete, while the ticked row has shifted up out of view, is
            // PaymentBtn tapped. The latest dialog must not still be showing.
            if (left == before + 2) {
                screen.get().findViewById(R.id.PaymentBtn).performClick();
                AppRun.settle(1500);
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
            }
        }
    }

    /** Taps the field that opens a list popup, waits for the popup's list, picks a row. */
    private static void pick(Activity a, int field, int row) throws Exception {
        // A one-element array lets the lambda hand the found list out of the wait.
        ListView[] list = new ListView[1];
        AppRun.waitFor(() -> {
            // Each try taps the field again and reads the latest popup. If its list has no entry
            // at row yet, the popup is dismissed so the next tap opens a fresh one.
            a.findViewById(field).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            list[0] = (ListView) popup.getContentView();
            boolean ready = list[0].getAdapter() != null && list[0].getAdapter().getCount() > row;
            if (!ready) popup.dismiss();
            return ready;
        }, 10000);
        // Picks by position alone; a null view is passed since only the position is needed.
        list[0].performItemClick(null, row, 0);
        AppRun.settle(300);
    }

    /**
     * Opens the account popup from the store's icon and taps the item with the given id in the
     * latest popup's content. Nothing is awaited here, so callers wait for the effect.
     */
    private static void accountItem(EcommerceActivity store, int item) {
        store.findViewById(R.id.AccountInfo).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    /**
     * Opens order history through the popup's ItemB and waits until its list has an adapter and at
     * least one laid-out row.
     */
    private static Activity history(EcommerceActivity store) throws Exception {
        Activity history = next(store, () -> accountItem(store, R.id.ItemB), OrderHistoryClass.class).get();
        RecyclerView orders = (RecyclerView) history.findViewById(R.id.OrderHistoryList);
        AppRun.waitFor(() -> orders.getAdapter() != null && orders.getChildCount() > 0, 10000);
        return history;
    }

    /** The history row of the seeded order #1 → OrderDetails. */
    private static Activity seededOrder(EcommerceActivity store) throws Exception {
        Activity history = history(store);
        RecyclerView orders = (RecyclerView) history.findViewById(R.id.OrderHistoryList);
        for (int i = 0; i < orders.getChildCount(); i++) {
            View row = orders.getChildAt(i);
            // Only laid-out rows are searched, so order 1 must be on screen in the history.
            if ("Order ID: 1".equals(text(row, R.id.ProductNumber_TV))) {
                return next(history, row::performClick, OrderDetails.class).get();
            }
        }
        throw new AssertionError("order 1 is not in the history");
    }

    /** Home → the gifts entry → the first two gifts → the send icon → the gift details form. */
    private static Activity giftDetails() throws Exception {
        HomeActivity home = AppRun.startHome();
        AppRun.waitFor(() -> home.findViewById(R.id.GiftTab) != null, 10000);
        Activity gifts = next(home, () -> home.findViewById(R.id.GiftTab).performClick(), GiftVoucherClass.class).get();
        AdapterView<?> grid = (AdapterView<?>) gifts.findViewById(R.id.gvMain);
        // Four gifts are expected. Items 0 and 1 are picked, and the addtoadress icon then opens
        // the details form for those two.
        AppRun.waitFor(() -> grid.getAdapter() != null && grid.getCount() == 4, 10000);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 0);
        return next(gifts, () -> gifts.findViewById(R.id.addtoadress).performClick(), DetailsOfGift.class).get();
    }

    /** Runs the tap and builds the screen it starts. */
    private static ActivityController<? extends Activity> next(Activity from, Runnable tap, Class<? extends Activity> screen) throws Exception {
        // The tap runs first; the intent it caused is then read from the source activity's shadow.
        tap.run();
        Intent[] started = new Intent[1];
        // getNextStartedActivity hands each intent out once, so a started screen is consumed here.
        // This wait is longer than the others.
        AppRun.waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null, 15000);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        // setup takes the activity through create, start, post-create, resume and visible, using
        // the intent the app itself built.
        return Robolectric.buildActivity(screen, started[0]).setup();
    }

    /** A list row as its adapter binds it, on screen or not. */
    private static View row(RecyclerView list, int position) {
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // The adapter's own create and bind calls give a bound row for any position, even one the
        // RecyclerView has not laid out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(Activity a, int id) {
        // The id must name a TextView in the activity; otherwise the cast or the null lookup
        // throws.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        // Same as above, but the lookup is inside a single view such as a list row.
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
