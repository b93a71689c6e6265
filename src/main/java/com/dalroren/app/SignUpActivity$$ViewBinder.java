/*
 * Attaches the sign-up screen's views to the activity's package-visible fields and sends clicks
 * from four of them to one handler. bind runs after the layout is inflated, looks up each id
 * inside source, casts the view into the matching field and, for the clickable views, adds a
 * listener that calls doSomething. unbind clears the same ten field references.
 */
package com.dalroren.app;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalroren.app.streaming.common.RoundedImageView;

/**
 * Generic over T so a subclass of SignUpActivity can reuse this binder; ButterKnife supplies the
 * Finder, which resolves ids against whatever source it is given.
 */
public class SignUpActivity$$ViewBinder<T extends SignUpActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description when the id is absent from the layout,
    // so a renamed or removed id fails at bind time rather than later as a null field.
    view = finder.findRequiredView(source, R.id.edt_signup_fname, "field 'edtName'");
    target.edtName = finder.castView(view, R.id.edt_signup_fname, "field 'edtName'");
    view = finder.findRequiredView(source, R.id.edt_signup_lastname, "field 'edtLastName'");
    target.edtLastName = finder.castView(view, R.id.edt_signup_lastname, "field 'edtLastName'");
    view = finder.findRequiredView(source, R.id.edt_signup_email, "field 'edtEmail'");
    target.edtEmail = finder.castView(view, R.id.edt_signup_email, "field 'edtEmail'");
    view = finder.findRequiredView(source, R.id.edt_signup_password, "field 'edtpassword'");
    target.edtpassword = finder.castView(view, R.id.edt_signup_password, "field 'edtpassword'");
    view = finder.findRequiredView(source, R.id.edt_signup_Confirmpassword, "field 'edtConfirmPassword'");
    target.edtConfirmPassword = finder.castView(view, R.id.edt_signup_Confirmpassword, "field 'edtConfirmPassword'");
    view = finder.findRequiredView(source, R.id.edt_phone_num, "field 'edt_phone_num'");
    target.edt_phone_num = finder.castView(view, R.id.edt_phone_num, "field 'edt_phone_num'");
    // Spiner is an EditText but also gets a click listener, so a tap on it goes to doSomething,
    // which opens the country list.
    view = finder.findRequiredView(source, R.id.Spiner, "field 'Spiner' and method 'doSomething'");
    target.Spiner = finder.castView(view, R.id.Spiner, "field 'Spiner'");
    // DebouncingOnClickListener drops extra clicks that arrive before the first one has been
    // handled, which keeps a quick double tap from firing doSomething twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.doSomething(p0);
        }
      });
    // Every clickable view forwards to the same doSomething, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.btn_signup_submit, "field 'btn_signup_submit' and method 'doSomething'");
    target.btn_signup_submit = finder.castView(view, R.id.btn_signup_submit, "field 'btn_signup_submit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.doSomething(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.signInBTN, "field 'signInBTN' and method 'doSomething'");
    target.signInBTN = finder.castView(view, R.id.signInBTN, "field 'signInBTN'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.doSomething(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.UserprofileImage, "field 'UserprofileImage' and method 'doSomething'");
    target.UserprofileImage = finder.castView(view, R.id.UserprofileImage, "field 'UserprofileImage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.doSomething(p0);
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.edtName = null;
    target.edtLastName = null;
    target.edtEmail = null;
    target.edtpassword = null;
    target.edtConfirmPassword = null;
    target.edt_phone_num = null;
    target.Spiner = null;
    target.btn_signup_submit = null;
    target.signInBTN = null;
    target.UserprofileImage = null;
  }
}
