/*
 * Defines a LitePal model whose rows describe one car's Bluetooth settings: car id, machine_sid,
 * Bluetooth type and password, the master flag, a user code with its fetch time and update value,
 * a notice value, an image and spare text columns str2 to str13. LitePal maps each private field
 * to a column. Saving and querying come from the calls inherited from DataSupport, while the class
 * itself only holds values through plain getters and setters.
 */
package com.yq008.shunshun.ui.Data;

import org.litepal.crud.DataSupport;

/**
 * Every field is a String except id, so flags and times are stored and compared as text.
 */
public class Blue_Nmae extends DataSupport {
    /**
     * LitePal uses a field named id as the row's primary key. As an int, it reads 0 on a new
     * object before any value is set.
     */
    private int id;

    private String mcarid;  /*车的id */

    private String  mmachine_sid  ;/*车的mmachine_sid */

    private String mblutype;/*车的蓝牙类型 */

    private String mblupass;/*车的 蓝牙密码 */

    private String  mismaster;/*是否是主驾  */

    private  String muser_code;/*user_code */

    /**
     * Kept as a string. Nothing in this class parses or compares it, so any expiry check must
     * convert it first.
     */
    private  String  user_code_time; /*code获取的时间 */
    private   String   user_code_update;
    private   String  bluenotice;

    /**
     * Holds whatever image value a caller stores. Nothing in this class checks or loads it.
     */
    private   String  img;


    /**
     * The strN columns carry no meaning inside this class, and there is no str1. What each one
     * holds is decided only by the code that writes it.
     */
    private   String  str12;

    private   String  str11;

    private   String  str10;

    private   String  str9;

    private   String  str8;

    private   String  str7;

    private   String  str6;

    private   String  str5;

    private   String  str4;

    private   String  str3;

    private   String  str2;

    /**
     * Declared apart from str2 to str12, with its accessors at the end of the class, but stored
     * the same way as they are.
     */
    private  String str13;
    public String getMcarid() {
        return mcarid;
    }

    public void setMcarid(String mcarid) {
        this.mcarid = mcarid;
    }

    public String getMmachine_sid() {
        return mmachine_sid;
    }

    public void setMmachine_sid(String mmachine_sid) {
        this.mmachine_sid = mmachine_sid;
    }

    public String getMblutype() {
        return mblutype;
    }

    public void setMblutype(String mblutype) {
        this.mblutype = mblutype;
    }

    public String getMblupass() {
        return mblupass;
    }

    public void setMblupass(String mblupass) {
        this.mblupass = mblupass;
    }

    public String getMismaster() {
        return mismaster;
    }

    public void setMismaster(String mismaster) {
        this.mismaster = mismaster;
    }

    public String getMuser_code() {
        return muser_code;
    }

    public void setMuser_code(String muser_code) {
        this.muser_code = muser_code;
    }

    /**
     * Returns 0 on a new object until setId is called or a load fills the field.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUser_code_update() {
        return user_code_update;
    }

    public void setUser_code_update(String user_code_update) {
        this.user_code_update = user_code_update;
    }


    public String getBluenotice() {
        return bluenotice;
    }

    public void setBluenotice(String bluenotice) {
        this.bluenotice = bluenotice;
    }


    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Each strN getter returns the raw field, which is null until a setter or a load assigns it.
     */
    public  String  getStr12(){
        return this.str12 ;
    }
    public void setStr12(String str12) {
        this.str12 = str12;
    }

    public  String  getStr11(){
        return this.str11 ;
    }
    public void setStr11(String str11) {
        this.str11 = str11;
    }

    public  String  getStr10(){
        return this.str10 ;
    }
    public void setStr10(String str10) {
        this.str10 = str10;
    }

    public  String  getStr9(){
        return this.str9 ;
    }
    public void setStr9(String str9) {
        this.str9 = str9;
    }

    public  String  getStr8(){
        return this.str8 ;
    }
    public void setStr8(String str8) {
        this.str8 = str8;
    }

    public  String  getStr7(){
        return this.str7 ;
    }
    public void setStr7(String str7) {
        this.str7 = str7;
    }

    public  String  getStr6(){
        return this.str6 ;
    }
    public void setStr6(String str6) {
        this.str6 = str6;
    }

    public  String  getStr5(){
        return this.str5 ;
    }
    public void setStr5(String str5) {
        this.str5 = str5;
    }

    public  String  getStr4(){
        return this.str4 ;
    }
    public void setStr4(String str4) {
        this.str4 = str4;
    }

    public  String  getStr3(){
        return this.str3 ;
    }
    public void setStr3(String str3) {
        this.str3 = str3;
    }

    public  String  getStr2(){
        return this.str2 ;
    }
    public void setStr2(String str2) {
        this.str2 = str2;
    }

    /**
     * Returns the fetch time exactly as it was stored, with no formatting.
     */
    public String getUser_code_time() {
        return user_code_time;
    }

    public void setUser_code_time(String user_code_time) {
        this.user_code_time = user_code_time;
    }

    /**
     * Same plain accessor as the other strN fields, and null until set.
     */
    public String getStr13() {
        return str13;
    }

    public void setStr13(String str13) {
        this.str13 = str13;
    }
}
