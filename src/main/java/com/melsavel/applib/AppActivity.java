package com.melsavel.applib;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.yq008.shunshun.screenadaptation.ScreenAdapterTools;

/**
 * Library activity base: an optional layout from setContentView(), a back button, fragment
 * replacement and screen scaling.
 */
public abstract class AppActivity extends FragmentActivity {
    /** The back button, once addBackBtn has put one on the page. */
    public ImageButton btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (setContentView() > 0) {
            setContentView(setContentView());
            scaleView(getWindow().getDecorView());
        }
    }

    /** The layout this page shows, or 0 / -1 when the subclass sets its content itself. */
    public int setContentView() {
        return 0;
    }

    /** Status bar colour resource of the page. */
    public abstract int getStatusBarColor();

    /** Colour of the page header. */
    public abstract int getPageHeaderColorResources();

    public void closeActivity() {
        finish();
    }

    /** Puts an image button at the top left of the page that closes it, and returns it. */
    public ImageButton addBackBtn(int resId) {
        ImageButton button = new ImageButton(this);
        button.setImageResource(resId);
        button.setBackgroundColor(0);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        content.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        return button;
    }

    public void scaleView(View view) {
        ScreenAdapterTools.getInstance().loadView(view);
    }

    public void replace(int id, Fragment fragment) {
        replace(id, fragment, false);
    }

    public void replace(int id, Fragment fragment, boolean isAddToBack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(id, fragment);
        if (isAddToBack) ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }
}
