/*
 * Exercises the personal tab's rows through two shared helpers: tab7 logs a given phone in and
 * opens the tab, and row taps a row and returns the activity it opens. Each tab opened uses its
 * own phone number. Forms are filled through fill, which edits one value in its editor activity
 * and hands it back. Submissions are checked by the 提交成功 toast and, for the agent form, by the
 * lead the test server recorded.
 */
package com.yq008.shunshun.ui;

import static com.yq008.shunshun.ui.PersonalCenterTest.row;
import static com.yq008.shunshun.ui.PersonalCenterTest.tab7;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yq008.shunshun.AppTest;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ui.Data.AppAphUrl;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.tab.TabActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Tab 个人: information pages, forms, recommend, update, call, extra menus, log out. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterPagesTest extends AppTest {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a form row, types the value into the one-field editor and hands it back. */
    static void fill(Activity form, int row, Class<? extends Activity> editor, String value) {
        form.findViewById(row).performClick();
        // forResult runs the editor and returns its result to the form; in this helper the
        // editor's field is et and its button is sure.
        forResult(form, editor, e -> {
            ((EditText) e.findViewById(R.id.et)).setText(value);
            e.findViewById(R.id.sure).performClick();
        });
    }

    @Test
    public void informationPagesListDevicesNotesAndTheAgreement() throws Exception {
        TabActivity tab = tab7("13900000421");
        Compatible devices = row(tab, R.id.Adaptation_equipment, Compatible.class);
        waitFor(() -> ((ListView) devices.findViewById(R.id.lv)).getAdapter() != null);
        // Two compatible devices are listed.
        assertEquals(2, ((ListView) devices.findViewById(R.id.lv)).getAdapter().getCount());

        tab = tab7("13900000481");
        OperationNotice notes = row(tab, R.id.about, OperationNotice.class);
        ListView lv = notes.findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        // Taps the only note by position; no row view is needed.
        lv.performItemClick(null, 0, 0);
        OperationNoticeNext page = next(notes, OperationNoticeNext.class).get();
        assertEquals("点击按钮即可远程控车", text(page, R.id.tvname));
        String shown = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The note's page is loaded from the local host.
        assertEquals("http://127.0.0.1/Home/Index/notes.html", shown);
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(shown).openConnection()).getResponseCode()); // a page, not a 404

        tab = tab7("13900000491");
        UserAgreement2 terms = row(tab, R.id.User_agreement, UserAgreement2.class);
        // The agreement page loads the service URL held in AppAphUrl.
        assertEquals(AppAphUrl.Service, shadowOf((WebView) terms.findViewById(R.id.web)).getLastLoadedUrl());
    }

    @Test
    public void feedbackIsSentWithNameTypeAndText() throws Exception {
        FeedBack form = row(tab7("13900000431"), R.id.Opinion_feedback, FeedBack.class);
        // The default type and role load first, and only then is the name row filled.
        waitFor(() -> "功能建议".equals(text(form, R.id.tv4)) && "车主".equals(text(form, R.id.tv3)));
        fill(form, R.id.rl, FeedBack_next.class, "李四");
        assertEquals("李四", text(form, R.id.tv1));
        form.findViewById(R.id.rl).performClick();                                 // the name shown can be confirmed as it is
        // The editor finishes even when its value is left unchanged.
        assertTrue(forResult(form, FeedBack_next.class, e -> e.findViewById(R.id.sure).performClick()).isFinishing());
        ((EditText) form.findViewById(R.id.et)).setText("希望增加夜间模式");
        // rl6 submits; success starts another activity and shows 提交成功.
        form.findViewById(R.id.rl6).performClick();
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void purchaseRegistrationAndAgentApplicationAreSent() throws Exception {
        Purchase_registration buy = row(tab7("13900000441"), R.id.Purchase_order, Purchase_registration.class);
        requestsAnswered();                                                       // the form has loaded the user's name
        fill(buy, R.id.rl, BuyCar_next.class, "赵六");
        // The name shows only after the editor's result is handled, so the test waits for it.
        waitFor(() -> "赵六".equals(text(buy, R.id.tv1)));
        fill(buy, R.id.rl6, BuyCar_next.class, "广东省深圳市");                   // the region row can be edited
        assertEquals("广东省深圳市", text(buy, R.id.tv6));
        buy.findViewById(R.id.rl10).performClick();
        waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        AgentApplication join = row(tab7("13900000451"), R.id.Submit_an_application, AgentApplication.class);
        waitFor(() -> "13900000451".equals(text(join, R.id.tv2)));                 // the form has loaded
        join.findViewById(R.id.rl10).performClick();                               // the name is still missing
        // Submitting without a contact name shows this prompt instead of sending.
        assertEquals(join.getString(R.string.Please_enter_the_name_of_the_contact), ShadowToast.getTextOfLatestToast());
        fill(join, R.id.rl, Join_next.class, "钱七");
        fill(join, R.id.rl5, Join_next.class, "深圳市南山区科技园");
        join.findViewById(R.id.rl10).performClick();
        waitFor(() -> shadowOf(join).peekNextStartedActivity() != null);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The server's record of this user's addAgents lead holds the address typed into rl5.
        assertEquals("深圳市南山区科技园", server.lead(UserData.user_id, "addAgents").getString("address"));
    }

    @Test
    public void recommendShowsTheDownloadQrAndUpdateDownloadsTheStableApk() throws Exception {
        TabActivity tab = tab7("13900000461");
        Recommend rec = row(tab, R.id.Recommended_download, Recommend.class);
        // The QR is ready once the image view has a drawable.
        waitFor(() -> ((android.widget.ImageView) rec.findViewById(R.id.img)).getDrawable() != null);

        tab = tab7("13900000471");
        Version_update version = row(tab, R.id.Version_update, Version_update.class);
        // tv2 reports a newer version on the server.
        waitFor(() -> text(version, R.id.tv2).equals("(发现新版本)"));
        version.findViewById(R.id.rl).performClick();
        About_Next about = next(version, About_Next.class).get();
        waitFor(() -> text(about, R.id.tv5).contains("1.23.01.10"));
        about.findViewById(R.id.tv5).performClick();
        // The file the update download is expected to write to.
        File apk = new File(Environment.getExternalStorageDirectory() + "/AppUpdate", "appupdate.apk");
        // The test is done when the file has content and an activity has been started from the
        // application.
        waitFor(() -> apk.length() > 0 && shadowOf(about.getApplication()).peekNextStartedActivity() != null);
    }

    @Test
    public void aTaskTappedTwiceRunsOnce() throws Exception {
        Other1 menu = row(tab7("13900000502"), R.id.other1, Other1.class);
        ListView lv = menu.findViewById(R.id.lv);
        // getView builds row 0 straight from the adapter, since the list need not have laid out
        // its children yet.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.rl).performClick();
        dialogText("执行任务").performClick();
        Other2 task = next(menu, Other2.class).get();
        // A connected car is needed before the task can run.
        connectCar();
        task.findViewById(R.id.suretv).performClick();
        // The second tap comes while the first run may still be going.
        task.findViewById(R.id.suretv).performClick();
        ListView log = task.findViewById(R.id.list);
        waitFor(() -> log.getAdapter().getCount() >= 3);
        // After the first run's three log lines, the test sleeps and idles again so that any
        // second run would have time to add lines; the count must stay at 3.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, log.getAdapter().getCount());
    }

    @Test
    public void phoneRowsDialTheNumbersExtraMenusOpenTheirTaskOrPageAndLogOutGoesToLogin() throws Exception {
        TabActivity tab = tab7("13900000501");
        // Granted so the dial button can start ACTION_CALL.
        shadowOf(tab.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        tab.findViewById(R.id.Platform_service_phone).performClick();
        dialogText("拨打").performClick();
        Intent call = shadowOf(tab).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000001", call.getDataString());

        Other1 menu = row(tab, R.id.other1, Other1.class);
        ListView lv = menu.findViewById(R.id.lv);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.rl).performClick();
        dialogText("执行任务").performClick();
        Other2 task = next(menu, Other2.class).get();
        assertEquals("重启车机模块", text(task, R.id.tvname));
        connectCar();
        task.findViewById(R.id.suretv).performClick();
        ListView log = task.findViewById(R.id.list);
        waitFor(() -> log.getAdapter().getCount() == 3);
        // The third log line is the restart's completion message.
        assertEquals("模块重启完成", ((TextView) log.getAdapter().getView(2, null, log).findViewById(R.id.tv1)).getText().toString());
        dialogText("任务执行成功");

        lv.getAdapter().getView(1, null, lv).findViewById(R.id.rl).performClick();      // the menu's other item opens its page
        MallLayoutTemplateWeb web = next(menu, MallLayoutTemplateWeb.class).get();
        assertEquals("使用帮助", text(web, R.id.tvname));
        String page = shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl();
        // The help page's URL must answer 200.
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(page).openConnection()).getResponseCode());

        // Log out is tried from a fresh login with its own phone.
        tab = tab7("13900000521");
        tab.findViewById(R.id.backlogin).performClick();
        // The confirm dialog's button carries the Determine string.
        dialogText(tab.getString(R.string.Determine)).performClick();
        // Log out ends on the keypad login.
        next(tab, LoginNum_.class);
    }
}
