package com.yq008.shunshun.ui.Data;

import org.litepal.crud.DataSupport;

/**
 * LitePal model: per car (carid) and user (phonoNum) the two cached Bluetooth command flags,
 * "0" or "1". Rows are updated with updateAll("carid=?", ...).
 */
public class BlueT extends DataSupport {

    private int id;

    private String carid;

    private String phonoNum;

    private String blueT_One;

    private String blueT_Tow;

    public String getCarid() {
        return carid;
    }

    public void setCarid(String carid) {
        this.carid = carid;
    }

    public String getPhonoNum() {
        return phonoNum;
    }

    public void setPhonoNum(String phonoNum) {
        this.phonoNum = phonoNum;
    }

    public String getBlueT_One() {
        return blueT_One;
    }

    public void setBlueT_One(String blueT_One) {
        this.blueT_One = blueT_One;
    }

    public String getBlueT_Tow() {
        return blueT_Tow;
    }

    public void setBlueT_Tow(String blueT_Tow) {
        this.blueT_Tow = blueT_Tow;
    }
}
