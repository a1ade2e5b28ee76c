package com.yq008.shunshun.ui;

import android.os.Bundle;

import com.yq008.shunshun.ui.Data.AllSanpDate;

/**
 * Alipay H5 payment page: the order's path that Pay_show puts in
 * AllSanpDate.MallLayoutTemplateWebshow_picture_url, shown by MallLayoutTemplateWeb. Pay_show
 * queries the order status when this screen closes.
 */
public class ZfbWeb extends MallLayoutTemplateWeb {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AllSanpDate.MallLayoutSetBackimgActivityName = "支付宝支付";
        super.onCreate(savedInstanceState);
    }
}
