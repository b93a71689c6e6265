/*
 * Shows a read-only gallery of ImageBean entries, each row holding an image and an "n/total"
 * counter. Entries with a name are loaded through the shared ImageLoader from the uploads URL,
 * with a placeholder drawable while loading. An entry with an empty pp_name shows the app logo and
 * no counter. DeleteIMGAPI posts an image id to the delete endpoint and, on a success reply, only
 * rebinds the rows; it does not change the list.
 */
package com.dalroren.app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dalroren.app.AppController;
import com.dalroren.app.R;
import com.dalroren.app.streaming.bean.ImageBean;
import com.dalroren.app.streaming.common.ConstantValue;
import com.dalroren.app.streaming.common.UsefullData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> implements ConstantValue {
    ArrayList<ImageBean> ImagesCategory = new ArrayList<>();
    Activity mActivity;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    UsefullData objUsefullData;
    DisplayImageOptions options;
    private int selectedPosition = -1;
    public static String id;
    JsonObjectRequest jsonObjReq;
    JSONObject jsonObject;
    Dialog dialog;

    public ImageAdapter(){}
    /**
     * Keeps the caller's list by reference and initialises the shared ImageLoader with defaults if
     * it has not been set up yet, which must happen before any displayImage call.
     */
    public ImageAdapter(Activity mActivity, ArrayList<ImageBean> ImagesCategory){
        this.mActivity=mActivity;
        this.ImagesCategory=ImagesCategory;
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(this.mActivity));
        }
        objUsefullData=new UsefullData(mActivity);
    }

    @Override
    public int getItemCount() {
        return ImagesCategory.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
      // pp_name is dereferenced directly, so each bean must have a non-null pp_name.
      if(ImagesCategory!= null){
          String Img_url = ImagesCategory.get(position).pp_name;
          // No image name: show the app logo and hide the counter
          if(Img_url.equals("")){
              holder.Image.setImageResource(R.drawable.app_logo);
              holder.textView4.setVisibility(View.GONE);
          }else{
              // For example, pp_name "b.png" loads .../images/uploads/b.png, showing
              // bigger_image_tv until it arrives.
              imageLoader.displayImage("https://classified-site.example/images/uploads/" + Img_url, holder.Image,profilePic());

              // The counter is made visible again because a recycled holder may have had it hidden
              // by an earlier logo row.
              holder.textView4.setVisibility(View.VISIBLE);
              // The counter is one-based: position 0 in a list of 3 reads "1/3", and the last row
              // reads "3/3".
              holder.textView4.setText(String.valueOf(position+1) +"/"+ImagesCategory.size());
          }
      }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.imageayout, parent, false);

        return new ViewHolder(view);
    }

    /**
     * Holds the row's picture and counter text, found in imageayout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView Image;
        ImageView croosIMG;
        TextView textView4;

        public ViewHolder(final View itemView){
            super(itemView);
            Image=(ImageView)itemView.findViewById(R.id.Image);
            textView4=(TextView)itemView.findViewById(R.id.textView4);
            itemView.setOnClickListener(this);

        }
        @Override
        public void onClick(View v) {
            final int position = getPosition();
        }
    }
    /**
     * Builds new options on each call and stores them in options: cached in memory and on disk,
     * with bigger_image_tv shown while loading.
     */
    DisplayImageOptions profilePic(){
        options=new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.bigger_image_tv)
                .build();
        return options;
    }
   /**
    * Sends {"id": id} to the delete endpoint. Unlike the edit adapter, this reply is read with
    * lower-case keys "success" (as an int) and "msg".
    */
   public void DeleteIMGAPI(String id) {
        try {
            jsonObject = new JSONObject();
            jsonObject.accumulate("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        Log.e("json:", "> " + json);
        try {
            jsonObjReq = new JsonObjectRequest("https://classified-site.example/apis/delete_image.php", new JSONObject(json),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObj) {
                            Log.e("jsonObj",""+jsonObj);
                            if(jsonObj!=null){
                                try {
                                    // Android's org.json getInt also accepts a numeric string, so
                                    // both 1 and "1" pass; a missing or non-numeric value throws
                                    // and is caught below.
                                    int Success = jsonObj.getInt("success");
                                    String Message = jsonObj.getString("msg");
                                    if (Success ==1) {
                                       // Only rebinds the rows; no entry is removed from
                                       // ImagesCategory here.
                                       notifyDataSetChanged();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failures are only logged and the adapter is not notified.
                    VolleyLog.e("TAG", "Error: " + error.getMessage());
                }
            }) {
                @Override
                public Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    return params;
                }};
        } catch (Exception e) {
            e.printStackTrace();
        }
        /* Access the RequestQueue through your singleton class.*/
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }
}
