/*
 * Defines a LitePal model holding settings tied to a user id: voice and style switches, a
 * remembered password and phone numbers, the current car id, Bluetooth name, style and setting,
 * auto-login and message-password values, and spare text columns Str1 to Str21. It also declares
 * two list fields, of Blue_Nmae and BlueT objects, which LitePal can treat as associated models.
 * Both lists start empty rather than null. Their getters return the same list object, so callers
 * that add to them change this model directly.
 */
package com.yq008.shunshun.ui.Data;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class Blue_set extends DataSupport {
    //数据id
    private int id;
    //用户id
    private String userId;
    //声音开关
    private String voice_style;
    /**
     * Stored in a column separate from voice_style and blue_style; setting one never changes the
     * others.
     */
    private String style ;
    //记住密码
    private String  password ;
    private    String  LastPhoneNum ;
    // 车的id
    private   String  car_id  ;
    private   String  blue_name ;

    private  String  blue_style ;

    /**
     * blu_set is a different column from blue_style and blue_name, despite the similar names.
     */
    private  String  blu_set ;

    private String  Automatic_login;

    private String  Message_password ;

    private String openvoice_style; // 声音开启的状态

    private String   phoneNum ; /*预约电话号码*/

    private String   Str1;

    private String   Str2;

    private String   Str3;

    private String   Str4;

    private String   Str5;

    /**
     * Only Str6 has an initial value, so a new object reports "0" here while every other StrN
     * field is null.
     */
    private String   Str6="0";

    private String   Str7;

    private String   Str9;

    private String   Str8;

    private String   Str10;

    private String   Str11;

    private String   Str12;

    private String   Str13;

    private String   Str14;

    private String   Str15;

    private String   Str16;

    private String   Str18;

    private String   Str17;

    private String   Str19;

    private String   Str20;

    private String   Str21;


    // 蓝牙名字的实体
    private  List<Blue_Nmae>   blue_nmae = new ArrayList<>();
    //蓝牙列表的数据
    private   List<BlueT> blueTs = new ArrayList<>();


    /**
     * Returns "0" on a new object unless setStr6 or a load replaced it. Passing null to setStr6
     * removes that default.
     */
    public  String getStr6(){
        return this.Str6 ;
    }
    public void setStr6(String str6) {
        this.Str6 = str6;
    }
    public  String getStr7(){
        return this.Str7 ;
    }
    public void setStr7(String str7) {
        this.Str7 = str7;
    }

    public  String getStr9(){
        return this.Str9 ;
    }
    public void setStr9(String str9) {
        this.Str9 = str9;
    }

    public  String getStr8(){
        return this.Str8 ;
    }
    public void setStr8(String str8) {
        this.Str8 = str8;
    }

    public  String getStr10(){
        return this.Str10 ;
    }
    public void setStr10(String str10) {
        this.Str10 = str10;
    }

    public  String getStr11(){
        return this.Str11 ;
    }
    public void setStr11(String str11) {
        this.Str11 = str11;
    }

    public  String getStr12(){
        return this.Str12 ;
    }
    public void setStr12(String str12) {
        this.Str12 = str12;
    }

    public  String getStr13(){
        return this.Str13 ;
    }
    public void setStr13(String str13) {
        this.Str13 = str13;
    }

    public  String getStr14(){
        return this.Str14 ;
    }
    public void setStr14(String str14) {
        this.Str14 = str14;
    }

    public  String getStr15(){
        return this.Str15 ;
    }
    public void setStr15(String str15) {
        this.Str15 = str15;
    }

    public  String getStr16(){
        return this.Str16 ;
    }
    public void setStr16(String str16) {
        this.Str16 = str16;
    }

    public String getStr18() {
        return Str18;
    }

    /**
     * The assignment without this. works because the parameter name differs from the field in
     * letter case.
     */
    public void setStr18(String str18) {
        Str18 = str18;
    }

    public String getStr17() {
        return Str17;
    }

    public void setStr17(String str17) {
        Str17 = str17;
    }

    public String getStr19() {
        return Str19;
    }

    public void setStr19(String str19) {
        Str19 = str19;
    }

    public String getStr20() {
        return Str20;
    }

    public void setStr20(String str20) {
        Str20 = str20;
    }

    public String getStr21() {
        return Str21;
    }

    public void setStr21(String str21) {
        Str21 = str21;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this object. It is null only if
     * setBlueTs was given null.
     */
    public List<BlueT> getBlueTs() {
        return blueTs;
    }

    /**
     * Replaces the list reference, so this model no longer holds the earlier list object.
     */
    public void setBlueTs(List<BlueT> blueTs) {
        this.blueTs = blueTs;
    }



    /**
     * Automatic_login and Message_password are strings rather than booleans, and nothing here
     * limits which values they hold.
     */
    public String getAutomatic_login() {
        return Automatic_login;
    }

    public void setAutomatic_login(String automatic_login) {
        Automatic_login = automatic_login;
    }


    public String getMessage_password() {
        return Message_password;
    }

    public void setMessage_password(String message_password) {
        Message_password = message_password;
    }




    public String getOpenvoice_style() {
        return openvoice_style;
    }

    public void setOpenvoice_style(String openvoice_style) {
        this.openvoice_style = openvoice_style;
    }



    /**
     * Stays 0 on a new object until a value is set or LitePal fills it.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the live list as getBlueTs does, so callers share this list with the model.
     */
    public List<Blue_Nmae> getBlue_nmae() {
        return blue_nmae;
    }

    public void setBlue_nmae(List<Blue_Nmae> blue_nmae) {
        this.blue_nmae = blue_nmae;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVoice_style() {
        return voice_style;
    }

    public void setVoice_style(String voice_style) {
        this.voice_style = voice_style;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLastPhoneNum() {
        return LastPhoneNum;
    }

    /**
     * The field is written without this.; the lowercase parameter name keeps it from hiding the
     * field.
     */
    public void setLastPhoneNum(String lastPhoneNum) {
        LastPhoneNum = lastPhoneNum;
    }

    /**
     * A string, like the car id in Blue_Nmae, so matching the two compares text.
     */
    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }


    public String getBlue_name() {
        return blue_name;
    }

    public void setBlue_name(String blue_name) {
        this.blue_name = blue_name;
    }

    public String getBlue_style() {
        return blue_style;
    }

    public void setBlue_style(String blue_style) {
        this.blue_style = blue_style;
    }

    public String getBlu_set() {
        return blu_set;
    }

    public void setBlu_set(String blu_set) {
        this.blu_set = blu_set;
    }


    /**
     * A separate column from LastPhoneNum; setting one never changes the other.
     */
    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }



    /**
     * Str1 to Str5 start null, unlike Str6.
     */
    public  String getStr1(){
        return this.Str1 ;
    }
    public void setStr1(String str1) {
        this.Str1 = str1;
    }


    public  String getStr2(){
        return this.Str2 ;
    }
    public void setStr2(String str2) {
        this.Str2 = str2;
    }


    public  String getStr3(){
        return this.Str3 ;
    }
    public void setStr3(String str3) {
        this.Str3 = str3;
    }


    public  String getStr4(){
        return this.Str4 ;
    }
    public void setStr4(String str4) {
        this.Str4 = str4;
    }



    /**
     * Like every accessor here, it stores and returns the value with no checks.
     */
    public  String getStr5(){
        return this.Str5 ;
    }
    public void setStr5(String str5) {
        this.Str5 = str5;
    }


}
