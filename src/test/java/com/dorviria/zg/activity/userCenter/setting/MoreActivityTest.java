/*
 * Robolectric tests for the more/settings screen and two of its sub-screens: cache size and
 * clearing, the update check through download to the installer hand-off, sharing, the row that
 * opens each settings screen, feedback submission and QQ share binding. Each test arranges data
 * first, by writing files or editing the lists in the server's store, and only then builds the
 * activity with open(). It then clicks views by id and uses Shop.until to wait for the
 * asynchronous result, which may be a toast, a dialog or a started activity.
 */
package com.dorviria.zg.activity.userCenter.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorviria.zg.R;
import com.dorviria.zg.Shop;
import com.dorviria.zg.activity.userCenter.MoreActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import cn.pedant.SweetAlert.SweetAlertDialog;
import server.ShopServer;

/** U3 more/settings: cache, update, share, the setting screens. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
    /**
     * Set fresh in setUp before each test; tests read and edit its store lists ("app_versions",
     * "feedback") directly to arrange or check data.
     */
    private ShopServer server;
    /**
     * Null until open() runs; call it only after arranging data, because the screen's content
     * (such as the cache size) is already asserted right after setup.
     */
    private MoreActivity more;

    @Before
    public void setUp() {
        server = Shop.server();
    }

    private void open() {
        // setup() drives the activity through create, start and resume, so its views exist and can
        // be clicked as soon as this returns.
        more = Robolectric.buildActivity(MoreActivity.class).setup().get();
    }

    @Test
    public void cacheSizeAndClear() throws Exception {
        File dir = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "picasso-cache");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "a"))) {
            // 1048576 = 1024 × 1024 bytes, which the screen reports as "1.00M".
            out.write(new byte[1048576]);
        }
        // Built after the file is written, because the size text is checked straight after setup
        // with no wait.
        open();
        TextView size = (TextView) more.findViewById(R.id.tv_fileSize);
        assertEquals("1.00M", size.getText().toString());
        more.findViewById(R.id.clearCache).performClick();
        // Advances the main looper by 3 seconds so that work the clear posts on it runs before the
        // dialog and the files are checked.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("已清除缓存 1.00M", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
        assertEquals(View.INVISIBLE, size.getVisibility());
        // The directory itself remains (listFiles is not null); only its contents are removed.
        assertEquals(0, dir.listFiles().length);
    }

    @Test
    public void updateIsFoundDownloadedAndHandedToInstaller() throws Exception {
        open();
        JSONArray versions = server.store.list("app_versions");
        // With the entry at index 1 removed, the first check finds no newer version. put() later
        // appends it at the end instead of restoring it to index 1, and the second check still
        // finds it.
        JSONObject newest = (JSONObject) versions.remove(1);
        more.findViewById(R.id.checkUpdate).performClick();
        Shop.until(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        versions.put(newest);
        more.findViewById(R.id.checkUpdate).performClick();
        Shop.until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // ProgressDialog extends AlertDialog, so without the second test the wait could stop
            // on a progress dialog instead of the update prompt.
            return d instanceof AlertDialog && !(d instanceof ProgressDialog);
        });
        AlertDialog found = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(found).getMessage().toString().contains("2.0.0"));
        found.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button starts the download; the wait ends once an activity start has been
        // recorded.
        Shop.until(() -> shadowOf(more).peekNextStartedActivity() != null);
        Intent install = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // ACTION_VIEW with the APK MIME type is the intent that hands the downloaded package to
        // the installer.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void shareFailsAndSettingScreensOpen() throws Exception {
        open();
        more.findViewById(R.id.shareWithFriends).performClick();
        Shop.until(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals(more.getString(R.string.product_detail_share_failure),
                ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());

        // rows and screens are parallel: clicking rows[i] must start screens[i].
        int[] rows = {R.id.skimHistory, R.id.shareSetting, R.id.adviceAndFeedback, R.id.aboutUs, R.id.statement, R.id.contactUs};
        Class<?>[] screens = {SkimHistoryActivity.class, ShareSettingActivity.class, AdviceAndFeedbackActivity.class,
                AboutUsActivity.class, StatementActivity.class, ContactUsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            more.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // start caused by its own click.
            assertEquals(screens[i].getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
            // Each screen is also built to show that it sets up without throwing.
            Robolectric.buildActivity(screens[i].asSubclass(android.app.Activity.class)).setup();
        }
    }

    @Test
    public void feedbackIsSentAndShareBindingFails() throws Exception {
        // The feedback record later has to carry uid "1", the logged-in account, so the login
        // comes before the screen is built.
        Shop.login("13800000000", "123456");
        AdviceAndFeedbackActivity feedback = Robolectric.buildActivity(AdviceAndFeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.feedback_submit).performClick();
        // Submitting with empty content only raises this prompt and does not finish the screen.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("希望多上架进口食品");
        feedback.findViewById(R.id.feedback_submit).performClick();
        // A successful submit finishes the activity; its toast is checked after that.
        Shop.until(feedback::isFinishing);
        assertEquals("提交成功，谢谢您的反馈！", ShadowToast.getTextOfLatestToast());
        JSONArray sent = server.store.list("feedback");
        assertEquals("希望多上架进口食品", sent.getJSONObject(0).getString("content"));
        assertEquals("1", sent.getJSONObject(0).getString("uid"));

        ShareSettingActivity share = Robolectric.buildActivity(ShareSettingActivity.class).setup().get();
        share.findViewById(R.id.share_setting_qq).performClick();
        // QQ authorisation is expected to fail and show the failure toast.
        Shop.until(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
