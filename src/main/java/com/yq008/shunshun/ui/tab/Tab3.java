/*
 * Shows a 2D AMap map with the phone's own position and the current vehicle's position, and lets
 * the user open an external navigation app toward the vehicle. setUpMap starts a location client
 * when permissions allow and configures the map. It then reads the cached last service message:
 * with exactly 10 ';'-separated fields it takes the vehicle coordinates from it directly,
 * otherwise it asks the server for the message list and uses the first valid record. The converted
 * vehicle coordinates go into mgLat and mgLon, drawMarkers starts a reverse geocode, and
 * onRegeocodeSearched adds the car marker whose info window opens showPop. Location fixes arrive
 * in onLocationChanged, which stores lat, lon and address for the person marker drawn by
 * iv_location_point_map.
 */
package com.yq008.shunshun.ui.tab;

import android.Manifest;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.xiay.dialog.BaseDialog;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbFragment;
import com.yq008.shunshun.screenadaptation.ScreenAdapterTools;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.CarListData;
import com.yq008.shunshun.ui.Data.newsdata;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.dialog.CustomDialog;
import com.yq008.shunshun.util.MapUtil;
import com.yq008.shunshun.util.PositionUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图
 */
public class Tab3 extends AbFragment implements LocationSource, AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener, View.OnClickListener {
    /**
     * The fragment's lifecycle callbacks (onCreate, onResume, onPause, onSaveInstanceState,
     * onDestroy) are forwarded to this view, which the map needs in order to render and keep its
     * state.
     */
    public MapView mapView;
    private AMap aMap;
    LinearLayout iv_location_point;
    LinearLayout iv_location_car;
    FragmentActivity tab;
    private OnLocationChangedListener mListener;
    private MyLocationStyle myLocationStyle;
    /**
     * Fields of the cached service message split on ';', set only when that message is non-empty,
     * and passed to drawMarkers from both setUpMap branches and the car button handlers.
     */
    String[] s;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption clientOption;
    private UiSettings mUiSettings;
    private RelativeLayout rl1;
    private RadioGroup radiogroup;
    private RadioButton btn1;
    private RadioButton btn2;
    private LinearLayout ll;
    private ImageView imgback;
    private LinearLayout ll2;
    private TextView tv_location_cart;
    private PopupWindow pop;
    /**
     * Vehicle address built by onRegeocodeSearched and handed to showPop; it stays empty until the
     * first successful reverse geocode.
     */
    String CARaddress = "";
    CustomDialog.Builder builder = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and run through ScreenAdapterTools before any view lookups, so
        // the found views carry the adapted sizes.
        View view = inflater.inflate(R.layout.map, container, false);
        ScreenAdapterTools.getInstance().loadView(view);
        tab = getActivity();
        iv_location_point = (LinearLayout) view.findViewById(R.id.iv_location_point);
        iv_location_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone's position is shown only when no required location permission is
                // missing; otherwise TabActivity's PermissionHelper is asked to request them.
                if (lacksPermissions(tab, mPermissions)) {
                    ((TabActivity) tab).PermissionHelper();
                } else {
                    iv_location_point_map();
                }

            }
        });
        iv_location_car = (LinearLayout) view.findViewById(R.id.iv_location_car);
        rl1 = (RelativeLayout) view.findViewById(R.id.rl1);
        ll = (LinearLayout) view.findViewById(R.id.ll);
        imgback = (ImageView) view.findViewById(R.id.imgback);
        ll2 = (LinearLayout) view.findViewById(R.id.ll2);
        tv_location_cart = (TextView) view.findViewById(R.id.tv_location_cart);
        ll2.setOnClickListener(this);
        // Must run after tv_location_cart and iv_location_car are found, because setUpMap writes
        // the label and attaches the car button listener.
        initview(savedInstanceState, view);
        return view;
    }

    private void initview(Bundle savedInstanceState, View view) {


        mapView = (MapView) view.findViewById(R.id.map);
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // MapView.onCreate has to be called before getMap, or the map is not ready for the camera
        // and settings calls below.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
            setUpMap();
        } else {
            // On a rebuild the old markers are cleared before the map is fetched again, so
            // setUpMap starts from an empty map.
            aMap.clear();
            aMap = mapView.getMap();
            aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
            setUpMap();
        }
        // The handler is replaced only when the activity already holds one; the new one sets
        // hasloction on message 0, so the next successful fix in onLocationChanged recenters on
        // the phone once.
        if (((TabActivity) tab).tab3handler != null) {
            ((TabActivity) tab).tab3handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 0) {
                        hasloction = true;
                    }
                    super.handleMessage(msg);
                }
            };
        }


    }

    private void setUpMap() {


        // A client is created here only when both location permissions are granted; otherwise
        // mactivate creates one when none exists, and the same listener and options are used in
        // both places.
        if (!lacksPermissions(tab, mPermissions)) {
            locationClient = new AMapLocationClient(getActivity());
            clientOption = new AMapLocationClientOption();
            /**
             * 设置定位监听
             */
            locationClient.setLocationListener(this);
            /**
             * 设置为高精度定位模式
             */
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            clientOption.setOnceLocationLatest(true);
            /**
             * 设置定位参数
             */
            locationClient.setLocationOption(clientOption);
            locationClient.startLocation();
        }
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);
        // Registers this fragment as the location source, so activate and deactivate control the
        // location client's lifetime.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);
        mUiSettings.setCompassEnabled(true);
        mUiSettings.setLogoPosition(-100);
        // With an empty cached message nothing about the vehicle is drawn, and neither the car
        // button nor the info-window listener is set up.
        if (!AllSanpDate.getSaveLastTimeServiceMessage().equals("")) {
            // Splitting on '[;]' drops trailing empty fields, as String.split always does, so a
            // message ending in empty fields has fewer than 10 parts and takes the server branch.
            s = AllSanpDate.getSaveLastTimeServiceMessage().split("[;]");

            // For example a message with exactly 10 fields takes this branch, and s[5] and s[6] go
            // through PositionUtil to give mgLat and mgLon.
            if (s != null && s.length == 10) {
                tv_location_cart.setText("车辆位置");
                // When the stored status is either of these two texts, TabActivity.TimeOut is
                // called with the machine id and no vehicle marker is drawn.
                if (AllSanpDate.getTimeout().equals("服务已过期") || AllSanpDate.getTimeout().equals("SIM卡失效")) {
                    ((TabActivity) tab).TimeOut(CarListData.machine_sid);
                } else {
                    mgLat = PositionUtil.gps84_To_Gcj021(Double.valueOf(s[5]), Double.valueOf(s[6]));
                    mgLon = PositionUtil.gps84_To_Gcj022(Double.valueOf(s[5]), Double.valueOf(s[6]));
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd    HH:mm:ss");
                    // In this branch the positioning time shown in the marker title is the
                    // device's current time, formatted with four spaces between date and time.
                    date = sDateFormat.format(new java.util.Date());
                    // CameraPosition takes target, zoom 17, tilt 30 and bearing 0; the same view
                    // is used for every recenter in this class.
                    mUpdata = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(mgLat, mgLon), 17, 30, 0));

                    // is_gps "1" permits drawing the vehicle and "0" shows the no-rights toast;
                    // any other value does neither.
                    if (CarListData.is_gps.equals("1")) {
                        drawMarkers(s);
                        aMap.moveCamera(mUpdata);
                    }
                    if (CarListData.is_gps.equals("0")) {
                        BToast.showText(getActivity(), getResources().getString(R.string.You_have_no_vehicle_location_rights), AllSanpDate.BToast_time);
                    }
                }

                // The same status check is repeated; it decides whether the car button gets a
                // listener at all.
                if (AllSanpDate.getTimeout().equals("服务已过期") || AllSanpDate.getTimeout().equals("SIM卡失效")) {
                    ((TabActivity) tab).TimeOut(CarListData.machine_sid);
                } else {
                    iv_location_car.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The camera is rebuilt from the current mgLat and mgLon at click
                            // time, and clear() removes every marker, the person marker included,
                            // before the car marker is requested again.
                            mUpdata = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(mgLat, mgLon), 17, 30, 0));
                            if (CarListData.is_gps.equals("1")) {
                                aMap.clear();
                                drawMarkers(s);
                                aMap.moveCamera(mUpdata);
                            }
                            if (CarListData.is_gps.equals("0")) {
                                BToast.showText(getActivity(), getResources().getString(R.string.You_have_no_vehicle_location_rights), AllSanpDate.BToast_time);
                            }

                        }
                    });
                }
            } else {
                // Reached when the cached message has other than 10 fields, so the last known
                // position is fetched from the server instead.
                tv_location_cart.setText("车辆末次位置");
                if (AllSanpDate.getTimeout().equals("服务已过期") || AllSanpDate.getTimeout().equals("SIM卡失效")) {
                    ((TabActivity) tab).TimeOut(CarListData.machine_sid);
                } else {
                    // Asks for page 1 of the "msglist" records for the current machine; the reply
                    // is handled asynchronously in onSucceed.
                    Map<String, String> pas = initParams("msglist");
                    pas.put("machine_sid", CarListData.machine_sid);
                    pas.put("page", "1");
                    sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
                        @Override
                        public void onSucceed(int what, JSONObject jObj) {
                            try {
                                JSONObject retvalue = jObj.getJSONObject("retvalue");
                                // Only status 1 updates the map; any other status leaves the
                                // camera and markers as they were.
                                if (retvalue.getInt("status") == 1) {
                                    JSONArray data = retvalue.getJSONArray("data");
                                    // fastjson turns the data array into one HashMap per record,
                                    // and getmnewsdataList reads each record's "message" and
                                    // "adddate" keys.
                                    hashMaps = JSON.parseArray(data.toString(), HashMap.class);
                                    // Parsed records replace the contents of Datas, and getmnewsdataList
                                    // parses all of Datas. So index 0 is the first valid record
                                    // held in Datas.
                                    Datas.clear();
                                    Datas.addAll(hashMaps);
                                    mnewsdata = getmnewsdataList();
                                    if (mnewsdata.size() > 0) {
                                        mgLat = PositionUtil.gps84_To_Gcj021(Double.valueOf(mnewsdata.get(0).getLat()),
                                                Double.valueOf(mnewsdata.get(0).getLng()));
                                        mgLon = PositionUtil.gps84_To_Gcj022(Double.valueOf(mnewsdata.get(0).getLat()),
                                                Double.valueOf(mnewsdata.get(0).getLng()));

                                    } else {
                                        // With no valid record these fixed coordinates are used as
                                        // they are, without the PositionUtil conversion.
                                        mgLat = 39.941711;
                                        mgLon = 116.382248;

                                    }
                                    if (mnewsdata.size() > 0) {
                                        // With no valid record, date keeps whatever value it held
                                        // before.
                                        date = mnewsdata.get(0).getAdddate();
                                    }
                                    mUpdata = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(mgLat, mgLon), 17, 30, 0));
                                    aMap.moveCamera(mUpdata);
                                    // Unlike the 10-field branch, the vehicle marker is requested
                                    // here whatever is_gps holds.
                                    drawMarkers(s);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });

                }

                if (AllSanpDate.getTimeout().equals("服务已过期") || AllSanpDate.getTimeout().equals("SIM卡失效")) {
                    ((TabActivity) tab).TimeOut(CarListData.machine_sid);
                } else {
                    iv_location_car.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Until the server reply arrives, mgLat and mgLon are still 0.0 or
                            // hold values from an earlier call, so the camera moves there.
                            aMap.clear();
                            mUpdata = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(mgLat, mgLon), 17, 30, 0));

                            aMap.moveCamera(mUpdata);

                            if (CarListData.is_gps.equals("1")) {
                                drawMarkers(s);
                            }
                            if (CarListData.is_gps.equals("0")) {
                                BToast.showText(getActivity(), getResources().getString(R.string.You_have_no_vehicle_location_rights), AllSanpDate.BToast_time);
                            }

                        }
                    });
                }

            }

            // Every person marker has an empty title, so only the car marker, whose title is never
            // empty, opens the navigation popup.
            AMap.OnInfoWindowClickListener listener = new AMap.OnInfoWindowClickListener() {

                // 点击车辆信息窗口时弹出导航选择
                @Override
                public void onInfoWindowClick(Marker arg0) {
                    arg0.hideInfoWindow();
                    if (!arg0.getTitle().equals("")) {
                        showPop(mgLat, mgLon, CARaddress);
                    }
                }
            };

            // Registered only when a cached service message exists, together with the vehicle
            // setup above.
            aMap.setOnInfoWindowClickListener(listener);
        }
    }

    /**
     * Builds one newsdata per accepted record, in the order of Datas, and returns an empty list
     * when Datas is empty or no record passes the checks.
     */
    public LinkedList<newsdata> getmnewsdataList() {
        LinkedList<newsdata> list = new LinkedList();
        String lat = null, lng = null;
        for (int i = 0; i < Datas.size(); i++) {
            String[] s = ((String) Datas.get(i).get("message")).split("[;]");
            // Records with fewer than 7 fields are skipped before s[4] to s[6] are read, which
            // would otherwise go out of bounds.
            if (s.length < 7) {
                continue;
            }
            String bigLevel = s[4];
            String smallLevel = s[5];
            String smallLevel1 = s[6];
            int le = bigLevel.length();
            int split = smallLevel.length();
            int le6 = smallLevel1.length();
            // A record is accepted only when its first field is "$CP" and it has exactly 10
            // fields, so s[8] exists.
            if (s[0].equals("$CP") && s.length == 10) {
                // s[4] must be exactly 8 characters, and it is kept as the record's message; s[8]
                // must be exactly 11 characters, and it is kept as phono.
                if (s[4].length() == 8 && s[8].length() == 11) {
                    String mmessage = s[4];
                    // The field lengths decide which value is latitude: the 8-character field is
                    // latitude and the 9-character one is longitude, in either order. For example
                    // "12.34567" and "123.45678" give lat "12.34567" and lng "123.45678". If
                    // neither pattern matches, the record keeps the lat and lng of the previous
                    // accepted record, and is skipped when there is none.
                    if ( s[5].length() == 8&&s[6].length() == 9) {
                        lat = s[5];
                        lng = s[6];
                    }
                    if ( s[5].length() == 9&&s[6].length() == 8) {
                        lat = s[6];
                        lng = s[5];
                    }

                    String phono = s[8];
                    String adddate = (String) Datas.get(i).get("adddate");
                    newsdata item = new newsdata(mmessage, adddate, lat, lng, phono);
                    if (lat != null) {
                        list.add(item);
                    }
                }
            }
        }
        return list;
    }

    String address;
    GeocodeSearch geocoderSearch;

    String date;
    //获取定位车辆的地址
    public void drawMarkers(String[] s) {
        // A new GeocodeSearch is made on each call, with this fragment as its listener.
        geocoderSearch = new GeocodeSearch(getActivity());
        // 设置回调监听
        geocoderSearch.setOnGeocodeSearchListener(this);
        LatLonPoint latLonPoint = new LatLonPoint(mgLat, mgLon);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系

        // The query runs asynchronously: the car marker is added later in onRegeocodeSearched,
        // which reads mgLat and mgLon at callback time, not at request time.
        geocoderSearch.getFromLocationAsyn(query);

    }

    private CameraUpdate mUpdata;
    private LinkedList<newsdata> mnewsdata;
    List<HashMap> hashMaps;
    List<HashMap> Datas = new ArrayList<>();
    /**
     * Both fine and coarse location are checked through lacksPermissions before any location is
     * started or shown.
     */
    private String[] mPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Vehicle coordinates after conversion, or the fixed fallback; both are 0.0 until first set.
     */
    double mgLat;
    double mgLon;
    /**
     * Boxed so that null means no successful fix yet; iv_location_point_map returns early while
     * either is null.
     */
    Double lat;
    Double lon;

    /**
     * 点击定位，跳转当前位置
     */
    private void iv_location_point_map() {
        // Uses lat/lon from the most recent successful fix in onLocationChanged. Each call adds
        // one more person marker, which stays until aMap.clear(). Does nothing before the first fix.
        if (lat == null || lon == null) {
            return;
        }
        // Recenters with the same zoom 17, tilt 30 and bearing 0 used for the vehicle view.
        mUpdata = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat, lon), 17, 30, 0));
        aMap.moveCamera(mUpdata);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(lat, lon));
        markerOption.snippet(address);
        markerOption.title("");
        markerOption.visible(true);

        markerOption.draggable(true);

        // The title is left empty so that tapping this marker's info window does not open the
        // navigation popup.
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.mappeople));


        Marker marker = aMap.addMarker(markerOption);

    }

    /**
     * MarkerShow adds each saved MarkerOptions back to the map in list order.
     */
    List<MarkerOptions> listMarkerOptions = new ArrayList<>();

    /**
     * 清除地图上的点
     */
    private void Markerremove() {
        // getMapScreenMarkers returns the markers currently on screen, so markers outside the
        // visible area are not removed here.
        List<Marker> saveMarkerList = this.aMap.getMapScreenMarkers();
        if (saveMarkerList != null && saveMarkerList.size() > 0) {
            for (Marker marker : saveMarkerList) {
                marker.remove();
            }
        }
    }

    /**
     * 显示已保存的标记点
     */
    private void MarkerShow() {
        for (int i = 0; i < listMarkerOptions.size(); i++) {
            MarkerOptions marker = listMarkerOptions.get(i);
            aMap.addMarker(marker);
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mactivate(listener);

    }

    private void mactivate(OnLocationChangedListener listener) {
        // Storing the listener lets onLocationChanged pass its early null check; deactivate sets
        // it back to null.
        mListener = listener;
        // A client already created by setUpMap is reused, so activating does not start a second
        // client.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getActivity());
            clientOption = new AMapLocationClientOption();
            /**
             * 设置定位监听
             */
            locationClient.setLocationListener(this);
            /**
             * 设置为高精度定位模式
             */
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            clientOption.setOnceLocationLatest(true);
            /**
             * 设置定位参数
             */
            locationClient.setLocationOption(clientOption);
            locationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Stops and destroys the client, then nulls it, so a later activate builds a new one
        // through mactivate.
        mListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    /**
     * 定位结果回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes that arrive before activate or after deactivate are ignored.
        if (mListener == null || aMapLocation == null) {
            return;
        }
        // Error code 0 marks a successful fix; any other code goes to the else branch.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            //定位成功回调信息，设置相关消息
            aMapLocation.getLocationType();//获取当前定位结果来源
            lat = aMapLocation.getLatitude();//获取纬度
            lon = aMapLocation.getLongitude();//获取经度
            // Parts are joined without separators and used as the person marker's snippet.
            address = aMapLocation.getProvince() + aMapLocation.getCity() + aMapLocation.getDistrict() + aMapLocation.getStreet() + aMapLocation.getStreetNum();
            aMapLocation.getAccuracy();//获取精度信息
            aMapLocation.getAddress();//地址
            aMapLocation.getCountry();//国家信息
            aMapLocation.getProvince();//省信息
            aMapLocation.getCity();//城市信息
            aMapLocation.getDistrict();//城区信息
            aMapLocation.getStreet();//街道信息
            aMapLocation.getStreetNum();//街道门牌号信息
            aMapLocation.getCityCode();//城市编码
            aMapLocation.getAdCode();//地区编码
            aMapLocation.getAoiName();//获取当前定位点的AOI信息
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//定位时间
            Date date = new Date(aMapLocation.getTime());
            df.format(date);
            // Both permitted is_gps values send message 1, which reattaches the locate button
            // listener.
            if (CarListData.is_gps.equals("1")) {
                handler.sendEmptyMessage(1);
            }
            // Without vehicle rights, every successful fix recenters on the phone and adds another
            // person marker.
            if (CarListData.is_gps.equals("0")) {
                handler.sendEmptyMessage(1);
                mUpdata = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat, lon), 17, 30, 0));
                aMap.moveCamera(mUpdata);
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(new LatLng(lat, lon));
                markerOption.snippet(address);
                markerOption.title("");
                markerOption.visible(true);

                markerOption.draggable(true);

                markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.mappeople));


                Marker marker = aMap.addMarker(markerOption);
            }
            // hasloction is set by the activity's message 0, and it triggers one recenter on the
            // next fix, after which it is cleared.
            if (hasloction) {
                if (CarListData.is_gps.equals("1")) {
                    iv_location_point_map();
                }
                if (CarListData.is_gps.equals("0")) {
                    mUpdata = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat, lon), 17, 30, 0));
                    aMap.moveCamera(mUpdata);
                    MarkerOptions markerOption = new MarkerOptions();
                    markerOption.position(new LatLng(lat, lon));
                    markerOption.snippet(address);
                    markerOption.title("");
                    markerOption.visible(true);

                    markerOption.draggable(true);

                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.mappeople));


                    Marker marker = aMap.addMarker(markerOption);
                }
                hasloction = false;

            }

        } else if (aMapLocation.getErrorCode() != 12) {

            String errText = getResources().getString(R.string.seek_failed) + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
            if (AllSanpDate.isMainonBecameForeground()) {
                BToast.showText(getActivity(), errText, AllSanpDate.BToast_time);
                Log.e("tag", "定位：" + errText);
            }
        }
    }
    boolean hasloction=false;
    @Override
    public void onStart() {
        // Location is restarted on every start while the fragment is attached, and the tab3 view
        // is reset through resetFragmentView.
        if (isAdded()) {
            locationClient.startLocation();
            TabActivity tab = (TabActivity) this.tab;
            resetFragmentView(TabActivity.tab3);
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the map visible again in case onPause or onDestroyView hid it.
        mapView.setVisibility(View.VISIBLE);
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the map only when AllSanpDate.isInvisibleMap() is set, and mapView.onPause runs
        // either way.
        if (AllSanpDate.isInvisibleMap()) {
            mapView.setVisibility(View.INVISIBLE);
        }
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView store its own state in the same bundle that initview later passes to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (locationClient != null) {
            // Releases the location client before the map itself is destroyed.
            locationClient.onDestroy();
        }
        if (AllSanpDate.isInvisibleMap()) {
            mapView.setVisibility(View.INVISIBLE);
        }
        mapView.onDestroy();
    }


    @Override
    public BaseDialog getDialog() {
        // This fragment supplies no dialog to AbFragment.
        return null;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // 1000 is the AMap search success code; any other code adds no marker.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
            String address=result.getRegeocodeAddress().getFormatAddress()
                        + getResources().getString(R.string.nearby);
                String province = result.getRegeocodeAddress().getProvince();
                String city = result.getRegeocodeAddress().getCity();
                String district = result.getRegeocodeAddress().getDistrict();
                String street = result.getRegeocodeAddress().getStreetNumber().getStreet();
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(new LatLng(mgLat, mgLon));
                // The snippet puts province, city and district on the first line, and street and
                // number on the second.
                markerOption.snippet(result.getRegeocodeAddress().getProvince() +
                        result.getRegeocodeAddress().getCity() + result.getRegeocodeAddress().getDistrict() + "\n" +
                        result.getRegeocodeAddress().getStreetNumber().getStreet() +
                        result.getRegeocodeAddress().getStreetNumber().getNumber());
                // The same address parts without the line break, used as the destination label in
                // showPop.
                CARaddress=result.getRegeocodeAddress().getProvince() +
                        result.getRegeocodeAddress().getCity() +
                        result.getRegeocodeAddress().getDistrict() +
                        result.getRegeocodeAddress().getStreetNumber().getStreet() +
                        result.getRegeocodeAddress().getStreetNumber().getNumber();
                // The title is never empty, which is what lets onInfoWindowClick open the
                // navigation popup for this marker.
                markerOption.title("点击导航到车辆位置" +"\n" +
                        getResources().getString(R.string.Positioning_car) + CarListData.car_number + "(" + CarListData.machine_sid + ")" +
                        "\n" + getResources().getString(R.string.Positioning_time) + date);
                markerOption.visible(true);

                markerOption.draggable(true);

                markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.mapcar));


                // Each result adds a new car marker, and earlier ones stay until aMap.clear() is
                // called.
                Marker marker = aMap.addMarker(markerOption);
            }
        }

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn1:
                // The btn1 case restores the normal map controls and rebuilds the map through
                // setUpMap, which also starts location again when permitted.
                ll.setVisibility(View.GONE);
                iv_location_point.setVisibility(View.VISIBLE);
                iv_location_car.setVisibility(View.VISIBLE);
                mUiSettings.setCompassEnabled(true);
                aMap.clear();
                aMap = mapView.getMap();
                aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                setUpMap();
                break;
            case R.id.btn2:
                // The btn2 case shows ll, hides both locate buttons, and centers on the phone when
                // a fix exists.
                ll.setVisibility(View.VISIBLE);
                iv_location_point.setVisibility(View.GONE);
                iv_location_car.setVisibility(View.GONE);
                mUiSettings.setCompassEnabled(false);
                aMap = mapView.getMap();
                aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                iv_location_point_map();
                break;
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1, sent on each successful fix, reattaches the same permission-checked
            // locate listener that onCreateView sets.
            if (msg.what == 1) {
                iv_location_point.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (lacksPermissions(tab, mPermissions)) {
                            ((TabActivity) tab).PermissionHelper();
                        } else {
                            iv_location_point_map();
                        }
                    }
                });
            }

            super.handleMessage(msg);
        }
    };


    private void showPop(final double latx, final double laty, final String mAddress) {
        // imgback is shown while the popup is open, and the dismiss listener hides it again.
        imgback.setVisibility(View.VISIBLE);
        View bottomView = View.inflate(tab, R.layout.commoditydetailspicture_bottom_dialog, null);
        ScreenAdapterTools.getInstance().loadView(bottomView);


        TextView tv1 = (TextView) bottomView.findViewById(R.id.tv1);
        TextView tv2 = (TextView) bottomView.findViewById(R.id.tv2);
        TextView tv3 = (TextView) bottomView.findViewById(R.id.tv3);
        TextView mCancel = (TextView) bottomView.findViewById(R.id.tv_cancel);

        // Full width and content height, so the navigation choices form a bottom sheet.
        pop = new PopupWindow(bottomView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // A non-null background is needed for outside touches to dismiss a PopupWindow on older
        // Android versions.
        pop.setBackgroundDrawable(new ColorDrawable(0x00000000));

        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        WindowManager.LayoutParams lp = tab.getWindow().getAttributes();
        // Alpha stays at 1f, so the window behind the popup is not dimmed.
        lp.alpha = 1f;
        tab.getWindow().setAttributes(lp);
        pop.setOnDismissListener(new popupDismissListener());
        pop.setAnimationStyle(R.style.pickerview_dialogAnim);
        // Anchored to the activity's decor view at the bottom edge, so the popup overlays the
        // whole screen.
        pop.showAtLocation(tab.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each option checks through MapUtil whether its app is installed, then opens
                // navigation to latx and laty, which arrive as mgLat and mgLon, or shows a
                // not-installed toast.
                switch (view.getId()) {
                    case R.id.tv3:
                        if (MapUtil.isBaiduMapInstalled()) {
                            MapUtil.openBaiDuNavi(tab, 0, 0, null, latx, laty, mAddress);
                        } else {
                            Toast.makeText(tab, "尚未安装百度地图", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.tv1:
                        if (MapUtil.isGdMapInstalled()) {
                            MapUtil.openGaoDeNavi(tab, 0, 0, null, latx, laty, mAddress);
                        } else {
                            Toast.makeText(tab, "尚未安装高德地图", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.tv2:
                        if (MapUtil.isTencentMapInstalled()) {
                            MapUtil.openTencentMap(tab, 0, 0, null, latx, laty, mAddress);
                        } else {
                            Toast.makeText(tab, "尚未安装腾讯地图", Toast.LENGTH_SHORT).show();
                        }

                        break;
                }
                // Every tap closes the popup, including cancel, which matches no case.
                closePopupWindow();
            }
        };
        tv1.setOnClickListener(clickListener);
        tv2.setOnClickListener(clickListener);
        tv3.setOnClickListener(clickListener);
        mCancel.setOnClickListener(clickListener);

    }

    public void closePopupWindow() {
        // Nulling pop after dismiss makes repeated calls do nothing.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }

    /**
     * POP关闭监听
     */

    class popupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Restores full window alpha and hides imgback, whether the popup closed by a tap
            // inside or by an outside touch.
            WindowManager.LayoutParams lp = tab.getWindow().getAttributes();
            lp.alpha = 1f;
            tab.getWindow().setAttributes(lp);
            imgback.setVisibility(View.GONE);
        }
    }


}
