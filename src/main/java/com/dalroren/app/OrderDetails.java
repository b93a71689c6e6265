/*
 * Shows one order passed in as a serialized ListOforders under the "order_list" extra: header
 * fields come from the order and product fields from its product list. The return button forwards
 * those values to EcommReturnProduct in a Bundle. Nothing is fetched except the product image,
 * which imageLoader loads with the options from profilePic.
 */
package com.dalroren.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dalroren.app.streaming.bean.ListOforders;

public class OrderDetails extends BaseActivity implements View.OnClickListener {
    private ImageView backImg,Product_Image;
    private TextView Product_ID,Order_ID,Date_TV,Model_Value,PaymentMethod_Value,Status_Value,EcoTax_Value,VatTax_Value,
            Subtotal_Value,FlatShipng_Value,Total_Value,QTY_Value,Name_Of_product,Size_Value;
    private Button ReturnBTN;
    /**
     * Strings copied out of the order in onCreate; onClick reads orderID, qty, model, product, the
     * contact fields and date from them when building the return Bundle.
     */
    private String shiprate,subtotal,product,Vat,
            EcoTax,totalprice,id,qty,
            status,date,orderID,image,payment_code,
            first_name,last_name,phone,email,model,price;
    private DisplayImageOptions options;



    private ListOforders order_detail;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_details);

        Product_Image=findViewById(R.id.Product_Image);
        Name_Of_product=findViewById(R.id.Name_Of_product);
        Order_ID=findViewById(R.id.Order_ID);
        Product_ID=findViewById(R.id.Product_ID);
        Date_TV=findViewById(R.id.Date_TV);
        Model_Value=findViewById(R.id.Model_Value);
        Size_Value=findViewById(R.id.Size_Value);
        QTY_Value=findViewById(R.id.QTY_Value);
        Status_Value=findViewById(R.id.Status_Value);
        Subtotal_Value=findViewById(R.id.Subtotal_Value);
        FlatShipng_Value=findViewById(R.id.FlatShipng_Value);
        PaymentMethod_Value=findViewById(R.id.PaymentMethod_Value);
        EcoTax_Value=findViewById(R.id.EcoTax_Value);
        VatTax_Value=findViewById(R.id.VatTax_Value);
        Total_Value=findViewById(R.id.Total_Value);
        backImg=findViewById(R.id.backImg);
        ReturnBTN=findViewById(R.id.ReturnBTN);
        ReturnBTN.setOnClickListener(this);

        Size_Value.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        QTY_Value.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        Status_Value.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        Subtotal_Value.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        FlatShipng_Value.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        Total_Value.setTypeface(objUsefullData.getUsedFontOpenSansRegular());

        Name_Of_product.setTypeface(objUsefullData.getUsedFontOpenSansSemiBold());
        PaymentMethod_Value.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
        Date_TV.setTypeface(objUsefullData.getUsedFontOpenSansSemiBold());

        // Without extras no view is filled and every order field stays null, yet the back button
        // still works because its listener is set after this block.
        if (getIntent().getExtras()!=null){
            order_detail= (ListOforders) getIntent().getSerializableExtra("order_list");
            orderID=order_detail.order_id;
            date=order_detail.date_added;
            status=order_detail.status;
            totalprice=order_detail.total;
            // Each pass overwrites the same fields, so the last product wins: for an order with
            // two products both the screen and the return Bundle describe the second one. With an
            // empty product list the fields stay null, and the ID line reads "Product ID: null".
            for (int i=0;i<order_detail.products1.size();i++){
                subtotal=order_detail.products1.get(i).Sub_Total;
                shiprate=order_detail.products1.get(i).Flat_Shipping_Rate;
                product=order_detail.products1.get(i).name;
                Vat=order_detail.products1.get(i).VAT;
                EcoTax=order_detail.products1.get(i).Eco_Tax;
                image=order_detail.products1.get(i).image;
                id=order_detail.products1.get(i).product_id;
                qty=order_detail.products1.get(i).quantity;
                first_name=order_detail.products1.get(i).firstname;
                last_name=order_detail.products1.get(i).lastname;
                phone=order_detail.products1.get(i).telephone;
                email=order_detail.products1.get(i).email;
                model=order_detail.products1.get(i).model;
            }

            // Both branches make ReturnBTN visible, so it shows for every status.
            if (status.equals("Complete")){
                ReturnBTN.setVisibility(View.VISIBLE);

            }else {
                ReturnBTN.setVisibility(View.VISIBLE);
            }


            Date_TV.setText(date);
            Product_ID.setText("Product ID: "+id);
            Order_ID.setText("Order ID: "+orderID);
            // paymentCode comes from the optional payment_method key in OrderHistoryClass, so it
            // can be an empty string.
            PaymentMethod_Value.setText(order_detail.paymentCode);
            Model_Value.setText(model);
            QTY_Value.setText(qty);
            Status_Value.setText(status);
            Name_Of_product.setText(product);
            EcoTax_Value.setText(EcoTax);
            VatTax_Value.setText(Vat);
            Subtotal_Value.setText(subtotal);
            FlatShipng_Value.setText(shiprate);
            Total_Value.setText(totalprice);
            imageLoader.displayImage("https://shop.example/store/image/"+image,Product_Image,profilePic());
        }
        backImg.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.backImg:
                finish();
                break;
            // Passes the last product's values with the order ID and date to the return screen,
            // then finishes, so going back from there skips this screen.
            case R.id.ReturnBTN:
                Intent intent=new Intent(OrderDetails.this, EcommReturnProduct.class);
                Bundle bundle=new Bundle();
                bundle.putString("orderid",orderID);
                bundle.putString("quantity",qty);
                bundle.putString("model",model);
                bundle.putString("productname",product);
                bundle.putString("firstName",first_name);
                bundle.putString("lastName",last_name);
                bundle.putString("PhoneNum",phone);
                bundle.putString("Email",email);
                bundle.putString("Date_added",date);

                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                break;

        }
    }
    /**
     * Overrides the BaseActivity hook to cache the image in memory and on disk and to show
     * grid_demo while loading; each call builds a new options object and stores it in options.
     */
    @Override
    DisplayImageOptions profilePic() {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.grid_demo)
                .build();
        return options;
    }
}
