/*
 * Builds a single-picture picker over the shared DCIM and Pictures folders. onCreate first fills
 * the images list by a two-level scan for .jpg, .jpeg and .png files, then sorts it newest first,
 * and only then hands it to the grid. The grid adapter and the click listener both read that one
 * list, so a grid position and its file always agree. Glide draws each cell, and R.id.tv is the
 * empty-state view.
 */
package com.melsavel.applib.imageselector.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yq008.shunshun.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Picks one picture from the phone's camera and pictures folders (newest first). The chosen
 * file's path goes back in the "outputCrop" extra with RESULT_OK; back finishes without a result.
 */
public class ImageSelectorActivity extends FragmentActivity {
    /**
     * Filled only in onCreate, so pictures saved while the screen is open appear only after it is
     * created again.
     */
    private final List<File> images = new ArrayList<File>();

    /**
     * Opens the picker for one picture; the path arrives in onActivityResult under requestCode.
     * Taking a new photo, preview and cropping are not offered, so the three switches change
     * nothing.
     */
    public static void startSingle(Activity activity, int requestCode, boolean showCamera, boolean enablePreview, boolean enableCrop) {
        // Only requestCode reaches the picker; no extras are put on the intent.
        activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageselector);
        // Depth 2 takes files in the folder and in its direct sub folders. For example,
        // DCIM/Camera/a.jpg is found, but DCIM/Camera/x/b.jpg is not.
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), 2);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 2);
        // Sorting before the adapter is set keeps grid positions fixed. Comparing b to a gives
        // descending order, so a file modified later comes first.
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        // The empty-state view shows only when the scan found no pictures.
        findViewById(R.id.tv).setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
        GridView grid = (GridView) findViewById(R.id.grid);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Only ImageViews are ever returned from here, so a recycled convertView can be
                // cast directly.
                ImageView img = convertView != null ? (ImageView) convertView : new ImageView(ImageSelectorActivity.this);
                // Every cell takes the full column width and a fixed height of 240 px.
                img.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Glide loads the file off the main thread. Loading into a recycled view replaces
                // that view's earlier request.
                Glide.with(ImageSelectorActivity.this).load(images.get(position)).centerCrop().into(img);
                return img;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // position indexes the same sorted list the grid shows, so the returned path is
                // the tapped picture.
                data.putExtra("outputCrop", images.get(position).getAbsolutePath());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** Adds the pictures in dir and, depth permitting, in its sub folders. */
    private void collect(File dir, int depth) {
        // listFiles gives null for an unreadable folder or a non-folder. Returning then skips that
        // folder without ending the rest of the scan.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Lower-casing lets names like IMG.JPG or photo.Png match the extension checks.
            String name = f.getName().toLowerCase();
            if (f.isDirectory() && depth > 1) {
                collect(f, depth - 1);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                images.add(f);
            }
        }
    }
}
