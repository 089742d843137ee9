/*
 * Drives the sign-in screens against the test server and checks where each one leads. Screens open
 * through open(), which keeps each controller in screens so that leave() can pause, stop and
 * destroy a screen that finished. submit() types into the input field and taps the submit view,
 * and close() dismisses the dialog with a given content. logins() reads the server's login
 * requests in order, so a test can compare the uid of the first and the second login with the
 * stored one. Every wait goes through waitFor(), which runs the main looper while the server
 * answers.
 */
package com.syrelio.client;

import static com.syrelio.client.StartTest.dialog;
import static com.syrelio.client.StartTest.next;
import static com.syrelio.client.StartTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.api.messages.ApiMessages;
import app.data.AppSession;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Sign-in by SMS code (AuthActivity) and by phone call (AuthAltActivity). */
public class AuthTest extends AppTest {
    /**
     * Eight digits pass the phone stage; the seven digits typed in signInBySmsCode leave the
     * submit view hidden.
     */
    private static final String PHONE = "12345678";
    /**
     * Each controller is keyed by the activity it built and is never removed, so later lifecycle
     * steps can reach any screen opened in the test.
     */
    private final Map<Activity, ActivityController<?>> screens = new HashMap<>();

    /**
     * A null phone adds no extra, which opens AuthActivity's phone stage; with a phone,
     * AuthActivity opens its code stage and AuthAltActivity the call for that phone.
     */
    private <T extends Activity> T open(Class<T> type, String phone) {
        Intent intent = new Intent(app, type);
        if (phone != null) {
            intent.putExtra("phone", phone);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.put(controller.get(), controller);
        return controller.get();
    }

    /** The screen the activity started; a finished activity goes through stop, as on a device. */
    private Intent leave(Activity activity) {
        Intent intent = next(activity);
        // Only a finishing activity is torn down; one that stays keeps its controller so that the
        // test can still use it.
        if (activity.isFinishing()) {
            screens.get(activity).pause().stop().destroy();
        }
        return intent;
    }

    /**
     * The same two views serve both stages: the phone stage takes a phone number and the code
     * stage takes a code.
     */
    private static void submit(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.input_field)).setText(text);
        activity.findViewById(R.id.subtitle_view_3).performClick();
    }

    /**
     * The dialog is looked up by its content resource, so the wrong dialog showing makes the
     * lookup fail rather than press another button.
     */
    private static void close(int content) {
        dialog(content).getActionButton(DialogAction.POSITIVE).performClick();
    }

    /**
     * The list keeps the order in which the server received them, so index 0 is the test's first
     * login and index 1 the next one.
     */
    private List<ApiMessages.LoginRequest> logins() {
        return server.received().stream().filter(m -> m.loginRequest != null)
                .map(m -> m.loginRequest).collect(Collectors.toList());
    }

    @Test
    public void signInBySmsCode() {
        AuthActivity phoneStage = open(AuthActivity.class, null);
        View submit = phoneStage.findViewById(R.id.subtitle_view_3);
        ((EditText) phoneStage.findViewById(R.id.input_field)).setText("1234567");
        assertEquals(View.GONE, submit.getVisibility());
        // A full number moves to the code stage, which is the same activity with the phone as an
        // extra, while the session still needs auth.
        submit(phoneStage, PHONE);
        Intent codeStage = leave(phoneStage);
        assertEquals(".AuthActivity", screen(codeStage));
        assertEquals(PHONE, codeStage.getStringExtra("phone"));
        assertTrue(AppSession.getInstance().isAuthRequired());

        AuthActivity activity = open(AuthActivity.class, PHONE);
        assertEquals(app.getString(R.string.auth_message_enter_code),
                ((TextView) activity.findViewById(R.id.secondary_view_2)).getText().toString());
        // The server's auth state holds the code it sent for this phone, so the right code is
        // submitted.
        submit(activity, server.auth().sentCode(PHONE));
        assertEquals(".AddressFromActivity", screen(leave(activity)));
        // the new uid is kept and signs in the next login
        waitFor(() -> !AppSession.getInstance().isAuthRequired());
        String uid = Prefs.getString("uid", null);
        // The first login carries the uid from before the sign-in, so it differs from the one
        // stored now.
        assertNotEquals(logins().get(0).uid, uid);
        assertEquals(uid, logins().get(1).uid);
    }

    @Test
    public void wrongCodesLockTheSmsSignIn() {
        AuthActivity codeStage = open(AuthActivity.class, PHONE);
        codeStage.findViewById(R.id.title_view_4).performClick();       // "no code?"
        // Confirming the wait dialog makes the app ask for a code, and the wait below sees the
        // server send one.
        dialog(R.string.auth_wait_message).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> server.auth().sentCode(PHONE) != null);
        // The wrong code must differ from the sent one: if the sent code is 000000, then 111111 is
        // used instead.
        String wrong = server.auth().sentCode(PHONE).equals("000000") ? "111111" : "000000";
        // Three wrong codes in a row: the first two give the error-code dialog and the third gives
        // the attempts dialog.
        submit(codeStage, wrong);
        close(R.string.auth_message_error_code);
        submit(codeStage, wrong);
        close(R.string.auth_message_error_code);
        submit(codeStage, wrong);
        close(R.string.auth_message_error_attempts);
        // The code stage does not finish by itself here, so its lifecycle is ended directly before
        // the phone stage opens again.
        screens.get(codeStage).pause().stop().destroy();

        // asked again for this phone, the server leads to the sign-in by call
        AuthActivity phoneStage = open(AuthActivity.class, null);
        submit(phoneStage, PHONE);
        Intent call = leave(phoneStage);
        assertEquals(".AuthAltActivity", screen(call));
        assertEquals(PHONE, call.getStringExtra("phone"));
    }

    @Test
    public void refusals() {
        // Each phone gets a refusal code, and the test pairs them with outcomes: 8 gives the
        // no-balance dialog, 9 the blocked dialog, and 3 a move to AuthAltActivity.
        server.auth().refuse("22222222", 8);
        server.auth().refuse("33333333", 9);
        server.auth().refuse("44444444", 3);
        AuthActivity activity = open(AuthActivity.class, null);
        // All three refusals go through the same phone-stage activity; each dialog is closed
        // before the next number is typed.
        submit(activity, "22222222");
        close(R.string.auth_message_no_balance);
        submit(activity, "33333333");
        close(R.string.auth_message_blocked);
        submit(activity, "44444444");
        Intent call = leave(activity);
        assertEquals(".AuthAltActivity", screen(call));
        assertEquals("44444444", call.getStringExtra("phone"));

        // the code stage of a phone that signs in by call only: the call goes to the phone
        AuthActivity codeStage3 = open(AuthActivity.class, "44444444");
        // Any code does here: the screen leaves, carrying the phone in the next intent.
        submit(codeStage3, "123456");
        assertEquals("44444444", leave(codeStage3).getStringExtra("phone"));

        // a code the server never sent (it restarted meanwhile)
        AuthActivity codeStage = open(AuthActivity.class, "55555555");
        // The server holds no code for 55555555, and the app answers with its no-connection
        // dialog.
        submit(codeStage, "123456");
        close(R.string.common_dialog_message_no_connection);
    }

    /** After the first call request, once the call rings (7) and the spinner is gone. */
    private void callRings(Activity activity) {
        // The wait ends only when this progress view is GONE and the server has received an auth
        // request of type 2 for PHONE.
        View progress = activity.findViewById(R.id.content_binding);
        waitFor(() -> progress.getVisibility() == View.GONE && server.received().stream()
                .anyMatch(m -> m.authRequest != null && m.authRequest.type == 2 && PHONE.equals(m.authRequest.phone)));
    }

    @Test
    public void signInByCall() {
        AuthAltActivity activity = open(AuthAltActivity.class, PHONE);
        callRings(activity);
        // The server only marks the call answered; the app learns of it on its next request, which
        // the looper time below allows.
        server.auth().answerCall(PHONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));    // the app asks again
        assertEquals(".AddressFromActivity", screen(leave(activity)));
        waitFor(() -> !AppSession.getInstance().isAuthRequired());
        // The second login uses the uid that the call sign-in stored.
        assertEquals(Prefs.getString("uid", null), logins().get(1).uid);
    }

    @Test
    public void unansweredCallEnds() {
        AuthAltActivity activity = open(AuthAltActivity.class, PHONE);
        callRings(activity);
        // With no answer after 30 seconds of looper time, the proceed dialog comes; it cannot be
        // cancelled, and its positive button finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        MaterialDialog dialog = dialog(R.string.auth_message_proceed);
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(activity.isFinishing());
    }
}
