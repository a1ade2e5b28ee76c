/*
 * Mutable state for one list row, held in public fields with no accessors. It covers images,
 * vehicle id, command text, the prompt box and Bluetooth link details.
 */
package com.yq008.shunshun.ui.Data;

import com.yq008.shunshun.ui.Ble.data.BleDevice;

public class Tab1RecyclerViewData {
    public String img1 = "";  //界面头像
    public String img2 = "";
    public String img3 = "";
    public String id = "";     //车辆id
    public String instructions = "";  //指令
    public String instructionsinterpretation = ""; //指令解释
    public boolean PromptBox = false;  //提示框
    public String StrPromptBox = "";   //提示框内容
    public String blename= "";
    public boolean islink = false;  //判断蓝牙是否成功连接
    public String islinkStr = "";  //显示用json数据传的蓝牙连接状态
    public String BleType = "";   //连接蓝牙的类型
    public boolean isBleType = false;
    public boolean isLine = false;
    public BleDevice Ble;
    /**
     * Starts at -1, which is outside any valid list index, until a device position is set.
     */
    public int BlePoition = -1;
    public String BlePassword = "";
    public String BleSecretkey = "";
    /**
     * Has no initializer, so it reads 0 until it is set; Ble is likewise null until assigned.
     */
    public int viewType ;
    public boolean matching = false;
}
