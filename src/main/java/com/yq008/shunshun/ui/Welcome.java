/*
 * Runs a full-screen three-page welcome pager. Its last page shows a button that opens Login and
 * finishes this screen. initData fills tabViews before the pager adapter is attached, and the
 * adapter serves those same views by position. The back key opens a confirmation dialog.
 * Confirming tears the app down: it unregisters the shared receiver, finishes all tracked
 * activities, broadcasts an exit action, stops MinaService, and then ends the process in a way
 * that depends on the SDK level.
 */
package com.yq008.shunshun.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivity1;
import com.yq008.shunshun.ab.AbActivity1HaveMina;
import com.yq008.shunshun.ui.Data.ALLOnlyDate;
import com.yq008.shunshun.ui.dialog.CustomDialog;
import com.yq008.shunshun.ui.mina.MinaService;
import com.yq008.shunshun.util.AppManager;

import java.util.ArrayList;
import java.util.List;

public class Welcome extends AbActivity1 {


    private ViewPager view_page;
    /**
     * Holds the three page views in display order. The adapter's count and positions come straight
     * from this list.
     */
    private List<View> tabViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        ActivityScreenAdaptation();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        tabViews = new ArrayList<View>();
        // Must run before the adapter is set, because getCount reads tabViews.size().
        initData();
        view_page = (ViewPager) findViewById(R.id.view_page);
        view_page.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return tabViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }


            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                container.addView(tabViews.get(position));
                if (position == tabViews.size() - 1) {
                    Button btngo = (Button) tabViews.get(position).findViewById(R.id.button);
                    btngo.setVisibility(View.VISIBLE);
                    btngo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openActivityandfinish(Login.class);

                        }
                    });
                }

                return tabViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Detaches the view but keeps it in tabViews, so the same instance can be added
                // again when the user pages back.
                container.removeView(tabViews.get(position));
            }
        });
    }

    private void initData() {
        ALLOnlyDate ad=new ALLOnlyDate();
        ad.getVersionCode();
        LayoutInflater inflater = LayoutInflater.from(this);
        // The pages are inflated without a parent because the pager adds them to its container in
        // instantiateItem. All three share one layout and differ only in their background
        // drawable.
        View t1 = inflater.inflate(R.layout.welcome_01, null);
        t1.setBackgroundResource(R.drawable.welcomes);
        View t2 = inflater.inflate(R.layout.welcome_01, null);
        t2.setBackgroundResource(R.drawable.huanyingl);
        View t3 = inflater.inflate(R.layout.welcome_01, null);
        t3.setBackgroundResource(R.drawable.welcomeh);
        tabViews.add(t1);
        tabViews.add(t2);
        tabViews.add(t3);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flags = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                CustomDialog.Builder builder = new CustomDialog.Builder(
                        this);
                builder.setMessage(getResources().getString(R.string.Whether_to_quit_the_program));
                builder.setTitle(getResources().getString(R.string.cancel));
                // The positive button, labelled cancel, only closes the dialog.
                builder.setPositiveButton(getResources().getString(R.string
                                .cancel),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });
                builder.setNegativeButton(getResources().getString(R.string.Determine),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The local receiver is unregistered before all activities are
                                // finished. The exit broadcast is then sent and MinaService is
                                // stopped before the process is ended.
                                dialog.dismiss();
                                LocalBroadcastManager.getInstance(act).unregisterReceiver(AbActivity1HaveMina.receiver);
                                AppManager.getAppManager().finishAllActivity();
                                Intent intent = new Intent();
                                intent.setAction("com.example.exitsystem.system_exit");
                                sendBroadcast(intent);
                                stopService(new Intent(act, MinaService.class));
                                // killBackgroundProcesses exists from API level 8 onward. Below
                                // that, the code sends the user to the home screen and calls
                                // System.exit.
                                if (Build.VERSION.SDK_INT > 7) {
                                    ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                                    am.killBackgroundProcesses(getPackageName());
                                } else {
                                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                                    startMain.addCategory(Intent.CATEGORY_HOME);
                                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(startMain);
                                    System.exit(0);
                                }
                            }
                        });
                builder.create().show();
                flags = true;
                break;
        }
        return flags;
    }
}
