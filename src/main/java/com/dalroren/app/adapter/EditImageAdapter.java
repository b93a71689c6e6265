/*
 * Shows a list of ImageBean entries for editing, each row with an image and a cross icon that
 * removes that entry. An entry with an empty pp_id is drawn from a local file path; any other
 * entry is loaded by the shared ImageLoader from the uploads URL with pp_name appended. Tapping
 * the cross on a local entry removes it from the list at once. A server entry goes through
 * DeleteIMGAPI, which posts its id and removes the same bean only after the reply reports success.
 * The caller's list is held by reference, so the caller's list and this adapter change together.
 */
package com.dalroren.app.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditImageAdapter extends RecyclerView.Adapter<EditImageAdapter.ViewHolder> implements ConstantValue {
    ArrayList<ImageBean> ImagesCategory = new ArrayList<>();
    Activity mActivity;
    /**
     * ImageLoader.getInstance() returns one process-wide loader, so every adapter here shares it
     * and the constructor initialises it only once.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    UsefullData objUsefullData;
     DisplayImageOptions options;
    public static String id;
    JsonObjectRequest jsonObjReq;
    JSONObject jsonObject;
    /**
     * The RecyclerView this adapter feeds; onBindViewHolder switches its visibility depending on
     * whether the list has entries.
     */
    RecyclerView imagelist;

    public EditImageAdapter(){}
    /**
     * Keeps the caller's list and RecyclerView by reference and gives the loader a default
     * configuration if no other code has done so, because displayImage needs an initialised
     * loader.
     */
    public EditImageAdapter(Activity mActivity, ArrayList<ImageBean> ImagesCategory, RecyclerView imagelist){
        this.mActivity=mActivity;
        this.ImagesCategory=ImagesCategory;
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(this.mActivity));
        }
        this.imagelist = imagelist;
        objUsefullData=new UsefullData(mActivity);
    }

    @Override
    public int getItemCount() {
        return ImagesCategory.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Hides the whole RecyclerView when the backing list is empty and makes it visible again
        // otherwise.
        if(ImagesCategory.size() ==0){
            imagelist.setVisibility(View.GONE);
        }
        else {
            if(ImagesCategory!= null){
                imagelist.setVisibility(View.VISIBLE);
                // Images without an id are local files not yet uploaded
                if(ImagesCategory.get(position).pp_id.equals("")){
                    // The path goes through File and back to a string and is then parsed, so a
                    // plain path like /sdcard/a.jpg becomes a Uri without a scheme, which
                    // ImageView loads as a file path.
                    Uri my_image = Uri.parse(String.valueOf(new File(ImagesCategory.get(position).pp_name)));
                    holder.Image.setImageURI(my_image);
                }else{
                    String Img_url = ImagesCategory.get(position).pp_name;
                    // For example, pp_name "a.jpg" is loaded from .../images/uploads/a.jpg, with
                    // memory and disk caching from profilePic().
                    imageLoader.displayImage("https://classified-site.example/images/uploads/" + Img_url, holder.Image,profilePic());
                }
            }
        }
        // A new listener is set on each bind, which replaces the one a recycled holder had; it
        // captures the index the row had when it was bound.
        holder.croosIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("pp_id",""+ImagesCategory.get(position).pp_id);
                // Local entries do not exist on the server, so they are removed immediately, and
                // notifyDataSetChanged rebinds every row so that each listener gets its new index.
                if(ImagesCategory.get(position).pp_id.equals("")){
                    ImagesCategory.remove(position);
                    notifyDataSetChanged();
                }else{
                    // Server entries stay in the list until the delete request confirms removal.
                    DeleteIMGAPI(ImagesCategory.get(position).pp_id,position);
                }
            }});
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.classified_image_adapter, parent, false);

        return new ViewHolder(view);
    }

    /**
     * Holds the row's picture and its cross icon, both found in classified_image_adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView Image;
        ImageView croosIMG;

        public ViewHolder(final View itemView){
            super(itemView);
            Image=(ImageView)itemView.findViewById(R.id.Image);
            croosIMG=(ImageView)itemView.findViewById(R.id.CrossIMG);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            final int position = getPosition();
        }
    }
    /**
     * Builds new options on each call and also stores them in options: cached in memory and on
     * disk, with no placeholder image while loading.
     */
    DisplayImageOptions profilePic(){
        options=new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(null)
                .build();
        return options;
    }
    /**
     * Posts {"id": id} to the delete endpoint. position is the row index at click time; the entry
     * at that index is kept and removed by reference when the reply arrives, so the list may shift
     * while the request is pending.
     */
    public void DeleteIMGAPI(String id, final int position) {
        // The bean is captured before the request is sent, so the removal after the reply affects
        // this bean and not whatever entry sits at that index by then.
        final ImageBean deletedItem = ImagesCategory.get(position);
        try {
            jsonObject = new JSONObject();
            // On a fresh object, accumulate with one key gives {"id": "<id>"}; the string form is
            // then parsed again to build the request body.
            jsonObject.accumulate("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        Log.e("json:", "> " + json);
        try {
            // The JSON body carries the id; the overridden getParams returns an empty map and adds
            // nothing.
            jsonObjReq = new JsonObjectRequest("https://classified-site.example/apis/delete_image.php", new JSONObject(json),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObj) {
                            Log.e("jsonObj",""+jsonObj);
                            if(jsonObj!=null){
                                try {
                                    // This endpoint's reply is read with capitalised keys
                                    // "Success" and "Message". A missing key throws JSONException,
                                    // which is caught below and leaves the list unchanged.
                                    String Success = jsonObj.getString("Success");
                                    String Message = jsonObj.getString("Message");
                                    if (Success.equals("1")) {
                                        // ArrayList.remove(Object) removes the first entry equal
                                        // to the captured bean, so index shifts while the request
                                        // was pending have no effect.
                                        ImagesCategory.remove(deletedItem);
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
                    // Network or HTTP failures are only logged; the entry stays in the list.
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
