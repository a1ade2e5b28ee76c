package com.yq008.shunshun.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.res.Configuration;
import android.widget.TextView;

import com.yq008.shunshun.AppTest;
import com.yq008.shunshun.R;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The language picker, which nothing in the app opens: started by its manifest entry, as the system would. */
@RunWith(RobolectricTestRunner.class)
public class SwitchLanguageTest extends AppTest {

    @Test
    public void theChosenLanguageShowsAndANewStartKeepsIt() {
        Application app = RuntimeEnvironment.getApplication();
        Configuration phone = new Configuration(app.getResources().getConfiguration());
        SwitchLanguage picker = picker(R.id.tv1); // nothing chosen yet: Chinese is marked
        assertEquals("中文", ((TextView) picker.findViewById(R.id.tv1)).getText().toString());
        assertEquals("English", ((TextView) picker.findViewById(R.id.tv2)).getText().toString());
        picker.findViewById(R.id.tv2).performClick();
        assertNotNull(find(picker(R.id.tv2).getWindow().getDecorView(), "Next"));
        picker(R.id.tv2).findViewById(R.id.tv1).performClick();
        assertNotNull(find(picker(R.id.tv1).getWindow().getDecorView(), "下一步"));

        Locale.setDefault(phone.getLocales().get(0)); // a new start: the phone's language until the app applies its own
        app.getResources().updateConfiguration(phone, null);
        app.onCreate();
        LoginNum_ login = Robolectric.buildActivity(LoginNum_.class).setup().get();
        assertEquals("其他账号", ((TextView) login.findViewById(R.id.tv_other)).getText().toString());
    }

    /** Opens the picker and checks that it marks the language with the given row as the one in use. */
    private static SwitchLanguage picker(int inUse) {
        SwitchLanguage picker = Robolectric.buildActivity(SwitchLanguage.class).setup().get();
        assertNotNull(((TextView) picker.findViewById(inUse)).getCompoundDrawables()[2]);
        return picker;
    }
}
