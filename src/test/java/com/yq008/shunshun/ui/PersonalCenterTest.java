/*
 * Drives the personal tab through Robolectric against the test server, checking each change on
 * screen and then in the server's getUserInfo answer or the app's local settings. tab7 logs in a
 * car owner and opens the tab. open7 reopens the tab on an existing home screen. row taps one
 * entry and returns the activity it starts. The tests then edit the profile and avatar, flip
 * account toggles, and choose view styles and voice prompts. State carries between steps through
 * static app data such as AllSanpDate, CarListData and UserData, so the order of taps matters.
 */
package com.yq008.shunshun.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.melsavel.applib.imageselector.view.ImageSelectorActivity;
import com.yq008.shunshun.AppTest;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.tab.TabActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The personal center (tab 个人): owner profile, account and security, style and voice. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest extends AppTest {

    /** Logs a new user with a car in and opens tab 个人 until the profile shows. */
    static TabActivity tab7(String phone) throws Exception {
        TabActivity tab = loginWithCar(phone).get();
        // The tab is opened only after the car data has loaded with is_master set to "1" for this
        // user.
        waitFor(() -> "1".equals(com.yq008.shunshun.ui.Data.CarListData.is_master));
        return open7(tab, phone);
    }

    static TabActivity open7(TabActivity tab, String phone) {
        tab.findViewById(R.id.mainrb_7).performClick();
        // The tab counts as loaded once R.id.userphono exists and shows the login phone. The null
        // check covers the moment before the tab's views are inflated.
        waitFor(() -> tab.findViewById(R.id.userphono) != null
                && phone.equals(((TextView) tab.findViewById(R.id.userphono)).getText().toString()));
        return tab;
    }

    /** Taps a row of tab 个人 and starts the screen it opens. */
    static <T extends Activity> T row(TabActivity tab, int id, Class<T> screen) {
        tab.findViewById(id).performClick();
        // The screen is taken from tab, so the click above must be what started it.
        return next(tab, screen).get();
    }

    @Test
    public void ownerEditsSexAndNameAndPicksAnAvatarThatIsUploaded() throws Exception {
        TabActivity tab = tab7("13900000341");
        Menu_img_heat profile = row(tab, R.id.menu_img_heatnext, Menu_img_heat.class);
        waitFor(() -> "13900000341".equals(((TextView) profile.findViewById(R.id.tv_phono)).getText().toString()));
        profile.findViewById(R.id.sex).performClick();
        // Sex is picked from a popup window. The latest popup's content view is searched for the
        // female label, and that entry is tapped.
        find(shadowOf(profile.getApplication()).getLatestPopupWindow().getContentView(), profile.getString(R.string.female)).performClick();
        waitFor(() -> "女".equals(((TextView) profile.findViewById(R.id.tv_sex)).getText().toString()));
        profile.findViewById(R.id.name).performClick();
        // The name is edited on an Info screen started for a result. The lambda fills its EditText
        // and confirms, and the result goes back to profile.
        forResult(profile, Info.class, info -> {
            ((EditText) info.findViewById(R.id.et)).setText("王小明");
            info.findViewById(R.id.sure).performClick();
        });
        waitFor(() -> "王小明".equals(((TextView) profile.findViewById(R.id.tv_name)).getText().toString()));
        assertEquals("王小明", userInfo("username"));
        // After female was picked in the popup, the server holds "2" for sex.
        assertEquals("2", userInfo("sex"));                         // the name's edit keeps the chosen sex

        // A 40x40 PNG is written into the public DCIM folder, so the image picker has a picture at
        // grid position 0 to tap.
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dcim, "me.png"))) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Storage and camera permissions are granted before the avatar tap that opens the picker.
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        profile.findViewById(R.id.heart).performClick();
        forResult(profile, ImageSelectorActivity.class, picker -> ((GridView) picker.findViewById(R.id.grid)).performItemClick(null, 0, 0));
        // The upload counts as done once the server's avatar path contains /Uploads/avatar/. That
        // path is kept to compare after the next edit.
        waitFor(() -> userInfo("avatar").contains("/Uploads/avatar/"));
        String avatar = userInfo("avatar");
        Menu_img_heat again = row(tab, R.id.menu_img_heatnext, Menu_img_heat.class);   // the profile shows it and keeps it on the next edit
        // The reopened profile must load the uploaded avatar into its ImageView.
        waitFor(() -> ((android.widget.ImageView) again.findViewById(R.id.menu_img_heat)).getDrawable() != null);
        again.findViewById(R.id.name).performClick();
        forResult(again, Info.class, info -> {
            ((EditText) info.findViewById(R.id.et)).setText("王大明");
            info.findViewById(R.id.sure).performClick();
        });
        waitFor(() -> "王大明".equals(userInfo("username")));
        // A later name edit must leave the server's avatar path exactly as it was.
        assertEquals(avatar, userInfo("avatar"));
    }

    @Test
    public void accountSettingsKeepAutoLoginLocallyAndSmsAlertsAtTheServer() throws Exception {
        TabActivity tab = tab7("13900000351");
        AccountAndSecurity s = row(tab, R.id.Account_and_security, AccountAndSecurity.class);
        waitFor(() -> ((ToggleButton) s.findViewById(R.id.tb5)).isChecked()); // server: is_receive_sms 1
        ((ToggleButton) s.findViewById(R.id.tb1)).performClick();
        // Auto-login is read back from the app's own stored settings for this phone, not from the
        // server. It reads "1" after one tap.
        assertEquals("1", s.Onlyblue_sets("13900000351", "Automatic_login"));
        ((ToggleButton) s.findViewById(R.id.tb5)).performClick();
        // Turning tb5 off goes to the server, which then reports is_receive_sms as "2".
        waitFor(() -> "2".equals(userInfo("is_receive_sms")));
    }

    static String userInfo(String key) {
        try {
            // Fetches one field of the current user, keyed by UserData.user_id. Checked exceptions
            // are wrapped so the helper can be called inside waitFor lambdas.
            return api("getUserInfo", "user_id", UserData.user_id).getJSONObject("data").getString(key);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void choosingAStyleSavesItAndReturnsHomeInItsLookAndVoicePromptsShowTheVoices() throws Exception {
        // Row 2 stores style id "3" and row 4 stores "5". In both cases the stored id is one above
        // the list position.
        TabActivity home = style(tab7("13900000371"), 2);
        assertEquals("3", AllSanpDate.getSet_app_style_id());
        TabActivity other = style(open7(home, "13900000371"), 4);
        assertEquals("5", AllSanpDate.getSet_app_style_id());
        // Homes reopened in two different styles must show different background colours.
        assertNotEquals(look(home), look(other));

        Voice voice = row(open7(other, "13900000371"), R.id.Sound, Voice.class);
        View list = voice.findViewById(R.id.ll);
        assertEquals(View.VISIBLE, list.getVisibility()); // voice prompts start on
        // Switching prompts off hides the voice list and stores openvoice_style "0". Switching
        // them back on shows the list again.
        voice.findViewById(R.id.voice_tb1).performClick();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("0", voice.Onlyblue_sets("13900000371", "openvoice_style"));
        voice.findViewById(R.id.voice_tb1).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        ListView voices = voice.findViewById(R.id.lv);
        // Three voices are listed. Tapping position 2 stores voice_style "2".
        assertEquals(3, voices.getAdapter().getCount());
        voices.performItemClick(null, 2, 2);
        assertEquals("2", voice.Onlyblue_sets("13900000371", "voice_style"));
    }

    /** Taps the style in the given row of 视图风格 and returns the home screen it reopens. */
    static TabActivity style(TabActivity tab, int position) {
        ViewStyle style = row(tab, R.id.View_style, ViewStyle.class);
        ListView lv = style.findViewById(R.id.lv);
        // getView builds the row for the position straight from the adapter, so the tap on its rl
        // view works whether or not the ListView has laid that row out.
        lv.getAdapter().getView(position, null, lv).findViewById(R.id.rl).performClick();
        // Choosing a style starts a new activity. The helper waits for it before taking it as the
        // returned home screen.
        waitFor(() -> shadowOf(style).peekNextStartedActivity() != null);
        return next(style, TabActivity.class).get();
    }

    /** The colour home shows behind its tabs. */
    static int look(TabActivity home) {
        // Reads the first child of the content view, whose background must be a ColorDrawable or
        // the cast fails.
        return ((ColorDrawable) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0).getBackground()).getColor();
    }
}
