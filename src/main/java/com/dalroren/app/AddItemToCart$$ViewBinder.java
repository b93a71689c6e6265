/*
 * Wires the views of the product-detail screen into AddItemToCart's fields and later clears them.
 * bind looks up each required view by its resource id in the source, casts it to the field's
 * declared type and assigns it. unbind sets the same fields back to null. AddItemToCart calls
 * ButterKnife.bind(this) in onCreate right after setContentView, so the lookups run against the
 * inflated layout. Every later use of these fields in that activity depends on that call having
 * run first.
 */
package com.dalroren.app;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Typed on T extends AddItemToCart so subclasses can be bound as well. It writes the target's
 * fields directly, which works only because those fields are package-private and this class sits
 * in the same package.
 */
public class AddItemToCart$$ViewBinder<T extends AddItemToCart> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field follows the same two steps. findRequiredView throws instead of returning null when
   * the id is absent from source, and castView fails when the found view is not the field's type;
   * in both cases the description string names the field in the message. The local view is reused
   * for every lookup. Adding a field means adding a matching pair here and a null assignment in
   * unbind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_increment, "field 'txt_increment'");
    target.txt_increment = finder.castView(view, R.id.txt_increment, "field 'txt_increment'");
    view = finder.findRequiredView(source, R.id.txt_decrement, "field 'txt_decrement'");
    target.txt_decrement = finder.castView(view, R.id.txt_decrement, "field 'txt_decrement'");
    view = finder.findRequiredView(source, R.id.backImg, "field 'backImg'");
    target.backImg = finder.castView(view, R.id.backImg, "field 'backImg'");
    view = finder.findRequiredView(source, R.id.Product_Image, "field 'Product_Image'");
    target.Product_Image = finder.castView(view, R.id.Product_Image, "field 'Product_Image'");
    view = finder.findRequiredView(source, R.id.moveBack_IMG, "field 'moveBack_IMG'");
    target.moveBack_IMG = finder.castView(view, R.id.moveBack_IMG, "field 'moveBack_IMG'");
    view = finder.findRequiredView(source, R.id.moveForward_IMG, "field 'moveForward_IMG'");
    target.moveForward_IMG = finder.castView(view, R.id.moveForward_IMG, "field 'moveForward_IMG'");
    view = finder.findRequiredView(source, R.id.DescriptionBTN, "field 'DescriptionBTN'");
    target.DescriptionBTN = finder.castView(view, R.id.DescriptionBTN, "field 'DescriptionBTN'");
    view = finder.findRequiredView(source, R.id.ReviewBTN, "field 'ReviewBTN'");
    target.ReviewBTN = finder.castView(view, R.id.ReviewBTN, "field 'ReviewBTN'");
    view = finder.findRequiredView(source, R.id.ReadReviewBTN, "field 'ReadReviewBTN'");
    target.ReadReviewBTN = finder.castView(view, R.id.ReadReviewBTN, "field 'ReadReviewBTN'");
    view = finder.findRequiredView(source, R.id.AddToCartBtn, "field 'AddToCartBtn'");
    target.AddToCartBtn = finder.castView(view, R.id.AddToCartBtn, "field 'AddToCartBtn'");
    view = finder.findRequiredView(source, R.id.Name_Of_product, "field 'Name_Of_product'");
    target.Name_Of_product = finder.castView(view, R.id.Name_Of_product, "field 'Name_Of_product'");
    view = finder.findRequiredView(source, R.id.chckbxtxt, "field 'chckbxtxt'");
    target.chckbxtxt = finder.castView(view, R.id.chckbxtxt, "field 'chckbxtxt'");
    view = finder.findRequiredView(source, R.id.Sizetxt, "field 'Sizetxt'");
    target.Sizetxt = finder.castView(view, R.id.Sizetxt, "field 'Sizetxt'");
    view = finder.findRequiredView(source, R.id.colortxt, "field 'colortxt'");
    target.colortxt = finder.castView(view, R.id.colortxt, "field 'colortxt'");
    view = finder.findRequiredView(source, R.id.Product_Desc, "field 'Product_Desc'");
    target.Product_Desc = finder.castView(view, R.id.Product_Desc, "field 'Product_Desc'");
    view = finder.findRequiredView(source, R.id.EDquantity, "field 'EDquantity'");
    target.EDquantity = finder.castView(view, R.id.EDquantity, "field 'EDquantity'");
    view = finder.findRequiredView(source, R.id.dateTV, "field 'dateTV'");
    target.dateTV = finder.castView(view, R.id.dateTV, "field 'dateTV'");
    view = finder.findRequiredView(source, R.id.timeTV, "field 'timeTV'");
    target.timeTV = finder.castView(view, R.id.timeTV, "field 'timeTV'");
    view = finder.findRequiredView(source, R.id.PriceBtn, "field 'PriceBtn'");
    target.PriceBtn = finder.castView(view, R.id.PriceBtn, "field 'PriceBtn'");
    view = finder.findRequiredView(source, R.id.Avalability_stockTV, "field 'Avalability_stockTV'");
    target.Avalability_stockTV = finder.castView(view, R.id.Avalability_stockTV, "field 'Avalability_stockTV'");
    view = finder.findRequiredView(source, R.id.TimeEd, "field 'TimeEd'");
    target.TimeEd = finder.castView(view, R.id.TimeEd, "field 'TimeEd'");
    view = finder.findRequiredView(source, R.id.DateEd, "field 'DateEd'");
    target.DateEd = finder.castView(view, R.id.DateEd, "field 'DateEd'");
    view = finder.findRequiredView(source, R.id.textarea, "field 'textarea'");
    target.textarea = finder.castView(view, R.id.textarea, "field 'textarea'");
    view = finder.findRequiredView(source, R.id.ColorGrid, "field 'ColorGrid'");
    target.ColorGrid = finder.castView(view, R.id.ColorGrid, "field 'ColorGrid'");
    view = finder.findRequiredView(source, R.id.SizeGrid, "field 'SizeGrid'");
    target.SizeGrid = finder.castView(view, R.id.SizeGrid, "field 'SizeGrid'");
    view = finder.findRequiredView(source, R.id.CheckBoxGrid, "field 'CheckBoxGrid'");
    target.CheckBoxGrid = finder.castView(view, R.id.CheckBoxGrid, "field 'CheckBoxGrid'");
    // The target declares Product_ImageList as a RecyclerView, so this cast yields one, and
    // initUIElements then gives it a horizontal layout manager.
    view = finder.findRequiredView(source, R.id.Product_ImageList, "field 'Product_ImageList'");
    target.Product_ImageList = finder.castView(view, R.id.Product_ImageList, "field 'Product_ImageList'");
  }

  /**
   * Sets every field that bind assigned back to null, in the same order, so the activity no longer
   * holds the views. Code in AddItemToCart that touches these fields after this runs gets a
   * NullPointerException. This list has to stay in step with bind.
   */
  @Override public void unbind(T target) {
    target.txt_increment = null;
    target.txt_decrement = null;
    target.backImg = null;
    target.Product_Image = null;
    target.moveBack_IMG = null;
    target.moveForward_IMG = null;
    target.DescriptionBTN = null;
    target.ReviewBTN = null;
    target.ReadReviewBTN = null;
    target.AddToCartBtn = null;
    target.Name_Of_product = null;
    target.chckbxtxt = null;
    target.Sizetxt = null;
    target.colortxt = null;
    target.Product_Desc = null;
    target.EDquantity = null;
    target.dateTV = null;
    target.timeTV = null;
    target.PriceBtn = null;
    target.Avalability_stockTV = null;
    target.TimeEd = null;
    target.DateEd = null;
    target.textarea = null;
    target.ColorGrid = null;
    target.SizeGrid = null;
    target.CheckBoxGrid = null;
    target.Product_ImageList = null;
  }
}
