/*
 * Part of the server stand-in (StubServer): the paths the core calls. Access-token refresh
 * (TokenInterceptor), the OSS upload token (OSSHelper), the material list (CoreApi; trees in data/materials),
 * the signed headers for the Aliyun API gateway (CoreApi.getAliyunOfficeAuth2; keys in data/aliyun.json),
 * the placeholder images and files that data files link to, and the stored pages of the app's H5 host.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Registers the access-token, OSS-credential, material-list and gateway-signing routes, plus raw
 * routes for generated PNGs and stored files, which answer 404 with an empty body when a file is
 * missing. accessToken issues a store token only when the account exists and its login way
 * matches. ossToken saves a random credential that expires in one hour to "ossCredentials", then
 * returns it with the oss.json settings and this server's endpoint. materialList returns every
 * root, or the material found depth-first through materialDto, with each child list cut to length
 * when length is above 0. aliyunAuth parses the raw query, builds the X-Ca headers and signs them
 * with gatewaySignature: HMAC-SHA256 over the method, the standard headers, the sorted signed
 * headers and the path with its sorted query.
 */
final class CoreHandler implements StubServer.Handler {
    static final long OSS_CREDENTIAL_LIFETIME_MS = TimeUnit.HOURS.toMillis(1);

    @Override
    public void register(StubServer server) {
        server.get("/api/user/account/v1/login/getaccesstoken", CoreHandler::accessToken);
        server.get("/api/log/event/v1/storage/getosstoken", CoreHandler::ossToken);
        server.get("/api/gam/community/v1/material/getmateriallist", CoreHandler::materialList);
        server.get("/api/gam/community/v1/aliyun/getAliyunApiAuthByGet", CoreHandler::aliyunAuth);
        server.raw("GET", "/stub/img/", call -> call.send(200, "image/png", Data.png(call.path(),
                call.intParam("w", 120), call.intParam("h", 120))));
        server.raw("GET", "/stub/files/", call -> {
            byte[] file = call.server.data.file(call.path().substring("/stub/files/".length()));
            call.send(file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
        });
        // the app's H5 host: its stored pages (agreements, guides, help) are data/files/h5/PATH
        server.raw("GET", "/h5/", call -> {
            byte[] page = call.server.data.file(call.path().substring(1));
            call.send(page == null ? 404 : 200, "text/html; charset=utf-8", page == null ? new byte[0] : page);
        });
    }

    /** A fresh access token for a known account logged in the way it says: data {accesstoken}. */
    private static Object accessToken(Call call) {
        Store.Account account = call.server.store.account(String.valueOf(call.param("account")));
        if (account == null || !account.loginway().equals(call.param("loginway"))) {
            throw ApiError.failed("account does not exist");
        }
        JsonObject data = new JsonObject();
        data.addProperty("accesstoken", call.server.store.issueToken(account));
        return data;
    }

    /**
     * Temporary OSS credentials (kept in the store's "ossCredentials" table, which OssHandler checks) and the
     * bucket, endpoint (this server by the name StubServer.OSS_HOST) and key prefix from data/oss.json.
     */
    private static Object ossToken(Call call) {
        JsonObject credential = new JsonObject();
        credential.addProperty("id", "STS." + Store.newId());
        credential.addProperty("secret", UUID.randomUUID().toString().replace("-", ""));
        credential.addProperty("securityToken", Base64.getEncoder().encodeToString(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8)));
        credential.addProperty("expires", System.currentTimeMillis() + OSS_CREDENTIAL_LIFETIME_MS);
        call.server.store.save("ossCredentials", credential);

        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject oss = call.server.data.json("oss.json").getAsJsonObject();
        oss.addProperty("endPoint", "http://" + StubServer.OSS_HOST + ":" + call.server.port());
        JsonObject paramMap = new JsonObject();
        paramMap.add("OSS", oss);
        JsonObject data = new JsonObject();
        data.addProperty("accessKeyId", credential.get("id").getAsString());
        data.addProperty("accessKeySecret", credential.get("secret").getAsString());
        data.addProperty("securityToken", credential.get("securityToken").getAsString());
        data.addProperty("expiration", iso.format(new Date(credential.get("expires").getAsLong())));
        data.addProperty("requestId", Store.newId());
        data.add("paramMap", paramMap);
        return data;
    }

    /** [the material with this id, with its tree]; length > 0 keeps that many entries of each list. */
    private static Object materialList(Call call) {
        JsonArray roots = call.server.data.jsonArrays("materials");
        String id = call.param("id");
        int length = call.intParam("length", -1);
        JsonArray found = new JsonArray();
        if (id == null) {
            roots.forEach(root -> found.add(trim(root.getAsJsonObject(), length)));
            return found;
        }
        JsonObject material = find(roots, id);
        if (material != null) {
            found.add(trim(material, length));
        }
        return found;
    }

    private static JsonObject find(JsonArray materials, String id) {
        for (JsonElement element : materials) {
            JsonObject material = element.getAsJsonObject();
            if (material.has("id") && id.equals(material.get("id").getAsString())) {
                return material;
            }
            if (material.has("materialDto")) {
                JsonObject below = find(material.getAsJsonArray("materialDto"), id);
                if (below != null) {
                    return below;
                }
            }
        }
        return null;
    }

    private static JsonObject trim(JsonObject material, int length) {
        JsonObject copy = material.deepCopy();
        if (copy.has("materialDto")) {
            JsonArray kept = new JsonArray();
            for (JsonElement child : copy.getAsJsonArray("materialDto")) {
                if (length <= 0 || kept.size() < length) {
                    kept.add(trim(child.getAsJsonObject(), length));
                }
            }
            copy.add("materialDto", kept);
        }
        return copy;
    }

    /**
     * The headers that sign a GET of the gateway API named in data/aliyun.json with the given query
     * (Aliyun API gateway HmacSHA256 signing); the app sends them with its own request to that API.
     */
    private static Object aliyunAuth(Call call) {
        JsonObject config = call.server.data.json("aliyun.json").getAsJsonObject();
        Map<String, String> query = new TreeMap<>();
        for (String pair : String.valueOf(call.exchange.getRequestURI().getRawQuery()).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("Accept", "application/json");
        headers.put("X-Ca-Key", config.get("appKey").getAsString());
        headers.put("X-Ca-Nonce", UUID.randomUUID().toString());
        headers.put("X-Ca-Signature-Method", "HmacSHA256");
        headers.put("X-Ca-Timestamp", String.valueOf(System.currentTimeMillis()));
        headers.put("X-Ca-Signature-Headers", "X-Ca-Key,X-Ca-Nonce,X-Ca-Signature-Method,X-Ca-Timestamp");
        headers.put("X-Ca-Signature", gatewaySignature(config.get("appSecret").getAsString(), "GET",
                config.get("path").getAsString(), query, headers));
        return headers;
    }

    /** Aliyun API gateway signature: Base64(HmacSHA256(secret, method, Accept, ..., signed headers, path?query)). */
    static String gatewaySignature(String secret, String method, String path, Map<String, String> query, Map<String, String> headers) {
        StringBuilder text = new StringBuilder(method).append('\n')
                .append(headers.getOrDefault("Accept", "")).append('\n')
                .append(headers.getOrDefault("Content-MD5", "")).append('\n')
                .append(headers.getOrDefault("Content-Type", "")).append('\n')
                .append(headers.getOrDefault("Date", "")).append('\n');
        for (String name : new TreeMap<>(signedHeaders(headers)).keySet()) {
            text.append(name).append(':').append(headers.get(name)).append('\n');
        }
        text.append(path);
        StringBuilder pairs = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(query).entrySet()) {
            pairs.append(pairs.length() == 0 ? "" : "&").append(entry.getKey());
            if (!entry.getValue().isEmpty()) {
                pairs.append('=').append(entry.getValue());
            }
        }
        if (pairs.length() > 0) {
            text.append('?').append(pairs);
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> signedHeaders(Map<String, String> headers) {
        Map<String, String> signed = new TreeMap<>();
        for (String name : headers.getOrDefault("X-Ca-Signature-Headers", "").split(",")) {
            if (!name.isEmpty()) {
                signed.put(name, headers.get(name));
            }
        }
        return signed;
    }
}
