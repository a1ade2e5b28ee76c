package com.yq008.shunshun.ui;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows the lower-case letters a to z of an input as upper case (e.g. a Bluetooth MAC); the text
 * itself stays as typed.
 */
public class A2bigA extends ReplacementTransformationMethod {

    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
