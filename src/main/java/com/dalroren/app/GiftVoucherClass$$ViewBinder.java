/*
 * Connects the views of a GiftVoucherClass screen to its fields and routes their events back into
 * it. bind looks up each view by id in the source and casts it into the matching field. The title,
 * back image and send image each get a debouncing click listener that calls Click, and the grid
 * gets an item click listener that hands only the position to onItemSelected. unbind nulls the
 * same seven fields, so it belongs after bind once the views are no longer needed.
 */
package com.dalroren.app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class GiftVoucherClass$$ViewBinder<T extends GiftVoucherClass> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description text when the id is absent, so every one
    // of these views must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.txtview, "field 'txtview'");
    target.txtview = finder.castView(view, R.id.txtview, "field 'txtview'");
    view = finder.findRequiredView(source, R.id.Titletxt, "field 'Titletxt' and method 'Click'");
    target.Titletxt = finder.castView(view, R.id.Titletxt, "field 'Titletxt'");
    // DebouncingOnClickListener ignores taps that follow another too closely, so one quick double
    // tap runs Click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.Click(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.email, "field 'email'");
    target.email = finder.castView(view, R.id.email, "field 'email'");
    view = finder.findRequiredView(source, R.id.txt, "field 'txt'");
    target.txt = finder.castView(view, R.id.txt, "field 'txt'");
    view = finder.findRequiredView(source, R.id.backImg, "field 'backImg' and method 'Click'");
    target.backImg = finder.castView(view, R.id.backImg, "field 'backImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.Click(clicked);
      }
    });
    // The view with id addtoadress is stored in the field send, and Click tells the three views
    // apart by id.
    view = finder.findRequiredView(source, R.id.addtoadress, "field 'send' and method 'Click'");
    target.send = finder.castView(view, R.id.addtoadress, "field 'send'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.Click(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.gvMain, "field 'GiftVoucherList' and method 'onItemSelected'");
    target.GiftVoucherList = finder.castView(view, R.id.gvMain, "field 'GiftVoucherList'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long rowId
        ) {
          // The parent, clicked view and row id are discarded; selection is tracked purely by
          // index.
          target.onItemSelected(position);
        }
      });
  }

  @Override public void unbind(T target) {
    target.txtview = null;
    target.Titletxt = null;
    target.email = null;
    target.txt = null;
    target.backImg = null;
    target.send = null;
    target.GiftVoucherList = null;
  }
}
