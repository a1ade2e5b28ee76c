/*
 * Shows a car's status screen, built from a station list requested for `AllSanpDate.CarNum` when
 * the view is first created. A reply with status 1 is stored twice: as the raw `data` array and as
 * `hashMaps`, whose indexes match. The reply then posts message 1, and the handler runs `intview`.
 * `intview` shows the car number and calls `getdata`, which sorts the groups by `status_type` into
 * a top image, the `list1` grid and the `list2` vertical list. After that it binds one
 * `Tab8Adapter` to each list. As in the other tab fragments, the root view is cached in a weak
 * reference and detached from its old parent when reused.
 */
package com.yq008.shunshun.ui.tab;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.xiay.dialog.BaseDialog;

import com.alibaba.fastjson.JSON;
import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbFragment;
import com.yq008.shunshun.screenadaptation.ScreenAdapterTools;
import com.yq008.shunshun.statsbar.StatusBarUtil;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.Tab1RecyclerViewData;
import com.yq008.shunshun.ui.adapter.Tab8Adapter;
import com.yq008.shunshun.util.GlideLoadUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tab8 extends AbFragment implements View.OnClickListener {

    FragmentActivity tab;
    private View v;
    /**
     * Once this reference is cleared, the next `onCreateView` inflates the view again and repeats
     * the request.
     */
    protected WeakReference<View> mRootView;//缓存Fragment view
    private ImageView imgtop;
    private TextView tv_carNum;

    Tab8Adapter adapter1, adapter2;
    private RecyclerView recycleview1,recycleview2;
    private LinearLayout llimg;
    /**
     * `list1` feeds the five-column grid and holds items with `viewType` 1. `list2` feeds the
     * vertical list and holds items with `viewType` 0.
     */
    private List<Tab1RecyclerViewData> list1 = new ArrayList<>();
    private List<Tab1RecyclerViewData> list2 = new ArrayList<>();

    /**
     * `getdata` reassigns this field for every entry, so each element added to `list1` or `list2`
     * is a separate object.
     */
    private Tab1RecyclerViewData item = new Tab1RecyclerViewData();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null || mRootView.get() == null) {
            v = inflater.inflate(R.layout.fragment_gradienttabstrip_base_state, container, false);
            ScreenAdapterTools.getInstance().loadView(v);
            mRootView = new WeakReference<View>(v);
            tab = getActivity();
           // The request is sent only on first creation. A reused view keeps the lists it already
           // built.
           CarStationList();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.get().getParent();
            //释放Fragment持有的View
            if (parent != null) {
                parent.removeView(mRootView.get());
            }
        }
        return mRootView.get();
    }

    /**
     * `hashMaps.get(i)` and `data.getJSONObject(i)` describe the same group, because both come
     * from one reply array. `getdata` relies on this index pairing.
     */
    List<HashMap> hashMaps = new ArrayList<>();
    JSONArray data = new JSONArray();
    private void CarStationList() {
        Map<String, String> params = initParams("CarStationList");
        // The request is keyed by the car number, and the same value is shown in `tv_carNum`.
        params.put("machine_sid", AllSanpDate.CarNum);
        sendJsonObjectPost(params, getResources().getString(R.string.Please_wait_a_moment),new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    int  status = retvalue.getInt("status");
                    if(status==1){
                        data = retvalue.getJSONArray("data");
                        hashMaps = JSON.parseArray(data.toString(), HashMap.class);
                    }
                    // This is sent for any status. When status is not 1, `hashMaps` keeps its
                    // earlier contents (empty at first), so `getdata` may add nothing and both
                    // adapters receive empty lists.
                    handler.sendEmptyMessage(1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailed(int what, Response<JSONObject> responseData) {
                super.onFailed(what,responseData);
            }

        });
    }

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
     * The order matters. `llimg` and `imgtop` must be found before `getdata`, which uses them, and
     * `getdata` must fill `list1` and `list2` before the adapters receive them.
     */
    private void intview() {

        llimg = (LinearLayout) v.findViewById(R.id.llimg);
        imgtop = (ImageView) v.findViewById(R.id.imgtop);
        tv_carNum = (TextView) v.findViewById(R.id.tv_carNum);
        tv_carNum.setText(AllSanpDate.CarNum);
        getdata();

        recycleview1 = (RecyclerView) v.findViewById(R.id.recycleview1);
        // Grid items in `list1` are laid out five per row. For example, seven entries fill one
        // full row and two cells of the next.
        GridLayoutManager layoutManager = new GridLayoutManager(tab, 5);
        recycleview1.setLayoutManager(layoutManager);
        adapter1 = new Tab8Adapter(tab);
        // Each adapter gets the same list through both `setData` and `replaceData`.
        adapter1.setData(list1);
        adapter1.replaceData(list1);
        recycleview1.setAdapter(adapter1);

        recycleview2 = (RecyclerView) v.findViewById(R.id.recycleview2);
        LinearLayoutManager linearLayoutManagerSP = new LinearLayoutManager(tab);
        linearLayoutManagerSP.setOrientation(LinearLayoutManager.VERTICAL);
        recycleview2.setLayoutManager(linearLayoutManagerSP);
        adapter2 = new Tab8Adapter(tab);
        adapter2.setData(list2);
        adapter2.replaceData(list2);
        recycleview2.setAdapter(adapter2);


    }

    // 按 status_type 分组：3 填充列表，2 填充网格，1 设置顶部图片
    private void getdata() {
        for (int i = 0; i < hashMaps.size(); i++) {
            // The value is compared as text, so a number 3 and the string "3" both match the first
            // branch after `toString()`.
            String status_type = hashMaps.get(i).get("status_type").toString();
            if(status_type.equals("3")){
                try {
                    // Inside this block, the local `hashMaps` holds this group's `list` entries,
                    // read from the raw `data` at the same index `i`. It hides the field of the
                    // same name.
                    List<HashMap> hashMaps = JSON.parseArray(data.getJSONObject(i).getJSONArray("list").toString(),
                            HashMap.class);
                    for (int y=0;y<hashMaps.size();y++){
                        item = new Tab1RecyclerViewData();
                        // Each entry copies two icon fields and two text fields. Only `viewType`
                        // and the target list differ from the `status_type` 2 branch.
                        item.viewType=0;
                        item.img1 = hashMaps.get(y).get("menu_icon_label").toString();
                        item.img2 = hashMaps.get(y).get("menu_icon_url").toString();
                        item.instructions=hashMaps.get(y).get("status_label_text").toString();
                        item.instructionsinterpretation=hashMaps.get(y).get("status_value_text").toString();
                        list2.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if(status_type.equals("2")){
                try {
                    List<HashMap> hashMaps = JSON.parseArray(data.getJSONObject(i).getJSONArray("list").toString(),
                            HashMap.class);
                    for (int y=0;y<hashMaps.size();y++){
                        item = new Tab1RecyclerViewData();
                        item.viewType=1;
                        item.img1 = hashMaps.get(y).get("menu_icon_label").toString();
                        item.img2 = hashMaps.get(y).get("menu_icon_url").toString();
                        item.instructions=hashMaps.get(y).get("status_label_text").toString();
                        item.instructionsinterpretation=hashMaps.get(y).get("status_value_text").toString();
                        list1.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Only the first entry of this group is used, and finding the group makes the image
            // row visible.
            if(status_type.equals("1")){
                llimg.setVisibility(View.VISIBLE);
                try {
                    List<HashMap> hashMaps = JSON.parseArray(data.getJSONObject(i).getJSONArray("list").toString(),
                            HashMap.class);
                    String img1 = hashMaps.get(0).get("menu_icon_label").toString();
                    String img2 = hashMaps.get(0).get("menu_icon_url").toString();
                    // An empty URL means the label names a local drawable. Otherwise the URL is
                    // passed to `GlideLoadUtils` with `R.drawable.ico_1` as the extra argument.
                    if(img2.equals("")){
                        SetLocalImg(imgtop,img1);
                    }else {
                        GlideLoadUtils.getInstance().glideLoad(tab, img2, imgtop,R.drawable.ico_1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }

    }
    /**
     * Finds the `R.drawable` field whose name matches `name`. For example, "ico_1" gives the int
     * ID of `R.drawable.ico_1`. Because the field is static, `getInt` ignores its argument. An
     * unknown name makes `getField` throw, and the catch leaves the image unchanged.
     */
    private void SetLocalImg(ImageView img, String name) {
        try {
            Field field = R.drawable.class.getField(name);
            if (field == null) return;
            int res_ID = field.getInt(field.getName());
            img.setImageResource(res_ID);
        } catch (Exception e) {
        }

    }



    @Override
    public void onStart() {
        super.onStart();
        // Refreshes the status bar on each start, using the activity captured in `onCreateView`.
        StatusBarUtil.setTransparentForImageViewInFragment(tab, null);
    }



    @Override
    public BaseDialog getDialog() {
        // Returns no dialog to the base fragment.
        return null;
    }

    @Override
    public void onClick(View v) {

        v.getId();

    }



}
