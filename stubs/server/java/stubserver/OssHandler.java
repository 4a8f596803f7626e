/*
 * Part of the server stand-in (StubServer): the Aliyun OSS bucket the app uploads to (OSSHelper through the
 * served OSS SDK 2.9.5) and the file host that serves the uploads by their public URL
 * (CoreConstants.BaseUrl.FILE() + "/" + key). The upload token (CoreHandler) names this server, by the name
 * StubServer.OSS_HOST, as the bucket's own domain (a CNAME to the SDK; an IP endpoint would need a Host
 * header OSSHelper never sets), so the SDK sends PUT /key, signed "OSS accessKeyId:signature" (HmacSHA1 over
 * /bucket/key) with x-oss-security-token. Answers like OSS: ETag, x-oss-request-id, x-oss-hash-crc64ecma
 * (the JDK server sends header names as "Etag", "X-oss-...", which the SDK's case-sensitive lookup misses;
 * OSSHelper reads only the status); errors as an XML <Error>. GET /key reads the file back.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class OssHandler implements StubServer.Handler {

    @Override
    public void register(StubServer server) {
        server.raw("PUT", "/", OssHandler::putObject);
        server.raw("GET", "/", OssHandler::getObject);
        server.raw("HEAD", "/", OssHandler::getObject);
    }

    private static void putObject(Call call) throws IOException {
        String key = call.path().substring(1);
        if (key.isEmpty()) {
            error(call, 400, "InvalidObjectName", "no object key");
            return;
        }
        String resource = "/" + bucket(call) + "/" + key;
        String refused = checkSignature(call, resource);
        if (refused != null) {
            error(call, 403, refused.substring(0, refused.indexOf(' ')), refused.substring(refused.indexOf(' ') + 1));
            return;
        }
        byte[] bytes = call.body();
        call.server.store.putBlob(resource.substring(1), new Store.Blob(bytes, call.header("Content-Type")));
        call.setHeader("ETag", etag(bytes));
        call.setHeader("x-oss-request-id", Store.newId());
        call.setHeader("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(bytes)));
        call.send(200, null, new byte[0]);
    }

    private static void getObject(Call call) throws IOException {
        Store.Blob blob = call.server.store.blob(bucket(call) + call.path());
        if (blob == null) {
            System.err.println("stub server: no handler or stored file for " + call.method() + " " + call.path());
            error(call, 404, "NoSuchKey", "The specified key does not exist.");
            return;
        }
        SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        http.setTimeZone(TimeZone.getTimeZone("GMT"));
        call.setHeader("ETag", etag(blob.bytes));
        call.setHeader("Last-Modified", http.format(new Date(blob.modified)));
        call.setHeader("x-oss-request-id", Store.newId());
        call.setHeader("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(blob.bytes)));
        call.send(200, blob.contentType == null ? "application/octet-stream" : blob.contentType, blob.bytes);
    }

    /** The bucket this host is the domain of (data/oss.json). */
    private static String bucket(Call call) {
        return call.server.data.json("oss.json").getAsJsonObject().get("bucket").getAsString();
    }

    /** Null when the request is signed by live credentials this server handed out, else "Code message". */
    private static String checkSignature(Call call, String resource) {
        String authorization = call.header("Authorization");
        if (authorization == null || !authorization.startsWith("OSS ") || !authorization.contains(":")) {
            return "AccessDenied anonymous upload is not allowed";
        }
        String keyId = authorization.substring(4, authorization.lastIndexOf(':'));
        JsonObject credential = call.server.store.find("ossCredentials", keyId);
        if (credential == null) {
            return "InvalidAccessKeyId The OSS Access Key Id you provided does not exist in our records.";
        }
        if (System.currentTimeMillis() > credential.get("expires").getAsLong()) {
            return "SecurityTokenExpired The security token you provided has expired.";
        }
        if (!credential.get("securityToken").getAsString().equals(call.header("x-oss-security-token"))) {
            return "InvalidSecurityToken The security token you provided is invalid.";
        }
        StringBuilder text = new StringBuilder(call.method()).append('\n')
                .append(orEmpty(call.header("Content-MD5"))).append('\n')
                .append(orEmpty(call.header("Content-Type"))).append('\n')
                .append(orEmpty(call.header("Date"))).append('\n');
        Map<String, String> ossHeaders = new TreeMap<>();
        for (Map.Entry<String, List<String>> header : call.exchange.getRequestHeaders().entrySet()) {
            String name = header.getKey().toLowerCase(Locale.ROOT);
            if (name.startsWith("x-oss-")) {
                ossHeaders.put(name, header.getValue().get(0).trim());
            }
        }
        ossHeaders.forEach((name, value) -> text.append(name).append(':').append(value).append('\n'));
        text.append(resource);
        String expected = "OSS " + keyId + ":" + hmacSha1(credential.get("secret").getAsString(), text.toString());
        if (!expected.equals(authorization)) {
            System.err.println("stub server: OSS signature mismatch, string to sign:\n" + text);
            return "SignatureDoesNotMatch The request signature we calculated does not match the signature you provided.";
        }
        return null;
    }

    private static void error(Call call, int status, String code, String message) throws IOException {
        String requestId = Store.newId();
        call.setHeader("x-oss-request-id", requestId);
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>"
                + message + "</Message>\n  <RequestId>" + requestId + "</RequestId>\n  <HostId>127.0.0.1</HostId>\n</Error>\n";
        call.send(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    private static String hmacSha1(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** OSS's ETag: the MD5 of the content, upper-case hex, in quotes. */
    private static String etag(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder("\"");
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02X", b));
            }
            return hex.append('"').toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** CRC-64/ECMA-182 as OSS reports it (reflected, initial and final value all ones). */
    private static long crc64(byte[] bytes) {
        long crc = -1L;
        for (byte b : bytes) {
            crc ^= b & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
            }
        }
        return ~crc;
    }
}
