/*
 * Builds text commands for the vehicle terminal and writes them through the shared SessionManager
 * session. Every frame is "$PC;", then the machine_sid and sim_password read from CarListData at
 * call time, then a command letter, its arguments and a closing ";*". Some frames are also
 * followed by "\r\n". CarListData must already hold the target vehicle's values, or the frame
 * carries whatever those fields held before. Some methods record the requested address in
 * AllSanpDate just before writing.
 */
package com.yq008.shunshun.ui.Data;

import com.yq008.shunshun.ui.mina.SessionManager;

public class MinaInstructions {
    /**
     * Each letter is tested on its own, so an unknown letter sends nothing and a null argument
     * throws NullPointerException at the first equals. Example: with machine_sid "A1",
     * sim_password "p" and cheji_token "t", the letter "C" writes "$PC;A1;p;C;t;*".
     */
    public static void instruction(String instruction){
        if (instruction.equals("F")) {    // 蓝牙绑定
            // This is the only frame in this method that ends in "\r\n", and the only one that
            // puts the phone number from AllSanpDate ahead of the token.
            SessionManager.getInstance().writeToServer("$PC;" +  CarListData.machine_sid + ";" + CarListData.sim_password + ";F;" + AllSanpDate.getPhonoNum()+";"+ CarListData.cheji_token + ";*\r\n");
        }
        if (instruction.equals("R")) {  // 请求车辆最后状态
            SessionManager.getInstance().writeToServer("$PC;" +  CarListData.machine_sid + ";" + CarListData.sim_password + ";R;" + CarListData.bluetooth_addresss_f + ";*");
        }
        if (instruction.equals("B")) {    // 判断蓝牙是否绑定成功
            SessionManager.getInstance().writeToServer("$PC;" +  CarListData.machine_sid + ";" + CarListData.sim_password + ";B;" + CarListData.bluetooth_addresss_f+";" + CarListData.cheji_token + ";*");
        }
        if (instruction.equals("9")) {    // 查询车辆状态信息
            SessionManager.getInstance().writeToServer("$PC;" +  CarListData.machine_sid + ";" + CarListData.sim_password + ";9;" +CarListData.cheji_token+ ";*");
        }
        if (instruction.equals("C")) {    // 寻车命令T端发送
            SessionManager.getInstance().writeToServer("$PC;" +  CarListData.machine_sid + ";" + CarListData.sim_password + ";C;" +CarListData.cheji_token+ ";*");
        }
        if (instruction.equals("1")) {    // 布防设防
            SessionManager.getInstance().writeToServer("$PC;" +  CarListData.machine_sid + ";" + CarListData.sim_password + ";1;" +CarListData.cheji_token+ ";*");
        }
        if (instruction.equals("0")) {    // 撤防解防
            SessionManager.getInstance().writeToServer("$PC;" +  CarListData.machine_sid + ";" + CarListData.sim_password + ";0;" +CarListData.cheji_token+ ";*");
        }
        if (instruction.equals("2")) {    // 布防设防检测振动
            SessionManager.getInstance().writeToServer("$PC;" +  CarListData.machine_sid + ";" + CarListData.sim_password + ";2;" +CarListData.cheji_token+ ";*");
        }
    }

    public static void instructiontwoStr(String instruction,String parameter){
        // parameter is appended directly after the Bluetooth address with no separator, so an
        // address "S12" with parameter "AB" gives ";X;S12AB;*".
        if (instruction.equals("X")) {    // 添加车辆查询最后的车辆状态，只传固定的地址
            SessionManager.getInstance().writeToServer("$PC;" +  CarListData.machine_sid + ";" + CarListData.sim_password + ";X;" + CarListData.bluetooth_addresss_f+parameter + ";*");
        }
    }

    public static void instructionInt(String instruction,int parameter){
        // The int is written in decimal between the letter and the token; for example, 5 gives
        // ";8;5;" followed by the token.
        if (instruction.equals("8")) {    // 查询车辆状态信息
            SessionManager.getInstance().writeToServer("$PC;" +  CarListData.machine_sid + ";" + CarListData.sim_password + ";8;" + parameter+";" +CarListData.cheji_token+ ";*");
        }
    }

    /**
     * Sends the argument as the P payload with no token and no check, so any string, including an
     * empty one, goes out as given.
     */
    public static void instructionP(String instruction){   // 设置车辆的静音模式
        SessionManager.getInstance().writeToServer("$PC;" +  CarListData.machine_sid + ";" + CarListData.sim_password + ";P;" + instruction + ";*");
    }

    /**
     * Requests the fixed address S1234640 with R; unlike the two methods below, it records no
     * address in AllSanpDate.
     */
    public static void instructionR(){
        SessionManager.getInstance().writeToServer("$PC;" +  CarListData.machine_sid + ";" + CarListData.sim_password + ";R;S1234640;*");
    }

    public static void instructionR_4660(){
        // Records "4660" before writing, so the stored value is in place before the frame is sent.
        AllSanpDate.setR_Address("4660");
        SessionManager.getInstance().writeToServer("$PC;" +  CarListData.machine_sid + ";" + CarListData.sim_password + ";R;S1234660;*");
    }

    public static void instructionR_4680(){
        AllSanpDate.setR_Address("4680");
        SessionManager.getInstance().writeToServer("$PC;" +  CarListData.machine_sid + ";" + CarListData.sim_password + ";R;S1234680;*");
    }

    /**
     * The caller's data follows the fixed address S1234660 with no separator, after the 4660
     * address has been recorded; this frame ends in "\r\n".
     */
    public static void submitX_4660_4670(String Str4660_4670){
        AllSanpDate.setR_Address("4660");
        SessionManager.getInstance().writeToServer("$PC;" +  CarListData.machine_sid + ";" + CarListData.sim_password + ";X;S1234660"+ Str4660_4670 + ";*\r\n");
    }

    public static void submitX_4680_4690(String Str4680_4690){
        AllSanpDate.setR_Address("4680");

        SessionManager.getInstance().writeToServer("$PC;" +  CarListData.machine_sid + ";" + CarListData.sim_password + ";X;S1234680"+ Str4680_4690 + ";*\r\n");
    }

    /**
     * Sends the same frame as instructionR_4680 but leaves the address stored in AllSanpDate
     * unchanged.
     */
    public static void Vehicle_StatusR_4680(){
        SessionManager.getInstance().writeToServer("$PC;" +  CarListData.machine_sid + ";" + CarListData.sim_password + ";R;S1234680;*");
    }

    public static void Vehicle_Status_X_4680_4690(String  Str4680_4690){
        SessionManager.getInstance().writeToServer("$PC;" +  CarListData.machine_sid + ";" + CarListData.sim_password + ";X;S1234680"+ Str4680_4690 + ";*\r\n");
    }

    public static void BrushMachine(String  BrushMachineAddress){
        // The caller supplies the whole address after X; no Bluetooth field is added in front of
        // it.
        SessionManager.getInstance().writeToServer("$PC;" +  CarListData.machine_sid + ";" + CarListData.sim_password + ";X;"+ BrushMachineAddress + ";*\r\n");
    }

    public static void instructionR( String instruction,String addess){  // 请求车辆状态
        AllSanpDate.setSuccessful_networking_vehicles(true);

            if (instruction.equals("I")) {    // switch_signal
                SessionManager.getInstance().writeToServer("$PC;" +  CarListData.machine_sid + ";" + CarListData.sim_password + ";I;" + addess + ";*\r\n");
            }
            if (instruction.equals("J")) {   // engine_oil_mass
                SessionManager.getInstance().writeToServer("$PC;" +  CarListData.machine_sid + ";" + CarListData.sim_password + ";J;" + addess + ";*\r\n");
            }

    }

    public static void instructionX(String addess){

        // Works like instructiontwoStr with X but has no letter check, and this frame has no
        // "\r\n".
        SessionManager.getInstance().writeToServer("$PC;" +  CarListData.machine_sid + ";" + CarListData.sim_password + ";X;" + CarListData.bluetooth_addresss_f + addess + ";*");

    }
}
