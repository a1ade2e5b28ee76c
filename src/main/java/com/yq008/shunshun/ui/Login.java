package com.yq008.shunshun.ui;

import android.os.Bundle;
import android.view.View;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivity1;

/**
 * Entry screen before an account is in use: "log in" opens the keypad login LoginNum_, "register"
 * opens RegistAct. Welcome, LoginNum_ and the register screens come back here.
 */
public class Login extends AbActivity1 implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        ActivityScreenAdaptation();
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_regist).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                openActivityandfinishA(LoginNum_.class, "LoginNum_");
                break;
            case R.id.btn_regist:
                openActivityandfinish(RegistAct.class);
                break;
        }
    }

    @Override
    public String setTitle() {
        return "";
    }
}
