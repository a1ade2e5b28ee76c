/*
 * Activity with three radio tabs, each in its own ListView with pull-to-refresh: the general
 * messages and the alarm messages for CarListData.machine_sid, fetched page by page from server
 * posts, and a notice list. onCreate wires the views and then fetches the instruction list; only
 * after that reply does handler1 call onCheckedChanged, which resets paging, clears the tab's row
 * list and fetches page 1. The message and alarm tabs share Datas and currentPage, so switching to
 * either tab or pulling it down empties Datas before the next page is appended. The scroll
 * listeners ask for page n+1 once the last row is on screen and the previous page succeeded.
 * Tapping a row opens NewsMap with coordinates parsed from a location message, and Back leaves for
 * TabActivity or, with no Wi-Fi or 4G, for the Bluetooth screen.
 */
package com.yq008.shunshun.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginAfter;
import com.yq008.shunshun.ui.Ble.BleManager;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.CarListData;
import com.yq008.shunshun.ui.Data.Newsshow;
import com.yq008.shunshun.ui.Data.newsdata;
import com.yq008.shunshun.ui.Data.newsinstruct;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.adapter.NewsAdapter;
import com.yq008.shunshun.ui.adapter.NewsAdapter1;
import com.yq008.shunshun.ui.adapter.NoticeAdapter;
import com.yq008.shunshun.ui.dialog.CustomDialog;
import com.yq008.shunshun.ui.tab.TabActivity;
import com.yq008.shunshun.util.NetworkUtils;
import com.yq008.shunshun.util.PositionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the click listener for back, delete and delete1 and the checked-change
 * listener for radiogroup; initView registers it on each of them.
 */
public class News extends AbActivityLoginAfter implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    LinearLayout back, ll, ll2, delete, delete1,ll3;
    RadioButton btn1, btn2,btn3;
    RadioGroup radiogroup;
    TextView tv, tv2,tv3;
    private ListView lv, lv2,lv3;
    /**
     * 1-based page number sent by getData and getData1; onCheckedChanged and the pull-to-refresh
     * listeners put it back to 1, and the scroll listeners raise it by one per load. getnotice
     * does not send it.
     */
    int currentPage = 1;
     /**
      * Load-more gates for lv and lv2: a status-1 page sets them true and the scroll listener sets
      * them false just before asking for the next page, so reaching the end again while that page
      * is pending requests nothing.
      */
     boolean squareMore = false,squareMore2 = false;
    private SwipeRefreshLayout swiperefreshlayout, swiperefreshlayout2,swiperefreshlayout3;
    NoticeAdapter noticeAdapter ;
    NewsAdapter news_adapter;
    NewsAdapter1 news_adapter1;
    /**
     * Datas holds the rows of whichever of the message and alarm tabs is open, appended page by
     * page; Data holds the instruction rows from getinstructList; hashMaps holds only the most
     * recently parsed page of either tab.
     */
    List<HashMap> Datas = new ArrayList<>(), Data = new ArrayList<>(),hashMaps;
    private ArrayList<Map<String, String>> jgdatas = new ArrayList<>();
    private LinkedList<newsinstruct> mnewsinstruct;
    /**
     * Rebuilt from all of Datas after every page by getmnewsdataList; the click handlers do not
     * read it and parse the clicked Datas row through getLocationAt instead.
     */
    private LinkedList<newsdata> mnewsdata;
    /**
     * Coordinates last passed to NewsMap; they persist between clicks and start at 0.0.
     */
    double mgLat, mgLon;
    /**
     * Rows of the notice tab, filled by getnotice and emptied when that tab is chosen or pulled
     * down.
     */
    List<HashMap> noticeData = new ArrayList<>();
    String title = "消息";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news);
        ActivityScreenAdaptation();
        initView();
        // Must run before any message fetch. handler1 starts the open tab's fetch only after this
        // response has filled mnewsinstruct, which NewsAdapter and NewsAdapter1 receive in their constructors.
        getinstructList();//报警指令
        // The listeners are attached after initView because they use the lists and refresh layouts
        // it looks up; attaching them starts no fetch.
        setRefreshListener();//滑动刷新
        setLoadMore(); //加载更多
        setRefreshListener2();//滑动刷新
        setLoadMore2();  //加载更多
        setRefreshListener3();
    }


    /**
     * Posts instructList and, on status 1, appends the rows to Data and rebuilds mnewsinstruct
     * from all of Data. handler1 is signalled whenever retvalue and status can be read, even when
     * status is not 1, so the tab still loads with mnewsinstruct left as it was; a JSONException
     * skips the signal and, like onFailed, leaves every list unloaded.
     */
    private void getinstructList() {
        Map<String, String> pas = initParams("instructList");
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    if (retvalue.getInt("status") == 1) {
                        JSONArray data = retvalue.getJSONArray("data");
                        // fastjson turns the data array into one HashMap per element, in array
                        // order.
                        List<HashMap> hashMaps = JSON.parseArray(data.toString(), HashMap.class);
                       Data.addAll(hashMaps);
                        mnewsinstruct = getRecentList();//通过本地方法封装好的数据的方法
                    }
                    handler1.sendEmptyMessage(1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> responseData) {
                super.onFailed(what, responseData);
                OnFailed();
            }
        });
    }

    /**
     * Created without a Looper argument in a field initializer, so it is bound to the thread that
     * constructs the activity, and the open tab's fetch starts on that thread.
     */
    Handler handler1= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled. The alarm tab is loaded when btn2 is checked and the
            // message tab in every other case, including when neither button is checked; the
            // notice tab is never chosen here.
            if(msg.what==1) {
                        onCheckedChanged(radiogroup, btn2.isChecked() ? btn2.getId() : btn1.getId());
                    }
            super.handleMessage(msg);
        }
    };

    /**
     * 指令列表
     */
    public LinkedList<newsinstruct> getRecentList() {
        // Maps each Data row, in order, to a newsinstruct built from its instr_id, instr_str and
        // instr_meaning strings; a key missing from a row gives null for that field.
        LinkedList<newsinstruct> list = new LinkedList<newsinstruct>();
        for (int i = 0; i < Data.size(); i++) {
            String instr_id = (String) Data.get(i).get("instr_id");
            String instr_str = (String) Data.get(i).get("instr_str");
            String instr_meaning = (String) Data.get(i).get("instr_meaning");
            newsinstruct item = new newsinstruct(instr_id, instr_str, instr_meaning);
            list.add(item);
        }
        return list;
    }


    /**
     * Requests page currentPage of the machine's messages. On status 1 the page is appended to
     * Datas; the first reply after a tab switch builds a new NewsAdapter on lv with mnewsinstruct,
     * and later replies only notify it. Any other status shows the server's msg in a toast and
     * does not reopen squareMore, so scrolling to the end asks for no further page.
     */
    private void getData() {
        Map<String, String> pas = initParams("msglist");
        pas.put("machine_sid", CarListData.machine_sid);
        pas.put("page", currentPage + "");
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    // Stopped before parsing, so the spinner also stops when status is not 1 or
                    // the JSON cannot be read. onFailed stops it as well.
                    swiperefreshlayout.setRefreshing(false);
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    if (retvalue.getInt("status") == 1) {
                        // Set before the rows are parsed, so a status-1 reply whose data array
                        // cannot be read still reopens load-more.
                        squareMore = true;
                        JSONArray data = retvalue.getJSONArray("data");
                        hashMaps = JSON.parseArray(data.toString(), HashMap.class);
                        Datas.addAll(hashMaps);
                        // Rebuilt from the whole of Datas rather than just the new page, so after
                        // n pages every row received so far is parsed again.
                        mnewsdata = getmnewsdataList();
                        // onCheckedChanged sets news_adapter to null, so the first reply after a
                        // tab switch attaches a fresh adapter; pull-to-refresh keeps the old one
                        // and only notifies it.
                        if(news_adapter==null){
                            /**
                             * 将数据封装
                             */
                            news_adapter = new NewsAdapter(act, mnewsinstruct);
                            news_adapter.setDatas(Datas);
                            lv.setAdapter(news_adapter);
                        }else{
                            news_adapter.notifyDataSetChanged();
                        }
                        // Replaced on every successful page. It reads Datas at click time, so
                        // it always sees the rows of the latest response.
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent=new Intent(News.this,NewsMap.class);
                                Bundle bundle = new Bundle();
                                // position indexes Datas, the rows the adapter shows. When the
                                // row is not a location message, mgLat and mgLon keep the values
                                // from the last click, starting at 0.0.
                                newsdata row = position < Datas.size() ? getLocationAt(position) : null;
                                if(row!=null){
                                    // Both values are computed by PositionUtil from the row's
                                    // latitude and longitude strings, passed in that order; the
                                    // first result is sent to NewsMap as lat and the second as
                                    // lng.
                                    mgLat= PositionUtil.gps84_To_Gcj021(Double.valueOf(row.getLat()),Double.valueOf(row.getLng()));
                                    mgLon=PositionUtil.gps84_To_Gcj022(Double.valueOf(row.getLat()),Double.valueOf(row.getLng()));
                                }
                                bundle.putDouble("lat",mgLat);
                                bundle.putDouble("lng",mgLon);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                    } else {
                        // msg is read with getString, so a non-1 reply with no msg lands in the
                        // JSONException handler and no toast is shown.
                        BToast.showText(News.this, retvalue.getString("msg"), AllSanpDate.BToast_time);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> responseData) {
                super.onFailed(what, responseData);
                swiperefreshlayout.setRefreshing(false);
                OnFailed();
            }
        });
    }

    //报警
    private void getData1() {
        // Same flow as getData, with is_warn set to "2" and writing to lv2, news_adapter1,
        // swiperefreshlayout2 and squareMore2. It appends to the same Datas, which is why
        // onCheckedChanged clears Datas before either tab fetches.
        Map<String, String> pas = initParams("msglist");
        pas.put("machine_sid", CarListData.machine_sid);
        pas.put("page", currentPage + "");
        pas.put("is_warn","2");
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    swiperefreshlayout2.setRefreshing(false);
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    if (retvalue.getInt("status") == 1) {
                        squareMore2 = true;
                        JSONArray data = retvalue.getJSONArray("data");
                        hashMaps = JSON.parseArray(data.toString(), HashMap.class);
                        Datas.addAll(hashMaps);
                        mnewsdata = getmnewsdataList();
                        if(news_adapter1==null){
                            /**
                             * 将数据封装
                             */
                            news_adapter1 = new NewsAdapter1(act,mnewsinstruct);
                            news_adapter1.setDatas(Datas);
                            lv2.setAdapter(news_adapter1);
                        }else{
                            news_adapter1.notifyDataSetChanged();
                        }
                        lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent=new Intent(News.this,NewsMap.class);
                                Bundle bundle = new Bundle();
                                newsdata row = position < Datas.size() ? getLocationAt(position) : null;
                                if(row!=null){
                                    mgLat= PositionUtil.gps84_To_Gcj021(Double.valueOf(row.getLat()),Double.valueOf(row.getLng()));
                                    mgLon=PositionUtil.gps84_To_Gcj022(Double.valueOf(row.getLat()),Double.valueOf(row.getLng()));
                                }else{
                                    // Unlike the message tab, a row that is not a location message
                                    // sends this fixed pair of coordinates rather than the
                                    // previous click's values.
                                    mgLat = 39.941711;
                                    mgLon =  116.382248;
                                }
                                bundle.putDouble("lat",mgLat);
                                bundle.putDouble("lng",mgLon);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                    } else {
                        BToast.showText(News.this, retvalue.getString("msg"), AllSanpDate.BToast_time);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> responseData) {
                super.onFailed(what, responseData);
                swiperefreshlayout2.setRefreshing(false);
                OnFailed();
            }
        });
    }
    /**
     * 最新地址
     */
    public LinkedList<newsdata> getmnewsdataList() {
        // Keeps each Datas row whose message, split on ';', has exactly 10 fields, starts with
        // "$CP", and has an 8-character fifth field and an 11-character ninth field; a kept row
        // becomes a newsdata of fields 4, adddate, 5, 6 and 8. For example
        // "$CP;a;b;c;ABCDEFGH;x;y;z;ABCDEFGHIJK;w" passes, while
        // "$CP;a;b;c;ABCDEFGH;x;y;z;ABCDEFGHIJK;" splits to 9 parts, because String.split drops
        // trailing empty strings, and is skipped.
        LinkedList<newsdata> list = new LinkedList<newsdata>();
        for (int i = 0; i < Datas.size(); i++) {
          String s2 = (String) Datas.get(i).get("message");
            // "[;]" is a regular-expression character class that matches a single semicolon.
            String[] s = s2.split("[;]");
            // The field count is tested before any other check because those checks index up to
            // s[8].
            int l0 = s.length;
            //获取经度纬度
            if (l0 == 10) {
                int l = s[4].length();
                int lat = s[5].length();
                int lng = s[6].length();

                //根据  imei 判断。只要imei 是8位，和手机号是11位。就基本能认定，判断此条消息，是否是定位信息
                if (s[0].equals("$CP")&&s.length==10&& l == 8 && s[8].length() == 11) {
                    String mmessage = s[4];//IMEI号
                    String  mlat = s[5];//纬度
                    String mlng = s[6];//经度
                    String mphono = s[8];//手机号
                    String adddate = (String) Datas.get(i).get("adddate");
                    newsdata item = new newsdata(mmessage, adddate,mlat,mlng,mphono);
                    list.add(item);
                }
            }

        }
        return list;
    }

    /**
     * Location fields of the Datas row at position, or null when that row is not a location message.
     */
    private newsdata getLocationAt(int position) {
        // Same test as getmnewsdataList for a single row; s.length is checked first and && stops
        // there, so a shorter message returns null instead of indexing past the array.
        String[] s = ((String) Datas.get(position).get("message")).split("[;]");
        if (s.length == 10 && s[0].equals("$CP") && s[4].length() == 8 && s[8].length() == 11) {
            return new newsdata(s[4], (String) Datas.get(position).get("adddate"), s[5], s[6], s[8]);
        }
        return null;
    }

    /**
     * Looks up every view the activity uses and attaches the back and both delete listeners; the
     * set* listener methods and every fetch callback rely on these fields being filled.
     */
    private void initView() {
        btn3 = (RadioButton) findViewById(R.id.btn3);
        tv3 = (TextView) findViewById(R.id.tv3);
        ll3 = (LinearLayout) findViewById(R.id.ll3);
        lv3 = (ListView) findViewById(R.id.lv3);
        swiperefreshlayout3 = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout3);
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        btn1 = (RadioButton) findViewById(R.id.btn1);
        btn2 = (RadioButton) findViewById(R.id.btn2);
        tv = (TextView) findViewById(R.id.tv);
        tv2 = (TextView) findViewById(R.id.tv2);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        ll = (LinearLayout) findViewById(R.id.ll);
        ll2 = (LinearLayout) findViewById(R.id.ll2);
        delete = (LinearLayout) findViewById(R.id.delete);
        delete1 = (LinearLayout) findViewById(R.id.delete1);
        delete.setOnClickListener(this);
        delete1.setOnClickListener(this);
        lv = (ListView) findViewById(R.id.lv);
        swiperefreshlayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        lv2 = (ListView) findViewById(R.id.lv2);
        swiperefreshlayout2 = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout2);
        // "1" opens the alarm tab and "0" the message tab. Any other value leaves the layout's own
        // state. The group listener is attached after this, so the tab's fetch waits for handler1.
        if(Newsshow.getnoticeMsg.equals("1")){
            ll2.setVisibility(View.VISIBLE);
            ll.setVisibility(View.GONE);
            btn1.setChecked(false);
            btn2.setChecked(true);
        }
        if(Newsshow.getnoticeMsg.equals("0")){
            ll2.setVisibility(View.GONE);
            ll.setVisibility(View.VISIBLE);
            btn1.setChecked(true);
            btn2.setChecked(false);
        }
        radiogroup.setOnCheckedChangeListener(this);
    }

    @Override
    public String setTitle() {
        return null;
    }

    /**
     * Back goes through back(). Each delete button asks a user whose CarListData.is_master is "1"
     * to confirm, then posts msgEmptid for the machine; is_master "2" gets a toast instead, and
     * any other value does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                back();
                break;
            case R.id.delete:
                if (CarListData.is_master.equals("1")) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(this);
                    builder.setMessage(getResources().getString(R.string.Delete_message));
                    builder.setTitle(getResources().getString(R.string.Prompt_message));
                    builder.setPositiveButton(getResources().getString(R.string.Determine), new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Map<String, String> pas = initParams("msgEmptid");
                            pas.put("machine_sid", CarListData.machine_sid);
                            sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
                                @Override
                                public void onSucceed(int what, JSONObject jObj) {
                                    try {
                                        JSONObject retvalue = jObj.getJSONObject("retvalue");
                                        if (retvalue.getInt("status") == 1) {
                                            BToast.showText(News.this, retvalue.getString("msg"), AllSanpDate.BToast_time);
                                            // On success the message list's refresh layout is
                                            // hidden; Datas and the adapter are left as they were.
                                            swiperefreshlayout.setVisibility(View.GONE);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailed(int what, Response<JSONObject> responseData) {
                                    super.onFailed(what, responseData);
                                    OnFailed();
                                }
                            });
                        }
                    });
                    builder.setNegativeButton(getResources().getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                } else if (CarListData.is_master.equals("2")) {
                    BToast.showText(this, getResources().getString(R.string.You_are_not_a_master_user), AllSanpDate.BToast_time);
                }
                break;
            case R.id.delete1:
                if (CarListData.is_master.equals("1")) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(this);
                    builder.setMessage(getResources().getString(R.string.Delete_message));
                    builder.setTitle(getResources().getString(R.string.Prompt_message));
                    builder.setPositiveButton(getResources().getString(R.string.Determine), new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The alarm delete sends the same msgEmptid parameters as the message
                            // delete, with no is_warn; only the layout hidden on success differs.
                            Map<String, String> pas = initParams("msgEmptid");
                            pas.put("machine_sid", CarListData.machine_sid);
                            sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
                                @Override
                                public void onSucceed(int what, JSONObject jObj) {
                                    try {
                                        JSONObject retvalue = jObj.getJSONObject("retvalue");
                                        if (retvalue.getInt("status") == 1) {
                                            BToast.showText(News.this, retvalue.getString("msg"), AllSanpDate.BToast_time);
                                            swiperefreshlayout2.setVisibility(View.GONE);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailed(int what, Response<JSONObject> responseData) {
                                    super.onFailed(what, responseData);
                                    OnFailed();
                                }
                            });
                        }
                    });
                    builder.setNegativeButton(getResources().getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                } else if (CarListData.is_master.equals("2")) {
                    BToast.showText(this, getResources().getString(R.string.You_are_not_a_master_user), AllSanpDate.BToast_time);
                }
                break;
        }
    }

    /**
     * Runs for user tab changes and once from handler1. For the chosen tab it drops that tab's
     * adapter so the next successful reply builds a new one, empties its row list, resets
     * currentPage to 1, starts the fetch and shows only that tab's layout and delete button. The
     * notice tab hides delete as INVISIBLE, which keeps its space, and delete1 as GONE.
     */
    @Override
    public void onCheckedChanged(RadioGroup v, int i) {
        RadioButton radioButton = (RadioButton) v.findViewById(i);
        radioButton.getText().toString();
        if (btn1.getId() == i) {
            title = "消息";
            news_adapter=null;
            // Datas is shared with the alarm tab, so it is emptied before page 1 is fetched into
            // it.
            Datas.clear();
            currentPage=1;
            getData();
            ll.setVisibility(View.VISIBLE);
            ll2.setVisibility(View.GONE);
            ll3.setVisibility(View.GONE);
            delete1.setVisibility(View.GONE);
            delete.setVisibility(View.VISIBLE);
        } else if(i ==btn2.getId()) {
            title = "报警";
            news_adapter1=null;
            Datas.clear();
            currentPage=1;
            getData1();
            ll2.setVisibility(View.VISIBLE);
            ll.setVisibility(View.GONE);
            ll3.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
            delete1.setVisibility(View.VISIBLE);
        } else if (i == btn3.getId()){
            title = "公告";
            noticeAdapter=null;
            noticeData.clear();
            currentPage=1;
            getnotice();
            ll2.setVisibility(View.GONE);
            ll.setVisibility(View.GONE);
            ll3.setVisibility(View.VISIBLE);
            delete.setVisibility(View.INVISIBLE);
            delete1.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the notice list with a fixed notes_sn and no page number, so the notice tab has no
     * load-more. Rows are appended to noticeData, which the callers empty first. A status other
     * than 1 changes nothing and shows no toast.
     */
    private void getnotice() {
        Map<String, String> pas = initParams("getNotesList");
        pas.put("notes_sn","5003");
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    swiperefreshlayout3.setRefreshing(false);
                    JSONObject retvalue = jObj.getJSONObject("retvalue");
                    if (retvalue.getInt("status") == 1) {
                        JSONArray data = retvalue.getJSONArray("data");
                        List<HashMap> noticehashMaps = JSON.parseArray(data.toString(), HashMap.class);
                        noticeData.addAll(noticehashMaps);
                        if(noticeAdapter == null){
                            noticeAdapter = new NoticeAdapter(act, noticeData, R.layout.notice_item);
                            lv3.setAdapter(noticeAdapter);
                        }else{
                            noticeAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailed(int what, Response<JSONObject> responseData) {
                super.onFailed(what, responseData);
                OnFailed();
            }
        });
    }

    //设置刷新监听监听
    void setRefreshListener3() {
        // Pull-down empties noticeData and refetches; noticeAdapter is kept, so getnotice's reply
        // only calls notifyDataSetChanged.
        swiperefreshlayout3.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                noticeData.clear();
                getnotice();
            }
        });
    }

    /**
     * The back key is consumed and routed to back(); every other key returns false without calling
     * super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKey = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            isKey = true;
        }
        return isKey;
    }

    //返回
    private void back() {
        // Clears the instruction and location lists, then leaves according to the network state.
        // mnewsinstruct is cleared only when mnewsdata is also non-null.
        if(mnewsdata!=null){
            if(mnewsinstruct!=null){
                mnewsinstruct.clear();
            }
            mnewsdata.clear();
        }
        // Without Wi-Fi or 4G it tears down any Bluetooth link, sets NotStartTime to "1" and opens
        // Bluetooth_System_f with a network-error toast; otherwise it opens TabActivity.
        boolean Wifi = NetworkUtils.isWifiAvailable(act);
        boolean FourG = NetworkUtils.is4GAvailable(act);
        if (!(Wifi || FourG)) {
            if(AllSanpDate.BluetoothSuccess){
                AllSanpDate.BluetoothSuccess = false;
                // The device is handed to disconnect before the shared reference is set to null;
                // the manager is then destroyed and scanning is stopped.
                BleManager.getInstance().disconnect(AllSanpDate.ContentbleDevice);
                AllSanpDate.ContentbleDevice = null;
                BleManager.getInstance().destroy();
                BleManager.getInstance().cancelScan();
            }
            AllSanpDate.setNotStartTime("1");
            openActivityandfinishA(Bluetooth_System_f.class, "Bluetooth_System_f");
            BToast.showText(act, "手机网络异常", AllSanpDate.BToast_time);
        } else {
            openActivityandfinishandsetMinaDataTab1(TabActivity.class);
        }
    }

    /**
     * 刷新
     *  包括下拉刷新（刷新最新数据，重置到第1页）
     *  上滑加载（加载历史数据,第n+1页）
     */
    //设置刷新监听
    void setRefreshListener() {
        // Pull-down on the message list restarts at page 1. Datas is emptied and the existing
        // adapter is told at once, because getData keeps news_adapter and only notifies it when
        // the reply arrives.
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                        Datas.clear();
                        if (news_adapter != null) {
                            news_adapter.notifyDataSetChanged();
                        }
                        currentPage=1;
                        getData();
            }
        });
    }

    /**
     * Same restart for the alarm list, using news_adapter1 and getData1.
     */
    void setRefreshListener2() {
        swiperefreshlayout2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                        Datas.clear();
                        if (news_adapter1 != null) {
                            news_adapter1.notifyDataSetChanged();
                        }
                        currentPage=1;
                        getData1();
            }
        });
    }

    //实现上拉监听
    void setLoadMore() {

        // Two-step trigger: onScroll records that the last row is on screen, and
        // onScrollStateChanged loads the next page only when scrolling then stops, so one fling
        // past the end asks once rather than on every scroll callback.
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            boolean isLastRow = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if(isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                   Log.e("squareMore","判断更多");
                    // The gate is closed before the request so that stopping at the end again
                    // before the reply cannot fire a second getData; getData reopens it only on
                    // status 1.
                    if (squareMore ) { //判断是否加载更多
                        Log.e("squareMore","加载更多");
                        /**
                         * 再次获取更多数据 add to 适配器中
                         */
                        squareMore = false;
                        currentPage++;
                        getData();
                    }
                    // Cleared after every idle check, whether or not a page was requested, so the
                    // user must reach the end again to retry.
                    isLastRow = false;
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                Log.e("VisibleItem",firstVisibleItem+"^^^^"+visibleItemCount + "^^^^^"+totalItemCount);
                int lastVisiblePosition = view.getLastVisiblePosition();
                int firstVisiblePosition = view.getFirstVisiblePosition();
                Log.e("lastVisiblePosition",""+lastVisiblePosition);
                Log.e("firstVisiblePosition",""+firstVisiblePosition);
                /**
                 * 判断事件
                    totalItemCount
                 */
                if( (firstVisibleItem+visibleItemCount == totalItemCount) &&totalItemCount>0 ) {

                    // Example: firstVisibleItem 10, visibleItemCount 6 and totalItemCount 16 give
                    // 16 == 16, so the last row is visible. The totalItemCount > 0 test keeps an
                    // empty list, where 0 + 0 == 0, from counting as being at the end.
                    isLastRow = true;
                }
            }
        } );
    }

    /**
     * Same trigger for lv2, with its own isLastRow2 and squareMore2 but the shared currentPage,
     * which onCheckedChanged resets on every tab switch.
     */
    void setLoadMore2() {

        lv2.setOnScrollListener(new AbsListView.OnScrollListener() {
            boolean isLastRow2 = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if(isLastRow2 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    Log.e("squareMore","判断更多");
                    if (squareMore2 ) { //判断是否加载更多
                        Log.e("squareMore","加载更多");
                        /**
                         * 再次获取更多数据 add to 适配器中
                         */
                        squareMore2 = false;
                        currentPage++;
                        getData1();
                    }
                    isLastRow2 = false;
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                Log.e("VisibleItem",firstVisibleItem+"^^^^"+visibleItemCount + "^^^^^"+totalItemCount);
                int lastVisiblePosition = view.getLastVisiblePosition();
                int firstVisiblePosition = view.getFirstVisiblePosition();
                Log.e("lastVisiblePosition",""+lastVisiblePosition);
                Log.e("firstVisiblePosition",""+firstVisiblePosition);
                /**
                 * 判断事件
                 totalItemCount
                 */
                if( (firstVisibleItem+visibleItemCount == totalItemCount) &&totalItemCount>0 ) {

                    isLastRow2 = true;
                }
            }
        } );
    }
}
