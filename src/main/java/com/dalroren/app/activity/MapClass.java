package com.dalroren.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dalroren.app.BaseActivity;
import com.dalroren.app.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Shows one listing on a map: a marker at the extras "lat" and "long" (the listing's raw strings),
 * titled with the category and sub-category, and the camera zoomed to it. Started by
 * ProductDetails' map button.
 */
public class MapClass extends BaseActivity implements OnMapReadyCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        ImageView backImg = (ImageView) findViewById(R.id.backImg);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        SupportMapFragment mapFragment = new SupportMapFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.mapContainer, mapFragment).commit();
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        LatLng place = new LatLng(Double.parseDouble(getIntent().getStringExtra("lat")),
                Double.parseDouble(getIntent().getStringExtra("long")));
        map.addMarker(new MarkerOptions().position(place)
                .title(getIntent().getStringExtra("CategoryName") + " - " + getIntent().getStringExtra("SubCatName")));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(place, 14));
    }
}
