/*
 * Shows the users authorized on the current car in three radio-selected tabs: master and deputy
 * users, users whose rows also carry start and end times, and a third panel that loads no data.
 * Lists are fetched by posting a "carUserList" request with is_master "1" or "4". The JSON rows
 * are appended to the shared Datas list and converted into RecentItem or RecentItem2 lists, and a
 * Handler message then runs initView to build the matching adapter. Adapter callbacks for delete,
 * master transfer and single-choice checkboxes post further requests and reload the list when they
 * succeed. Drag reordering goes through an ItemTouchHelper back into onItemMove.
 */
package com.yq008.shunshun.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginAfter;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.CarData;
import com.yq008.shunshun.ui.Data.CarListData2;
import com.yq008.shunshun.ui.Data.RecentItem2;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.UITableViewCell.EditLayout;
import com.yq008.shunshun.ui.UITableViewCell.EditRecyclerView;
import com.yq008.shunshun.ui.UITableViewCell.EditTouchHelperCallback;
import com.yq008.shunshun.ui.UITableViewCell.MDividerItemDecoration;
import com.yq008.shunshun.ui.adapter.AuthorizedPhone_1Adapter;
import com.yq008.shunshun.ui.adapter.AuthorizedPhone_1Adapter2;
import com.yq008.shunshun.ui.dialog.CustomDialog;
import com.yq008.shunshun.ui.leftlistview.RecentItem;
import com.yq008.shunshun.util.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapters' sort listener for drag and move events and as the radio group's tab
 * switcher; views other than the refresh layouts, the second list and its empty-text view are
 * looked up in initView, after the first successful load.
 */
public class AuthorizedPhone_1 extends AbActivityLoginAfter implements View.OnClickListener, EditLayout.OnItemSortListener,
        RadioGroup.OnCheckedChangeListener {
    private LinearLayout authorizedphono_1_show;
    private LinearLayout bottom;
    LinearLayout back;

    private TextView tvEdit;
    private TextView tvEdit2;
    private TextView tvEdit3;
    private LinearLayout ll_content1;
    private LinearLayout ll_content2;
    private TextView scrollview2_tv;
    private ScrollView scrollView3;

    private RadioGroup radiogroup;
    private RadioButton btn1;
    private RadioButton btn2;
    private RadioButton btn3;

    EditRecyclerView mRecyclerView1;
    EditRecyclerView mRecyclerView2;
    /**
     * Rows for the first tab, rebuilt from Datas on each type "1" load and handed to the adapter;
     * index 0 is treated as the master row by the delete and transfer logic.
     */
    private LinkedList<RecentItem> mRecentDatas;
    private LinkedList<RecentItem2> mRecentDatas2;

    AuthorizedPhone_1Adapter mAdapter;
    AuthorizedPhone_1Adapter2 mAdapter2;

    /**
     * Reassigned every time initView builds a list, so it always belongs to the list built most
     * recently; onStartDrags uses whichever helper this holds.
     */
    private ItemTouchHelper mItemTouchHelper;
    private List<String> mList;
    /**
     * Edit mode of the first list; the second list keeps its own flag in isEdit2. Both are reset
     * to false after a successful delete.
     */
    private boolean isEdit;
    private boolean isEdit2;

    /**
     * Index in mRecentDatas of the single checked row, or -1 when none is checked; removedata uses
     * it as the transfer target.
     */
    int isi = -1;
    /**
     * Raw rows from the last "carUserList" response, shared by both tabs; getData appends with
     * addAll, so each reload must clear it first or rows from earlier loads pile up.
     */
    List<HashMap> Datas = new ArrayList<>();

    private SwipeRefreshLayout swiperefreshlayout1;
    private SwipeRefreshLayout swiperefreshlayout2;

    /**
     * No title text is supplied to the base activity.
     */
    @Override
    public String setTitle() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authorizedphono_1);
        // Views are looked up only after setContentView has inflated the layout.
        ActivityScreenAdaptation();
        swiperefreshlayout1 = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout1);
        swiperefreshlayout2 = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout2);
        // The second list and its empty-state text are looked up here rather than in initView
        // because getData("4") changes their visibility, and onItemMove tests whether the list is
        // shown, possibly before initView has run for type "4".
        mRecyclerView2 = (EditRecyclerView) findViewById(R.id.recycler_view2);
        scrollview2_tv = (TextView) findViewById(R.id.scrollview2_tv);
        // Starts with the probing request getData1 rather than getData, so the Car_Setting
        // redirect and the fallback to type "4" happen before any list is built.
        getData1("1");
        setRefreshListener1();
        setRefreshListener2();

    }

    /**
     * Pre-check request: status 1 for type "1" or "4" loads that list through getData; status 0
     * for "1" retries with "4"; status 0 for "4" as well opens Car_Setting and finishes this
     * screen. Status values other than 0 and 1 do nothing.
     */
    private void getData1(String type) {
        Map<String, String> pas = initParams("carUserList");
        // Car and user ids come from static shared state, so they must be set before this screen
        // opens.
        pas.put("car_id", CarData.id);
        pas.put("user_id", UserData.user_id);
        // Only types "1" and "4" add the is_master filter, and the value sent is the type string
        // itself; any other type posts the request without it.
        if (type.equals("1")) {
            pas.put("is_master", type);
        }
        if (type.equals("4")) {
            pas.put("is_master", type);
        }
        // The resource string is shown as the wait message while the request runs.
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    if (retvalue.getInt("status") == 1) {
                        if (type.equals("1")) {
                            getData("1");
                        }
                        if (type.equals("4")) {
                            getData("4");
                        }

                    } else if (retvalue.getInt("status") == 0) {
                        if (type.equals("1")) {
                            getData1("4");
                        }
                        if (type.equals("4")) {
                            openActivityandfinish(Car_Setting.class);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                super.onFailed(what, response);
                // OnFailed is the base activity's shared failure handling.
                OnFailed();
            }
        });
    }

    /*首页下拉刷新 监听*/
    private void setRefreshListener1() {
        /*刷新列表*/
        swiperefreshlayout1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Datas is emptied first because getData appends the new rows to it.
                Datas.clear();
                getData("1");
            }
        });
    }

    /**
     * Pull-to-refresh on the second tab, reloading the type "4" rows.
     */
    private void setRefreshListener2() {
        swiperefreshlayout2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Datas.clear();
                getData("4");
            }
        });
    }

    /**
     * Created on the main thread, so messages posted from the network callbacks run initView on
     * that thread; message what 1 builds the first list and what 4 the second, and other values
     * are ignored.
     */
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                initView("1");
            }
            if (msg.what == 4) {
                initView("4");
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Delete button in the first list. With two or more rows, row 0 cannot be removed and a toast
     * is shown; any other row asks for confirmation. With one row, that row can be deleted after
     * confirmation. With an empty list nothing happens.
     */
    private AuthorizedPhone_1Adapter.DeltbutClickListener mListener = new AuthorizedPhone_1Adapter.DeltbutClickListener() {
        @Override
        public void myOnClick(final int position, View v) {
            if (mRecentDatas.size() > 1) {
                if (position ==0){
        	BToast.showText(AuthorizedPhone_1.this, getResources().getString(R.string.You_also_have_a_secondary_control_user_can_not_delete_themselves_for_the_time_being), AllSanpDate.BToast_time);
                }else{
                CustomDialog.Builder builder = new CustomDialog.Builder(AuthorizedPhone_1.this);
                builder.setMessage(getResources().getString(R.string.Do_you_want_to_delete_authorized_users));
                builder.setTitle(getResources().getString(R.string.Prompt_message));
                // The positive slot carries the cancel label and only dismisses; the deletion is
                // wired to the negative slot labelled Determine.
                builder.setPositiveButton(getResources().getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.Determine),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                deledata(position);
                            }
                        });
                builder.create().show();
                }
            }
            // A single row is deletable, so this branch has no position-0 restriction.
            if (mRecentDatas.size() == 1) {
                CustomDialog.Builder builder = new CustomDialog.Builder(AuthorizedPhone_1.this);
                builder.setMessage(getResources().getString(R.string.Do_you_want_to_delete_authorized_users));
                builder.setTitle(getResources().getString(R.string.Prompt_message));
                builder.setPositiveButton(getResources().getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.Determine),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                deledata(position);
                            }
                        });
                builder.create().show();
            }

        }
    };

    /**
     * Transfer-master button; it is only offered when the static flag CarListData2.is_master is
     * "1", otherwise a "not a master user" toast is shown.
     */
    private AuthorizedPhone_1Adapter.RemoveClickListener removeListener = new AuthorizedPhone_1Adapter.RemoveClickListener() {
        @Override
        public void myOnClick(final int position, View v) {
        	if (CarListData2.is_master.equals("1")){
                CustomDialog.Builder builder = new CustomDialog.Builder(AuthorizedPhone_1.this);
                builder.setMessage(getResources().getString(R.string.Do_you_want_to_transfer_primary_users));
                builder.setTitle(getResources().getString(R.string.Prompt_message));
                builder.setPositiveButton(getResources().getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.Determine),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                // removedata then checks that a deputy row is selected through the
                                // checkbox listener.
                                removedata(position);
                            }
                        });
                builder.create().show();
        	} else {
            	BToast.showText(AuthorizedPhone_1.this, getResources().getString(R.string.You_are_not_a_master_user), AllSanpDate.BToast_time);
        	}
        }
    };
    /**
     * Single-choice checkbox toggle. Every row is unchecked first, then: isi -1 and tap row 2
     * checks row 2 and sets isi 2; tapping row 2 again leaves all rows unchecked and sets isi -1;
     * tapping row 3 while isi is 2 checks row 3 and sets isi 3.
     */
    private AuthorizedPhone_1Adapter.CheckBoxClickListener checkboxListener = new AuthorizedPhone_1Adapter.CheckBoxClickListener() {
        @Override
        public void myOnClick(final int position, View v) {
            for (RecentItem recentItem : mRecentDatas) {
                recentItem.setChecked(false);
            }

            if (isi == -1) {
                mRecentDatas.get(position).setChecked(true);
                // 获取选中条目的位置
                isi = position;
            } else if (isi == position) {
                for (RecentItem recentItem : mRecentDatas) {
                    recentItem.setChecked(false);
                }
                isi = -1;
            } else if (isi != position) {
                for (RecentItem recentItem : mRecentDatas) {
                    recentItem.setChecked(false);
                }
                mRecentDatas.get(position).setChecked(true);
                isi = position;
            }
            // A full refresh is needed because several rows' checked states may have changed.
            mAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Posts "delUserCar" for the row at position in the first list; position comes from the
     * adapter and must still be valid in mRecentDatas.
     */
    private void deledata(final int position) {
        Map<String, String> pas = initParams("delUserCar");
        pas.put("car_id", CarData.id);
        pas.put("user_id", UserData.user_id);
        pas.put("user_car_id", mRecentDatas.get(position).getUser_car_id());
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    // On success both the item list and Datas are emptied, edit mode is switched
                    // off, and the type "1" list is reloaded from the server rather than removed
                    // locally.
                    if (retvalue.getInt("status") == 1) {
                        if (mRecentDatas.size() != 0) {
                            mRecentDatas.clear();
                            Datas.clear();
                        }
                        tvEdit.setText(getResources().getString(R.string.edit));
                        isEdit = false;
                        getData("1");
                    } else if (retvalue.getInt("status") == 0) {
                        // Status 0 shows the server's own "msg" text.
                        BToast.showText(AuthorizedPhone_1.this, retvalue.getString("msg"), AllSanpDate.BToast_time);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                super.onFailed(what, response);
                OnFailed();
            }
        });
    }

    /**
     * Requires a checked row; without one, a toast asks the user to pick the deputy to transfer
     * to.
     */
    private void removedata(final int position) {
    	if (isi == -1) {
        	BToast.showText(AuthorizedPhone_1.this, getResources().getString(R.string.Please_select_the_Deputy_users_who_want_to_transfer), AllSanpDate.BToast_time);
    	}else {
	        Map<String, String> pas = initParams("UserCarSet");
	        pas.put("car_id", CarData.id);
	        pas.put("user_id", UserData.user_id);
	        // Row 0 is sent as the current master's user_car_id and the checked row isi as
	        // to_user_car_id.
	        pas.put("user_car_id", mRecentDatas.get(0).getUser_car_id());
	        pas.put("to_user_car_id", mRecentDatas.get(isi).getUser_car_id());
	        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
	            @Override
	            public void onSucceed(int what, JSONObject jObj) {
	                try {
	                    JSONObject retvalue = jObj.getJSONObject("retvalue");
	                    if (retvalue.getInt("status") == 1) {
	                        if (mRecentDatas.size() != 0) {
	                            mRecentDatas.clear();
	                            Datas.clear();
	                            // The current user is demoted locally to "2", which disables the
	                            // transfer and add actions until a reload restores "1".
	                            CarListData2.is_master = "2";
	                            tvEdit.setText(getResources().getString(R.string.edit));
	                            isEdit = false;
	                        }
	                        // After the reload the selection is cleared; getData also resets isi
	                        // when it rebuilds the list.
	                        getData("1");
	                        isi = -1;
	                    } else if (retvalue.getInt("status") == 0) {
	                        BToast.showText(AuthorizedPhone_1.this, retvalue.getString("msg"), AllSanpDate.BToast_time);
	                    }

	                } catch (JSONException e) {
	                    e.printStackTrace();
	                }
	            }
	
	            @Override
	            public void onFailed(int what, Response<JSONObject> response) {
	                super.onFailed(what, response);
	                OnFailed();
	            }
	        });
    	}
    }

    /**
     * Maps each row of Datas to a RecentItem by key; every value is cast to String, and a missing
     * key gives null for that field.
     */
    public LinkedList<RecentItem> getRecentList() {
        LinkedList<RecentItem> list = new LinkedList<RecentItem>();
        for (int i = 0; i < Datas.size(); i++) {
            String name = (String) Datas.get(i).get("username");
            String num = (String) Datas.get(i).get("phone");
            String user_id = (String) Datas.get(i).get("user_id");
            String is_master = (String) Datas.get(i).get("is_master");
            String user_car_id = (String) Datas.get(i).get("user_car_id");
            RecentItem item = new RecentItem(name, num, user_id, is_master, user_car_id);
            list.add(item);
        }
        return list;
    }

    /**
     * Delete button in the second list: no position restriction; any row can be deleted after
     * confirmation through the Determine button.
     */
    private AuthorizedPhone_1Adapter2.DeltbutClickListener mListener2 = new AuthorizedPhone_1Adapter2.DeltbutClickListener() {
        @Override
        public void myOnClick(final int position, View v) {

            CustomDialog.Builder builder = new CustomDialog.Builder(AuthorizedPhone_1.this);
            builder.setMessage(getResources().getString(R.string.Do_you_want_to_delete_authorized_users));
            builder.setTitle(getResources().getString(R.string.Prompt_message));
            builder.setPositiveButton(getResources().getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.Determine),
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                            deledata2(position);
                        }
                    });
            builder.create().show();
        }
    };

    /**
     * Same conversion as getRecentList, but the RecentItem2 rows also carry start_time and
     * end_time.
     */
    public LinkedList<RecentItem2> getRecentList2() {
        LinkedList<RecentItem2> list = new LinkedList<RecentItem2>();
        for (int i = 0; i < Datas.size(); i++) {
            String name = (String) Datas.get(i).get("username");
            String num = (String) Datas.get(i).get("phone");
            String user_id = (String) Datas.get(i).get("user_id");
            String is_master = (String) Datas.get(i).get("is_master");
            String user_car_id = (String) Datas.get(i).get("user_car_id");
            String start_time = (String) Datas.get(i).get("start_time");
            String end_time = (String) Datas.get(i).get("end_time");
            RecentItem2 item = new RecentItem2(name, num, user_id, is_master, user_car_id, start_time, end_time);
            list.add(item);
        }
        return list;
    }

    /**
     * Posts "delUserCar" for a second-list row; on success it empties the lists, leaves edit mode
     * and reloads the type "4" rows.
     */
    private void deledata2(final int position) {
        Map<String, String> pas = initParams("delUserCar");
        pas.put("car_id", CarData.id);
        pas.put("user_id", UserData.user_id);
        pas.put("user_car_id", mRecentDatas2.get(position).getUser_car_id());
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    if (retvalue.getInt("status") == 1) {
                        if (mRecentDatas2.size() != 0) {
                            mRecentDatas2.clear();
                            Datas.clear();
                        }
                        tvEdit2.setText(getResources().getString(R.string.edit));
                        isEdit2 = false;
                        getData("4");
                    } else if (retvalue.getInt("status") == 0) {
                        BToast.showText(AuthorizedPhone_1.this, retvalue.getString("msg"), AllSanpDate.BToast_time);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                super.onFailed(what, response);
                OnFailed();
            }
        });
    }

    /**
     * Builds the list for type "1" or "4". It runs again after every load, so it re-looks up the
     * views, re-registers listeners and creates a fresh adapter each time.
     */
    private void initView(String type) {

        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        bottom = (LinearLayout) findViewById(R.id.bottom);
        bottom.setOnClickListener(this);
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        // The tab listener is attached only here, so onCheckedChanged cannot run before btn1 to
        // btn3 and the content views below have been looked up.
        radiogroup.setOnCheckedChangeListener(this);
        ll_content1 = (LinearLayout) findView(R.id.ll_content1);
        btn1 = (RadioButton) findViewById(R.id.btn1);
        tvEdit = (TextView) findViewById(R.id.tv_edit);
        mRecyclerView1 = (EditRecyclerView) findViewById(R.id.recycler_view1);
        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        // Both lists get the wrap-content linear manager on every call, whatever the type.
        mRecyclerView1.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView2.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        //添加分割线
        MDividerItemDecoration dividerItemDecoration = new MDividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDivider(R.drawable.recycler_white_line);
        // A divider is added only when no adapter exists yet for that type, that is on the first
        // build, so later reloads do not stack duplicate decorations.
        if (type.equals("1") && mAdapter == null) {
            mRecyclerView1.addItemDecoration(dividerItemDecoration);
        }
        dividerItemDecoration = new MDividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDivider(R.drawable.recycler_white_line);
        if (type.equals("4") && mAdapter2 == null) {
            mRecyclerView2.addItemDecoration(dividerItemDecoration);
        }

        if (type.equals("1")) {
            // Without a built list nothing is bound and the lookups further down are skipped.
            if (mRecentDatas == null) {
                return;
            }
            // act comes from the base activity; the adapter receives the shared row list plus the
            // delete, transfer and checkbox callbacks defined above.
            mAdapter = new AuthorizedPhone_1Adapter(act, mRecentDatas, mRecyclerView1, mListener, removeListener, checkboxListener);
            /**
             * 设置Item操作监听
             */
            mAdapter.setOnItemSortListener(this);
            mRecyclerView1.setAdapter(mAdapter);
            mRecyclerView1.setItemAnimator(new DefaultItemAnimator());
            //为ItemTouchHelper配置Callback
            mItemTouchHelper = new ItemTouchHelper(new EditTouchHelperCallback(this));
            mItemTouchHelper.attachToRecyclerView(mRecyclerView1);

            //编辑
            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isEdit) {
                        tvEdit.setText(getResources().getString(R.string.edit));
                    } else {
                        tvEdit.setText(getResources().getString(R.string.complete));
                    }
                    isEdit = !isEdit;
                    mAdapter.setEdit(isEdit);
                }
            });

        }
        btn2 = (RadioButton) findViewById(R.id.btn2);
        ll_content2 = (LinearLayout) findView(R.id.ll_content2);
        tvEdit2 = (TextView) findViewById(R.id.tv_edit2);
        // Second list is bound the same way, but with only the delete callback.
        if (type.equals("4")) {
            if (mRecentDatas2 == null) {
                return;
            }
            mAdapter2 = new AuthorizedPhone_1Adapter2(act, mRecentDatas2, mRecyclerView2, mListener2);
            /**
             * 设置Item操作监听
             */
            mAdapter2.setOnItemSortListener(this);
            mRecyclerView2.setAdapter(mAdapter2);
            mRecyclerView2.setItemAnimator(new DefaultItemAnimator());
            //为ItemTouchHelper配置Callback
            mItemTouchHelper = new ItemTouchHelper(new EditTouchHelperCallback(this));
            mItemTouchHelper.attachToRecyclerView(mRecyclerView2);
            // Edit toggle for the second list, mirroring the first one with isEdit2.
            tvEdit2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isEdit2) {
                        tvEdit2.setText(getResources().getString(R.string.edit));
                    } else {
                        tvEdit2.setText(getResources().getString(R.string.complete));
                    }
                    isEdit2 = !isEdit2;
                    mAdapter2.setEdit(isEdit2);
                }
            });
        }
        btn3 = (RadioButton) findViewById(R.id.btn3);
        scrollView3 = (ScrollView) findView(R.id.scrollview3);
        tvEdit3 = (TextView) findViewById(R.id.tv_edit3);
    }

    /**
     * Main loader for one tab. Type "1" fills the first list and also rebuilds the second list
     * from the same rows. Type "4" fills only the second list. Every row returned is appended to
     * Datas.
     */
    private void getData(final String type) {
        Map<String, String> pas = initParams("carUserList");
        pas.put("car_id", CarData.id);
        pas.put("user_id", UserData.user_id);
        if (type.equals("1")) {
            pas.put("is_master", type);
        }
        if (type.equals("4")) {
            pas.put("is_master", type);
        }
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    // The spinner is stopped for the requesting tab only, before the response is
                    // parsed.
                    if (type.equals("1")) {
                        swiperefreshlayout1.setRefreshing(false);
                    }
                    if (type.equals("4")) {
                        swiperefreshlayout2.setRefreshing(false);
                    }
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    if (retvalue.getInt("status") == 1) {
                        JSONArray data = retvalue.getJSONArray("data");
                        // fastjson turns the JSON array text into one HashMap per user row.
                        List<HashMap> hashMaps = JSON.parseArray(data.toString(), HashMap.class);
                        Datas.addAll(hashMaps);
                        if (type.equals("1")) {
                            mRecentDatas = getRecentList();
                            // A new list invalidates any previous checkbox index.
                            isi = -1;
                            mRecentDatas2 = getRecentList2();
                            handler1.sendEmptyMessage(1);
                            // If the first returned row is the current user, the user is marked
                            // master ("1"); otherwise the static flag keeps its previous value.
                            if (UserData.user_id.equals(Datas.get(0).get("user_id"))) {
                                CarListData2.is_master = "1";
                            }

                        }
                        // A non-empty result shows the second list and hides the empty-state text;
                        // status 0 does the reverse.
                        if (type.equals("4")) {
                            mRecyclerView2.setVisibility(View.VISIBLE);
                            scrollview2_tv.setVisibility(View.GONE);
                            mRecentDatas2 = getRecentList2();
                            handler1.sendEmptyMessage(4);
                        }
                    } else if (retvalue.getInt("status") == 0) {
                        if (type.equals("1")) {
                            // Status 0 for the first tab means no users for the car, and the
                            // screen is replaced by Car_Setting.
                            openActivityandfinish(Car_Setting.class);
                        }
                        if (type.equals("4")) {
                            mRecyclerView2.setVisibility(View.GONE);
                            scrollview2_tv.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                super.onFailed(what, response);
                // On network failure both spinners are stopped, since either tab may have started
                // the request.
                swiperefreshlayout1.setRefreshing(false);
                swiperefreshlayout2.setRefreshing(false);
                OnFailed();
            }
        });
    }

    /**
     * Switches tabs. Tabs 1 and 2 show their panel and edit label, clear Datas and their own list,
     * and reload from the server. Tab 3 only changes visibility. The add button is visible only on
     * tab 1; INVISIBLE keeps its space in the layout.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (btn1.getId() == checkedId) {
            ll_content1.setVisibility(View.VISIBLE);
            ll_content2.setVisibility(View.GONE);
            scrollView3.setVisibility(View.GONE);
            bottom.setVisibility(View.VISIBLE);
            tvEdit.setVisibility(View.VISIBLE);
            tvEdit2.setVisibility(View.GONE);
            tvEdit3.setVisibility(View.GONE);
            Datas.clear();
            if (mRecentDatas != null && mRecentDatas.size() != 0) {
                mRecentDatas.clear();
            }
            getData("1");
        }
        if (btn2.getId() == checkedId) {
            ll_content1.setVisibility(View.GONE);
            ll_content2.setVisibility(View.VISIBLE);
            scrollView3.setVisibility(View.GONE);
            bottom.setVisibility(View.INVISIBLE);
            tvEdit.setVisibility(View.GONE);
            tvEdit2.setVisibility(View.VISIBLE);
            tvEdit3.setVisibility(View.GONE);
            Datas.clear();
            if (mRecentDatas2 != null && mRecentDatas2.size() != 0) {
                mRecentDatas2.clear();
            }
            getData("4");
        }

        if (btn3.getId() == checkedId) {
            ll_content1.setVisibility(View.GONE);
            ll_content2.setVisibility(View.GONE);
            scrollView3.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.INVISIBLE);
            tvEdit.setVisibility(View.GONE);
            tvEdit2.setVisibility(View.GONE);
            tvEdit3.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom:
            	// Adding an authorized user opens AuthorizedPhonepopu only for a master; other
            	// users get a toast.
            	if (CarListData2.is_master.equals("1")){
            		openonlyActivity(AuthorizedPhonepopu.class);
            	} else {
                	BToast.showText(AuthorizedPhone_1.this, getResources().getString(R.string.You_are_not_a_master_user), AllSanpDate.BToast_time);
            	}
                break;
            case R.id.back:
                IndividualActivityBcak();
                break;
        }
    }

    /**
     * Back key goes through the same IndividualActivityBcak as the on-screen back button and is
     * consumed. Every other key returns false without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                IndividualActivityBcak();
                flag = true;
                break;
        }
        return flag;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Uses the helper created by the last initView call.
     */
    @Override
    public void onStartDrags(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    /**
     * The visible list decides which data set changes. Example: a drag from 0 to 1 swaps items 0
     * and 1 in that list and tells its adapter about the move, so the data and the view stay in
     * step.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        /**
         * 更新数据集
         */
        if (mRecyclerView2.isShown()) {
            Collections.swap(mRecentDatas2, fromPosition, toPosition);
            mAdapter2.notifyItemMoved(fromPosition, toPosition);
        } else {
            Collections.swap(mRecentDatas, fromPosition, toPosition);
            mAdapter.notifyItemMoved(fromPosition, toPosition);
        }
    }

}
