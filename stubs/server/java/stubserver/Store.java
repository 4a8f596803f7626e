/*
 * Part of the server stand-in (StubServer): the state it keeps while it runs. Accounts (seeded from
 * data/accounts.json) with their user info, the access tokens handed out (they expire, so the app's token
 * refresh runs), stored files (OSS objects), and named tables of JSON rows for whatever one call saves and
 * the next one reads (drafts, printers, feedback, web sites...).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

public final class Store {
    /** Access tokens live as long as the app trusts one (CoreApplication keeps a token 29 minutes). */
    public static final long TOKEN_LIFETIME_MS = TimeUnit.MINUTES.toMillis(30);

    /** An account: how it logs in, its account info (AccountInfoBean) and user info (UserBean). */
    public static final class Account {
        public final String account;
        public final String userId;
        public String password;
        public final JsonObject info;
        public final JsonObject user;

        Account(String account, String userId, String password, JsonObject info, JsonObject user) {
            this.account = account;
            this.userId = userId;
            this.password = password;
            this.info = info;
            this.user = user;
        }

        public String loginway() {
            return info.has("loginway") ? info.get("loginway").getAsString() : "";
        }
    }

    /** A stored file. */
    public static final class Blob {
        public final byte[] bytes;
        public final String contentType;
        public final long modified = System.currentTimeMillis();

        public Blob(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    private static final class Token {
        final Account account;
        long expires;

        Token(Account account, long expires) {
            this.account = account;
            this.expires = expires;
        }
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, Blob> blobs = new HashMap<>();
    private final Map<String, List<JsonObject>> tables = new HashMap<>();

    void seedAccounts(JsonArray seed) {
        for (JsonElement element : seed) {
            JsonObject entry = element.getAsJsonObject();
            JsonObject info = entry.getAsJsonObject("info");
            JsonObject user = entry.getAsJsonObject("user");
            String password = entry.has("password") ? entry.get("password").getAsString() : null;
            addAccount(info.get("account").getAsString(), password, info, user);
        }
    }

    /** Registers an account (also for a sign-up); the user id is the user info's userId, made when absent. */
    public synchronized Account addAccount(String account, String password, JsonObject info, JsonObject user) {
        if (!user.has("userId")) {
            user.addProperty("userId", newId());
        }
        String userId = user.get("userId").getAsString();
        user.addProperty("id", userId);
        info.addProperty("account", account);
        Account created = new Account(account, userId, password, info, user);
        accounts.put(account, created);
        return created;
    }

    public synchronized Account account(String account) {
        return accounts.get(account);
    }

    public synchronized Account accountByUserId(String userId) {
        for (Account account : accounts.values()) {
            if (account.userId.equals(userId)) {
                return account;
            }
        }
        return null;
    }

    /** Every login (phone, email, third party) one user has. */
    public synchronized List<Account> accountsOfUser(String userId) {
        List<Account> found = new ArrayList<>();
        for (Account account : accounts.values()) {
            if (account.userId.equals(userId)) {
                found.add(account);
            }
        }
        return found;
    }

    public synchronized void removeAccount(Account account) {
        accounts.remove(account.account);
    }

    /** A new access token for the account, valid for TOKEN_LIFETIME_MS. */
    public synchronized String issueToken(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new Token(account, System.currentTimeMillis() + TOKEN_LIFETIME_MS));
        return token;
    }

    /** The account a token stands for; ret 3 when missing or unknown, ret 2 when it has expired. */
    public synchronized Account accountOfToken(String token) {
        Token found = token == null ? null : tokens.get(token);
        if (found == null) {
            throw new ApiError(ApiError.TOKEN_INVALID, "please log in");
        }
        if (System.currentTimeMillis() > found.expires) {
            throw new ApiError(ApiError.TOKEN_EXPIRED, "login expired");
        }
        return found.account;
    }

    /** Lets every token handed out so far run out, as time would. */
    public synchronized void expireTokens() {
        for (Token token : tokens.values()) {
            token.expires = 0;
        }
    }

    public synchronized void revokeTokens(Account account) {
        tokens.values().removeIf(token -> token.account == account);
    }

    public synchronized void putBlob(String key, Blob blob) {
        blobs.put(key, blob);
    }

    public synchronized Blob blob(String key) {
        return blobs.get(key);
    }

    public synchronized boolean removeBlob(String key) {
        return blobs.remove(key) != null;
    }

    /** Saves a row in a table: a row without "id" gets a new one, a row with a known id replaces the old. */
    public synchronized JsonObject save(String table, JsonObject row) {
        if (!row.has("id") || row.get("id").isJsonNull() || row.get("id").getAsString().isEmpty()) {
            row.addProperty("id", newId());
        }
        List<JsonObject> rows = tables.computeIfAbsent(table, name -> new ArrayList<>());
        String id = row.get("id").getAsString();
        rows.removeIf(old -> id.equals(old.get("id").getAsString()));
        rows.add(row);
        return row;
    }

    public synchronized JsonObject find(String table, String id) {
        for (JsonObject row : rows(table, null)) {
            if (row.get("id").getAsString().equals(id)) {
                return row;
            }
        }
        return null;
    }

    /** The rows of a table in the order saved, those the filter takes (all when it is null); a copy of the list. */
    public synchronized List<JsonObject> rows(String table, Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : tables.getOrDefault(table, new ArrayList<>())) {
            if (filter == null || filter.test(row)) {
                found.add(row);
            }
        }
        return found;
    }

    public synchronized boolean remove(String table, String id) {
        List<JsonObject> rows = tables.get(table);
        return rows != null && rows.removeIf(row -> row.get("id").getAsString().equals(id));
    }

    public static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }
}
