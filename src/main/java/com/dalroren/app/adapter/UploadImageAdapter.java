/*
 * Shows a list of local image file paths as thumbnails that can be removed. The constructor keeps
 * the caller's path list and the recycler view, and makes sure the shared image loader is
 * initialised. Binding turns each path into a file URI and loads it through the image loader. The
 * cross icon removes that path from the same list and redraws all rows.
 */
package com.dalroren.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dalroren.app.R;
import com.dalroren.app.streaming.common.UsefullData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

import retrofit.mime.TypedFile;

public class UploadImageAdapter extends RecyclerView.Adapter<UploadImageAdapter.ViewHolder> {

    Activity mActivity;
    /**
     * Held by reference, so removals made by the cross icon change the caller's list too.
     */
    ArrayList<String> ImagesCategory1;
    DisplayImageOptions options;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    RecyclerView imagelist;
    public static String id;

    JsonObjectRequest jsonObjReq;
    JSONObject jsonObject;
    UsefullData objUsefullData;

    public UploadImageAdapter() {

    }

    public UploadImageAdapter(Activity mActivity, ArrayList<String> imagecategory1, RecyclerView imagelist) {

        this.mActivity = mActivity;
        this.ImagesCategory1 = imagecategory1;
        this.imagelist = imagelist;

        // Shared singleton: it is initialised only if no earlier adapter did so.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(this.mActivity));
        }
        objUsefullData = new UsefullData(this.mActivity);
    }



    @Override
    public int getItemCount() {
        return ImagesCategory1.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {


        Log.e("bind view holder",""+position);
        System.out.println("=================================");
        if(ImagesCategory1.size()==0){
            imagelist.setVisibility(View.GONE);
        }else {
            // Null entries are skipped, so a recycled holder keeps whatever image it showed
            // before.
            if (ImagesCategory1.get(position)!=null){
                imagelist.setVisibility(View.VISIBLE);
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                // A sample size of 2 halves each dimension, so a 4000x3000 photo decodes to
                // 2000x1500. inJustDecodeBounds ends up false, so the decode returns pixels and
                // not just sizes.
                bounds.inSampleSize = 2;
                bounds.inJustDecodeBounds = false;
                bounds.inTempStorage = new byte[8*1024*2];



                Bitmap bitmap= BitmapFactory.decodeFile(ImagesCategory1.get(position).toString(), bounds);
                // The decoded bitmap is then stretched to exactly 960x730, without filtering and
                // without keeping the aspect ratio.
                bitmap = Bitmap.createScaledBitmap(bitmap, 960, 730, false);
                Uri urii = Uri.fromFile(new File(ImagesCategory1.get(position).toString()));

                // The loader takes the file URI as a string and applies the cache and
                // placeholder options.
                imageLoader.displayImage(""+urii, holder.Image,profilePic());
            }

        }

        // Removal uses the position captured at bind time; notifyDataSetChanged rebinds every row,
        // so each listener gets its new position.
        holder.croosIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagesCategory1.remove(position);

                notifyDataSetChanged();

            }
        });




    }




    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.classified_image_adapter, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView Image,croosIMG;
        public ViewHolder(View itemView) {
            super(itemView);

            Image = (ImageView) itemView.findViewById(R.id.Image);
            croosIMG = (ImageView) itemView.findViewById(R.id.CrossIMG);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            int adapterpos = getAdapterPosition();
        }
    }

    /**
     * Same cache settings as the thumbnail adapter, but with place_holder as the loading image.
     */
    DisplayImageOptions profilePic() {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.place_holder)
                .build();
        return options;
    }


    /**
     * Compresses the bitmap to JPEG at quality 100 into a byte buffer, then inserts the bitmap
     * into the MediaStore with the title "Title" and parses the returned path into a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    private TypedFile makeFile(String path) {
        File f1 = new File(path);
        TypedFile typedFile = new TypedFile("image/*", f1);
        return typedFile;
    }




}
