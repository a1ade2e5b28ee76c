package com.yq008.shunshun.view.CodeView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The second six-digit code field of a dialog (the old password beside the new one); it works as
 * VerifyCodeView, and VerifyCodeView2.InputCompleteListener is the same listener type.
 */
public class VerifyCodeView2 extends VerifyCodeView {

    public VerifyCodeView2(Context context) {
        this(context, null);
    }

    public VerifyCodeView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
