/*
 * ButterKnife binder that fills DetailsOfGift's annotated view fields from views found by id in
 * the source. It also sends clicks from five of those views to the target's single Click method.
 * bind must run before the target touches any of these fields, and unbind clears them again.
 */
package com.dalroren.app;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class DetailsOfGift$$ViewBinder<T extends com.dalroren.app.DetailsOfGift> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup fails with an error naming the field if its id is missing from the
   * layout, so the layout must contain all thirteen ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.detatilsList, "field 'detatilsList'");
    // castView casts the found view to the field's declared type, so a view of another type makes
    // binding fail with the field named in the message.
    target.detatilsList = finder.castView(view, R.id.detatilsList, "field 'detatilsList'");
    view = finder.findRequiredView(source, R.id.backImg, "field 'backImg' and method 'Click'");
    target.backImg = finder.castView(view, R.id.backImg, "field 'backImg'");
    // The debouncing listener drops a second click that arrives before the first one has been
    // dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        // Click switches on the clicked view's id, so this same handler serves all five listeners.
        target.Click(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.countrytxt, "field 'countrytxt' and method 'Click'");
    target.countrytxt = finder.castView(view, R.id.countrytxt, "field 'countrytxt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.Click(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.fullnametxt, "field 'fullnametxt'");
    target.fullnametxt = finder.castView(view, R.id.fullnametxt, "field 'fullnametxt'");
    view = finder.findRequiredView(source, R.id.lastnametxt, "field 'lastnametxt'");
    target.lastnametxt = finder.castView(view, R.id.lastnametxt, "field 'lastnametxt'");
    view = finder.findRequiredView(source, R.id.adresstxt, "field 'adresstxt'");
    target.adresstxt = finder.castView(view, R.id.adresstxt, "field 'adresstxt'");
    view = finder.findRequiredView(source, R.id.pincodeED, "field 'pincodeED'");
    target.pincodeED = finder.castView(view, R.id.pincodeED, "field 'pincodeED'");
    view = finder.findRequiredView(source, R.id.towntxt, "field 'towntxt' and method 'Click'");
    target.towntxt = finder.castView(view, R.id.towntxt, "field 'towntxt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.Click(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.statetxt, "field 'statetxt' and method 'Click'");
    target.statetxt = finder.castView(view, R.id.statetxt, "field 'statetxt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.Click(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.postalcodetxt, "field 'postalcodetxt'");
    target.postalcodetxt = finder.castView(view, R.id.postalcodetxt, "field 'postalcodetxt'");
    view = finder.findRequiredView(source, R.id.phonetxt, "field 'phonetxt'");
    target.phonetxt = finder.castView(view, R.id.phonetxt, "field 'phonetxt'");
    view = finder.findRequiredView(source, R.id.emailtxt, "field 'emailtxt'");
    target.emailtxt = finder.castView(view, R.id.emailtxt, "field 'emailtxt'");
    // The send button is the last of the five click-bound views, and its click runs validation and
    // then the order post in the target.
    view = finder.findRequiredView(source, R.id.sendgftBtn, "field 'sendgftBtn' and method 'Click'");
    target.sendgftBtn = finder.castView(view, R.id.sendgftBtn, "field 'sendgftBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.Click(clicked);
      }
    });
  }

  /**
   * Only the fields are nulled here; the click listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.detatilsList = null;
    target.backImg = null;
    target.countrytxt = null;
    target.fullnametxt = null;
    target.lastnametxt = null;
    target.adresstxt = null;
    target.pincodeED = null;
    target.towntxt = null;
    target.statetxt = null;
    target.postalcodetxt = null;
    target.phonetxt = null;
    target.emailtxt = null;
    target.sendgftBtn = null;
  }
}
