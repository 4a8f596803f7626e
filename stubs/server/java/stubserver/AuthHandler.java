/*
 * Part of the server stand-in (StubServer): the login paths of com.auth.api.AuthService. Verification
 * codes are made here and kept in the store's "authCodes" table (one row per mobile number or email, id =
 * that address), as the real server would send them by SMS or mail: a test reads the code from there. The
 * picture check codes live in "picCodes" and are drawn as a PNG. Logins answer UserLoginBean: the user and
 * all of the user's accounts (the one just used first, as TokenInterceptor refreshes with the first).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class AuthHandler implements StubServer.Handler {
    /** A new code for the same address is refused (ret 13) within this time. */
    static final long RESEND_INTERVAL_MS = TimeUnit.SECONDS.toMillis(60);
    /** A code is good for this long. */
    static final long CODE_LIFETIME_MS = TimeUnit.MINUTES.toMillis(10);
    /** After this many codes to one address, each further one needs the picture check (ret 16, wrong: 15). */
    static final int SENDS_WITHOUT_PICTURE = 3;

    static final int RET_TOO_OFTEN = 13;
    static final int RET_WRONG_PICTURE = 15;
    static final int RET_PICTURE_NEEDED = 16;

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String PREFIX = "/api/user/account/v1/login/";

    @Override
    public void register(StubServer server) {
        server.get(PREFIX + "getnationcodes", call -> call.server.data.json("mine/nationcodes.json"));
        server.raw("GET", PREFIX + "getimgcode", AuthHandler::pictureCode);
        server.post(PREFIX + "sendmobilecode", call -> sendCode(call, call.param("mobile"), true));
        server.post(PREFIX + "sendemailcode", call -> sendCode(call, call.param("email"), false));
        server.post(PREFIX + "loginbymobile", call -> login(call, call.param("mobile"), "bymobile"));
        server.post(PREFIX + "loginbyemail", call -> login(call, call.param("email"), "bymail"));
        server.post(PREFIX + "resetpwdbymobile", call -> resetPassword(call, call.param("mobile"), "bymobile"));
        server.post(PREFIX + "resetpwdbyemail", call -> resetPassword(call, call.param("email"), "bymail"));
        server.post(PREFIX + "thirdpartlogin", AuthHandler::thirdPartLogin);
        server.post(PREFIX + "bindmobile", call -> bind(call, call.param("mobile"), "bymobile"));
        server.post(PREFIX + "bindemail", call -> bind(call, call.param("email"), "bymail"));
        server.post(PREFIX + "bindthirdpart", AuthHandler::bindThirdPart);
        server.post(PREFIX + "unbindthirdpart", AuthHandler::unbindThirdPart);
    }

    // ---------------------------------------------------------------- codes

    private static Object sendCode(Call call, String address, boolean mobile) {
        if (!(mobile ? isMobile(address) : isEmail(address))) {
            throw ApiError.failed(mobile ? "please enter a valid mobile number" : "please enter a valid email address");
        }
        Store store = call.server.store;
        synchronized (store) {
            JsonObject row = store.find("authCodes", address);
            long now = System.currentTimeMillis();
            int sends = row == null ? 0 : row.get("sends").getAsInt();
            if (row != null && now - row.get("sent").getAsLong() < RESEND_INTERVAL_MS) {
                throw new ApiError(RET_TOO_OFTEN, "codes are sent at most once a minute");
            }
            if (sends >= SENDS_WITHOUT_PICTURE) {
                String picCode = call.param("imgcode");
                if (picCode == null || picCode.isEmpty()) {
                    throw new ApiError(RET_PICTURE_NEEDED, "please pass the picture check");
                }
                JsonObject picture = store.find("picCodes", address);
                store.remove("picCodes", address);
                if (picture == null || !picture.get("code").getAsString().equalsIgnoreCase(picCode)) {
                    throw new ApiError(RET_WRONG_PICTURE, "the picture code is wrong");
                }
            }
            JsonObject code = new JsonObject();
            code.addProperty("id", address);
            code.addProperty("code", String.format("%06d", RANDOM.nextInt(1_000_000)));
            code.addProperty("type", call.intParam("type", 0));
            code.addProperty("sent", now);
            code.addProperty("sends", sends + 1);
            store.save("authCodes", code);
        }
        return null;
    }

    /** Takes the code sent to the address; refuses a wrong or old one. A used code is gone. */
    private static void useCode(Call call, String address, String code) {
        Store store = call.server.store;
        synchronized (store) {
            JsonObject row = address == null ? null : store.find("authCodes", address);
            if (row == null || !row.has("code") || !row.get("code").getAsString().equals(code)) {
                throw ApiError.failed("the verification code is wrong");
            }
            if (System.currentTimeMillis() - row.get("sent").getAsLong() > CODE_LIFETIME_MS) {
                throw ApiError.failed("the verification code has expired");
            }
            row.remove("code");
        }
    }

    /** A picture check: 4 digits kept for the address, drawn as a PNG. */
    private static void pictureCode(Call call) throws IOException {
        String account = call.param("account");
        String code = String.format("%04d", RANDOM.nextInt(10_000));
        JsonObject row = new JsonObject();
        row.addProperty("id", account == null ? "" : account);
        row.addProperty("code", code);
        call.server.store.save("picCodes", row);
        call.send(200, "image/png", digitsPng(code));
    }

    // ---------------------------------------------------------------- logins

    private static Object login(Call call, String address, String loginway) {
        Store store = call.server.store;
        String code = call.param("code");
        String password = call.param("password");
        Store.Account account = store.account(String.valueOf(address));
        if (account != null && !account.loginway().equals(loginway)) {
            account = null;
        }
        if (code != null && !code.isEmpty()) {
            useCode(call, address, code);
            if (account == null) {
                // a code login signs up a new address
                JsonObject info = new JsonObject();
                info.addProperty("loginway", loginway);
                info.addProperty("name", address);
                info.addProperty("isSetupPwd", 0);
                if ("bymobile".equals(loginway)) {
                    info.addProperty("mobile", address);
                    info.addProperty("nationCode", call.param("nationcode"));
                }
                account = store.addAccount(address, null, info, newUser(address));
            }
        } else {
            if (account == null) {
                throw ApiError.failed("the account does not exist");
            }
            if (account.password == null || !account.password.equals(password)) {
                throw ApiError.failed("the password is wrong");
            }
        }
        return loginAnswer(store, account);
    }

    private static Object resetPassword(Call call, String address, String loginway) {
        String password = call.param("password");
        if (password == null || password.length() < 6 || password.length() > 12) {
            throw ApiError.failed("the password must have 6 to 12 characters");
        }
        Store.Account account = call.server.store.account(String.valueOf(address));
        if (account == null || !account.loginway().equals(loginway)) {
            throw ApiError.failed("the account does not exist");
        }
        useCode(call, address, call.param("code"));
        synchronized (account) {
            account.password = password;
            account.info.addProperty("isSetupPwd", 1);
        }
        return null;
    }

    private static Object thirdPartLogin(Call call) {
        String accountName = signedIn(call);
        Store store = call.server.store;
        Store.Account account = store.account(accountName);
        if (account == null) {
            JsonObject user = newUser(call.param("name"));
            if (call.param("headpic") != null) {
                user.addProperty("userPic", call.param("headpic"));
            }
            account = store.addAccount(accountName, null, thirdPartInfo(call), user);
        }
        return loginAnswer(store, account);
    }

    // ---------------------------------------------------------------- bindings of the logged-in user

    /** Binds a (new) mobile number or email to the user, in place of the one it had. */
    private static Object bind(Call call, String address, String loginway) {
        Store.Account me = call.user();
        Store store = call.server.store;
        Store.Account taken = store.account(String.valueOf(address));
        if (taken != null && !taken.userId.equals(me.userId)) {
            throw ApiError.failed("this address is bound to another account");
        }
        useCode(call, address, call.param("code"));
        String password = null;
        for (Store.Account old : store.accountsOfUser(me.userId)) {
            if (old.loginway().equals(loginway) && old != me) {
                password = old.password;
                store.removeAccount(old);
            }
        }
        if (taken == null) {
            JsonObject info = new JsonObject();
            info.addProperty("loginway", loginway);
            info.addProperty("name", address);
            info.addProperty("isSetupPwd", password == null ? 0 : 1);
            if ("bymobile".equals(loginway)) {
                info.addProperty("mobile", address);
                info.addProperty("nationCode", call.param("nationcode"));
            }
            store.addAccount(address, password, info, me.user);
        }
        return accountInfos(store, me);
    }

    private static Object bindThirdPart(Call call) {
        Store.Account me = call.user();
        String accountName = signedIn(call);
        Store store = call.server.store;
        Store.Account taken = store.account(accountName);
        if (taken != null && !taken.userId.equals(me.userId)) {
            throw ApiError.failed("this account is bound to another user");
        }
        if (taken == null) {
            store.addAccount(accountName, null, thirdPartInfo(call), me.user);
        }
        return accountInfos(store, me);
    }

    private static Object unbindThirdPart(Call call) {
        Store.Account me = call.user();
        Store store = call.server.store;
        String loginway = String.valueOf(call.param("loginway"));
        if (me.loginway().equals(loginway)) {
            throw ApiError.failed("the account you are logged in with cannot be unbound");
        }
        for (Store.Account account : store.accountsOfUser(me.userId)) {
            if (account.loginway().equals(loginway)) {
                store.removeAccount(account);
            }
        }
        return accountInfos(store, me);
    }

    // ---------------------------------------------------------------- helpers

    /** The third-party account name (openid_sadais_way) once the sign-in service handed a token. */
    private static String signedIn(Call call) {
        String token = call.param("accesstoken");
        String account = call.param("account");
        if (token == null || token.isEmpty() || account == null || account.isEmpty()) {
            throw ApiError.failed("the sign-in failed");
        }
        return account;
    }

    private static JsonObject thirdPartInfo(Call call) {
        JsonObject info = new JsonObject();
        info.addProperty("loginway", call.param("loginway"));
        info.addProperty("name", call.param("name"));
        info.addProperty("isSetupPwd", 0);
        return info;
    }

    private static JsonObject newUser(String name) {
        JsonObject user = new JsonObject();
        user.addProperty("nickName", name == null || name.isEmpty() ? "New user" : name);
        user.addProperty("sex", "0");
        user.addProperty("codeId", String.valueOf(100000 + RANDOM.nextInt(900000)));
        user.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        JsonObject grade = new JsonObject();
        grade.addProperty("id", 0);
        user.add("gradeLevelObj", grade);
        JsonObject role = new JsonObject();
        role.addProperty("id", 0);
        user.add("roleObj", role);
        JsonObject title = new JsonObject();
        title.addProperty("userType", "0");
        user.add("userTitleObj", title);
        return user;
    }

    private static JsonObject loginAnswer(Store store, Store.Account account) {
        JsonObject data = new JsonObject();
        synchronized (account) {
            data.add("userInfoDto", account.user.deepCopy());
        }
        data.add("accountInfoDto", accountInfos(store, account));
        return data;
    }

    /** The user's accounts, the given one first. */
    static JsonArray accountInfos(Store store, Store.Account first) {
        JsonArray infos = new JsonArray();
        infos.add(first.info.deepCopy());
        for (Store.Account account : store.accountsOfUser(first.userId)) {
            if (account != first) {
                infos.add(account.info.deepCopy());
            }
        }
        return infos;
    }

    private static boolean isMobile(String value) {
        return value != null && value.matches("\\d{5,15}");
    }

    private static boolean isEmail(String value) {
        return value != null && value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    // ---------------------------------------------------------------- picture

    /** 3x5 dot shapes of the digits 0-9, row by row. */
    private static final String[] DIGITS = {
            "111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
            "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    /** The digits in black on white, each dot 6x6 pixels. */
    static byte[] digitsPng(String digits) {
        int scale = 6;
        int width = (digits.length() * 4 + 1) * scale;
        int height = 7 * scale;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                int column = x / scale - 1;
                int row = y / scale - 1;
                boolean dot = false;
                if (column >= 0 && row >= 0 && row < 5 && column % 4 < 3 && column / 4 < digits.length()) {
                    dot = DIGITS[digits.charAt(column / 4) - '0'].charAt(row * 3 + column % 4) == '1';
                }
                int value = dot ? 0 : 255;
                raw.write(value);
                raw.write(value);
                raw.write(value);
            }
        }
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            writeInt(header, width);
            writeInt(header, height);
            header.write(new byte[]{8, 2, 0, 0, 0});
            chunk(png, "IHDR", header.toByteArray());
            ByteArrayOutputStream deflated = new ByteArrayOutputStream();
            try (DeflaterOutputStream out = new DeflaterOutputStream(deflated)) {
                out.write(raw.toByteArray());
            }
            chunk(png, "IDAT", deflated.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        writeInt(png, data.length);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        png.write(name);
        png.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        writeInt(png, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }
}
