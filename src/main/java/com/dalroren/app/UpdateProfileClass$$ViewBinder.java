/*
 * Connects the nine view fields of UpdateProfileClass to views in an inflated layout and clears
 * them again. bind must run before the activity reads any of these fields, and unbind undoes it.
 */
package com.dalroren.app;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class UpdateProfileClass$$ViewBinder<T extends UpdateProfileClass> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up by resource id in source and then cast to the field's declared type.
   * The description string is used in ButterKnife's error when a view is absent or of the wrong
   * type, so a layout missing any of these ids fails at bind time rather than on first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.SubscribeBTn, "field 'SubscribeBTn'");
    target.SubscribeBTn = finder.castView(view, R.id.SubscribeBTn, "field 'SubscribeBTn'");
    view = finder.findRequiredView(source, R.id.frstNametxt, "field 'frstNametxt'");
    target.frstNametxt = finder.castView(view, R.id.frstNametxt, "field 'frstNametxt'");
    view = finder.findRequiredView(source, R.id.lastnametxt, "field 'lastnametxt'");
    target.lastnametxt = finder.castView(view, R.id.lastnametxt, "field 'lastnametxt'");
    view = finder.findRequiredView(source, R.id.Adresstxt, "field 'Adresstxt'");
    target.Adresstxt = finder.castView(view, R.id.Adresstxt, "field 'Adresstxt'");
    view = finder.findRequiredView(source, R.id.Citytxt, "field 'Citytxt'");
    target.Citytxt = finder.castView(view, R.id.Citytxt, "field 'Citytxt'");
    view = finder.findRequiredView(source, R.id.postalcodetxt, "field 'postalcodetxt'");
    target.postalcodetxt = finder.castView(view, R.id.postalcodetxt, "field 'postalcodetxt'");
    view = finder.findRequiredView(source, R.id.countrytxt, "field 'countrytxt'");
    target.countrytxt = finder.castView(view, R.id.countrytxt, "field 'countrytxt'");
    view = finder.findRequiredView(source, R.id.txtview, "field 'txtview'");
    target.txtview = finder.castView(view, R.id.txtview, "field 'txtview'");
    view = finder.findRequiredView(source, R.id.backImg, "field 'backImg'");
    target.backImg = finder.castView(view, R.id.backImg, "field 'backImg'");
  }

  /**
   * Sets each field that bind filled back to null, so the target no longer refers to the layout's
   * views after unbinding.
   */
  @Override public void unbind(T target) {
    target.SubscribeBTn = null;
    target.frstNametxt = null;
    target.lastnametxt = null;
    target.Adresstxt = null;
    target.Citytxt = null;
    target.postalcodetxt = null;
    target.countrytxt = null;
    target.txtview = null;
    target.backImg = null;
  }
}
