/*
 * Puts the views with ProductDetails' ids onto the target's fields, and sends clicks on five of
 * them to the target's single onClick(View) handler. bind must run once the layout holding these
 * ids is in place, because every lookup is required. unbind then clears the same 26 fields, so the
 * target no longer holds the views. Neither method keeps any state of its own between calls.
 */
package com.dalroren.app.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalroren.app.R;

public class ProductDetails$$ViewBinder<T extends ProductDetails> implements ButterKnife.ViewBinder<T> {
    /**
     * Finds each view by resource id, casts it to the field's declared type and stores it on the
     * target, one field after another. The last argument of each call is the text the finder puts
     * into its error when the view is absent or has the wrong type. A missing id therefore stops
     * binding at that field, and the fields after it stay unset.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local serves every lookup. For each click-wired field it still holds the found view
        // when the listener is attached, so the listener goes on that view and not on the cast
        // field.
        View view;
        view = finder.findRequiredView(source, R.id.CatName_txt, "field 'CatName_txt'");
        target.CatName_txt = finder.castView(view, R.id.CatName_txt, "field 'CatName_txt'");
        view = finder.findRequiredView(source, R.id.SubcatName_txt, "field 'SubcatName_txt'");
        target.SubcatName_txt = finder.castView(view, R.id.SubcatName_txt, "field 'SubcatName_txt'");
        view = finder.findRequiredView(source, R.id.ProductName, "field 'ProductName'");
        target.ProductName = finder.castView(view, R.id.ProductName, "field 'ProductName'");
        view = finder.findRequiredView(source, R.id.Location_TV, "field 'Location_TV'");
        target.Location_TV = finder.castView(view, R.id.Location_TV, "field 'Location_TV'");
        // The description names the method too, because this view both fills a field and forwards
        // its clicks.
        view = finder.findRequiredView(source, R.id.Addtofav, "field 'Addtofav' and method 'onClick'");
        target.Addtofav = finder.castView(view, R.id.Addtofav, "field 'Addtofav'");
        // DebouncingOnClickListener ignores further clicks until the re-enable step it posts to
        // the view has run, and then calls doClick. Every wired view forwards to the same
        // target.onClick, which tells the views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.mImage, "field 'mImage'");
        target.mImage = finder.castView(view, R.id.mImage, "field 'mImage'");
        view = finder.findRequiredView(source, R.id.backImg, "field 'backImg' and method 'onClick'");
        target.backImg = finder.castView(view, R.id.backImg, "field 'backImg'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Clicks on this layout take the same route as the two views above.
        view = finder.findRequiredView(source, R.id.ShareRelativell, "field 'ShareRelativell' and method 'onClick'");
        target.ShareRelativell = finder.castView(view, R.id.ShareRelativell, "field 'ShareRelativell'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.Contact_Relativell, "field 'Contact_Relativell' and method 'onClick'");
        target.Contact_Relativell = finder.castView(view, R.id.Contact_Relativell, "field 'Contact_Relativell'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.Posted_TV, "field 'Posted_TV'");
        target.Posted_TV = finder.castView(view, R.id.Posted_TV, "field 'Posted_TV'");
        view = finder.findRequiredView(source, R.id.PostedVal_TV, "field 'PostedVal_TV'");
        target.PostedVal_TV = finder.castView(view, R.id.PostedVal_TV, "field 'PostedVal_TV'");
        view = finder.findRequiredView(source, R.id.PostingID_TV, "field 'PostingID_TV'");
        target.PostingID_TV = finder.castView(view, R.id.PostingID_TV, "field 'PostingID_TV'");
        view = finder.findRequiredView(source, R.id.DetailProduct_TV, "field 'DetailProduct_TV'");
        target.DetailProduct_TV = finder.castView(view, R.id.DetailProduct_TV, "field 'DetailProduct_TV'");
        view = finder.findRequiredView(source, R.id.ViewMapBTN, "field 'ViewMapBTN' and method 'onClick'");
        target.ViewMapBTN = finder.castView(view, R.id.ViewMapBTN, "field 'ViewMapBTN'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The id and the field name differ here, so the description names the field,
        // imageViewlist, and that name is what the error text shows.
        view = finder.findRequiredView(source, R.id.ImageList, "field 'imageViewlist'");
        target.imageViewlist = finder.castView(view, R.id.ImageList, "field 'imageViewlist'");
        view = finder.findRequiredView(source, R.id.BannerLIst, "field 'BannerLIst'");
        target.BannerLIst = finder.castView(view, R.id.BannerLIst, "field 'BannerLIst'");
        view = finder.findRequiredView(source, R.id.Price_BTN, "field 'Price_BTN'");
        target.Price_BTN = finder.castView(view, R.id.Price_BTN, "field 'Price_BTN'");
        // From here on each field name differs from its id; for example, value_phone fills
        // mTxtValuePhone.
        view = finder.findRequiredView(source, R.id.value_phone, "field 'mTxtValuePhone'");
        target.mTxtValuePhone = finder.castView(view, R.id.value_phone, "field 'mTxtValuePhone'");
        view = finder.findRequiredView(source, R.id.phone_text, "field 'mTxtPhone'");
        target.mTxtPhone = finder.castView(view, R.id.phone_text, "field 'mTxtPhone'");
        view = finder.findRequiredView(source, R.id.value_name, "field 'mTxtValueName'");
        target.mTxtValueName = finder.castView(view, R.id.value_name, "field 'mTxtValueName'");
        view = finder.findRequiredView(source, R.id.msg_text, "field 'mTxtMsg'");
        target.mTxtMsg = finder.castView(view, R.id.msg_text, "field 'mTxtMsg'");
        view = finder.findRequiredView(source, R.id.value_msg, "field 'mTxtValueMsg'");
        target.mTxtValueMsg = finder.castView(view, R.id.value_msg, "field 'mTxtValueMsg'");
        view = finder.findRequiredView(source, R.id.email_text, "field 'mTxtEmail'");
        target.mTxtEmail = finder.castView(view, R.id.email_text, "field 'mTxtEmail'");
        view = finder.findRequiredView(source, R.id.value_email, "field 'mTxtValueEmail'");
        target.mTxtValueEmail = finder.castView(view, R.id.value_email, "field 'mTxtValueEmail'");
        view = finder.findRequiredView(source, R.id.name_text, "field 'mTxtName'");
        target.mTxtName = finder.castView(view, R.id.name_text, "field 'mTxtName'");
        view = finder.findRequiredView(source, R.id.all_text, "field 'mAllTextLayout'");
        target.mAllTextLayout = finder.castView(view, R.id.all_text, "field 'mAllTextLayout'");
    }

    /**
     * Sets to null every field that bind assigned. The click listeners stay on the views
     * themselves. After this call the target must not use these fields until bind runs again.
     */
    @Override
    public void unbind(T target) {
        target.CatName_txt = null;
        target.SubcatName_txt = null;
        target.ProductName = null;
        target.Location_TV = null;
        target.Addtofav = null;
        target.mImage = null;
        target.backImg = null;
        target.ShareRelativell = null;
        target.Contact_Relativell = null;
        target.Posted_TV = null;
        target.PostedVal_TV = null;
        target.PostingID_TV = null;
        target.DetailProduct_TV = null;
        target.ViewMapBTN = null;
        target.imageViewlist = null;
        target.BannerLIst = null;
        target.Price_BTN = null;
        target.mTxtValuePhone = null;
        target.mTxtPhone = null;
        target.mTxtValueName = null;
        target.mTxtMsg = null;
        target.mTxtValueMsg = null;
        target.mTxtEmail = null;
        target.mTxtValueEmail = null;
        target.mTxtName = null;
        target.mAllTextLayout = null;
    }
}
