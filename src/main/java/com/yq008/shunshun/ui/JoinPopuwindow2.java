/*
 * Builds a back button above a full-size WebView in code, then fetches note 6011 through getNotes
 * and loads its notes_url when the status is 1. Both the back button and the hardware back key
 * open AgentApplication and finish this screen. Because of that, the WebView's page history is
 * never stepped back through.
 */
package com.yq008.shunshun.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melsavel.applib.listener.HttpCallBack;
import com.nohttp.rest.Response;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginAfter;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the page of note "6011" (its notes_url, the agent application page). AgentApplication
 * closed itself when it opened this screen, so going back opens it again.
 */
public class JoinPopuwindow2 extends AbActivityLoginAfter {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        Button back = new Button(this);
        back.setText(R.string.widget_back);
        page.addView(back, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        webView = new WebView(this);
        // Setting a WebViewClient keeps links followed in the page inside this WebView instead of
        // passing them to another app.
        webView.setWebViewClient(new WebViewClient());
        page.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(page);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivityandfinish(AgentApplication.class);
            }
        });
        Map<String, String> pas = initParams("getNotes");
        pas.put("notes_sn", "6011");
        sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment),
                new HttpCallBack<JSONObject>() {
                    public void onSucceed(int what, JSONObject jObj) {
                        try {
                            JSONObject retvalue = jObj.getJSONObject("retvalue");
                            // Any other status leaves the WebView blank.
                            if (retvalue.getInt("status") == 1) {
                                // The URL is loaded exactly as the server sent it.
                                webView.loadUrl(retvalue.getString("notes_url"));
                            }
                        } catch (JSONException e) {
                            // A missing key in the reply is only logged, and the page stays blank.
                            e.printStackTrace();
                        }
                    }

                    public void onFailed(int what, Response<JSONObject> response) {
                        super.onFailed(what, response);
                        OnFailed();
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed here so it never pops the WebView's history or finishes
            // without reopening AgentApplication. Other keys go to super.
            openActivityandfinish(AgentApplication.class);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public String setTitle() {
        return "";
    }
}
