/*
 * Copies fields from org.json server objects into the app's static holder classes, so any screen
 * can read the last values loaded. Each method reads keys in order with getString, which throws
 * JSONException on a missing key. Fields assigned before the failing key keep their new values,
 * and later ones keep the old ones. setUserData also fills the menu list and may seed AllSanpDate,
 * and setCarListData passes the style list to AllSanpDate.
 */
package com.yq008.shunshun.ui.Data;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BeanUtil {
    /**
     * Sets every CarData field except iscarinfo from the key of the same name in one flat object.
     * For example, if cshop_name is absent, the other 22 fields already hold the new car,
     * cshop_name keeps the previous car's value, and the call throws.
     */
    public static void setCarData(Context context, JSONObject user) throws JSONException {
        CarData.agents_sn = user.getString("agents_sn");
        CarData.id = user.getString("id");
        CarData.brand_id = user.getString("brand_id");
        CarData.model_id = user.getString("model_id");
        CarData.car_number = user.getString("car_number");
        CarData.factory_date = user.getString("factory_date");
        CarData.frame_number = user.getString("frame_number");
        CarData.drive_model = user.getString("drive_model");
        CarData.machine_coding = user.getString("machine_coding");
        CarData.machine_sid = user.getString("machine_sid");
        CarData.sim_number = user.getString("sim_number");
        CarData.warn_phone = user.getString("warn_phone");
        CarData.sim_password = user.getString("sim_password");
        CarData.lock_down = user.getString("lock_down");
        CarData.lock_up = user.getString("lock_up");
        CarData.pre_time = user.getString("pre_time");
        CarData.voltage = user.getString("voltage");
        CarData.door_set = user.getString("door_set");
        CarData.sp_sn = user.getString("sp_sn");
        CarData.brand_name = user.getString("brand_name");
        CarData.model_name = user.getString("model_name");
        CarData.record_type = user.getString("record_type");
        CarData.cshop_name = user.getString("cshop_name");

    }

    /**
     * Reads four fields from the top level and six from the nested data object.
     * getJSONObject("data") is called once per field, so if data is missing the call throws at
     * update_style, after user_id, user_type, avatar and systemtime are already set.
     */
    public static void setUserData(Context context, JSONObject user) throws JSONException {
        UserData.user_id = user.getString("user_id");
        UserData.user_type = user.getString("user_type");
        UserData.avatar = user.getString("avatar");
        UserData.systemtime = user.getString("systemtime");
        UserData.update_style = user.getJSONObject("data").getString("update_style");
        UserData.user_car_list_count = user.getJSONObject("data").getString("user_car_list_count");
        UserData.token = user.getJSONObject("data").getString("token");
        UserData.set_app_style_id = user.getJSONObject("data").getString("set_app_style_id");
        UserData.server_url = user.getJSONObject("data").getString("server_url");
        UserData.shop_url = user.getJSONObject("data").getString("shop_url");
        // isNull is true both for an absent key and for a JSON null, so in either case system_menu
        // and hashMaps keep whatever they held before.
        if (!user.isNull("system_menu")) {
            UserData.system_menu = user.getJSONArray("system_menu");
            // Turns the array back into text and lets fastjson parse it into a list of HashMap,
            // one map per menu entry.
            UserData.hashMaps = JSON.parseArray(UserData.system_menu.toString(), HashMap.class);
        }
        // Runs after set_app_style_id is assigned above, so AllSanpDate receives the value just
        // read. It is copied only while AllSanpDate reports no switched machine_sid.
        if (AllSanpDate.getSwitchMachine_sid() == null) {
            AllSanpDate.setSet_app_style_id(UserData.set_app_style_id);
        }

    }

    /**
     * Unlike the other setters, an empty string leaves the stored UserData2 value unchanged, so an
     * empty value from the server does not clear the old one. A missing key still throws.
     */
    public static void setUserData2(Context context, JSONObject user) throws JSONException {
        if (!user.getString("username").equals(""))
            UserData2.username = user.getString("username");
        if (!user.getString("phone").equals(""))
            UserData2.phone = user.getString("phone");
        if (!user.getString("sex").equals(""))
            UserData2.sex = user.getString("sex");
        if (!user.getString("card_id").equals(""))
            UserData2.card_id = user.getString("card_id");
        if (!user.getString("address").equals(""))
            UserData2.address = user.getString("address");
    }

    /**
     * Copies the eight binding fields into FastBindData. The key names are the same as those read
     * for the matching CarData fields.
     */
    public static void setFastBindData(Context context, JSONObject user) throws JSONException {
        FastBindData.car_number = user.getString("car_number");
        FastBindData.factory_date = user.getString("factory_date");
        FastBindData.frame_number = user.getString("frame_number");
        FastBindData.drive_model = user.getString("drive_model");
        FastBindData.machine_coding = user.getString("machine_coding");
        FastBindData.sim_number = user.getString("sim_number");
        FastBindData.warn_phone = user.getString("warn_phone");
        FastBindData.sim_password = user.getString("sim_password");
    }

    /**
     * Fills CarListData for one car, then passes the app_style_list array to AllSanpDate. That key
     * must hold a JSON array, or getJSONArray throws after all the string fields are already set.
     * position, ble_passwar and bluetooth_addresss_f are not touched.
     */
    public static void setCarListData(Context context, JSONObject user) throws JSONException {
        CarListData.sim_password = user.getString("sim_password");
        CarListData.sim_number = user.getString("sim_number");
        CarListData.machine_sid = user.getString("machine_sid");
        CarListData.id = user.getString("id");
        CarListData.car_number = user.getString("car_number");
        CarListData.is_master = user.getString("is_master");
        CarListData.is_gps = user.getString("is_gps");
        CarListData.is_message = user.getString("is_message");
        CarListData.end_time = user.getString("end_time");
        CarListData.valid_time = user.getString("valid_time");
        CarListData.is_borrowcar = user.getString("is_borrowcar");
        CarListData.bluetooth_type = user.getString("bluetooth_type");
        CarListData.user_code_time = user.getString("user_code_time");
        CarListData.bluenotice = user.getString("bluenotice");
        CarListData.is_maintain = user.getString("is_maintain");
        CarListData.valid_status_set = user.getString("valid_status_set");
        CarListData.valid_status_label = user.getString("valid_status_label");
        CarListData.cheji_token = user.getString("cheji_token");
        CarListData.user_code_update = user.getString("user_code_update");
        CarListData.set_app_style_id = user.getString("set_app_style_id");
        AllSanpDate.setApp_style_list(user.getJSONArray("app_style_list"));
        user.getJSONArray("app_style_list");

    }

    /**
     * Fills a smaller set of the same keys into CarListData2. valid_time, is_borrowcar and the
     * style fields are not read, and isactivity is left as it was.
     */
    public static void setCarListData2(Context context, JSONObject user) throws JSONException {
        CarListData2.sim_password = user.getString("sim_password");
        CarListData2.sim_number = user.getString("sim_number");
        CarListData2.machine_sid = user.getString("machine_sid");
        CarListData2.id = user.getString("id");
        CarListData2.car_number = user.getString("car_number");
        CarListData2.is_master = user.getString("is_master");
        CarListData2.is_gps = user.getString("is_gps");
        CarListData2.is_message = user.getString("is_message");
        CarListData2.end_time = user.getString("end_time");


        CarListData2.user_code_time = user.getString("user_code_time");

        CarListData2.user_code_update = user.getString("user_code_update");
        CarListData2.bluenotice = user.getString("bluenotice");
        CarListData2.is_maintain = user.getString("is_maintain");


    }
}
