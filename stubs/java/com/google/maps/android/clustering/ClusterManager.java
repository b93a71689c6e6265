// Stand-in for android-maps-utils' ClusterManager: keeps its items and, each time the camera settles,
// shows them as plain markers (one per item, titled from the item; no grouping into clusters, no custom
// renderer). Marker taps go to whatever listener the map has.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener {

    private final GoogleMap map;
    private final List<T> items = new ArrayList<T>();
    private final List<Marker> shown = new ArrayList<Marker>();

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
    }

    public void addItem(T item) {
        items.add(item);
    }

    @Override
    public void onCameraIdle() {
        for (Marker marker : shown) {
            marker.remove();
        }
        shown.clear();
        for (T item : items) {
            shown.add(map.addMarker(new MarkerOptions()
                    .position(item.getPosition())
                    .title(item.getTitle())
                    .snippet(item.getSnippet())));
        }
    }
}
