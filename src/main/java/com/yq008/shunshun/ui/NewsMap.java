/*
 * Reads two double extras, writes them as text and centres a 2D map on one marker at that point at
 * zoom level 17. The MapView is driven by hand: each activity lifecycle callback is forwarded to
 * the matching MapView method, which the view needs in order to create, resume, pause and release
 * its map.
 */
package com.yq008.shunshun.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginAfter;

/**
 * Where a car message or alarm happened: a map marker at the "lat"/"lng" extras (GCJ-02) that
 * News passes, with the coordinates written below it.
 */
public class NewsMap extends AbActivityLoginAfter {
    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newsmap);
        ActivityScreenAdaptation();
        // A missing extra reads as 0, so without coordinates the text shows "0.0, 0.0" and the
        // marker and camera land at latitude 0, longitude 0.
        double lat = getIntent().getDoubleExtra("lat", 0);
        double lng = getIntent().getDoubleExtra("lng", 0);
        ((TextView) findViewById(R.id.tv)).setText(lat + ", " + lng);
        mapView = (MapView) findViewById(R.id.map);
        // The MapView must get onCreate, with the saved state, before getMap and any marker or
        // camera call on its map.
        mapView.onCreate(savedInstanceState);
        AMap aMap = mapView.getMap();
        LatLng point = new LatLng(lat, lng);
        aMap.addMarker(new MarkerOptions().position(point));
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 17));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        // The map view is torn down before the activity's own onDestroy, the reverse of onCreate,
        // where super runs first.
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public String setTitle() {
        return "";
    }
}
