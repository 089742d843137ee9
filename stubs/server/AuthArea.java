package server;

import app.api.messages.ApiMessages;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in server part: start and sign-in (login_request, auth_request, token_request). Known
 * users, the codes sent by "SMS" and the calls under way live in memory.
 * Settings (system properties, read at each request): server.minVersion and
 * server.currentVersion (app versionCode; default 1 each), server.callMillis (how long a call
 * rings before a later request finds it unanswered; default 0).
 */
public class AuthArea {
    /** Wrong codes after which the phone can no longer sign in by SMS (until it signs in by call). */
    static final int MAX_WRONG_CODES = 3;

    private final Random random = new Random();
    /** uid -> phone of every user signed in since the server started. */
    private final Map<String, String> users = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Integer> wrongCodes = new HashMap<>();
    /** phone -> time the call to it was started. */
    private final Map<String, Long> calls = new HashMap<>();
    private final Set<String> answered = new HashSet<>();
    /** phone -> the account's refusal of SMS sign-in: 3 (by call only), 8 (no balance), 9 (blocked). */
    private final Map<String, Integer> refusals = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();

    /**
     * result 2: version below server.minVersion (update required); 3: below
     * server.currentVersion (update available); else 1 for a known uid, 0 for an unknown one.
     * An unknown uid is restricted (not signed in) and gets no push.
     */
    public synchronized ApiMessages.LoginResponse login(ApiMessages.LoginRequest request, TaxiServer.Session session) {
        boolean known = request.uid != null && users.containsKey(request.uid);
        session.uid = known ? request.uid : null;
        ApiMessages.LoginResponse response = new ApiMessages.LoginResponse();
        if (request.version < Integer.getInteger("server.minVersion", 1)) {
            response.result = 2;
        } else if (request.version < Integer.getInteger("server.currentVersion", 1)) {
            response.result = 3;
        } else {
            response.result = known ? 1 : 0;
        }
        response.restricted = known ? 0 : 1;
        response.push = known ? 1 : 0;
        return response;
    }

    public synchronized ApiMessages.AuthResponse auth(ApiMessages.AuthRequest request) {
        ApiMessages.AuthResponse response = new ApiMessages.AuthResponse();
        if (request.phone == null || request.phone.isEmpty()) {
            response.result = 0;
        } else if (request.type == 1) {
            bySms(request.phone, request.code, response);
        } else if (request.type == 2) {
            byCall(request.phone, response);
        }
        return response;
    }

    /**
     * A refused account: its refusal. Without a code: a new code is "sent" (printed) and the answer
     * is 2. With the right code: a new uid, 1. A wrong code: 4; the MAX_WRONG_CODES-th wrong code
     * and every later try: 5. A code with none sent: 0.
     */
    private void bySms(String phone, String code, ApiMessages.AuthResponse response) {
        int wrong = wrongCodes.getOrDefault(phone, 0);
        if (refusals.containsKey(phone)) {
            response.result = refusals.get(phone);
        } else if (wrong >= MAX_WRONG_CODES) {
            response.result = 5;
        } else if (code == null) {
            String sent = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, sent);
            System.out.println("server: SMS to " + phone + ": code " + sent);
            response.result = 2;
        } else if (!codes.containsKey(phone)) {
            response.result = 0;
        } else if (code.equals(codes.get(phone))) {
            codes.remove(phone);
            signIn(phone, response);
        } else {
            wrongCodes.put(phone, wrong + 1);
            response.result = wrong + 1 >= MAX_WRONG_CODES ? 5 : 4;
        }
    }

    private void signIn(String phone, ApiMessages.AuthResponse response) {
        wrongCodes.remove(phone);
        response.uid = UUID.randomUUID().toString();
        users.put(response.uid, phone);
        response.result = 1;
    }

    /**
     * The first request starts a call and answers 7 (pending). A later request: once the call is
     * answered, a new uid (1, signed in, as by SMS code); while it rings (server.callMillis) 7;
     * after that it has gone unanswered and ends: 6.
     */
    private void byCall(String phone, ApiMessages.AuthResponse response) {
        Long started = calls.get(phone);
        if (started == null) {
            calls.put(phone, System.currentTimeMillis());
            System.out.println("server: calling " + phone);
            response.result = 7;
        } else if (answered.remove(phone)) {
            calls.remove(phone);
            signIn(phone, response);
        } else if (System.currentTimeMillis() - started < Long.getLong("server.callMillis", 0)) {
            response.result = 7;
        } else {
            calls.remove(phone);
            System.out.println("server: call to " + phone + " not answered");
            response.result = 6;
        }
    }

    /** The user picks up the call to the phone (if one rings). */
    public synchronized void answerCall(String phone) {
        if (calls.containsKey(phone)) {
            answered.add(phone);
        }
    }

    /** Sets the account's refusal of SMS sign-in (3, 8 or 9; 0 lifts it). */
    public synchronized void refuse(String phone, int result) {
        if (result == 0) {
            refusals.remove(phone);
        } else {
            refusals.put(phone, result);
        }
    }

    /** Keeps the push token of a signed-in session: 1 (token kept), else 0. */
    public synchronized ApiMessages.TokenResponse token(ApiMessages.TokenRequest request, TaxiServer.Session session) {
        ApiMessages.TokenResponse response = new ApiMessages.TokenResponse();
        if (session.uid != null && request.token != null && !request.token.isEmpty()) {
            tokens.put(session.uid, request.token);
            response.result = 1;
        }
        return response;
    }

    /** The code last sent by "SMS" to the phone and not yet used, or null: what a user reads. */
    public synchronized String sentCode(String phone) {
        return codes.get(phone);
    }

    /** Makes a user known, as a finished sign-in would (for runs that start signed in). */
    public synchronized void addUser(String uid, String phone) {
        users.put(uid, phone);
    }

    /** The phone of a known uid, or null. */
    public synchronized String phone(String uid) {
        return users.get(uid);
    }

    /** The push token kept for a uid, or null. */
    public synchronized String token(String uid) {
        return tokens.get(uid);
    }
}
