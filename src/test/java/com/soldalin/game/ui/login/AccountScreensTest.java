/*
 * Runs the account flows end to end under Robolectric against the stub server. The test plays the
 * game's part by calling AppNative, opens each screen the app starts, fills in and taps its views,
 * then resumes the game activity and reads the script lines the GameLog rule recorded as sent to
 * the game. ScreenHost supplies the server for the class, open to get the next started activity,
 * close to finish one and return to its parent, and until to wait for asynchronous results. The
 * server runs once for the whole class, so each test uses its own account name.
 */
package com.soldalin.game.ui.login;

import static com.soldalin.game.ScreenHost.close;
import static com.soldalin.game.ScreenHost.open;
import static com.soldalin.game.ScreenHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.soldalin.game.AppActivity;
import com.soldalin.game.AppNative;
import com.soldalin.game.GameLog;
import com.soldalin.game.ScreenHost;
import com.soldalin.game.SettingActivity;
import com.soldalin.game.model.Response;
import com.soldalin.game.network.ResponseCallback;
import com.soldalin.game.network.exception.ErrorThrowable;
import com.soldalin.game.support.ApiService;
import com.soldalin.game.support.UserSession;
import com.soldalin.mlzb.R;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.util.Map;

import io.reactivex.Flowable;

/** Login, settings, personal info and account deletion, from the game's calls to the game's callbacks. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Rule
    public GameLog log = new GameLog();

    /**
     * A fresh game activity is built and set up for each test, because this is an instance field.
     */
    private final ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();

    @ClassRule
    public static ExternalResource server = ScreenHost.server();

    /** The server's answer: the data, or the refusal. */
    private static Object answer(Flowable<Response<Object>> call) throws InterruptedException {
        // A one-slot array lets the callbacks hand out their result; until blocks until either the
        // data or the error is stored there.
        Object[] out = new Object[1];
        call.subscribe(new ResponseCallback<Response<Object>>() {
            @Override
            public void onResult(Response<Object> response) {
                out[0] = response.data;
            }

            @Override
            public void onFailure(ErrorThrowable error) {
                out[0] = error;
            }
        });
        until(() -> out[0] != null);
        return out[0];
    }

    /** A registered account, handed to the app as the game does after its login. */
    private static void loggedIn(String account) throws Exception {
        // Creates the account through the API with the first flag false, the way the later calls
        // with true then log into it. The reply data goes back to JSON and into refreshUserInfo,
        // the entry the game itself calls, and the wait ends once the session reports a login.
        AppNative.refreshUserInfo(new Gson().toJson(answer(ApiService.registerOrLogin(false, account, "secret1"))));
        until(() -> UserSession.getInstance().isLoggedIn());
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private LoginActivity login;
    private SettingActivity setting;

    /** Logged in, the game opens the settings, and the user one of its entries. */
    private <T extends Activity> T fromSettings(String account, int entry) throws Exception {
        loggedIn(account);
        // The game asks for the settings screen; it is then paused as it would be behind that
        // screen, and tests resume it before reading what was sent to it.
        AppNative.setting("");
        setting = open(game.get());
        game.pause();
        setting.findViewById(entry).performClick();
        return open(setting);
    }

    /**
     * The same password goes into both password fields, so only the account and password rules
     * decide whether the form is accepted.
     */
    private RegisterActivity register(int entry, String account, String password) throws Exception {
        AppNative.loginNative("");
        login = open(game.get());
        login.findViewById(entry).performClick();
        RegisterActivity screen = open(login);
        type(screen, R.id.etAccount, account);
        type(screen, R.id.etPassword, password);
        type(screen, R.id.etConfirmPwd, password);
        screen.findViewById(R.id.tvRegister).performClick();
        return screen;
    }

    @Test
    public void aNewAccountAndAChangedAccountAnswerTheGame() throws Exception {
        RegisterActivity screen = register(R.id.tvNewAccount, "abc12", "secret1");
        // "abc12" has 5 characters, one short of the six the toast asks for, so registration is
        // refused and the screen stays open.
        assertEquals("账号需为6位以上的字母或数字", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.etAccount, "player17");
        screen.findViewById(R.id.tvRegister).performClick();
        until(screen::isFinishing);
        close(screen, login);
        assertTrue(login.isFinishing());
        // Pause then resume brings the game back to the front; callbacks are checked only after
        // this.
        game.pause().resume();
        // The callback argument is URL-encoded JSON: %7B is "{", %22 a quote and %3A a colon, so
        // this matches {"code":0.
        assertTrue(log.game().contains("loginNativeCallback(true,'%7B%22code%22%3A0"));
        assertTrue(log.game().contains("%22account%22%3A%22player17%22"));

        // tvOtherAccount reuses the register screen to switch accounts; a wrong password for the
        // existing account brings back a server error toast, and the screen stays open.
        RegisterActivity change = register(R.id.tvOtherAccount, "player17", "wrongpw1");
        until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
        type(change, R.id.etPassword, "secret1");
        type(change, R.id.etConfirmPwd, "secret1");
        change.findViewById(R.id.tvRegister).performClick();
        until(change::isFinishing);
        close(change, login);
        game.pause().resume();
        assertTrue(log.game().contains("changeUserNativeCallback('%7B%22code%22%3A0"));
    }

    @Test
    public void eachPersonalInfoChangeIsSavedAndSentToTheGame() throws Exception {
        PersonalIfnoActivity screen = fromSettings("player19", R.id.tvPersonalInfo);

        screen.findViewById(R.id.llNickname).performClick();
        ChangeNicknameActivity nickname = open(screen);
        // A single space counts as empty, so the nickname is trimmed before the empty check.
        type(nickname, R.id.etNickname, " ");
        nickname.findViewById(R.id.titleRight).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        type(nickname, R.id.etNickname, "小星");
        nickname.findViewById(R.id.titleRight).performClick();
        until(nickname::isFinishing);
        close(nickname, screen);
        assertEquals("小星", ((TextView) screen.findViewById(R.id.tvNickname)).getText().toString());

        // In the gender sheet, the second row (index 1) is the choice shown as 女生 and sent as
        // gender 2.
        screen.findViewById(R.id.tvGender).performClick();
        ((ViewGroup) dialog().findViewById(R.id.llContent)).getChildAt(1).performClick();
        TextView gender = screen.findViewById(R.id.tvGender);
        until(() -> gender.getText().toString().equals("女生"));

        screen.findViewById(R.id.tvBorn).performClick();
        // Confirming the date dialog without turning a wheel picks today.
        dialog().findViewById(R.id.tvSure).performClick();
        // Start of today in the default zone, in epoch seconds, which is the unit the stored
        // birthDay uses.
        long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        until(() -> UserSession.getInstance().getUser().extraData.birthDay == today);

        // the avatar: picked in the gallery, compressed, uploaded, saved
        ScreenHost.albumWithAPhoto();
        screen.findViewById(R.id.ivAvatar).performClick();
        Activity gallery = open(screen);
        RecyclerView images = gallery.findViewById(R.id.rvImages);
        until(() -> images.findViewHolderForAdapterPosition(0) != null);
        images.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The avatar URL appears only after compression, upload and save, so waiting for a
        // non-empty value waits for the whole chain.
        until(() -> !UserSession.getInstance().getUser().avatar.isEmpty());
        String avatar = UserSession.getInstance().getUser().avatar;
        // compressed where the app may write: its own cache
        assertEquals(1, new File(RuntimeEnvironment.getApplication().getCacheDir(), "mlzb/avatar/temp").list().length);

        // The last line sent to the game must carry all four changes at once.
        game.resume();
        String[] sent = log.game().split("\n");
        String last = sent[sent.length - 1];
        assertTrue(last.startsWith("window.AppNative.updatePersonalInfo('"));
        // Each expected fragment is URL-encoded before the search, because the line sent to the
        // game holds encoded JSON.
        for (String field : new String[]{"\"nickname\":\"小星\"", "\"avatar\":\"" + avatar + "\"", "\"gender\":2", "\"birthDay\":" + today}) {
            assertTrue(field, last.contains(URLEncoder.encode(field, "UTF-8")));
        }
        // Logging in again reads the account back from the server, so these checks cover what was
        // stored, not the local session.
        Map<?, ?> saved = (Map<?, ?>) answer(ApiService.registerOrLogin(true, "player19", "secret1"));
        assertEquals("小星", saved.get("nickname"));
        assertEquals(avatar, saved.get("avatar"));
        // Gson reads JSON numbers in an untyped Map as doubles, so gender shows as 2.0 and the
        // birthday as a double in extra_data's text.
        assertEquals("{gender=2.0, birthDay=" + (double) today + "}", saved.get("extra_data").toString());
    }

    @Test
    public void theAccountIsDeletedOnlyAfterTheTypedWord() throws Exception {
        LoginOffActivity screen = fromSettings("player20", R.id.tvAccountLoginOff);

        screen.findViewById(R.id.tvLoginOff).performClick();
        // The first dialog asks for confirmation; its sure button opens the second one, which has
        // the text field.
        dialog().findViewById(R.id.tvSure).performClick();
        Dialog confirm = dialog();
        ((EditText) confirm.findViewById(R.id.etContent)).setText("delet");
        // "delet" lacks the final letter, so the toast asks for the full word and the dialog stays
        // open.
        confirm.findViewById(R.id.tvSure).performClick();
        assertEquals("请输入 delete 以确认注销", ShadowToast.getTextOfLatestToast());
        assertTrue(confirm.isShowing());
        ((EditText) confirm.findViewById(R.id.etContent)).setText("delete");
        confirm.findViewById(R.id.tvSure).performClick();
        until(screen::isFinishing);
        close(screen, setting);
        assertTrue(setting.isFinishing());
        game.resume();
        assertTrue(log.game().contains("window.AppNative.loginOff();"));
        // Once the account is deleted, logging in to it fails with the account-not-found message.
        assertEquals("账号不存在", ((ErrorThrowable) answer(ApiService.registerOrLogin(true, "player20", "secret1"))).msg);
    }
}
