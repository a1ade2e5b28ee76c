package com.yq008.shunshun.ui.adapter;

import android.content.Context;

import java.util.HashMap;

/**
 * The user's cars (UserCarList rows): plate number, or the device number while a car has none.
 */
public class Car_SettingAdapter1 extends TextRowAdapter {
    public Car_SettingAdapter1(Context context) {
        super(context);
    }

    @Override
    String text(HashMap row) {
        Object number = row.get("car_number");
        return number == null || number.toString().equals("") ? String.valueOf(row.get("machine_sid")) : number.toString();
    }
}
