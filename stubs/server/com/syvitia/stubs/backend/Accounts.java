// Part of the backend stand-in: its accounts and what it keeps for them, in memory: users (email and the password
// hash they gave, or a sign-in provider's account), session tokens, verification codes, FCM tokens, saved cities,
// feedback and uploaded files.
package com.syvitia.stubs.backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static com.syvitia.stubs.JsonServer.map;

final class Accounts {
    static final int BAD_PARAMS = 1001, NOT_SIGNED_IN = 1002, EMAIL_TAKEN = 2001, NO_ACCOUNT = 2002, WRONG_PASSWORD = 2003,
            WRONG_CODE = 2004;
    private static final long CODE_LIFE_MS = 10 * 60 * 1000;

    static final class User {
        long id;
        String key, email, name, password;
        final Set<Long> cities = new LinkedHashSet<>();
    }

    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, String> fcmTokens = new HashMap<>();
    private final List<Map<String, String>> feedbacks = new ArrayList<>();
    private final Map<String, Long> uploadTokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Set<String> devices = new HashSet<>();
    private final Map<String, String> popupDays = new HashMap<>();
    private long nextId = 10001;

    synchronized Map<String, Object> register(String email, String password) {
        email = checkEmail(email);
        if (password.isEmpty()) {
            throw new ApiError(BAD_PARAMS, "password is missing");
        }
        if (users.containsKey(email)) {
            throw new ApiError(EMAIL_TAKEN, "this email is already registered");
        }
        User user = create(email, email, email.substring(0, email.indexOf('@')));
        user.password = password;
        return signIn(user);
    }

    synchronized Map<String, Object> login(String email, String password) {
        User user = users.get(checkEmail(email));
        if (user == null) {
            throw new ApiError(NO_ACCOUNT, "no account with this email");
        }
        if (!user.password.equals(password)) {
            throw new ApiError(WRONG_PASSWORD, "wrong password");
        }
        return signIn(user);
    }

    /** A sign-in provider's account (type 2 Facebook, 3 Google) that its stand-in gave; a new account is made. */
    synchronized Map<String, Object> thirdLogin(String type, String accountId, String accessToken) {
        if (type.isEmpty() || accountId.isEmpty() || accessToken.isEmpty()) {
            throw new ApiError(BAD_PARAMS, "type, account_id and access_token are needed");
        }
        String key = "third:" + type + ":" + accountId;
        User user = users.get(key);
        return signIn(user != null ? user : create(key, "", "User " + accountId));
    }

    synchronized String sendCode(String email) {
        email = checkEmail(email);
        if (!users.containsKey(email)) {
            throw new ApiError(NO_ACCOUNT, "no account with this email");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(email, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_LIFE_MS)});
        return code;
    }

    synchronized String lastCode(String email) {
        String[] code = codes.get(email.trim().toLowerCase(Locale.ROOT));
        return code == null ? null : code[0];
    }

    synchronized void resetPassword(String email, String password, String code) {
        email = checkEmail(email);
        String[] sent = codes.get(email);
        if (sent == null || !sent[0].equals(code) || System.currentTimeMillis() > Long.parseLong(sent[1])) {
            throw new ApiError(WRONG_CODE, "wrong or expired verification code");
        }
        if (password.isEmpty()) {
            throw new ApiError(BAD_PARAMS, "password is missing");
        }
        codes.remove(email);
        users.get(email).password = password;
    }

    /** The user of a session token, or null. */
    synchronized User session(String token) {
        return token == null ? null : sessions.get(token);
    }

    synchronized User signedIn(String token) {
        User user = session(token);
        if (user == null) {
            throw new ApiError(NOT_SIGNED_IN, "not signed in");
        }
        return user;
    }

    synchronized void logout(String token) {
        signedIn(token);
        sessions.remove(token);
    }

    /** Notes the device; true the first time it is seen. */
    synchronized boolean addDevice(String deviceId) {
        return devices.add(deviceId);
    }

    synchronized void setFcmToken(String deviceId, String token) {
        if (token.isEmpty()) {
            throw new ApiError(BAD_PARAMS, "token is missing");
        }
        fcmTokens.put(deviceId, token);
    }

    /** True once a day per device: the popup is shown that often. */
    synchronized boolean takePopup(String deviceId, String day) {
        return !day.equals(popupDays.put(deviceId, day));
    }

    synchronized String uploadToken(long lifeMs) {
        String token = UUID.randomUUID().toString();
        uploadTokens.put(token, System.currentTimeMillis() + lifeMs);
        return token;
    }

    /** Keeps the bytes when the upload token is valid; returns the file's key. */
    synchronized String storeFile(String uploadToken, String name, byte[] data) {
        Long expiry = uploadTokens.get(uploadToken);
        if (expiry == null || System.currentTimeMillis() > expiry) {
            throw new ApiError(NOT_SIGNED_IN, "invalid or expired upload token");
        }
        String key = UUID.randomUUID().toString().replace("-", "") + "/" + name;
        files.put(key, data);
        return key;
    }

    synchronized byte[] file(String key) {
        return files.get(key);
    }

    synchronized long addFeedback(Map<String, String> feedback) {
        feedbacks.add(feedback);
        return feedbacks.size();
    }

    synchronized List<Map<String, String>> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    private User create(String key, String email, String name) {
        User user = new User();
        user.id = nextId++;
        user.key = key;
        user.email = email;
        user.name = name;
        users.put(key, user);
        return user;
    }

    private Map<String, Object> signIn(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        return map("user", map("id", user.id, "name", user.name, "email", user.email, "photo", ""), "token", token);
    }

    private static String checkEmail(String email) {
        email = email.trim().toLowerCase(Locale.ROOT);
        int at = email.indexOf('@');
        if (at < 1 || at == email.length() - 1) {
            throw new ApiError(BAD_PARAMS, "not an email address");
        }
        return email;
    }
}
