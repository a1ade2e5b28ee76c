/*
 * Shows a fragment that requests a notes list when its view is first created, then builds a
 * banner, a list and two tappable rows from the reply. The network callback posts message 1 to
 * `handler` in every outcome, so `intview` always runs on the handler's thread to set up the view.
 * `intview` fills the views from `noticeDatas`, the same list the callback refills. The root view
 * is kept in a weak reference, so later `onCreateView` calls reuse it without a new request.
 * Clicks either store a URL in `AllSanpDate.tab5weburl` and open `Tab5Web`, or hand the shop URL
 * to an installed external app.
 */
package com.yq008.shunshun.ui.tab;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.xiay.dialog.BaseDialog;

import com.alibaba.fastjson.JSON;
import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbFragment;
import com.yq008.shunshun.screenadaptation.ScreenAdapterTools;
import com.yq008.shunshun.statsbar.StatusBarUtil;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.Tab5Web;
import com.yq008.shunshun.ui.adapter.Tab5Adapter;
import com.yq008.shunshun.ui.banner.BannerBean;
import com.yq008.shunshun.ui.banner.BannerM;
import com.yq008.shunshun.view.MyListview;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tab5 extends AbFragment implements View.OnClickListener {

    private LinearLayout ll_1, ll_2;
    FragmentActivity tab;
    private View v;
    /**
     * If this reference has been cleared, `onCreateView` inflates the layout again and sends a new
     * request.
     */
    protected WeakReference<View> mRootView;//缓存Fragment view
    private BannerM bm_banner;
    private List<BannerBean> bannerList;
    private Tab5Adapter adapter;
    private MyListview list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only a first creation, or one after the cached view was collected, inflates the layout
        // and fetches data. Otherwise the cached view is returned as it is.
        if (mRootView == null || mRootView.get() == null) {
            v = inflater.inflate(R.layout.fragment_gradienttabstrip_base_fw, container, false);
            ScreenAdapterTools.getInstance().loadView(v);
            mRootView = new WeakReference<View>(v);
            // `tab` is kept for the adapter, the package check and the status bar call. All of
            // these run after this point.
            tab = getActivity();
            getNotesList();
        } else {
            // A View can have only one parent, and adding one that still has a parent throws
            // `IllegalStateException`. Detaching it here lets the new container attach the cached
            // view.
            ViewGroup parent = (ViewGroup) mRootView.get().getParent();
            //释放Fragment持有的View
            if (parent != null) {
                parent.removeView(mRootView.get());
            }
        }
        return mRootView.get();
    }


    /**
     * Shared between the HTTP callback and the adapter made in `intview`. The callback clears and
     * refills this same instance, so the adapter always reads the current contents.
     */
    List<HashMap> noticeDatas = new ArrayList<>();
    private void getNotesList() {
        Map<String, String> params = initParams("getNotesList");
        params.put("notes_sn","5003");
        sendJsonObjectPost(params, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    int  status = retvalue.getInt("status");
                    if(status==1){
                        JSONArray data = retvalue.getJSONArray("data");
                        // fastjson turns each element of the `data` array into a `HashMap`, which
                        // `Tab5Adapter` receives as its rows.
                        List<HashMap> noticehashMaps = JSON.parseArray(data.toString(), HashMap.class);
                        noticeDatas.clear();
                        noticeDatas.addAll(noticehashMaps);
                    }
                    // This is sent even when status is not 1, so the view is built with whatever
                    // the list holds, possibly nothing. A JSONException sends it as well, so the
                    // view is still set up.
                    handler.sendEmptyMessage(1);
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);
                }
            }
            @Override
            public void onFailed(int what, Response<JSONObject> responseData) {
                super.onFailed(what,responseData);
                handler.sendEmptyMessage(1);
            }

        });
    }




    /**
     * A `Handler` made without a Looper binds to the thread that creates the fragment. The network
     * reply therefore reaches `intview` on that thread rather than on the callback's thread.
     */
    Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                intview();
            }
            super.handleMessage(msg);
        }
    };




    /**
     * Reads every view from `v`, which only the first branch of `onCreateView` assigns.
     */
    private void intview() {
        //轮播初始化
        bannerList = new ArrayList<>(2);
        bannerList.clear();
        bm_banner = (BannerM)v.findViewById(R.id.bm_banner);
        // Calling `getResources()` on a fragment that is not attached throws. This check skips the
        // banner in that case, but the list and the rows below are still set up.
        if (isAdded()) { //解决fragment Not attached to Activity
            BannerBean banner1 = new BannerBean("示例店铺", "http://upload-images.jians", "",getResources().getDrawable(R.drawable.banner));
            BannerBean banner2 = new BannerBean("示例店铺","http://upload-images.jians","", getResources().getDrawable(R.drawable.banner));
            bannerList.add(banner1);
            bannerList.add(banner2);
            if (bm_banner != null){
                bm_banner.setBannerBeanList(bannerList) // 设置数据源
                        .setDefaultImageDrawable(getResources().getDrawable(R.drawable.banner)).setIndexPosition(256)  // 设置小圆点位置
                        .setIndexColor(getResources().getColor(R.color.tvBlack)) //  设置小圆点颜色
                        .setIntervalTime(5) // 间隔时间，每隔 x 秒切换图片
                        .setOnItemClickListener(new BannerM.OnItemClickListener() {
                            @Override
                            public void onItemClick(int paramInt) {
                            }
                        }).show(); //显示效果
            }
        }

        list = (MyListview)v.findViewById(R.id.list);
        list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Asks every ancestor to stop intercepting this gesture, so the list keeps scrolls
                // that start on it. Returning false lets the list handle the event normally.
                list.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // The adapter gets the shared `noticeDatas` instance, so the rows are whatever the
        // callback stored before posting message 1.
        adapter = new Tab5Adapter(tab,noticeDatas);
        list.setAdapter(adapter);
        ll_1 = (LinearLayout) v.findViewById(R.id.ll_1);
        ll_2 = (LinearLayout) v.findViewById(R.id.ll_2);
        ll_1.setOnClickListener(this);
        ll_2.setOnClickListener(this);
    }
    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, and it depends on `tab`, which is set in `onCreateView`.
        StatusBarUtil.setTransparentForImageViewInFragment(tab, null);
    }

    @Override
    public BaseDialog getDialog() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_1:
                // If the package is missing, the shop URL is stored in the static
                // `AllSanpDate.tab5weburl` before `Tab5Web` is opened through `LeaveTabActivity`.
                if (!checkApkExist(tab, "com.taobao.taobao")) {
                    AllSanpDate.tab5weburl = UserData.shop_url;
                    LeaveTabActivity(Tab5Web.class, "Tab5Web");
                } else {
                    String url= UserData.shop_url;
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    // An explicit component sends the `ACTION_VIEW` intent to one activity inside
                    // the installed package, instead of letting the system choose a handler for
                    // the URL.
                    intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
                    startActivity(intent);
                }
                break;
            case R.id.ll_2:
                // This row always uses the in-app page, with the server URL in place of the shop
                // URL.
                AllSanpDate.tab5weburl = UserData.server_url;
                LeaveTabActivity(Tab5Web.class, "Tab5Web");
                break;
            default:
                break;
        }
    }

    /**
     * 检测应用是否安装
     */
    public boolean checkApkExist(Context context, String packageName) {
        // A null or empty name returns false without asking the PackageManager.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // `getApplicationInfo` throws `NameNotFoundException` for an unknown package. With
            // `GET_UNINSTALLED_PACKAGES`, packages that were uninstalled but kept their data also
            // count as present.
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
