/*
 * Keeps app-wide state in public static fields of one class: login and startup flags, Bluetooth
 * device handles and values, the chosen car, payment fields, layout heights and server and
 * background status. Most fields have a static getter and setter that only return or assign that
 * same field. Code that writes a field directly and code that calls its setter therefore change
 * the same state. Only three members hold logic: AddActivity and ClearActivity share the
 * activities list, and HasAbActivityBlehas sets AbActivityBlehas from one device entry. Every
 * value starts from its initializer when the class loads and lasts as long as the process.
 */
package com.yq008.shunshun.ui.Data;

import com.melsavel.applib.AppActivity;
import com.yq008.shunshun.ab.AbActivity1;
import com.yq008.shunshun.ui.Ble.data.BleDevice;
import com.yq008.shunshun.ui.tab.TabActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * No field here is final, so every default below is only a starting value: any class can overwrite
 * it, directly or through a setter, and every reader sees the change.
 */
public class AllSanpDate {
    /**
     * Keeps a strong reference to every AbActivity1 passed to AddActivity until ClearActivity
     * empties it; no method removes a single entry, so a finished activity stays listed until
     * then.
     */
    public static List<AbActivity1> activities = new ArrayList<>();
    //获取获取验证码  获取时间值 接Java本地看是否成功
    public static  String Date;
    //获取获取验证码  获取超时毫秒数值 接Java本地看是否成功
    public static  String timeout;
    //获取获取验证码  获取重复提交次数 接Java本地看是否成功
    public static  String repeat;
    public static boolean ShowOnlyOnce=false;//注册只显示一次
    public static  boolean  AfterLogin=false;//登录后，才 可以 看车本身的东西
    public static   boolean Showmbuilderdialog=false;
    /**
     * Both Mina flags start false and each has its own is/set pair below that only reads or writes
     * it, so they stay false until some caller sets them.
     */
    public static boolean AbActivity1HaveMinagetUserCarList =false;//判断 AbActivity1 的getUserCarList()是否调用成功
    public static boolean AbActivity1HaveMinaDoAction1=false;//判断 DoAction1() 是否调用成功  在通知蓝牙连接超时的时候使用
    /**
     * Null until setJsonArraydata or a direct assignment stores an array, so getJsonArraydata can
     * return null.
     */
    public static JSONArray jsonArraydata;
    //Tab7 设置 通知 最后拿来那个值
    public static  boolean getNotes=false;
    //稍微等下蓝牙发送的时间
    public static  long BluetoothSendTime=3000;
    //Tab7 设置 选车的时候，看看 有多少车 告诉多大的Tab4
    public static  int Car_SettingNums=0;
    //AbActivity1==主页和其他界面活动切换判断值，如果调用 getbleDevice() 就开始 连接蓝牙，失败后 设True
    //成功后设False 就不调 getbleDevice()
    public static  boolean getbleDevice_f_=true;//第一次进入App 需要连接 蓝牙和 别的车 通用一个
    /**
     * First, blutooth_ and GoToBlutooth_ start false; only the last two have accessors
     * (isBlutooth_, isGoToBlutooth_), so First changes only through direct field writes.
     */
    public static boolean First=false;
    public static boolean blutooth_=false;
    public static  boolean GoToBlutooth_=false;
    /**
     * showTab and SwitchTab start null, not empty, so calling equals on them before a value is
     * stored throws NullPointerException.
     */
    public static  String showTab=null;
    //保存 上次时间 服务器返回的 报文
    public static String SaveLastTimeServiceMessage=null;
    //Tab7 设置 选车的时候，看看 有多 个车
    public static  int ALLCarnums;
    //Tab7 设置 切换 车
    public static String SwitchMachine_sid;
    /**
     * SwitchCar has no accessor pair and no initializer, so it stays false until assigned
     * directly.
     */
    public static boolean SwitchCar;
    public static  String SwitchTab=null;
    /**
     * appId and app_style_list have no initializer and stay null until setAppId and
     * setApp_style_list run.
     */
    public static  String appId;
    public static  JSONArray app_style_list;

    public static  String set_app_style_id;
    /**
     * Starts at -1, unlike the other int fields here that start at 0; -1 is never a valid
     * zero-based list index.
     */
    public static  int set_app_style_idCarNum=-1;
    //后台调用的地方 会判断下面的 它 servlet 里 通信地址
    public static String SwitchMianService=null;//判断是 TabActivity 状态还是 AbActivity1与AbActivity2四个界面那个Sevice
    //Tab7 设置 缴费 传输值  Pay_Car_id
    public static  String Pay_Car_id=null;
    //Tab7 设置 缴费  Pay_package_id
    public static  String Pay_package_id=null;
    //Tab7 设置 缴费  pay_price
    public static  String Pay_price=null;//缴费金额
    //Tab7 设置 缴费 pay_name
    public static  String Pay_name=null;//缴费名字
    //Tab7 设置 缴费  Pay_machine_sid
    public static  String Pay_machine_sid=null;//车所属的角色
    /**
     * Has no initializer, so like the explicitly null Pay_ fields above it reads as null until
     * setPay_recharge_string runs.
     */
    public static  String Pay_recharge_string;
    /**
     * Its accessors isStop_Long_Link and setStop_Long_Link sit much further down and both refer to
     * this field.
     */
    public static boolean  stop_Long_Link=false;
    /**
     * The three height fields start at 0 and change only through their setters or direct writes,
     * so a read before then returns 0.
     */
    public static  int tab7_topHight=0;
    public static  int backloginHight=0;
    public static  int myScrollViewHight=0;
    public static  boolean Under_maintenance=false;//App 维护中
    public static  boolean leaveTabActivity=false;//leaveTabActivity==离开MainActivity的时候  进行 定时器取消  设True  ，进入 再设True
    /**
     * BToast_time2 and BToast_time3 start equal but are separate fields, so changing one leaves
     * the other and BToast_time as they were; none has an accessor.
     */
    public static int BToast_time=1000;
    public static int BToast_time2=2000;
    public static int BToast_time3=2000;
    public static boolean isScrollable=true;
    /**
     * Both activity-name strings start empty rather than null, so equals can be called on them
     * before any activity has stored a value.
     */
    public static String ThatOneActivity="";//哪个activity过来
    public static String ShowThatOneActivity="";//显示哪个activity过来
    public static String Background="";//判断App 是从后台进入还是 前台出来,后台进入为空，后台出来 为”don’t come front   不再前台
    /**
     * Has no accessor and is read or changed only by direct field access.
     */
    public static int BackgroundTime=120;
    /**
     * The two lifecycle flags start opposite (not background, foreground), so the pair reports
     * foreground until either setter runs.
     */
    public static boolean mianonBecameBackground=false;
    public static boolean mainonBecameForeground=true;
    public static boolean BackgroundLogo=false;
    public static boolean BackgroundLogiNum=false;
    /**
     * setCount stores any int without checks, so the first-entry meaning of 0 holds only while no
     * caller has stored another value.
     */
    public static int count=0;//count==0App第一次进入
    public static boolean IsLoginApp=false;//登录状态，显示默认车 所有人 MineApplicationFragment TAB4 进入判断它，无握手
    /**
     * Held as the String "1", not an int, so checks compare text with equals; comparing it to an
     * int literal does not compile.
     */
    public static String USER_user_type="1";//登录状态，显示默认车 所有人 MineApplicationFragment TAB4 进入判断它
    public static boolean InvisibleMap=true;
    public static String tab5weburl="";
    /**
     * Null until setMbleDevice stores a device; getMbleDevice returns whatever is stored, null
     * included.
     */
    public static BleDevice mbleDevice=null;//用的地方 配合 setGetbleDevice_f_ ，
    //getbleDevicef_ 判断mineactivity进入 进行getbleDevice()作用，getbleDevice() 判断它 进行作用， ture 不进行， false 进行 mbleDevice

    public static AppActivity activity=null;//就它的MainActivity，用的地方 getBluettoth_nmaess() 下面MineActivity 界面进入 Sportdress开始获取蓝牙设备用到,打开界面查找设备使用它
    //获取获取验证码  作用 判断 进入 app 进入不进入 AbActivity1 table；1 == 进入呼叫， 点击 呼叫（ table 1 table 2） == 0进入呼叫
    public static  boolean Vehicle;
    public static  boolean TurnOnBluetooth=false;//判断 打开蓝牙 操作
    public static  boolean TurnOnBluetoothConnect=false;//判断 打开蓝牙连接 操作蓝牙连接思维失败情况
    //连接蓝牙成功单例对象 ，滚动 里 不同View switch 里判断它续航封装值,主要用在点击HOME键后再次进入
    public static  BleDevice ConnectSuccessBluetooth;
    public static  boolean Reconnection=true;//点击了 路虎鼓部分 按钮 里的关闭开启 进行作用
    public static  boolean BluetoothSuccess=false;//uuid 扫描第一界面 连接成功或失败，判断点击了 路虎鼓部分 始终连接蓝牙 是否成功，就靠下面扫描获取的 数值
    /**
     * AbActivityBlepoition and AbActivityBlehas have no accessors; HasAbActivityBlehas at the end
     * of this class also changes AbActivityBlehas.
     */
    public static  int AbActivityBlepoition=0;
    public static  boolean AbActivityBlehas=false;
    /**
     * 蓝牙模块数值内容保存
     */
    public static  String randomNum = "0000";//第四页 跟随Sacn一起 次数
    public static  int Bluetoothcount=0;//连接蓝牙，获取内容 五次值  Swich名字 状态
    /**
     * Null until assigned; it is a separate reference from mbleDevice and ConnectSuccessBluetooth,
     * so setting one does not set the others.
     */
    public static  BleDevice ContentbleDevice=null;//连接蓝牙 相当于NowContentBtnScanBtnClick=true
    public static boolean isNewBleOpenonBecameBackground = false;//判断 消失到后台,控制他即时性
    public static boolean isNewBleonBecameForeground = false;//判断 后台到前台,控制他即时性
    public static  int BleCarPoition=0;//车标识id没有 或车 点击签到返回的标识选这辆车
    public static  boolean isqiehuanCar=false;//判断滚动车辆点击了没
    public static  boolean isupdate_usercode=false;//判断是否 是登录刷新车辆
    public static  boolean Str1bluettoth=false;//返回的交易不成功，在点击路虎鼓进行 发送
    public static boolean isstartScan=false;//扫描失败问题 点进水品展示页面 它用来结束扫描
    /**
     * When this value is used as a FileProvider authority, Android resolves it only if it equals
     * an authority declared for a provider in the manifest, so a change here has to be matched
     * there.
     */
    public static String FileProviderValue="com.yq008.shunshun.fileprovider";//adnroid 7.0以上拍照崩溃问题，它后面值自己更换就行，不同到时主代码该就行
    public static boolean FirstLoginNum_=false;//接着前面的已登录，后面隐藏的布局需要 展示出来的FirstLoginNum()
    public static boolean OnlyOneBluetoothUnlock_success=false;//只跑一次的蓝牙发送锁车与开锁 在 置成功failure里的 第一次

    /**
     * 蓝牙模块数值内容保存,连接ScrollingActivity_ln 才有
     */
    public static  ArrayList<String> Srtvalues4660=null;//178页面 权限 该值用在Tab7 里 权限 使用  Portrait
    /**
     * The four Strvalues lists start null, unlike the matching Str strings below that start empty,
     * so a read before they are set returns null.
     */
    public static  ArrayList<String> Strvalues4670=null;//179页面 权限 该值用在Tab7 里 权限 使用
    public static  ArrayList<String> Strvalues4680=null;//第七页 乐视界面 蓝牙数值保存
    public static  ArrayList<String> Strvalues4690=null;//第七页 乐视界面 都没有值保存
    /**
     * The Str and submitStr strings start as empty strings, so their getters return "" rather than
     * null until a value is stored.
     */
    public static  String Str4660="";//178页面 权限 该值用在Tab7 里 权限 使用
    public static  String Str4670="";//179页面 权限 该值用在Tab7 里 权限 使用
    public static  String Str4680="";//第七页 乐视界面 蓝牙数值保存
    public static  String Str4690="";//第七页 乐视界面 蓝牙数值保存值
    public static  String submitStr4660="";//Tab4 设置 服务器使用的值用于传送值
    public static  String submitStr4670="";//Tab4 设置 服务器使用的值用于传送值
    public static  String submitStr4680="";//Tab4 设置 服务器使用的值用于传送值
    public static  String submitStr4690="";//Tab4 设置 服务器使用的值用于传送值
    /**
     * Starts as "listview1" rather than empty, so a reader gets that name before any
     * setShowListview call.
     */
    public static  String ShowListview = "listview1";
    public static  String R_Address="";//保留选中项相应的地址



    /**
     * 首页底部 弹起选车界面 里的地址   "abab"==选车前是否满足条件
     */
    public static  String BrushMachineID="";
    public static  boolean BrushMachineIdentification=false;//获取丽江地址是否瑕疵 用于 连接界面 出来的是否软开关 视频判断使用
    public static  String BrushMachineAddress="";//获取丽江地址  后面接上服务器值 供用

    public static boolean DefaultConnectionBluetooth=true;
    /**
     * Holds "0" as text, so numeric use needs parsing; setNotStartTime accepts any string,
     * non-numeric ones included.
     */
    public static String NotStartTime="0";
    /**
     * No field from Automatic_login down to other3name has an accessor; the strings start empty,
     * Automatic_login starts false, and all change only by direct assignment.
     */
    public static boolean Automatic_login=false;
    public static String CarNum="";
    public static String BeiziPayEntryextraDataStr="";
    public static String BeiziPayEntryextraData="";
    public static String MallLayoutTemplateWebshow_picture_url="";
    /**
     * Created once at class load and never replaced here; its element type is the raw HashMap, so
     * values read from entries come back as Object and need casts.
     */
    public static List<HashMap> pay_list=new ArrayList<>();
    public static String MallLayoutSetBackimgActivityName="";
    public static String BrushMachine2Str="";
    public static String BrushMachine2type="";
    public static String func_method="";
    public static String func_value_field="";
    public static String func_method_url="";
    public static String other3name="";


    /**
     * Appends without a duplicate or null check: an instance added twice is finished twice by
     * ClearActivity, and a null entry makes ClearActivity throw NullPointerException.
     */
    public static void AddActivity(AbActivity1 activity) {
        activities.add(activity);
    }

    /**
     * Calls finish on each registered activity in the order it was added, then empties the list;
     * with an empty list it does nothing.
     */
    public static void ClearActivity() {
        for(AbActivity1 activity:activities){
            activity.finish();
        }
        // Clearing comes after the loop because removing entries while the for-each iterates would
        // throw ConcurrentModificationException.
        activities.clear();
    }


    /**
     * The accessors are declared before Disconnect_Long_Link; Java allows methods to refer to
     * later static fields, and the false initializer runs at class load before any call can reach
     * them.
     */
    public static boolean isDisconnect_Long_Link() {
        return Disconnect_Long_Link;
    }

    public static void setDisconnect_Long_Link(boolean disconnect_Long_Link) {
        Disconnect_Long_Link = disconnect_Long_Link;
    }

    public static boolean Disconnect_Long_Link = false;//不连接 Mina


    public static boolean isServerRight() {
        return ServerRight;
    }

    public static void setServerRight(boolean serverRight) {
        ServerRight = serverRight;
    }

    /**
     * AbActivity2的 Handler 返回的Amsg值
     */
    public static  boolean ServerRight= false;


    public static boolean isServerMassageErrorshowdialog() {
        return ServerMassageErrorshowdialog;
    }

    public static void setServerMassageErrorshowdialog(boolean serverMassageErrorshowdialog) {
        ServerMassageErrorshowdialog = serverMassageErrorshowdialog;
    }

    /**
     * 服务器出错误，在abActivity1
     * 弹出错误界面
     */
    public static  boolean ServerMassageErrorshowdialog= false;




    public static boolean isMinaServiceSuccess() {
        return MinaServiceSuccess;
    }

    public static void setMinaServiceSuccess(boolean minaServiceSuccess) {
        MinaServiceSuccess = minaServiceSuccess;
    }

    public static  boolean MinaServiceSuccess = false;//再次进去界面 关闭 mina长连接


    public static boolean isStop_Long_Link() {
        return stop_Long_Link;
    }

    public static void setStop_Long_Link(boolean stop_Long_Link) {
        // The class name is needed because the parameter has the same name as the field; a bare
        // name would assign the parameter to itself and leave the field unchanged.
        AllSanpDate.stop_Long_Link = stop_Long_Link;
    }



    /**
     * polling_instruction_60 starts true, so isPolling_instruction_60 reports true until a caller
     * sets it false.
     */
    public static boolean isPolling_instruction_60() {
        return polling_instruction_60;
    }

    public static void setPolling_instruction_60(boolean polling_instruction_60) {
        AllSanpDate.polling_instruction_60 = polling_instruction_60;
    }
    public static  boolean polling_instruction_60 = true;//轮询指令服务器功能 用在 AbActivity1 serversConnectionFailure ()




    /**
     * Successful_networking_vehicles starts true while FourG below starts false, so before any
     * update the pair reads true and false.
     */
    public static  boolean isSuccessful_networking_vehicles() {
        return Successful_networking_vehicles;
    }
    public static void setSuccessful_networking_vehicles(boolean successful_networking_vehicles) {
        Successful_networking_vehicles = successful_networking_vehicles;
    }
    public static boolean Successful_networking_vehicles= true;//联网车辆


    public static boolean isFourG() {
        return FourG;
    }

    public static void setFourG(boolean fourG) {
        FourG = fourG;
    }

    public static boolean FourG=false;//联网车辆网络判断值


    public static String getShowTab() {
        return showTab;
    }

    public static void setShowTab(String showTab) {
        AllSanpDate.showTab = showTab;
    }



    /**
     * wifi starts false and only setWifi or a direct write changes it.
     */
    public static boolean isWifi() { return wifi; }

    public static void setWifi(boolean wifi) {
        AllSanpDate.wifi = wifi;
    }

    public static boolean wifi = false;//判断 有没  wifi连接 不可链接车辆搜索时保存一次 MianWifilogin



    /**
     * lon and lat start at 0.0, so before setLon and setLat run the stored point is (0, 0), which
     * the getters cannot tell apart from a real coordinate at that spot.
     */
    public static double getLon() {
        return lon;
    }

    public static void setLon(double lon) {
        AllSanpDate.lon = lon;
    }

    public static double getLat() {
        return lat;
    }

    public static void setLat(double lat) {
        AllSanpDate.lat = lat;
    }

    public static double lon=0;
    public static double lat=0;

    /**
     * carUrl has no initializer, so getCarUrl returns null until setCarUrl runs.
     */
    public static String getCarUrl() {
        return carUrl;
    }

    public static void setCarUrl(String carUrl) {
        AllSanpDate.carUrl = carUrl;
    }

    public static String carUrl;



    /**
     * PhonoNum starts empty, so getPhonoNum returns "" rather than null before any number is
     * stored.
     */
    public static String getPhonoNum() {
        return PhonoNum;
    }

    public static void setPhonoNum(String phonoNum) {
        PhonoNum = phonoNum;
    }

    public static String PhonoNum="";




    public static boolean isLeaveTabActivity() { return leaveTabActivity; }

    public static void setLeaveTabActivity(boolean leaveTabActivity) { AllSanpDate.leaveTabActivity = leaveTabActivity; }


          /**
           * getSwitchMianService returns null until a value is set, because the field is declared
           * with null.
           */
          public static String getSwitchMianService() {
              return SwitchMianService;
          }

          public static void setSwitchMianService(String switchMianService) {
              SwitchMianService = switchMianService;
          }



    /**
     * Only the latest message is kept: each setSaveLastTimeServiceMessage call overwrites the one
     * before, and the getter returns null before the first call.
     */
    public static String getSaveLastTimeServiceMessage() {
        return SaveLastTimeServiceMessage;
    }

    public static void setSaveLastTimeServiceMessage(String saveLastTimeServiceMessage) {
        SaveLastTimeServiceMessage = saveLastTimeServiceMessage;
    }



    /**
     * MianServiceStatus starts as an empty string, so getMianServiceStatus never returns null
     * unless a caller stores null.
     */
    public static String getMianServiceStatus() {
        return MianServiceStatus;
    }

    public static void setMianServiceStatus(String mianServiceStatus) {
        MianServiceStatus = mianServiceStatus;
    }

    public static String MianServiceStatus="";//多少 后确定哪个activity还在后台



    public static boolean isUnder_maintenance() {
        return Under_maintenance;
    }

    public static void setUnder_maintenance(boolean under_maintenance) {
        Under_maintenance = under_maintenance;
    }




    /**
     * The method shares its name with the field isupdate_usercode; Java keeps methods and fields
     * in separate namespaces, so both can exist.
     */
    public static boolean isupdate_usercode() {
        return isupdate_usercode;
    }

    public static void setIsupdate_usercode(boolean isupdate_usercode) {
        AllSanpDate.isupdate_usercode = isupdate_usercode;
    }


    /**
     * timeout is stored as text, so callers convert it to a number themselves; the getter returns
     * null before setTimeout runs because the field has no initializer.
     */
    public static String getTimeout() {
        return timeout;
    }

    public static void setTimeout(String timeout) {
        AllSanpDate.timeout = timeout;
    }




    public static boolean isShowOnlyOnce() {
        return ShowOnlyOnce;
    }

    public static void setShowOnlyOnce(boolean showOnlyOnce) {
        ShowOnlyOnce = showOnlyOnce;
    }


    /**
     * repeat, like timeout, is text with no initializer, so it reads as null until setRepeat runs.
     */
    public static String getRepeat() {
        return repeat;
    }

    public static void setRepeat(String repeat) {
        AllSanpDate.repeat = repeat;
    }


    /**
     * Date has no initializer and reads as null until setDate; it is a String, not a date type.
     */
    public static String getDate() {
        return Date;
    }

    public static void setDate(String date) {
        Date = date;
    }



    public static String getThatOneActivity() {
        return ThatOneActivity;
    }
    public static void setThatOneActivity(String thatOneActivity) {
        ThatOneActivity = thatOneActivity;
    }



    public static int getCar_SettingNums() {
        return Car_SettingNums;
    }
    public static void setCar_SettingNums(int car_SettingNums) {
        Car_SettingNums = car_SettingNums;
    }


            /**
             * getbleDevice_f_ starts true, so isGetbleDevice_f_ reports true on first entry until
             * a caller sets it false.
             */
            public static boolean isGetbleDevice_f_() {
                return getbleDevice_f_;
            }
            public static void setGetbleDevice_f_(boolean getbleDevice_f_) {
                AllSanpDate.getbleDevice_f_ = getbleDevice_f_;
            }




    public static boolean isGetNotes() {
        return getNotes;
    }
    public static void setGetNotes(boolean getNotes) {
        AllSanpDate.getNotes = getNotes;
    }



    public static boolean isAbActivity1HaveMinaDoAction1() {
        return AbActivity1HaveMinaDoAction1;
    }

    public static void setAbActivity1HaveMinaDoAction1(boolean abActivity1HaveMinaDoAction1) {
        AbActivity1HaveMinaDoAction1 = abActivity1HaveMinaDoAction1;
    }



    public static boolean isAbActivity1HaveMinagetUserCarList() {
        return AbActivity1HaveMinagetUserCarList;
    }

    public static void setAbActivity1HaveMinagetUserCarList(boolean abActivity1HaveMinagetUserCarList) {
        AbActivity1HaveMinagetUserCarList = abActivity1HaveMinagetUserCarList;
    }




    public static boolean isShowmbuilderdialog() {
        return Showmbuilderdialog;
    }

    public static void setShowmbuilderdialog(boolean showmbuilderdialog) {
        Showmbuilderdialog = showmbuilderdialog;
    }



    public static boolean isAfterLogin() {
        return AfterLogin;
    }

    public static void setAfterLogin(boolean afterLogin) {
        AfterLogin = afterLogin;
    }



    public static String getShowThatOneActivity() {
        return ShowThatOneActivity;
    }

    public static void setShowThatOneActivity(String showThatOneActivity) {
        ShowThatOneActivity = showThatOneActivity;
    }




    /**
     * Vehicle has no initializer and so starts false.
     */
    public static boolean isVehicle() {
        return Vehicle;
    }
    public static void setVehicle(boolean vehicle) {
        Vehicle = vehicle;
    }



    public static boolean isBlutooth_() {
        return blutooth_;
    }

    public static void setBlutooth_(boolean blutooth_) {
        AllSanpDate.blutooth_ = blutooth_;
    }



    public static boolean isGoToBlutooth_() {
        return GoToBlutooth_;
    }
    public static void setGoToBlutooth_(boolean goToBlutooth_) {
        GoToBlutooth_ = goToBlutooth_;
    }



    public static String getSwitchTab() {
        return SwitchTab;
    }
    public static void setSwitchTab(String switchTab) {
        SwitchTab = switchTab;
    }




    /**
     * ALLCarnums starts at 0; the setter qualifies the field because its parameter has the same
     * name.
     */
    public static int getALLCarnums() {
        return ALLCarnums;
    }
    public static void setALLCarnums(int ALLCarnums) {
        AllSanpDate.ALLCarnums = ALLCarnums;
    }




    public static String getSwitchMachine_sid() {
        return SwitchMachine_sid;
    }
    public static void setSwitchMachine_sid(String switchMachine_sid) {
        SwitchMachine_sid = switchMachine_sid;
    }



    public static JSONArray getJsonArraydata() {
        return jsonArraydata;
    }
    public static void setJsonArraydata(JSONArray jsonArraydata) {
        AllSanpDate.jsonArraydata = jsonArraydata;
    }


    /**
     * rg_selectHight is declared after its accessors and starts at 0 like the other height fields.
     */
    public static int getRg_selectHight() {
        return rg_selectHight;
    }

    public static void setRg_selectHight(int rg_selectHight) {
        AllSanpDate.rg_selectHight = rg_selectHight;
    }

    public static int rg_selectHight=0;





    public static int getTab7_topHight() {
        return tab7_topHight;
    }
    public static void setTab7_topHight(int tab7_topHight) {
        AllSanpDate.tab7_topHight = tab7_topHight;
    }
    public static int getBackloginHight() {
        return backloginHight;
    }
    public static void setBackloginHight(int backloginHight) {
        AllSanpDate.backloginHight = backloginHight;
    }
    public static int getMyScrollViewHight() {
        return myScrollViewHight;
    }
    public static void setMyScrollViewHight(int myScrollViewHight) {
        AllSanpDate.myScrollViewHight = myScrollViewHight;
    }




    /**
     * Holds one TabActivity at a time: each setTabActivity call replaces the stored reference, and
     * passing null clears it.
     */
    public static TabActivity getTabActivity() {
        return tabActivity;
    }
    public static void setTabActivity(TabActivity tabActivity) {
        AllSanpDate.tabActivity = tabActivity;
    }


    public static TabActivity tabActivity=null;



    /**
     * Each Pay_ getter returns null until its setter runs, since every Pay_ field starts null.
     */
    public static String getPay_Car_id() {
        return Pay_Car_id;
    }
    public static void setPay_Car_id(String pay_Car_id) {
        Pay_Car_id = pay_Car_id;
    }

    public static String getPay_package_id() {
        return Pay_package_id;
    }
    public static void setPay_package_id(String pay_package_id) {
        Pay_package_id = pay_package_id;
    }



    public static String getPay_price() {
        return Pay_price;
    }
    public static void setPay_price(String pay_price) {
        Pay_price = pay_price;
    }

    public static String getPay_name() {
        return Pay_name;
    }
    public static void setPay_name(String pay_name) {
        Pay_name = pay_name;
    }


    public static String getPay_recharge_string() {
        return Pay_recharge_string;
    }
    public static void setPay_recharge_string(String pay_recharge_string) {
        Pay_recharge_string = pay_recharge_string;
    }





    public static String getPay_machine_sid() {
        return Pay_machine_sid;
    }

    public static void setPay_machine_sid(String pay_machine_sid) {
        Pay_machine_sid = pay_machine_sid;
    }



    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String appId) {
        AllSanpDate.appId = appId;
    }





    public static String getNotStartTime() {
        return NotStartTime;
    }
    public static void setNotStartTime(String notStartTime) {
        NotStartTime = notStartTime;
    }


    /**
     * BluetoothSendTime is a long that starts at 3000; setBluetoothSendTime accepts any value,
     * zero and negative ones included, without checks.
     */
    public static long getBluetoothSendTime() {
        return BluetoothSendTime;
    }
    public static void setBluetoothSendTime(long bluetoothSendTime) {
        BluetoothSendTime = bluetoothSendTime;
    }


    public static boolean isDefaultConnectionBluetooth() {
        return DefaultConnectionBluetooth;
    }
    public static void setDefaultConnectionBluetooth(boolean defaultConnectionBluetooth) {
        DefaultConnectionBluetooth = defaultConnectionBluetooth;
    }


    /**
     * activity starts null; getActivity returns the last AppActivity passed to setActivity.
     */
    public static AppActivity getActivity() {
        return activity;
    }

    public static void setActivity(AppActivity activity) {
        AllSanpDate.activity = activity;
    }


    public static BleDevice getMbleDevice() {
        return mbleDevice;
    }

    public static void setMbleDevice(BleDevice mbleDevice) {
        AllSanpDate.mbleDevice = mbleDevice;
    }


    public static boolean isOnlyOneBluetoothUnlock_success() {
        return OnlyOneBluetoothUnlock_success;
    }

    public static void setOnlyOneBluetoothUnlock_success(boolean onlyOneBluetoothUnlock_success) {
        OnlyOneBluetoothUnlock_success = onlyOneBluetoothUnlock_success;
    }



    /**
     * The list getters return the stored list itself, so a caller that adds or removes entries
     * changes the list every other reader sees.
     */
    public static ArrayList<String> getSrtvalues4660() {
        return Srtvalues4660;
    }
    public static void setSrtvalues4660(ArrayList<String> srtvalues4660) {
        Srtvalues4660 = srtvalues4660;
    }


    public static ArrayList<String> getStrvalues4670() {
        return Strvalues4670;
    }
    public static void setStrvalues4670(ArrayList<String> strvalues4670) {
        Strvalues4670 = strvalues4670;
    }


    public static ArrayList<String> getStrvalues4680() {
        return Strvalues4680;
    }
    public static void setStrvalues4680(ArrayList<String> strvalues4680) {
        Strvalues4680 = strvalues4680;
    }


    public static ArrayList<String> getStrvalues4690() {
        return Strvalues4690;
    }
    public static void setStrvalues4690(ArrayList<String> strvalues4690) {
        Strvalues4690 = strvalues4690;
    }

    public static String getStr4660() {
        return Str4660;
    }
    public static void setStr4660(String str4660) {
        Str4660 = str4660;
    }


    public static String getStr4670() {
        return Str4670;
    }
    public static void setStr4670(String str4670) {
        Str4670 = str4670;
    }


    public static String getStr4680() {
        return Str4680;
    }
    public static void setStr4680(String str4680) {
        Str4680 = str4680;
    }


    public static String getStr4690() {
        return Str4690;
    }
    public static void setStr4690(String str4690) {
        Str4690 = str4690;
    }


    public static String getR_Address() {
        return R_Address;
    }
    public static void setR_Address(String r_Address) {
        R_Address = r_Address;
    }



    /**
     * Each submitStr field is independent of the Str field with the same number; setting one does
     * not set the other.
     */
    public static String getSubmitStr4660() {
        return submitStr4660;
    }

    public static void setSubmitStr4660(String submitStr4660) {
        AllSanpDate.submitStr4660 = submitStr4660;
    }


    public static String getSubmitStr4670() {
        return submitStr4670;
    }

    public static void setSubmitStr4670(String submitStr4670) {
        AllSanpDate.submitStr4670 = submitStr4670;
    }


    public static String getSubmitStr4680() {
        return submitStr4680;
    }

    public static void setSubmitStr4680(String submitStr4680) {
        AllSanpDate.submitStr4680 = submitStr4680;
    }


    public static String getSubmitStr4690() {
        return submitStr4690;
    }

    public static void setSubmitStr4690(String submitStr4690) {
        AllSanpDate.submitStr4690 = submitStr4690;
    }



    public static String getShowListview() {
        return ShowListview;
    }

    public static void setShowListview(String showListview) {
        ShowListview = showListview;
    }


    /**
     * BrushMachineIdentification starts false and the two BrushMachine strings start empty; each
     * has only a plain getter and setter.
     */
    public static boolean isBrushMachineIdentification() {
        return BrushMachineIdentification;
    }

    public static void setBrushMachineIdentification(boolean brushMachineIdentification) {
        BrushMachineIdentification = brushMachineIdentification;
    }

    public static String getBrushMachineAddress() {
        return BrushMachineAddress;
    }

    public static void setBrushMachineAddress(String brushMachineAddress) {
        BrushMachineAddress = brushMachineAddress;
    }


    public static String getBrushMachineID() {
        return BrushMachineID;
    }

    public static void setBrushMachineID(String brushMachineID) {
        BrushMachineID = brushMachineID;
    }




    /**
     * Like isupdate_usercode, this method shares its name with its field, which Java permits.
     */
    public static boolean isstartScan() {
        return isstartScan;
    }

    public static void setIsstartScan(boolean isstartScan) {
        AllSanpDate.isstartScan = isstartScan;
    }




    /**
     * Background starts as an empty string and setBackground stores any string, null included.
     */
    public static String getBackground() {
        return Background;
    }

    public static void setBackground(String background) {
        Background = background;
    }


    /**
     * Setting one lifecycle flag does not update the other; nothing in this class keeps them
     * opposite.
     */
    public static boolean isMianonBecameBackground() {
        return mianonBecameBackground;
    }

    public static void setMianonBecameBackground(boolean mianonBecameBackground) {
        AllSanpDate.mianonBecameBackground = mianonBecameBackground;
    }



    public static boolean isMainonBecameForeground() {
        return mainonBecameForeground;
    }

    public static void setMainonBecameForeground(boolean mainonBecameForeground) {
        AllSanpDate.mainonBecameForeground = mainonBecameForeground;
    }


    public static boolean isBackgroundLogo() {
        return BackgroundLogo;
    }

    public static void setBackgroundLogo(boolean backgroundLogo) {
        BackgroundLogo = backgroundLogo;
    }


    public static boolean isBackgroundLogiNum() {
        return BackgroundLogiNum;
    }

    public static void setBackgroundLogiNum(boolean backgroundLogiNum) {
        BackgroundLogiNum = backgroundLogiNum;
    }



    /**
     * getCount returns the raw int last stored; nothing here increments it.
     */
    public static int getCount() {
        return count;
    }

    public static void setCount(int count) {
        AllSanpDate.count = count;
    }



    /**
     * isLoginApp reads the capitalised IsLoginApp field, and setIsLoginApp writes it.
     */
    public static boolean isLoginApp() {
        return IsLoginApp;
    }

    public static void setIsLoginApp(boolean isLoginApp) {
        IsLoginApp = isLoginApp;
    }


    public static String getUSER_user_type() {
        return USER_user_type;
    }

    public static void setUSER_user_type(String USER_user_type) {
        AllSanpDate.USER_user_type = USER_user_type;
    }


    public static boolean isInvisibleMap() {
        return InvisibleMap;
    }

    public static void setInvisibleMap(boolean invisibleMap) {
        InvisibleMap = invisibleMap;
    }



    /**
     * set_app_style_id has no initializer, so getSet_app_style_id returns null until a style id is
     * set.
     */
    public static String getSet_app_style_id() {
        return set_app_style_id;
    }

    public static void setSet_app_style_id(String set_app_style_id) {
        AllSanpDate.set_app_style_id = set_app_style_id;
    }



    public static int getSet_app_style_idCarNum() {
        return set_app_style_idCarNum;
    }

    public static void setSet_app_style_idCarNum(int set_app_style_idCarNum) {
        AllSanpDate.set_app_style_idCarNum = set_app_style_idCarNum;
    }



    public static JSONArray getApp_style_list() {
        return app_style_list;
    }

    public static void setApp_style_list(JSONArray app_style_list) {
        AllSanpDate.app_style_list = app_style_list;
    }


    /**
     * 根据第 i 个设备的 Str7 值设置 AbActivityBlehas："33" 为 true，"5" 为 false
     */
    public static void HasAbActivityBlehas(List<Blue_Nmae> bluettoth_nmaess, int i) {
        // Calls get(i) and getStr7() again for each test, so an i outside the list throws
        // IndexOutOfBoundsException, and a null Str7 throws NullPointerException at this first
        // equals.
        if (bluettoth_nmaess.get(i).getStr7().equals("33")) {
            AllSanpDate.AbActivityBlehas = true;
        } else if (bluettoth_nmaess.get(i).getStr7().equals("5")) {
            // Any Str7 other than "33" or "5" leaves AbActivityBlehas unchanged; for example "7"
            // keeps whatever value it held before.
            AllSanpDate.AbActivityBlehas = false;
        }
    }




}
