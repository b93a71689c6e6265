/*
 * Fetches the user's product returns from the store's REST endpoint and shows them in a vertical
 * list, or shows a fixed terms-and-returns text when the server reports none. onCreate builds the
 * views before firing the request, so the response callback can always reach the list and text
 * views. The Volley listener clears the shared returnList, refills it with one bean per returned
 * entry and attaches a new adapter over it. A progress dialog opens before the request and is
 * dismissed on success, server failure, parse failure and network error.
 */
package com.dalroren.app;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dalroren.app.streaming.bean.ReturnProductListBean;
import com.dalroren.app.streaming.opencartadapter.ReturnProductAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductReturnList extends BaseActivity implements View.OnClickListener {
    private RecyclerView ReturnList;
    private TextView txtview, demo_textview;
    private ImageView backImg;
    /**
     * Backing list for the adapter; it is reused across responses, so the callback empties it
     * before refilling.
     */
    private ArrayList<ReturnProductListBean> returnList = new ArrayList<ReturnProductListBean>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.return_list_layout);
        initUi();
        // Runs after initUi so every view the callback touches already exists.
        getReturnListApi();
    }

    private void initUi() {
        ReturnList = (RecyclerView) findViewById(R.id.ReturnList);
        LinearLayoutManager productLayoutManager = new LinearLayoutManager(this);
        productLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The row count changes only when a whole new adapter is set, so a fixed size lets the
        // RecyclerView skip remeasuring itself.
        ReturnList.setHasFixedSize(true);
        ReturnList.setLayoutManager(productLayoutManager);
        txtview = (TextView) findViewById(R.id.txtview);
        // Screen title, set in code rather than in the layout.
        txtview.setText("Điều khoản dịch vụ & trả hàng");
        demo_textview = (TextView) findViewById(R.id.demo_textview);
        backImg = (ImageView) findViewById(R.id.backImg);
        backImg.setOnClickListener(this);
        // Set before the HTML text so the whole body uses the regular font; bold headings keep
        // their bold style within it.
        demo_textview.setTypeface(objUsefullData.getUsedFontOpenSansRegular());


        // Html.fromHtml turns the markup into styled text: each section has a bold heading and a
        // paragraph, separated by line breaks. This view is shown in place of the list only when
        // the server returns zero returns.
        demo_textview.setText(Html.fromHtml("<b><font color=\"#000000\">Giá cả và thông số sản phẩm:</b></font><br><br><font color=\"#000000\">Giá cả và thông số sản phẩm có thể thay đổi mà không báo trước và có thể có lỗi đánh máy. Khách hàng phải chịu trách nhiệm về việc yêu cầu Example Shop, LLC xác minh giá bán và thông số sản phẩm. Example Shop, LLC hoàn toàn không chịu trách nhiệm về chi phí hoặc thiệt hại do lỗi trong các thông số kỹ thuật của sản phẩm. Giá đặc biệt có thể bị hạn chế đối với hàng hóa và số lượng hàng tồn kho.</font><br><br><b><font color=\"#000000\">Hình ảnh sản phẩm:</b></font><br><br><font color=\"#000000\">Chúng tôi cố gắng hết sức để cung cấp hình ảnh chất lượng trên trang web/ứng dụng của chúng tôi, nhưng đôi khi chúng tôi giới hạn ở những gì được cung cấp cho chúng tôi bởi các nhà sản xuất.</font><br><br><b><font color=\"#000000\">Hủy bỏ:</b></font><br><br><font color=\"#000000\"> Khách hàng có thể hủy bỏ đơn đặt hàng trước khi hàng hóa được vận chuyển. Trừ khi nhận được văn bản hủy bỏ, Example Shop, LLC sẽ giả định hàng hóa vẫn còn muốn và sẽ giao hàng. Việc hủy bỏ bất kỳ hàng hóa đã đặt hàng đặc biệt nào đã chuyển tiếp cho chúng tôi hoặc cho khách hàng sẽ không được tôn trọng.</font><br><br><b><font color=\"#000000\">Sự bảo đảm:</b></font><br><br><font color=\"#000000\">EXAMPLE SHOP, LLC KHÔNG BẢO ĐẢM, RÕ HAY NGỤ Ý, BAO GỒM NHỮNG LIÊN QUAN ĐẾN KHẢ NĂNG BÁN HAY PHÙ HỢP CHO MỘT MỤC ĐÍCH CỤ THỂ. Tất cả các bảo đảm điều bởi nhà sản xuất.</font><br><br><b><font color=\"#000000\">Thanh toán:</b></font><br><br><font color=\"#000000\">Thanh toán bằng thẻ tín dụng/PayPal được xử lý ngay tại thời điểm đặt hàng.</font><br><br><b><font color=\"#000000\">Hoàn lại tiền:</b></font><br><br><font color=\"#000000\">Trong trường hợp hủy đơn đặt hàng (đã đề cập ở trên), khoản hoàn lại sẽ được thực hiện trong vòng 10 ngày kể từ ngày có yêu cầu bằng văn bản, chỉ đối với hàng hóa bị hủy và không được giao.</font><br><br><b><font color=\"#000000\">Chính sách hài lòng:</b></font><br><br><font color=\"#000000\">Tại Example Shop, LLC, sự hài lòng của bạn là ưu tiên hàng đầu của chúng tôi. Hàng hóa có thể được trả lại trong vòng 15 ngày làm việc kể từ ngày nhận hàng mà không phải trả phí làm lại nếu hộp carton của nhà sản xuất chưa mở và không bị hỏng. Nếu gói hàng đã được mở thì sẽ phải trả phí nạp hàng tối thiểu 15%. Hàng hoá đã qua sử dụng hoặc hàng bị hư hỏng, phụ kiện bị thiếu hoặc bao bì sẽ không được chấp nhận. Khách hàng chịu trách nhiệm đối với tất cả các chi phí vận chuyển từ và cho chúng tôi, Tất cả hàng trả lại phải có số RA trên bao bì, vui lòng gửi email tới <font color=\"#2e4e92\">support@shop.example</font> để được mã số RA.</font><br><br><b><font color=\"#000000\">Thủ tục hoàn trả:</b></font><br><br><font color=\"#000000\">Bất kỳ hàng hóa nào trả về lại cho Example Shop, LLC phải có số RA (Return Authorization) kèm theo. Nếu không có số này, gói hàng có thể bị từ chối hoặc không được xác định đúng nguồn gốc và lý do để được trả lại. Vui lòng gửi email cho support@shop.example để được mã số RA.</font>"));
}

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener, so any other id falls through and
        // does nothing.
        switch (v.getId()) {
            case R.id.backImg:
                finish();
                break;
        }
    }

    public void getReturnListApi() {
        try {
            objUsefullData.progressDialog();
            // With a null request body, Volley sends this as a GET and parses the reply as one
            // JSON object.
            JsonObjectRequest jsonRequest = new JsonObjectRequest("https://shop.example/store/index.php?route=rest/return/returns",
                    null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject myJsnObj) {
                    Log.e("jsnObj", "" + myJsnObj);
                    if (myJsnObj != null) {
                        try {
                            // Without this clear, a second response would append its rows after
                            // the first set and show duplicates.
                            if (returnList.size() > 0) {
                                returnList.clear();
                            }

                            // The flag is compared as text, so only an exact "true" takes the
                            // success branch; anything else goes to the error branch.
                            if (myJsnObj.getString("success").equals("true")) {
                                // Dismissed before parsing; if a key is missing below, the catch
                                // dismisses it again.
                                objUsefullData.dismissDialog();
                                JSONObject dataObj = myJsnObj.getJSONObject("data");
                                JSONArray addJsnArray = dataObj.getJSONArray("returns");
                                // An empty "returns" array swaps the list for the terms text; for
                                // example, zero entries hides ReturnList and shows demo_textview.
                                if (addJsnArray.length() == 0) {
                                    demo_textview.setVisibility(View.VISIBLE);
                                    ReturnList.setVisibility(View.GONE);
                                } else {
                                    demo_textview.setVisibility(View.GONE);
                                    ReturnList.setVisibility(View.VISIBLE);

                                    for (int i = 0; i < addJsnArray.length(); i++) {

                                        // Every entry must have all five keys; one missing key
                                        // throws, skips the rest and leaves the list only partly
                                        // filled and not shown.
                                        JSONObject imgObj = addJsnArray.getJSONObject(i);
                                        String return_id = imgObj.getString("return_id");
                                        String order_id = imgObj.getString("order_id");
                                        String name = imgObj.getString("name");
                                        String status = imgObj.getString("status");
                                        String date_added = imgObj.getString("date_added");

                                        ReturnProductListBean obj = new ReturnProductListBean();
                                        obj.date_added = date_added;
                                        obj.order_id = order_id;
                                        obj.return_id = return_id;
                                        obj.status = status;
                                        obj.name = name;
                                        returnList.add(obj);
                                    }

                                    // A fresh adapter is built on each success over the same
                                    // returnList instance.
                                    ReturnProductAdapter adapter = new ReturnProductAdapter(ProductReturnList.this, returnList);
                                    ReturnList.setAdapter(adapter);

                                }
                            } else {
                                objUsefullData.dismissDialog();
                                JSONObject errorObj = myJsnObj.getJSONObject("error");
                                // The message shown is read from the "password" field of the
                                // "error" object; if either is absent, the catch only logs and
                                // dismisses.
                                String resultOrderConfirm = errorObj.getString("password");
                                objUsefullData.showMsgOnUI(resultOrderConfirm);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            objUsefullData.dismissDialog();
                        }
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or HTTP failures only log and close the dialog; the views keep
                    // whatever state they had.
                    VolleyLog.e("TAG", "Error: " + error.getMessage());
                    objUsefullData.dismissDialog();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    // The stored token is sent as-is as the header value, or an empty string if
                    // none was saved.
                    headers.put("Authorization", pref.getString("auth_token", ""));
                    return headers;
                }
            };
            // Volley runs the request off the main thread and delivers both callbacks back on the
            // main thread, so they can touch views directly.
            AppController.getInstance().addToRequestQueue(jsonRequest);
        } catch (Exception e) {
        }
    }

}
