/*
 * Reads the DATA path of every image in external MediaStore, newest first, and wraps each one in a
 * CustomGallery. An ArrayAdapter shows them, with thumbnails loaded by Universal Image Loader. The
 * ticks are kept by the GridView in its checked positions, not in the items, so both the cells and
 * the OK button read isItemChecked by position.
 */
package com.dalroren.app.gallery;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.dalroren.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * The multi-picture picker, answering "cunoraz.ACTION_MULTIPLE_PICK": the device's pictures
 * (MediaStore, newest first) in a grid, where a tap ticks or unticks one. OK returns the ticked
 * files' paths as the String[] extra "all_path".
 */
public class CustomGalleryActivity extends Activity {

    /**
     * The list's indices match the grid positions that the checked state refers to.
     */
    private final ArrayList<CustomGallery> pictures = new ArrayList<CustomGallery>();
    private final ImageLoader imageLoader = ImageLoader.getInstance();
    private GridView pictureGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_pick);
        // The loader is a shared singleton, so it is set up only if nothing has done so yet.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        }

        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty and the grid blank.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CustomGallery item = new CustomGallery();
                item.sdcardPath = cursor.getString(0);
                pictures.add(item);
            }
            cursor.close();
        }

        pictureGrid = (GridView) findViewById(R.id.pictureGrid);
        pictureGrid.setAdapter(new ArrayAdapter<CustomGallery>(this, R.layout.gallery_pick_item, pictures) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // A recycled cell is reused; only a new one is inflated.
                if (view == null) {
                    view = getLayoutInflater().inflate(R.layout.gallery_pick_item, parent, false);
                }
                imageLoader.displayImage("file://" + getItem(position).sdcardPath, (ImageView) view.findViewById(R.id.pictureIMG));
                ((CheckBox) view.findViewById(R.id.pictureChk)).setChecked(pictureGrid.isItemChecked(position));
                return view;
            }
        });
        // The grid keeps the ticks (choiceMode multipleChoice); the tapped cell's box shows its new state.
        pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((CheckBox) view.findViewById(R.id.pictureChk)).setChecked(pictureGrid.isItemChecked(position));
            }
        });

        findViewById(R.id.okBTN).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> paths = new ArrayList<String>();
                // Paths are collected in grid order, newest first, not in the order they were
                // tapped. With no ticks, an empty array is still returned with RESULT_OK.
                for (int i = 0; i < pictures.size(); i++) {
                    if (pictureGrid.isItemChecked(i)) {
                        paths.add(pictures.get(i).sdcardPath);
                    }
                }
                setResult(RESULT_OK, new Intent().putExtra("all_path", paths.toArray(new String[paths.size()])));
                finish();
            }
        });
    }
}
