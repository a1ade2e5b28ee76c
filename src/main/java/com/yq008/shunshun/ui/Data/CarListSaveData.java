package com.yq008.shunshun.ui.Data;

import org.litepal.crud.DataSupport;

/**
 * LitePal model of the saved car list. The code only clears its table when the account is
 * cancelled (CancleAccountActivity).
 */
public class CarListSaveData extends DataSupport {

    private int id;

    private String machine_sid;
}
