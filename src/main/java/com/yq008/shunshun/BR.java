package com.yq008.shunshun;

/**
 * A convenient access for generated constants.
 */
public class BR {
    /**
     * Id 0 stands for all bindable properties in data binding.
     */
    public static final int _all = 0;
}
