/*
 * Bottom-anchored input dialog whose layout and wiring depend on the type string given to a
 * constructor. Type "1" shows one verify-code view, and type "2" adds a second view whose finished
 * input goes to the listener's onGetoldpass. Type "3" sets a title and either fills the edit field
 * or shows a hint in it. The first code view keeps its content in str, and tapping send passes str
 * to onCommit. setOnCommitListener must therefore run before the user can tap send or finish the
 * second code view.
 */
package com.yq008.shunshun.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.xiay.util.SystemUtil;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivity1;
import com.yq008.shunshun.screenadaptation.ScreenAdapterTools;
import com.yq008.shunshun.ui.dialog.OutsideClickDialog;
import com.yq008.shunshun.view.CodeView.VerifyCodeView;
import com.yq008.shunshun.view.CodeView.VerifyCodeView2;
import com.yq008.shunshun.widget.ClearWriteEditText;

public class CommentDialog extends OutsideClickDialog implements View.OnClickListener {

    private AbActivity1 context;
    public ClearWriteEditText et_comment;
    private OnCommitListener listener;
    public ImageView img;
    private LinearLayout send;
    public VerifyCodeView verify_code_view;
    public VerifyCodeView2 verify_code_view2;
    private TextView tv2;
    public TextView tv1;
    /**
     * str holds the first code view's latest content and stays "" until that view reports. The
     * other strings also default to "", so when a shorter constructor leaves value unset,
     * value.equals("") in onCreate still works.
     */
    private String str = "", hinit = "", button = "", type = "", title = "", value = "", ts = "";
    private TextView tvTitle;
    public boolean oldpass = false;

    public void setLocationState(boolean istrue, String str2) {
    }

    /**
     * Each public constructor applies the inputDialog style through the themed constructor, then
     * stores its arguments. onCreate reads those arguments, so they take effect when the dialog is
     * first shown.
     */
    public CommentDialog(AbActivity1 context, String mhinit, String mbutton, String mtype) {
        this(context, R.style.inputDialog);
        this.context = context;
        hinit = mhinit;
        button = mbutton;
        type = mtype;
    }

    public CommentDialog(AbActivity1 context, String mhinit, String mbutton, String mtype, String mts) {
        this(context, R.style.inputDialog);
        this.context = context;
        hinit = mhinit;
        button = mbutton;
        type = mtype;
        ts = mts;
    }

    public CommentDialog(AbActivity1 context, String mhinit, String mbutton, String mtype, String title, String value) {
        this(context, R.style.inputDialog);
        this.context = context;
        hinit = mhinit;
        button = mbutton;
        type = mtype;
        this.title = title;
        this.value = value;
    }

    @Override
    protected void onTouchOutside() {
        // Hides the soft keyboard attached to et_comment.
        SystemUtil.getInstance().hideSoftInput(context, et_comment);
    }

    public CommentDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (type.equals("1")) {
            setContentView(R.layout.comment_dialog_layout);
        }
        if (type.equals("2")) {
            setContentView(R.layout.comment_dialog_layout2);
        }
        ScreenAdapterTools.getInstance().reset(context);
        ScreenAdapterTools.getInstance().loadView(getWindow().getDecorView());
        // Fills the screen width, wraps the content height and anchors the window to the bottom
        // edge.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        tv1 = (TextView) findViewById(R.id.tv1);
        if (type.equals("1")) {
            img = (ImageView) findViewById(R.id.img);
            tv2 = (TextView) findViewById(R.id.tv2);
            tv2.setText(ts);
            verify_code_view = (VerifyCodeView) findViewById(R.id.verify_code_view);
        }
        if (type.equals("2")) {
            img = (ImageView) findViewById(R.id.img);
            tv2 = (TextView) findViewById(R.id.tv2);
            tv2.setText(ts);
            verify_code_view = (VerifyCodeView) findViewById(R.id.verify_code_view);
            verify_code_view2 = (VerifyCodeView2) findViewById(R.id.verify_code_view2);
        }
        if (type.equals("3")) {
            tvTitle = (TextView) findViewById(R.id.tvTitle);
            tvTitle.setText(title);
            // An empty value shows the hint. Otherwise the text is prefilled and the cursor is
            // moved to its end; for example, value "abc" puts the cursor at index 3.
            if (value.equals("")) {
                et_comment.setHint(hinit);
            } else {
                et_comment.setText(value);
                et_comment.setSelection(value.length());
            }
        }
        send = (LinearLayout) findViewById(R.id.send);
        send.setOnClickListener(this);
        initListener();
    }

    private void initListener() {
        // Only types "1" and "2" look up verify_code_view, so every other type returns here before
        // using it.
        if (!type.equals("1") && !type.equals("2")) {
            return;
        }
        verify_code_view.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                // A complete code is saved into str for send, and the indicator image switches to
                // the complete drawable.
                str = verify_code_view.getEditContent();
                img.setImageDrawable(context.getResources().getDrawable(R.drawable.view_verify_codeback3));
            }

            @Override
            public void invalidContent() {
                // Invalid content is still saved into str, so send commits it as is; the image
                // switches to the invalid drawable.
                str = verify_code_view.getEditContent();
                img.setImageDrawable(context.getResources().getDrawable(R.drawable.view_verify_codeback4));
            }
        });
        if (type.equals("2")) {
            verify_code_view2.setInputCompleteListener(new VerifyCodeView2.InputCompleteListener() {
                @Override
                public void inputComplete() {
                    // The second view's code is not stored here; it goes straight to onGetoldpass
                    // for the caller to check.
                    String vc = verify_code_view2.getEditContent();
                    listener.onGetoldpass(vc);
                }

                @Override
                public void invalidContent() {
                    // Invalid second input clears oldpass, empties the first view's edit text and
                    // shows the invalid drawable.
                    oldpass = false;
                    verify_code_view.editText.setText("");
                    img.setImageDrawable(context.getResources().getDrawable(R.drawable.view_verify_codeback4));
                }
            });
        }
    }

    public void setOnCommitListener(OnCommitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send:
                // Commits whatever str holds, which is "" if the first code view never reported
                // content.
                listener.onCommit(str);
                break;
            default:
                break;
        }
    }

    public interface OnCommitListener {
        void onCommit(String str);

        void onGetoldpass(String oldpass);
    }
}
