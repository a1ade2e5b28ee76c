/*
 * Builds its layout in code (a padded card holding a text view and an OK button), then asks the
 * server for note 6011 through getNotes. When the reply's status is 1, notes_message goes into the
 * text view. Until the reply arrives, or after a failure or any other status, the text stays
 * empty, and OK can finish the screen at any time.
 */
package com.yq008.shunshun.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsavel.applib.listener.HttpCallBack;
import com.nohttp.rest.Response;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivity1Diage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog-styled screen showing the message of note "6011" (the agent application note).
 */
public class JoinPopuwindow extends AbActivity1Diage {

    private TextView tv1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Converts 16 dp to pixels using the display density; for example, density 2.0 gives 32 px
        // on each side.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundResource(R.drawable.widget_dialog_card);
        card.setPadding(pad, pad, pad, pad);
        tv1 = new TextView(this);
        tv1.setTextColor(getResources().getColor(R.color.widget_text));
        card.addView(tv1);
        Button ok = new Button(this);
        ok.setText(R.string.widget_ok);
        card.addView(ok);
        setContentView(card);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Map<String, String> pas = initParams("getNotes");
        pas.put("notes_sn", "6011");
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment),
                new HttpCallBack<JSONObject>() {
                    public void onSucceed(int what, JSONObject jObj) {
                        try {
                            JSONObject retvalue = jObj.getJSONObject("retvalue");
                            // Any status other than 1 leaves the text view empty and shows no
                            // message.
                            if (retvalue.getInt("status") == 1) {
                                tv1.setText(retvalue.getString("notes_message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    public void onFailed(int what, Response<JSONObject> response) {
                        // Runs the callback's own failure handling first, then the screen's
                        // OnFailed.
                        super.onFailed(what, response);
                        OnFailed();
                    }
                });
    }

    public String setTitle() {
        return "";
    }
}
