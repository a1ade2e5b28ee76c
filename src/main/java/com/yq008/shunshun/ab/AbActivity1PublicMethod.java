/*
 * Base activity for the app's screens: it moves between screens and keeps small per-phone and
 * per-car records in LitePal tables. Navigation helpers write flags and labels into the static
 * AllSanpDate holder, start the next screen and finish this one, so the next screen reads what was
 * set here. Data helpers look rows up by key: Blue_set by phone number, BlueT by car id,
 * CarListSaveDataUser by machine_sid, and Blue_Nmae by machine_sid among rows whose Mblutype is
 * "4". They read or write one field chosen by a string key. The three list fields load when the
 * activity is constructed; most helpers query again, while GetBlue_setPhoneNum and Blu_F use those
 * loaded lists.
 */
package com.yq008.shunshun.ab;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.yq008.shunshun.screenadaptation.ScreenAdapterTools;
import com.yq008.shunshun.ui.CarInfo3;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.BlueT;
import com.yq008.shunshun.ui.Data.Blue_Nmae;
import com.yq008.shunshun.ui.Data.Blue_set;
import com.yq008.shunshun.ui.Data.CarListData;
import com.yq008.shunshun.ui.Data.CarListSaveDataUser;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.FirstCarInfo;
import com.yq008.shunshun.ui.dialog.CustomDialog;
import com.yq008.shunshun.ui.tab.TabActivity;
import com.yq008.shunshun.util.SuperActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Abstract base that extends SuperActivity; the openActivity calls in the navigation helpers below
 * come from that superclass.
 */
public abstract class AbActivity1PublicMethod extends SuperActivity {

    /**
     * Loaded once when this activity is constructed, not on each call; GetBlue_setPhoneNum adds
     * the rows it saves here, but rows saved elsewhere later are not seen until a new instance
     * loads.
     */
    public List<Blue_set> blue_sets = DataSupport.findAll(Blue_set.class);// 获取所有的数据

    /**
     * Holds the instance most recently saved by GetBlue_setPhoneNum on this activity. A phone
     * number not yet stored gets a new instance, so earlier rows are kept.
     */
    public Blue_set blue_set = new Blue_set();// 实例一个蓝牙控车数据库

    /**
     * Loaded at construction; the BlueT helpers below query the table again and use local lists of
     * the same name, so they do not read this field.
     */
    public List<BlueT> blueTs = DataSupport.findAll(BlueT.class);//数据库一 蓝牙指令缓存表

    public Dialog TimeOutbuilderdialog;

    public CustomDialog.Builder TimeOutbuilder;

    public int carListSaveDataNum;

    public int carListSaveDataUsersNum;

    /**
     * Loaded at construction and never reloaded; Blu_F filters this list, so Blue_Nmae rows saved
     * after the activity was created are not found there.
     */
    public List<Blue_Nmae> Methodbluettoth_nmaesall = DataSupport.findAll(Blue_Nmae.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Starts the target through SuperActivity.openActivity and then finishes, so pressing back on
     * the new screen does not return to this one.
     */
    public void openActivityandfinish(Class<?> pClass) {
        openActivity(new Intent(this, pClass));
        this.finish();
    }

    /**
     * 记录来源后，跳转并退出当前Activity
     */
    public void openActivityandfinishA(Class<?> pClass, String sting) {
        // The tag is stored for the back handlers below, which compare it against "FirstCarInfo",
        // "CarInfo3" or "TabActivity"; sting must not be null, because equals is called on it.
        AllSanpDate.setThatOneActivity(sting);
        if (sting.equals("LoginNum_")) {
            AllSanpDate.First = true;
        }
        openActivity(new Intent(this, pClass));
        this.finish();
    }

    /**
     * 离开TabActivity
     */
    public void LeaveTabActivity(Class<?> pClass, String sting) {
        // Clears the same two AllSanpDate flags that the Experience and LoginNum tab1 helpers set
        // to true, then moves on and finishes.
        AllSanpDate.setThatOneActivity(sting);
        AllSanpDate.setAbActivity1HaveMinaDoAction1(false);
        AllSanpDate.setAbActivity1HaveMinagetUserCarList(false);
        openActivity(new Intent(this, pClass));
        this.finish();
    }


    /**
     * All six tab helpers set the shown activity to "TabActivity" plus a tab id and label, and
     * differ only in four flags. This variant sets all four to true and does not change the
     * ThatOneActivity tag.
     */
    public void openActivityandfinishandsetMinaDataTab1Experience(Class<?> pClass) {
        AllSanpDate.setShowThatOneActivity("TabActivity");
        AllSanpDate.setShowTab("tab1");
        AllSanpDate.setSwitchTab("控车界面");
        AllSanpDate.setAbActivity1HaveMinaDoAction1(true);
        AllSanpDate.setAbActivity1HaveMinagetUserCarList(true);
        AllSanpDate.setShowOnlyOnce(true);
        AllSanpDate.setShowmbuilderdialog(true);
        openActivity(new Intent(this, pClass));
        this.finish();
    }

    public void openActivityandfinishandsetMinaDataTab1LoginNum(Class<?> pClass) {
        // Same flags as the Experience variant, but it also sets ThatOneActivity to "TabActivity",
        // so a later Tab1IndividualActivityBcak goes back through the tab1 helper.
        AllSanpDate.setThatOneActivity("TabActivity");
        AllSanpDate.setShowThatOneActivity("TabActivity");
        AllSanpDate.setShowTab("tab1");
        AllSanpDate.setSwitchTab("控车界面");
        AllSanpDate.setAbActivity1HaveMinaDoAction1(true);
        AllSanpDate.setAbActivity1HaveMinagetUserCarList(true);
        AllSanpDate.setShowOnlyOnce(true);
        AllSanpDate.setShowmbuilderdialog(true);
        openActivity(new Intent(this, pClass));
        this.finish();
    }

    public void openActivityandfinishandsetMinaDataTab1(Class<?> pClass) {
        AllSanpDate.setShowThatOneActivity("TabActivity");
        AllSanpDate.setShowTab("tab1");
        AllSanpDate.setSwitchTab("控车界面");
        // Plain tab1 entry: DoAction1, ShowOnlyOnce and Showmbuilderdialog are false and only
        // getUserCarList is true. Tab7 and Tab5 use the same flag values with a different tab id
        // and label.
        AllSanpDate.setAbActivity1HaveMinaDoAction1(false);
        AllSanpDate.setAbActivity1HaveMinagetUserCarList(true);
        AllSanpDate.setShowOnlyOnce(false);
        AllSanpDate.setShowmbuilderdialog(false);
        openActivity(new Intent(this, pClass));
        this.finish();
    }

    public void openActivityandfinishandsetMinaDataBluetooth_Tab1(Class<?> pClass) {
        AllSanpDate.setShowThatOneActivity("TabActivity");
        AllSanpDate.setShowTab("tab1");
        AllSanpDate.setSwitchTab("控车界面");
        // Differs from the plain tab1 entry only in that ShowOnlyOnce and Showmbuilderdialog are
        // true.
        AllSanpDate.setAbActivity1HaveMinaDoAction1(false);
        AllSanpDate.setAbActivity1HaveMinagetUserCarList(true);
        AllSanpDate.setShowOnlyOnce(true);
        AllSanpDate.setShowmbuilderdialog(true);
        openActivity(new Intent(this, pClass));
        this.finish();
    }

    public void openActivityandfinishandsetMinaData(Class<?> pClass) {
        // Changes nothing in AllSanpDate, so it acts the same as openActivityandfinish.
        openActivity(new Intent(this, pClass));
        this.finish();
    }

    public void openActivityandfinishandsetMinaDataTab7(Class<?> pClass) {
        AllSanpDate.setShowThatOneActivity("TabActivity");
        AllSanpDate.setShowTab("tab7");
        AllSanpDate.setSwitchTab("个人中心");
        AllSanpDate.setAbActivity1HaveMinaDoAction1(false);
        AllSanpDate.setAbActivity1HaveMinagetUserCarList(true);
        AllSanpDate.setShowOnlyOnce(false);
        AllSanpDate.setShowmbuilderdialog(false);
        openActivity(new Intent(this, pClass));
        this.finish();
    }

    public void openActivityandfinishandsetMinaDataTab5(Class<?> pClass) {
        AllSanpDate.setShowThatOneActivity("TabActivity");
        AllSanpDate.setShowTab("tab5");
        AllSanpDate.setSwitchTab("服务");
        AllSanpDate.setAbActivity1HaveMinaDoAction1(false);
        AllSanpDate.setAbActivity1HaveMinagetUserCarList(true);
        AllSanpDate.setShowOnlyOnce(false);
        AllSanpDate.setShowmbuilderdialog(false);
        openActivity(new Intent(this, pClass));
        this.finish();
    }

    public void openActivityandfinishandsetMinaData4(Class<?> pClass) {
        // Like openActivityandfinishandsetMinaData, it sets no AllSanpDate values before it starts
        // the target and finishes.
        openActivity(new Intent(this, pClass));
        this.finish();
    }

    public void openOnlyActivity(Class<?> pClass, String sting) {
        AllSanpDate.setThatOneActivity(sting);
        // Records the tag and then starts the target through plain startActivity instead of
        // SuperActivity.openActivity, and still finishes this screen.
        openonlyActivity(new Intent(this, pClass));
        this.finish();
    }

    /*****
     * 基础跳转
     */
    public void openonlyActivity(Class<?> pClass) {
        openonlyActivity(new Intent(this, pClass));
    }

    public void openonlyActivity(Intent pIntent) {
        // Calls the platform startActivity directly and does not finish this activity, so it stays
        // on the back stack.
        startActivity(pIntent);
    }


    /*****
     * 比较系统时间 与USE数据库数据
     */
    public Boolean Time() {
        Boolean mtime;
        // Current Unix time in whole seconds, turned into a string and parsed back into an int for
        // the comparison.
        Long l = System.currentTimeMillis() / 1000;
        String time = String.valueOf(l);
        int a = Integer.parseInt(time);
        // CarListData.end_time must hold a decimal number; a null or non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        int b = Integer.parseInt(CarListData.end_time);
        // Returns true once now minus UserData.Mtime minus end_time is at least zero. For example,
        // now 1700000000, Mtime 100 and end_time 1699999000 give 900, so the result is true.
        if ((a - UserData.Mtime - b) >= 0) {
            mtime = true;
        } else {
            mtime = false;
        }
        return mtime;
    }

    /**
     * 获取当前版本
     *
     */
    public String getVersion(boolean isReturnVersionName) {
        String returnStr = "";
        try {
            // getPackageName()是你当前类的包名，0代表是获取版本信息
            PackageManager pm = getPackageManager();
            // The PackageInfo describes this app's own package, so a name-not-found failure drops
            // to the empty catch.
            PackageInfo PackageInfo = pm.getPackageInfo(getPackageName(), 0);
            if (isReturnVersionName) {
                returnStr = PackageInfo.versionName;
            } else {
                // versionCode is an int, turned into its decimal string; when the lookup throws,
                // the method returns the initial empty string.
                returnStr = PackageInfo.versionCode + "";
            }
        } catch (Exception e) {
        }
        return returnStr;
    }


    /**
     * Returns true only if at least one Blue_Nmae row has Mblutype "4"; every row's Mblutype must
     * be non-null, because equals is called on it.
     */
    public boolean getbleDevice_f() {
        boolean mBoolean;
        List<Blue_Nmae> blue_nmaes;
        blue_nmaes = DataSupport.findAll(Blue_Nmae.class);
        if (blue_nmaes.size() == 0) {
            mBoolean = false;
        } else {
            List<Blue_Nmae> blue_nmaes1 = new ArrayList<Blue_Nmae>();  //数据库符号条件的 新集合
            for (int y = 0; y < blue_nmaes.size(); y++) {
                if (blue_nmaes.get(y).getMblutype().equals("4")) {
                    blue_nmaes1.add(blue_nmaes.get(y));
                }
            }
            if (blue_nmaes1.size() == 0) {
                mBoolean = false;
            } else {
                mBoolean = true;
            }
        }
        return mBoolean;
    }

    /**
     * Gives the same answer as getbleDevice_f without the empty-table check: an empty table leaves
     * the filtered list empty, and the result is false.
     */
    public boolean _getbleDevice_f() {
        boolean mBoolean;
        List<Blue_Nmae> blue_nmaes;
        blue_nmaes = DataSupport.findAll(Blue_Nmae.class);
        List<Blue_Nmae> blue_nmaes1 = new ArrayList<Blue_Nmae>();  //数据库符号条件的 新集合
        for (int y = 0; y < blue_nmaes.size(); y++) {
            if (blue_nmaes.get(y).getMblutype().equals("4")) {
                blue_nmaes1.add(blue_nmaes.get(y));
            }
        }
        if (blue_nmaes1.size() == 0) {
            mBoolean = false;
        } else {
            mBoolean = true;
        }
        return mBoolean;
    }

    /*****
     * 根据用户电话号匹配缓存里面的蓝牙设置，若没有就新建并保存
     */
    public void GetBlue_setPhoneNum(String PhoneNum) {
        // An empty table fills the field instance made at construction. Otherwise a row is made
        // only if the database has no row for this number; when one exists, nothing is saved and
        // blue_set is left as it was.
        if (blue_sets.size() == 0) {
            blue_set.setPhoneNum(PhoneNum);
            // Defaults for a new phone: blu_set "1" (so BluSetJudgment returns true), style "JY",
            // voice_style "2", openvoice_style "1", and "0" for the rest.
            blue_set.setBlu_set("1");
            blue_set.setStyle("JY");
            blue_set.setCar_id("");
            blue_set.setAutomatic_login("0");// 0 关闭  1开启
            blue_set.setOpenvoice_style("1");
            blue_set.setMessage_password("0");// 0 关闭  1 开启
            blue_set.setVoice_style("2");
            blue_set.setStr1("0");
            blue_set.setStr2("0");
            blue_set.setStr3("0");
            blue_set.setStr4("0");
            blue_set.setStr5("0");
            blue_set.save(); //保存
            // The cached list was empty, so index 0 and the end are the same spot; the new row
            // becomes the only entry.
            blue_sets.add(0, blue_set);
        } else {
            // PhoneNum checks a fresh query rather than the cached blue_sets, so a row saved by
            // another activity also counts as existing.
            if (!PhoneNum(PhoneNum)) {//电话号 不存在于列表中
                blue_set = new Blue_set();
                blue_set.setPhoneNum(PhoneNum);
                blue_set.setBlu_set("1");
                blue_set.setStyle("JY");
                blue_set.setCar_id("");
                blue_set.setAutomatic_login("0");// 0 关闭  1开启
                blue_set.setOpenvoice_style("1");
                blue_set.setVoice_style("2");
                blue_set.setMessage_password("0");//  0 关闭  1 开启
                blue_set.setStr1("0");
                blue_set.setStr2("0");
                blue_set.setStr3("0");
                blue_set.setStr4("0");
                blue_set.setStr5("0");
                blue_set.save(); //保存
                blue_sets.add(blue_sets.size(), blue_set);
            }
        }
    }


    /**
     * 电话号是否存在数据库
     */
    public boolean PhoneNum(String PhonoNum) {
        // Stops at the first row whose phone number equals the argument; the else branch only sets
        // the value that is already false, and an empty table returns false.
        boolean f = false;
        List<Blue_set> blue_sets = DataSupport.findAll(Blue_set.class);
        for (int y = 0; y < blue_sets.size(); y++) {
            if (blue_sets.get(y).getPhoneNum().equals(PhonoNum)) {
                f = true;
                break;
            } else {
                f = false;
            }
        }
        return f;
    }

    /**
     * 电话号是否存在数据库
     */
    public boolean blueTs_PhoneNum(String PhonoNum) {
        // Runs the same first-match scan as PhoneNum, over BlueT phone numbers; each row's
        // PhonoNum must be non-null.
        boolean f = false;
        List<BlueT> blueTs = DataSupport.findAll(BlueT.class);
        for (int y = 0; y < blueTs.size(); y++) {
            if (blueTs.get(y).getPhonoNum().equals(PhonoNum)) {
                f = true;
                break;
            } else {
                f = false;
            }
        }
        return f;
    }

    //车id 是否存在数据库
    public boolean blueTs_Carid(String Carid) {
        // First-match scan over BlueT car ids; an empty table or no match returns false.
        boolean f = false;
        List<BlueT> blueTs = DataSupport.findAll(BlueT.class);
        for (int y = 0; y < blueTs.size(); y++) {
            if (blueTs.get(y).getCarid().equals(Carid)) {
                f = true;
                break;
            } else {
                f = false;
            }
        }
        return f;
    }

    //车id 缓存位置
    public int blueTs_CaridIn(String Carid) {
        // Returns 0 both for a match on the first row and for no match, so a caller cannot tell
        // the two apart; use blueTs_Carid to check first.
        int In = 0;
        List<BlueT> blueTs = DataSupport.findAll(BlueT.class);
        for (int y = 0; y < blueTs.size(); y++) {
            if (blueTs.get(y).getCarid().equals(Carid)) {
                In = y;
                break;
            }
        }
        return In;
    }


    /***
     * 查询拿到蓝牙相关信息
     */
    public String Onlyblue_sets(String PhonoNum, String S) {
        // Returns "" when no row has this phone number or the key is not one listed below. For
        // Automatic_login and Str1 to Str5, a null stored value is read as "0"; other keys may
        // return null. Example: the style key on a default row gives "JY".
        String Car_id = "";
        List<Blue_set> blue_SetList = DataSupport.findAll(Blue_set.class);
        for (int y = 0; y < blue_SetList.size(); y++) {
            // equals is called on the argument, so a row with a null phone number is skipped, but
            // a null PhonoNum throws.
            if (PhonoNum.equals(blue_SetList.get(y).getPhoneNum())) {
                if (S.equals("car_id")) {
                    Car_id = blue_SetList.get(y).getCar_id();
                    break;
                }
                if (S.equals("style")) {
                    Car_id = blue_SetList.get(y).getStyle();
                    break;
                }
                if (S.equals("voice_style")) {
                    Car_id = blue_SetList.get(y).getVoice_style();
                    break;
                }
                if (S.equals("openvoice_style")) {
                    Car_id = blue_SetList.get(y).getOpenvoice_style();
                    break;
                }
                if (S.equals("Automatic_login")) {
                    Car_id = blue_SetList.get(y).getAutomatic_login();
                    if (Car_id == null) {
                        Car_id = "0";
                    }
                    break;
                }
                if (S.equals("Message_password")) {
                    Car_id = blue_SetList.get(y).getMessage_password();
                    break;
                }
                if (S.equals("Str1")) {
                    Car_id = blue_SetList.get(y).getStr1();
                    if (Car_id == null) {
                        Car_id = "0";
                    }
                    break;
                }
                if (S.equals("Str2")) {
                    Car_id = blue_SetList.get(y).getStr2();
                    if (Car_id == null) {
                        Car_id = "0";
                    }
                    break;
                }
                if (S.equals("Str3")) {
                    Car_id = blue_SetList.get(y).getStr3();
                    if (Car_id == null) {
                        Car_id = "0";
                    }
                    break;
                }
                if (S.equals("Str4")) {
                    Car_id = blue_SetList.get(y).getStr4();
                    if (Car_id == null) {
                        Car_id = "0";
                    }
                    break;
                }
                if (S.equals("Str5")) {
                    Car_id = blue_SetList.get(y).getStr5();
                    if (Car_id == null) {
                        Car_id = "0";
                    }
                    break;
                }
            }
        }
        return Car_id;
    }


    /**
     * 针对BlueT 数据库更改
     */
    public void BluSetUpdateBluetooth(String Car_id, String S) {
        List<BlueT> blueTs = DataSupport.findAll(BlueT.class);
        // The index comes from blueTs_CaridIn's own query and is applied to this list, so both
        // must list rows in the same order; on an empty BlueT table, get(0) throws
        // IndexOutOfBoundsException.
        BlueT blueT = blueTs.get(blueTs_CaridIn(Car_id));
        if (S.equals("BlueT_One")) {
            blueT.setBlueT_One("1");
        }
        if (S.equals("BlueT_Tow")) {
            blueT.setBlueT_Tow("1");
        }
        // LitePal's updateAll writes the changed field to every row whose carid matches, not only
        // the row taken from the list.
        blueT.updateAll("carid=?", Car_id);
    }

    /**
     * 针对CarListSaveDataUser 数据库更改
     */
    public void SetCarListSaveData(String Mmachine_sid, String S, String setString) {
        // Only the "StartUpTime" key writes; any other S leaves the table unchanged. The loop has
        // no break, so each row with this sid triggers its own updateAll over all rows with that
        // sid.
        List<CarListSaveDataUser> carListSaveDataUsers = DataSupport.findAll(CarListSaveDataUser.class);
        for (int y = 0; y < carListSaveDataUsers.size(); y++) {
            if (carListSaveDataUsers.get(y).getMachine_sid().equals(Mmachine_sid)) {
                if (S.equals("StartUpTime")) {
                    CarListSaveDataUser carListSaveDataUser = carListSaveDataUsers.get(y);
                    carListSaveDataUser.setStartUpTime(setString);
                    carListSaveDataUser.updateAll("machine_sid=?", Mmachine_sid);
                }
            }
        }
    }

    /**
     * 车列表信息数据库加入
     */
    public void SaveCarListSaveData(String phono, List<HashMap> huiMaps) {
        List<CarListSaveDataUser> carListSaveDataUsers = DataSupport.findAll(CarListSaveDataUser.class);
        // With an empty table every entry is saved without a duplicate check; otherwise only
        // machine_sid values not yet stored are added.
        if (carListSaveDataUsers.size() == 0) {//数据库
            AddToCarListSaveDataUser(phono, huiMaps, false);
        } else {
            AddToCarListSaveDataUser(phono, huiMaps, true);
        }
    }

    /**
     * 车列表信息加入数据库
     */

    public void AddToCarListSaveDataUser(String phono, List<HashMap> huiMaps, boolean b) {
        // b selects the checked path. Each map must hold a non-null "machine_sid", because
        // toString is called on it.
        if (b) {
            for (int i = 0; i < huiMaps.size(); i++) {
                // The check queries again on each pass, so a machine_sid repeated later in huiMaps
                // is skipped once its first copy has been saved. The unchecked branch below would
                // save both copies.
                if (!CarListSaveDataMachine_sid(huiMaps.get(i).get("machine_sid").toString())) {//不存在加入
                    CarListSaveDataUser carListData = new CarListSaveDataUser();
                    carListData.setMachine_sid(huiMaps.get(i).get("machine_sid").toString());
                    carListData.setStartUpTime("0");
                    carListData.save();
                }
            }
        } else {
            for (int i = 0; i < huiMaps.size(); i++) {
                CarListSaveDataUser carListData = new CarListSaveDataUser();
                carListData.setMachine_sid(huiMaps.get(i).get("machine_sid").toString());
                carListData.setStartUpTime("0");
                carListData.save();
            }
        }
    }

    /**
     * 机身号是否存在数据库
     */
    public boolean CarListSaveDataMachine_sid(String Mmachine_sid) {
        // Scans machine_sid values and stops at the first match; an empty table returns false.
        boolean f = false;
        List<CarListSaveDataUser> carListSaveDataUsers = DataSupport.findAll(CarListSaveDataUser.class);
        for (int y = 0; y < carListSaveDataUsers.size(); y++) {
            if (carListSaveDataUsers.get(y).getMachine_sid().equals(Mmachine_sid)) {
                f = true;
                break;
            } else
                f = false;
        }
        return f;
    }


    /**
     * 获取车列表信息
     */
    public String GetCarListSaveData(String Mmachine_sid, String S) {
        // Returns "0" when no row has this sid, when S is not "StartUpTime" or when the stored
        // value is null. Example: a row saved by AddToCarListSaveDataUser returns "0" until
        // SetCarListSaveData changes it.
        String Str3 = "0";
        List<CarListSaveDataUser> carListSaveDataUsers = DataSupport.findAll(CarListSaveDataUser.class);
        for (int y = 0; y < carListSaveDataUsers.size(); y++) {
            if (carListSaveDataUsers.get(y).getMachine_sid().equals(Mmachine_sid)) {
                if (S.equals("StartUpTime")) {
                    Str3 = carListSaveDataUsers.get(y).getStartUpTime();
                    if (Str3 == null) {
                        Str3 = "0";
                    }
                    break;
                }
            }
        }
        return Str3;
    }

    /**
     * 针对一个车键的数据库的更改
     */
    public void Blu_F(String Mmachine_sid, String S, String setString) {
        // Works on the list loaded at construction. Only type "4" rows are searched, and only the
        // "Time" key writes setString into Str4.
        if (Methodbluettoth_nmaesall.size() != 0) {
            List<Blue_Nmae> blue_nmaes1 = new ArrayList<Blue_Nmae>();  //数据库符号条件的 新集合
            for (int y = 0; y < Methodbluettoth_nmaesall.size(); y++) {
                if (Methodbluettoth_nmaesall.get(y).getMblutype().equals("4")) {
                    blue_nmaes1.add(Methodbluettoth_nmaesall.get(y));
                }
            }
            if (blue_nmaes1.size() > 0) {
                for (int y = 0; y < blue_nmaes1.size(); y++) {
                    if (blue_nmaes1.get(y).getMmachine_sid().equals(Mmachine_sid)) {
                        if (S.equals("Time")) {
                            Blue_Nmae blue_nmae = blue_nmaes1.get(y);
                            blue_nmae.setStr4(setString);
                            // updateAll matches only on mmachine_sid, so rows of any Mblutype that
                            // share this sid get the new Str4 as well.
                            blue_nmae.updateAll("mmachine_sid=?", Mmachine_sid);
                            break;
                        }

                    }
                }
            }
        }

    }


    /**
     * 缓存里面针对Blue_set更改， 电话号  S：字段标识 setString：新值
     */
    public void BluSetUpdate(String PhonoNum, String S, String setString) {
        List<Blue_set> blue_SetList = DataSupport.findAll(Blue_set.class);
        for (int y = 0; y < blue_SetList.size(); y++) {
            // Each listed key writes setString into its own field and updates every row with this
            // phone number; any other key writes nothing, and the loop goes on to later rows.
            if (blue_SetList.get(y).getPhoneNum().equals(PhonoNum)) {
                if (S.equals("style")) {
                    Blue_set blue_set = blue_SetList.get(y);
                    blue_set.setStyle(setString);
                    blue_set.updateAll("phoneNum=?", PhonoNum);
                    break;
                }
                if (S.equals("voice_style")) {
                    Blue_set blue_set = blue_SetList.get(y);
                    blue_set.setVoice_style(setString);
                    blue_set.updateAll("phoneNum=?", PhonoNum);
                    break;
                }
                if (S.equals("openvoice_style")) {
                    Blue_set blue_set = blue_SetList.get(y);
                    blue_set.setOpenvoice_style(setString);
                    blue_set.updateAll("phoneNum=?", PhonoNum);
                    break;
                }
                if (S.equals("Automatic_login")) {
                    Blue_set blue_set = blue_SetList.get(y);
                    blue_set.setAutomatic_login(setString);
                    blue_set.updateAll("phoneNum=?", PhonoNum);
                    break;
                }
                if (S.equals("Message_password")) {
                    Blue_set blue_set = blue_SetList.get(y);
                    blue_set.setMessage_password(setString);
                    blue_set.updateAll("phoneNum=?", PhonoNum);
                    break;
                }
                if (S.equals("Str1")) {
                    Blue_set blue_set = blue_SetList.get(y);
                    blue_set.setStr1(setString);
                    blue_set.updateAll("phoneNum=?", PhonoNum);
                    break;
                }
                if (S.equals("Str2")) {
                    Blue_set blue_set = blue_SetList.get(y);
                    blue_set.setStr2(setString);
                    blue_set.updateAll("phoneNum=?", PhonoNum);
                    break;
                }
                if (S.equals("Str3")) {
                    Blue_set blue_set = blue_SetList.get(y);
                    blue_set.setStr3(setString);
                    blue_set.updateAll("phoneNum=?", PhonoNum);
                    break;
                }
                if (S.equals("Str4")) {
                    Blue_set blue_set = blue_SetList.get(y);
                    blue_set.setStr4(setString);
                    blue_set.updateAll("phoneNum=?", PhonoNum);
                    break;
                }
                if (S.equals("Str5")) {
                    Blue_set blue_set = blue_SetList.get(y);
                    blue_set.setStr5(setString);
                    blue_set.updateAll("phoneNum=?", PhonoNum);
                    break;
                }
                // The "blu_set" key ignores setString and flips the value: "0" becomes "1", and
                // any other value, "1" included, becomes "0".
                if (S.equals("blu_set")) {
                    if (blue_SetList.get(y).getBlu_set().equals("0")) {
                        Blue_set blue_set = blue_SetList.get(y);
                        blue_set.setBlu_set("1");
                        blue_set.updateAll("phoneNum=?", PhonoNum);
                    } else {
                        Blue_set blue_set = blue_SetList.get(y);
                        blue_set.setBlu_set("0");
                        blue_set.updateAll("phoneNum=?", PhonoNum);
                    }
                    break;
                }

            }
        }

    }


    /*****
     * 缓存里面针对BlueT更改， S：″one″或″two″ setString：新值
     */
    public void blueTsUpdate(String Car_id, String S, String setString) {
        // This uses a fresh query, the same one blueTs_CaridIn indexes, so rows saved after the
        // activity was created are included.
        BlueT blueT = DataSupport.findAll(BlueT.class).get(blueTs_CaridIn(Car_id));
        // Any S other than these two keys leaves the database unchanged; each recognized key
        // writes to every row with this car id.
        if (S.equals("one")) {
            blueT.setBlueT_One(setString);
            blueT.updateAll("carid=?", Car_id);
        }
        if (S.equals("two")) {
            blueT.setBlueT_Tow(setString);
            blueT.updateAll("carid=?", Car_id);
        }
    }

    /**
     * 判断退格建是否达到 退出当前activity条件
     */

    public void IndividualActivityBcak() {
        // Goes back only when the recorded source is FirstCarInfo or CarInfo3; any other tag keeps
        // this screen open. The tag must be non-null.
        if (AllSanpDate.getThatOneActivity().equals("FirstCarInfo")) {
            openActivityandfinish(FirstCarInfo.class);
        } else if (AllSanpDate.getThatOneActivity().equals("CarInfo3")) {
            openActivityandfinish(CarInfo3.class);
        }
    }

    /**
     * 判断退格建是否达到 退出当前activity条件  且是从tab1 打开
     */

    public void Tab1IndividualActivityBcak() {
        // The three checks are separate ifs, but the tag does not change between them and the
        // values differ, so at most one branch runs.
        if (AllSanpDate.getThatOneActivity().equals("FirstCarInfo")) {
            openActivityandfinish(FirstCarInfo.class);
        }
        if (AllSanpDate.getThatOneActivity().equals("CarInfo3")) {
            openActivityandfinish(CarInfo3.class);
        }
        if (AllSanpDate.getThatOneActivity().equals("TabActivity")) {
            // Going back to the tab screen uses the plain tab1 helper, which turns DoAction1,
            // ShowOnlyOnce and Showmbuilderdialog off.
            openActivityandfinishandsetMinaDataTab1(TabActivity.class);
        }
    }

    /**
     * 判断是否欠费
     */
    public boolean Arrears() {
        boolean mli;
        // True only for these two timeout texts; getTimeout must return non-null, because equals
        // is called on it.
        if (AllSanpDate.getTimeout().equals("服务已过期") || AllSanpDate.getTimeout().equals("SIM卡失效")) {
            mli = true;

        } else {
            mli = false;
        }
        return mli;
    }

    /**
     * Blue_Nmae  S :机身mmachine_sid  设备用途 Mblutype    到期时间 Str2
     *
     * @return 到期时间，未找到时为"9999999999"
     */
    public String getbleDevice_fvalid_time(String S) {
        // "9999999999" is returned when no type "4" row has this machine_sid; Time(String)
        // compares against it. Otherwise the first matching row's Str2 is returned as stored.
        String mBoolean = "9999999999";
        List<Blue_Nmae> blue_nmaes;
        blue_nmaes = DataSupport.findAll(Blue_Nmae.class);
        if (blue_nmaes.size() != 0) {
            List<Blue_Nmae> blue_nmaes1 = new ArrayList<Blue_Nmae>();  //数据库符号条件的 新集合
            for (int y = 0; y < blue_nmaes.size(); y++) {
                if (blue_nmaes.get(y).getMblutype().equals("4")) {
                    blue_nmaes1.add(blue_nmaes.get(y));
                }
            }
            if (blue_nmaes1.size() != 0) {
                for (int y = 0; y < blue_nmaes1.size(); y++) {
                    if (blue_nmaes1.get(y).getMmachine_sid().equals(S)) {
                        mBoolean = blue_nmaes1.get(y).getStr2();
                        return mBoolean;
                    }
                }
            }
        }
        return mBoolean;
    }

    /**
     * 获取当前时间与设备的过期时间比较，已过期返回true
     */
    public Boolean Time(String mbleDeviceFvalid_time) {
        Boolean mtime;
        // The argument is a machine_sid passed on to getbleDevice_fvalid_time, not a time; null or
        // an empty string counts as not expired.
        if (mbleDeviceFvalid_time == null || mbleDeviceFvalid_time.equals("")) {
            mtime = false;
        } else {
            Long l = System.currentTimeMillis() / 1000;
            String time = String.valueOf(l);
            int a = Integer.parseInt(time);
            // A device with no type "4" row gives the "9999999999" result and is treated as not
            // expired.
            if (getbleDevice_fvalid_time(mbleDeviceFvalid_time).equals("9999999999")) {
                mtime = false;
            } else {
                int b = Integer.parseInt(getbleDevice_fvalid_time(mbleDeviceFvalid_time));
                // Str2 is read as Unix seconds. For example, stored 1700000000 and now 1700000500
                // give 500, which is at least zero, so the device is expired; a non-numeric Str2
                // makes parseInt throw.
                if ((a - b) >= 0) {
                    mtime = true;
                } else {
                    mtime = false;
                }
            }


        }
        return mtime;
    }

    /**
     * 转换为    年月日
     */
    public static String YearMonDay(String str) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy年MM月dd日");
        // The parsed long is thrown away, but the call still throws NumberFormatException on
        // non-numeric input before the int parse.
        Long.valueOf(str).longValue();
        int times = Integer.parseInt(str);
        // Multiplying by the long 1000L turns seconds into milliseconds without int overflow;
        // "86400" gives 1970年01月02日 when the default time zone is UTC.
        String time = sdr.format(new Date(times * 1000L));
        return time;
    }

    /**
     * 是否存在数据库设置蓝牙
     */
    public boolean BluSetJudgment(String PhonoNum, String S) {
        // Only the "blu_set" key is checked: true when the stored value is anything but "0". An
        // unknown phone number or another key gives false.
        boolean f = false;
        List<Blue_set> blue_sets = DataSupport.findAll(Blue_set.class);
        for (int y = 0; y < blue_sets.size(); y++) {
            if (blue_sets.get(y).getPhoneNum().equals(PhonoNum)) {
                if (S.equals("blu_set")) {
                    if (blue_sets.get(y).getBlu_set().equals("0")) {
                        f = false;
                    } else {
                        f = true;
                    }
                    break;
                }
            }
        }
        return f;
    }


    /********************屏幕适配**方法************************/

    /**
     * 针对activity
     */
    public void ActivityScreenAdaptation() {
        // Resets the adapter with this activity before loading the decor view; the Fragment
        // variant below only loads its given view, without a reset.
        ScreenAdapterTools.getInstance().reset(this);
        ScreenAdapterTools.getInstance().loadView(getWindow().getDecorView());
    }

    /**
     * 针对Fragment
     */
    public void FragmentScreenAdaptation(View parent) {
        ScreenAdapterTools.getInstance().loadView(parent);
    }

    /**
     * Empty in this class; subclasses can override it, because it is public and not final.
     */
    public void OnFailed() {

    }

    /**
     * 18位或15位号码中间加****
     */
    public String Substring(String Str) {
        String str = "";
        if (Str == null) {
            return str;
        }
        // An 18-character value keeps 4 leading and 3 trailing characters with 11 stars between
        // them, so the length stays 18.
        if (Str.length() == 18) {
            String str1 = Str.substring(0, 4);
            String str2 = Str.substring(15, 18);
            str = str1 + "***********" + str2;
        }
        // A 15-character value keeps 4 + 8 stars + 3. For example, "123456789012345" becomes
        // "1234********345"; any other length returns "".
        if (Str.length() == 15) {
            String str1 = Str.substring(0, 4);
            String str2 = Str.substring(12, 15);

            str = str1 + "********" + str2;
        }
        return str;

    }

}
