/*
 * Shows a grid of gifts loaded from a remote JSON service and lets the user mark several of them
 * to pass on to DetailsOfGift. On creation it binds the views and fills fixed texts. When the
 * network is up, it queues a request whose response rebuilds giftList and resets the static
 * GiftAdapter.VALUES to one false flag per gift before attaching the adapter. Tapping a cell flips
 * the flag at that index, and the send or title views copy every flagged gift into the shared
 * AppController.new_giftList and open DetailsOfGift with it. onResume empties that shared list.
 */
package com.dalroren.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dalroren.app.streaming.adapter.GiftAdapter;
import com.dalroren.app.streaming.bean.GiftBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftVoucherClass extends BaseActivity {
	
	@Bind(R.id.gvMain) GridView GiftVoucherList;
	@Bind(R.id.Titletxt) TextView Titletxt;
	@Bind(R.id.txtview) TextView txtview;
	@Bind(R.id.email) TextView email;
	@Bind(R.id.txt) TextView txt;
	@Bind(R.id.backImg) ImageView backImg;
	@Bind(R.id.addtoadress) ImageView send;
	GiftAdapter adapter;
	ArrayList<GiftBean> giftList = new ArrayList<GiftBean>();
	String sucess;
	/**
	 * This class only ever sets gftval to true, on the back image or on back press.
	 */
	public static boolean gftval = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_voucher);
		ButterKnife.bind(this);
		initUiElements();
	}

	private void initUiElements() {
		txtview.setText("TẶNG PHÁP BẢO");
		txtview.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
		// Html.fromHtml renders the font tag, so only the address part is drawn in colour 066FCD.
		email.setText(Html.fromHtml("Hoặc email:"+ " <"+ "font color='" + '#' + "066FCD" + "'>" + "lienhe@mail.example " + "</font>"));
		Titletxt.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
		txt.setText(Html.fromHtml("Riêng thỉnh tượng Phật A Di Đà và tượng Quan Âm Tự Tại xin vui lòng "
				+ "TRỰC TIẾP đến Tịnh Thất Quan Âm để thỉnh vì gửi đường bưu điện dễ bị vỡ.(Tượng tặng miễn phí)"
				+ "<br><br>Quý vị có thể giới thiệu cho người thân, bạn bè thỉnh tượng Phật, kinh, sách, máy nghe pháp và "
				+ "tùy hỷ phát tâm án tống, công đức quý vị vô lượng vô biên.<br><br> Quý vị Phật tử tại Việt Nam có nhu cầu thỉnh sách, máy nghe pháp như giới thiệu ở trên có thể liên lạc các số điện thoại: 0900.000.001 – 0900.000.002"
				+ " <br> 2. Quý vị Phật tử tại Mỹ, Canada có nhu cầu thỉnh sách, máy nghe pháp, tượng như giới thiệu ở trên có thể liên lạc các số điện thoại: <br>"
				+ "Chú Bảo An: 555-010-0001, Chú Gia Khang: "
				+ " 555-010-0002, Cô Lan Hương: 555-010-0003, Cô Mai Hoa: 555-010-0004"));
		txt.setTypeface(objUsefullData.getUsedFontOpenSansRegular());
		
		// Without a connection no request is queued, so the grid stays without an adapter and
		// VALUES keeps whatever it last held.
		if (objUsefullData.isNetworkConnected()) {
			GetWishListProduct();
		} else {
			objUsefullData.showMsgOnUI("Please Check Your Internet Connection.");
		}
	}

	/**
	 * Flips only the flag whose index equals the tapped position; with flags [false,false,false]
	 * and position 2 the result is [false,false,true]. The adapter is then told to redraw so the
	 * cell shows its new state.
	 */
	@OnItemClick(R.id.gvMain) void onItemSelected(int position) {
		for (int i = 0; i < giftList.size(); i++) {
			if (i == position) {
				if (GiftAdapter.VALUES.get(position) == true) {
					GiftAdapter.VALUES.set(i, false);
				} else
					GiftAdapter.VALUES.set(i, true);
				}
			adapter.notifyDataSetChanged();
		}	
	}

	@OnClick({ R.id.backImg, R.id.addtoadress, R.id.Titletxt })public void Click(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.backImg:
			gftval = true;
			finish();
			break;
		case R.id.addtoadress:
			// The index into VALUES is reused on giftList, which relies on the response handler
			// giving both lists the same length; flags [true,false,true] append gifts 0 and 2.
			for (int i = 0; i < GiftAdapter.VALUES.size(); i++) {
				if (GiftAdapter.VALUES.get(i) == true) {
					AppController.new_giftList.add(giftList.get(i));
				}
			}
			// DetailsOfGift opens only when at least one gift has been collected, otherwise a
			// message asks for a selection.
			if (AppController.new_giftList.size() > 0) {
				Intent inte = new Intent(GiftVoucherClass.this, DetailsOfGift.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("giftlist", AppController.new_giftList);
				inte.putExtras(bundle);
				startActivity(inte);
			} else {
				objUsefullData.showMsgOnUI("Please Select Atleast One Gift from below!!");
			}
			break;
		case R.id.Titletxt:
			// Collects flagged gifts the same way, but opens DetailsOfGift even when nothing was
			// collected.
			for (int i = 0; i < GiftAdapter.VALUES.size(); i++) {
				if (GiftAdapter.VALUES.get(i) == true) {
					AppController.new_giftList.add(giftList.get(i));
				}
			}
			Intent inte = new Intent(GiftVoucherClass.this,DetailsOfGift.class);
			Bundle bndle = new Bundle();
			bndle.putSerializable("giftlist",AppController.new_giftList);
			inte.putExtras(bndle);
			startActivity(inte);
			break;
		}
	}

	private void GiftProduct() {
		try {
			// The adapter is attached only when the msg value equals "success"; if sucess is still
			// null, the exception is caught and printed and the grid stays empty.
			if (sucess.equals("success")) {
				adapter = new GiftAdapter(GiftVoucherClass.this, giftList);
				GiftVoucherList.setAdapter(adapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void GetWishListProduct() {
		String url = "https://gifts-api.example/apis/gifts.php";
		try {
			// With a null body, this Volley request is sent as a GET, and its listeners run later,
			// on the main thread, after the queue completes it.
			JsonObjectRequest jsonobj = new JsonObjectRequest(url,null,new Response.Listener<JSONObject>() {@Override
				public void onResponse(JSONObject jsnObj) {Log.e("jsnObj", "" + jsnObj);if(jsnObj!=null){
						try{
							sucess = jsnObj.getString("msg");
							// status and count are read only for their side effect: a missing key
							// throws JSONException before giftList is touched.
							jsnObj.getString("status");
							jsnObj.getString("count");
							JSONArray dataArry = jsnObj.getJSONArray("data");
							// Clearing first keeps a repeated response from duplicating entries.
							if (giftList.size() > 0)
								giftList.clear();
							// A gift missing any of the four keys throws, leaving giftList partly
							// refilled while VALUES still holds its old flags.
							for (int i = 0; i < dataArry.length(); i++) {
								GiftBean model = new GiftBean();
								JSONObject gftArry = dataArry.getJSONObject(i);
								String gft_id = gftArry.getString("gift_id");
								String gft_name = gftArry.getString("gift_name");
								String gft_image = gftArry.getString("gift_image");
								String gft_desc = gftArry.getString("gift_desc");
								model.gift_id = gft_id;
								model.gift_name = gft_name;
								model.gift_image = gft_image;
								model.gift_desc = gft_desc;
								giftList.add(model);
							}
							// Rebuilt after the list so there is exactly one false flag per gift;
							// four gifts give [false,false,false,false].
							GiftAdapter.VALUES.clear();
							for(int i =0; i < giftList.size(); i++) {
								GiftAdapter.VALUES.add(false);
							}
							GiftProduct();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}, new Response.ErrorListener() {@Override
				public void onErrorResponse(VolleyError error) {VolleyLog.e("TAG", "Error: " + error.getMessage());}
			}) {@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					// The map is empty, so the request carries no extra headers.
					HashMap<String, String> headers = new HashMap<String, String>();
					return headers;
			    }
			};
			// The request goes on the app-wide queue shared through AppController, and request
			// failures are only logged.
			AppController.getInstance().addToRequestQueue(jsonobj);
		} catch (Exception e) {
		}
	}
	@Override protected void onResume() {
		super.onResume();
		// Returning to this screen, for example from DetailsOfGift, empties the shared list so the
		// next send starts fresh; the flags in VALUES stay as they were.
		if (AppController.new_giftList.size() > 0) {
			AppController.new_giftList.clear();
		}
	}
	@Override public void onBackPressed() {
		super.onBackPressed();
		// Set after super.onBackPressed, which finishes the activity as the back image does.
		gftval = true;
	}
}
