// Replacement for the unserved cn.xiay library: click callback for a view of BaseDialog.
package cn.xiay.dialog;

import android.view.View;

public interface ClickListener {
    void onClick(View v);
}
