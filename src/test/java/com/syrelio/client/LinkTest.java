package com.syrelio.client;

import static com.syrelio.client.StartTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;

import app.api.messages.ApiMessages;
import app.data.AppSession;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** MainService's link to the server: login first, queued requests after it, back after a drop. */
public class LinkTest extends AppTest {
    private static final String PHONE = "12345678";

    private static String kinds(List<ApiMessages> received) {
        StringBuilder kinds = new StringBuilder();
        for (ApiMessages message : received) {
            kinds.append(message.loginRequest != null ? "login " : message.authRequest != null ? "auth " : "other ");
        }
        return kinds.toString().trim();
    }

    @Test
    public void requestsBeforeTheLoginAnswerGoOutAfterIt() {
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class).setup().get();
        ApiMessages.AuthRequest request = new ApiMessages.AuthRequest();
        request.type = 1;
        request.phone = PHONE;
        EventBus.getDefault().post(request);      // the link is not up yet
        // the answer (2, code sent), posted on the bus, moves the screen on to the code stage
        assertEquals(".AuthActivity", StartTest.screen(next(activity)));
        assertEquals("login auth", kinds(server.received()));
        assertNotNull(server.auth().sentCode(PHONE));
    }

    @Test
    public void theLinkComesBackAfterItDrops() {
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class).setup().get();
        waitFor(() -> AppSession.getInstance().isAuthRequired());       // login answered
        server.dropClients();
        long later = System.currentTimeMillis() + 1500;                   // past the service's retry
        waitFor(() -> System.currentTimeMillis() > later);
        ((EditText) activity.findViewById(R.id.input_field)).setText(PHONE);
        activity.findViewById(R.id.subtitle_view_3).performClick();
        Intent codeStage = next(activity);
        assertEquals(PHONE, codeStage.getStringExtra("phone"));
        assertEquals("login login auth", kinds(server.received()));
    }
}
