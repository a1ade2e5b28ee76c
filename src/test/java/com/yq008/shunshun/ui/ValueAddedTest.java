/*
 * An owner opens the value-added page from the personal tab, goes on to ScanCodeValueAdded and
 * submits a card number the server does not know. The test waits for the server's refusal text as
 * a toast.
 */
package com.yq008.shunshun.ui;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.yq008.shunshun.AppTest;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ui.tab.TabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A value-added card number typed on the personal tab's value-added page is checked by the server. */
@RunWith(RobolectricTestRunner.class)
public class ValueAddedTest extends AppTest {

    @Test
    public void unknownCardNumberIsRefusedWithTheServersMessage() throws Exception {
        TabActivity tab = PersonalCenterTest.tab7("13900000411");
        tab.findViewById(R.id.Value_added).performClick();
        Value_added page = next(tab, Value_added.class).get();
        page.findViewById(R.id.scan_code_value_added).performClick();
        ScanCodeValueAdded card = next(page, ScanCodeValueAdded.class).get();
        ((EditText) card.findViewById(R.id.et)).setText("VC-0001");
        card.findViewById(R.id.sure).performClick();
        waitFor(() -> "充值卡号无效".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, the input field is emptied.
        assertEquals("", ((EditText) card.findViewById(R.id.et)).getText().toString());
    }
}
