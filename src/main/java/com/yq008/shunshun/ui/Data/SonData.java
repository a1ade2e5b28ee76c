package com.yq008.shunshun.ui.Data;

import java.util.HashMap;
import java.util.List;

/**
 * sondatas has no initializer, so it stays null until assigned.
 */
public class SonData {
    public static List<HashMap> sondatas;  //存放二级界面Key数据 (key：name存放店铺名称字段  Price存放店铺  PriceStart 存放起步价  ， PriceNext 存放续步价， Imgurl存放图片连接地址，  id )
}
