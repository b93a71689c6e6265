/*
 * Shows the category list passed in by the caller and forwards one chosen category to the
 * subcategory screen. initUIelement reads the "category" and "countrylist" extras, wires up the
 * header and the Continue button, and hands myList together with the empty list val to
 * SelectCategoryAdapter. Nothing in this class adds to val, so selections reach it through that
 * shared list instance. On Continue, the last Bundle in val supplies the ID, name and amount that
 * SelectSubCategoryClass reads, and countrylist is passed along unchanged.
 */
package com.dalroren.app.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalroren.app.BaseActivity;
import com.dalroren.app.HomeActivity;
import com.dalroren.app.R;
import com.dalroren.app.adapter.SelectCategoryAdapter;
import com.dalroren.app.fragments.FourFragment;
import com.dalroren.app.streaming.bean.CountryListBean;
import com.dalroren.app.streaming.bean.PostCategoryBean;
import com.dalroren.app.streaming.common.ConstantValue;

import java.util.ArrayList;

public class SelectCategoryClass extends BaseActivity implements View.OnClickListener, ConstantValue {
    private Button ContinueBTN;
    private ImageView LogoutImg;
    private TextView selctCategoryNote_TV,title_tv;
    private RecyclerView showCategoryList;
    private ImageView backIMG;
    /**
     * Category items from the "category" extra. This stays null when the intent has no extras, and
     * it is handed to the adapter as it is.
     */
    private ArrayList<PostCategoryBean> myList;
    /**
     * Starts empty but is replaced by the "countrylist" extra, which can leave it null if that
     * extra is absent. It is only forwarded, never read here.
     */
    private ArrayList<CountryListBean> countrylist=new ArrayList<>();
    private Bundle catval;
    private String amount,category_id;
    private String category_Name;

    public ArrayList<Boolean> VALUES = new ArrayList<>();
    /**
     * Selected categories as Bundles keyed "categryID", "CategryAmount" and "categoryName". The
     * same list object is given to the adapter, which is where its entries come from.
     */
    private ArrayList<Bundle> val = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.selectcategory_layout);
        initUIelement();
    }

    void initUIelement() {
        // Without extras both lists keep their initial values: myList stays null and countrylist
        // stays empty.
        if (getIntent().getExtras() != null) {
            myList = (ArrayList<PostCategoryBean>) getIntent().getSerializableExtra("category");
            countrylist = (ArrayList<CountryListBean>) getIntent().getSerializableExtra("countrylist");
            Log.e("categoylist", "+++++" +  myList);
        }

        // Sets a static flag on FourFragment, which keeps its value after this screen closes.
        FourFragment.searchuserFlag = true;
        LogoutImg = (ImageView) findViewById(R.id.LogoutIMG);
        // The logout icon is hidden, so its listener only runs if something makes the icon visible
        // again.
        LogoutImg.setVisibility(View.GONE);
        LogoutImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the stored login key and applies the editor before going to
                // HomeActivity. finish() takes this screen off the back stack.
                objSaveData.remove("key_user_login");
                editor.apply();
                Intent intent = new Intent(SelectCategoryClass.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
        backIMG = (ImageView) findViewById(R.id.backIMG);
        backIMG.setOnClickListener(this);
        ContinueBTN = (Button) findViewById(R.id.ContinueBTN);
        ContinueBTN.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        ContinueBTN.setOnClickListener(this);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("Select Category");
        selctCategoryNote_TV = (TextView) findViewById(R.id.selctCategoryNote_TV);
        selctCategoryNote_TV.setVisibility(View.VISIBLE);
        showCategoryList = (RecyclerView) findViewById(R.id.showCategoryList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(SelectCategoryClass.this);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        showCategoryList.setHasFixedSize(true);
        showCategoryList.setLayoutManager(layoutManager);
        // The last adapter argument is null. val is shared by reference, so selections made in the
        // list are visible to onClick.
        SelectCategoryAdapter selectCategoryAdapter = new SelectCategoryAdapter(SelectCategoryClass.this, myList, val,null);
        showCategoryList.setAdapter(selectCategoryAdapter);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.LogoutIMG:


                objSaveData.remove("key_user_login");
                editor.apply();
                Intent intent = new Intent(SelectCategoryClass.this, HomeActivity.class);
                startActivity(intent);
                finish();
                break;

            case R.id.backIMG:

                finish();
                break;
            case R.id.ContinueBTN:

                // An empty val means nothing was picked, so the user gets a message and stays on
                // this screen.
                if(val.size()>0){
                    if(val!=null){
                        // The last selected category is the one passed on
                        for (int i = 0; i < val.size(); i++) {
                            catval = val.get(i);
                        }
                        // If the chosen Bundle is null, the three fields keep their earlier
                        // values, which are null on first use, and they are still sent.
                        if(catval!=null) {
                            category_id = catval.getString("categryID");
                            amount = catval.getString("CategryAmount");
                            category_Name = catval.getString("categoryName");

                        }
                        // Extras are renamed for the next screen: "categryID" becomes "categoryID"
                        // and "CategryAmount" becomes "amount". The category list itself is not
                        // passed on.
                        Intent intent1 = new Intent(SelectCategoryClass.this,SelectSubCategoryClass.class);
                        intent1.putExtra("categoryID",category_id);
                        intent1.putExtra("categoryName", category_Name);
                        intent1.putExtra("amount",amount);
                        intent1.putExtra("countrylist",countrylist);
                        startActivity(intent1);
                        // Closing this screen means that going back from the subcategory screen
                        // skips the category list.
                        finish();
                    }
                }else{
                    objUsefullData.showMsgOnUI("Please select atleast one category.");
                }
                break;

            default:
                break;
        }


    }
}
