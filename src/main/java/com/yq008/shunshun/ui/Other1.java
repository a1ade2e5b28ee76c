/*
 * Lists the sub-entries of the menu item picked earlier and sends each tap either to a confirmed
 * task run or to a web page. The rows come from the "list" array of the `UserData.system_menu`
 * entry at `UserData.poition`, parsed into HashMaps for `Other1Adapter`. For an entry whose
 * func_no is "1001", the tap copies the entry's name, URL, method and func_value_field into static
 * `AllSanpDate` fields, then asks for confirmation before starting `Other2`, which reads those
 * fields. Any other entry stores its name and func_method for `MallLayoutTemplateWeb` and opens
 * it. Both the on-screen back control and the hardware back key return to `TabActivity`.
 */
package com.yq008.shunshun.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginAfter;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.adapter.Other1Adapter;
import com.yq008.shunshun.ui.dialog.CustomDialog3;
import com.yq008.shunshun.ui.tab.TabActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class Other1 extends AbActivityLoginAfter implements View.OnClickListener {
    Other1Adapter adapter;
    /**
     * The adapter is given this same list instance, so adding rows here and calling
     * notifyDataSetChanged is enough to refresh the view.
     */
    List<HashMap> Datas = new ArrayList<>();
    TextView tvname;
    ListView lv;
    LinearLayout back;
    /**
     * Kept as a field so the click handler can read func_value_field from the same array the rows
     * were parsed from. This works because item positions in `Datas` follow the order of
     * `jsonlist`.
     */
    JSONArray jsonlist = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other1);
        ActivityScreenAdaptation();
        initView();
    }

    private void initView() {
        tvname = (TextView) findViewById(R.id.tvname);
        // The entry must contain "menu_name", because toString is called on the looked-up value.
        tvname.setText(UserData.hashMaps.get(UserData.poition).get("menu_name").toString());
        lv = (ListView) findViewById(R.id.lv);
        List<HashMap> hashMaps=null;
        try {
            // The org.json array is turned into text and re-parsed with fastjson into HashMaps. On
            // a JSONException `hashMaps` stays null and the list is left empty.
            jsonlist = UserData.system_menu.getJSONObject(UserData.poition).getJSONArray("list");
            hashMaps=JSON.parseArray(jsonlist.toString(),HashMap.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (hashMaps != null) {
            Datas.addAll(hashMaps);
        }
        // On the first call the adapter does not exist yet, so it is created and attached. The
        // else branch only refreshes an adapter that is already attached.
        if (adapter == null) {
            adapter = new Other1Adapter(act);
            adapter.setDatas(Datas);
            lv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        adapter.setOnItemClickListener(new Other1Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String func_no, String func_method_url, String func_method, String prompt_msg, String menu_name, int poition) {
                // The code "1001" selects the task path; every other code is treated as a web
                // page. `func_no` must not be null here.
                if (func_no.equals("1001")) {
                    AllSanpDate.other3name = menu_name;
                    AllSanpDate.func_method_url = func_method_url;
                    AllSanpDate.func_method = func_method;
                    try {
                        // This is stored as a JSON string because Other2 posts it as one form
                        // parameter. If the key is missing, the confirmation is not shown and no
                        // task is started.
                        AllSanpDate.func_value_field = jsonlist.getJSONObject(poition).getJSONArray("func_value_field").toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    // The entry's prompt_msg becomes the body of the confirmation dialog.
                    OkAndCanceldialog(prompt_msg);
                } else {
                    AllSanpDate.MallLayoutSetBackimgActivityName = menu_name;
                    AllSanpDate.MallLayoutTemplateWebshow_picture_url = func_method;
                    Intent intent = new Intent(act, MallLayoutTemplateWeb.class);
                    // Request code 300 tells this launch apart from the task screen, which uses
                    // 100.
                    startActivityForResult(intent, 300);
                }
            }
        });
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
    }

    public void OkAndCanceldialog(String PromptText) {
        CustomDialog3.Builder builder = new CustomDialog3.Builder(act);
        builder.setMessage(PromptText);
        builder.setTitle(getResources().getString(R.string.Prompt_message));
        // Confirming records "Other2" through setShowThatOneActivity and then starts the task
        // screen with request code 100. Cancelling only closes the dialog.
        builder.setPositiveButton("执行任务",
                new android.content.DialogInterface.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AllSanpDate.setShowThatOneActivity("Other2");
                        Intent intent = new Intent(act, Other2.class);
                        startActivityForResult(intent, 100);
                    }
                });

        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // The back control and the back key both go through the same inherited helper to
                // `TabActivity`.
                openActivityandfinishandsetMinaDataTab7(TabActivity.class);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed (returns true). Other keys return false without calling
        // super.
        boolean iskey = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            iskey = true;
            openActivityandfinishandsetMinaDataTab7(TabActivity.class);
        }
        return iskey;
    }

    @Override
    public String setTitle() {
        // Title string handed to the base activity.
        return "其他功能1";
    }

}
