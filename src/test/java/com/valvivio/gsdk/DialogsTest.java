/*
 * These tests drive the dialogs that follow login. The privacy dialog opens first, and agreeing to
 * it opens the real-name form. realNameDialog logs in and clicks agree to reach the form, and
 * submit fills in the name and ID fields and presses submit. The tests then check the error
 * dialogs' messages, the OPEN heartbeat after a verification that lets the user play, and the
 * process kills from the exit and disagree buttons. setUp sets the server's anti-addiction status
 * before any login, so every login in these tests runs with it.
 */
package com.valvivio.gsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/** The privacy dialog, then the real-name dialog, against the game server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * An 18-character ID: the 17 given digits plus the check character residentId computes, so it
     * passes a check-character test.
     */
    private static final String ADULT = GameHarness.residentId("11010119900307123");
    private GameHarness game;

    @Before
    public void setUp() throws Exception {
        game = new GameHarness();
        game.server.setAntiAddictionStatus(1);
        // Clearing Robolectric's record of killed processes makes each wasKilled assert reflect
        // only kills made in the current test.
        ShadowProcess.clearKilledProcesses();
    }

    @After
    public void tearDown() {
        game.stop();
    }

    /**
     * Robolectric keeps the most recently shown AlertDialog, so the returned dialog may already be
     * dismissed; callers compare references to notice a new one.
     */
    private static AlertDialog latest() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Logs in a user without a verified name: the privacy dialog opens; agree opens the real-name one. */
    private AlertDialog realNameDialog() {
        game.start();
        game.login();
        AlertDialog privacy = latest();
        assertTrue(privacy.isShowing());
        assertEquals("file:///android_asset/privacy.html",
                shadowOf((WebView) privacy.findViewById(R.id.privacy_html)).getLastLoadedUrl());
        privacy.findViewById(R.id.privacy_agree).performClick();
        assertFalse(privacy.isShowing());
        // The latest dialog after agreeing is the real-name form; assertNotSame shows a new dialog
        // opened rather than the privacy one remaining latest.
        AlertDialog dialog = latest();
        assertNotSame(privacy, dialog);
        return dialog;
    }

    private void submit(AlertDialog dialog, String name, String id) {
        ((EditText) dialog.findViewById(R.id.name)).setText(name);
        ((EditText) dialog.findViewById(R.id.personId)).setText(id);
        // Submitting only starts verification, and answers that need the server arrive later, so
        // callers await the resulting change.
        dialog.findViewById(R.id.agree_submit).performClick();
    }

    @Test
    public void aVerifiedUserGetsInAndTheHeartbeatStarts() {
        AlertDialog dialog = realNameDialog();
        View agree = dialog.findViewById(R.id.agree_submit);
        View notAgree = dialog.findViewById(R.id.not_agree_submit);
        CheckBox box = dialog.findViewById(R.id.agree_checkbox);
        assertTrue(box.isChecked());
        assertEquals(View.VISIBLE, agree.getVisibility());
        assertEquals(View.GONE, notAgree.getVisibility());
        // The checkbox swaps which submit button is visible: checked shows agree_submit, unchecked
        // shows not_agree_submit. It is checked again before submitting.
        box.setChecked(false);
        assertEquals(View.GONE, agree.getVisibility());
        assertEquals(View.VISIBLE, notAgree.getVisibility());
        box.setChecked(true);

        // The privacy link opens a separate dialog that loads the same asset page; dismissing it
        // leaves the real-name form open for the submit below.
        dialog.findViewById(R.id.privacy).performClick();
        AlertDialog page = latest();
        assertEquals("file:///android_asset/privacy.html",
                shadowOf((WebView) page.findViewById(R.id.privacy_html)).getLastLoadedUrl());
        page.dismiss();

        submit(dialog, "张三", ADULT);
        GameHarness.await("the dialog to close", () -> !dialog.isShowing());
        assertEquals("OPEN", game.server.getHeartbeats().get(0).optString("action"));
        assertEquals(LWSDK.getUUid(), game.server.getHeartbeats().get(0).optString("play_session"));
        // A fresh login reports VERIFIED, so the server kept the verification made through the
        // form.
        assertEquals("VERIFIED", game.login().data.optString("real_name_status"));
    }

    @Test
    public void refusalsKeepTheDialogOpen() {
        AlertDialog dialog = realNameDialog();
        // Thirteen extra digits make a 31-character ID. The too-long message is read right after
        // submit with no await, so the length check happens before any server call.
        submit(dialog, "张三", ADULT + "0000000000000");
        AlertDialog tooLong = latest();
        assertEquals("身份证输入长度过长!", shadowOf(tooLong).getMessage());

        // An empty name is refused only after an answer arrives, so the test awaits a dialog other
        // than tooLong.
        submit(dialog, "", ADULT);
        GameHarness.await("the error dialog", () -> latest() != tooLong);
        assertEquals("姓名未输入，身份证输入不符合规范或名字与身份证不符!", shadowOf(latest()).getMessage());
        AlertDialog notVerified = latest();

        // With the server stopped, submit yields the network error. The form stays open and no
        // heartbeat is sent.
        game.server.stop();
        submit(dialog, "张三", ADULT);
        GameHarness.await("the network error dialog", () -> latest() != notVerified);
        assertEquals("网络错误，请重新提交!", shadowOf(latest()).getMessage());
        assertTrue(dialog.isShowing());
        assertTrue(game.server.getHeartbeats().isEmpty());

        dialog.findViewById(R.id.exit).performClick();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void aMinorIsStoppedAndDisagreeingEndsTheGame() {
        AlertDialog dialog = realNameDialog();
        // The prefix is 6 digits, a four-digit year 12 years before now, and 7 digits, 17 in all,
        // so that residentId can append its check character.
        int year = java.time.LocalDate.now().getYear() - 12;
        submit(dialog, "李四", GameHarness.residentId("110101" + year + "0307123"));
        GameHarness.await("the stop-playing alert", () -> latest() != dialog);
        assertEquals("根据我国相关法律法规以及我司青少年保护政策，您当前时间段不可进行游戏，请下线休息",
                shadowOf(latest()).getMessage());
        // The form stays open under the stop-playing alert.
        assertTrue(dialog.isShowing());

        // Reopening the privacy dialog and pressing disagree kills the process after the main
        // looper runs. The latest dialog is still the privacy one, so no real-name form followed.
        LWSDK.showPrivacyBeginNameVerify();
        AlertDialog privacy = latest();
        privacy.findViewById(R.id.privacy_no_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertSame(privacy, latest());
    }
}
