/*
 * Binds the four views of EditProfileActivity's layout to its fields and sends a click on any of
 * them to the activity's single Onclick handler, which tells them apart by view id; unbind clears
 * the same four fields.
 */
package com.dalroren.app;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class EditProfileActivity$$ViewBinder<T extends com.dalroren.app.EditProfileActivity>
    implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error when the id is absent from the layout, and castView
   * checks that the view fits the field's type; the message strings name the field and method for
   * those errors.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backImg, "field 'backImg' and method 'Onclick'");
    target.backImg = finder.castView(view, R.id.backImg, "field 'backImg'");
    // DebouncingOnClickListener drops clicks that follow too closely on one it has just
    // dispatched, so a quick double tap reaches Onclick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.Onclick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ProfileImage, "field 'ProfileImage' and method 'Onclick'");
    target.ProfileImage = finder.castView(view, R.id.ProfileImage, "field 'ProfileImage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.Onclick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.CameraImage, "field 'CameraImage' and method 'Onclick'");
    target.CameraImage = finder.castView(view, R.id.CameraImage, "field 'CameraImage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.Onclick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.SaveBTN, "field 'SaveBTN' and method 'Onclick'");
    target.SaveBTN = finder.castView(view, R.id.SaveBTN, "field 'SaveBTN'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.Onclick(v);
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.backImg = null;
    target.ProfileImage = null;
    target.CameraImage = null;
    target.SaveBTN = null;
  }
}
