// Replacement for the unserved cn.xiay library: system helpers (app version code, soft keyboard).
package cn.xiay.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SystemUtil {
    private static SystemUtil instance;

    public static synchronized SystemUtil getInstance() {
        if (instance == null) instance = new SystemUtil();
        return instance;
    }

    /** versionCode of the installed package, 0 if it cannot be read. */
    public int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Hides the soft keyboard opened for editText. */
    public void hideSoftInput(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && editText != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
