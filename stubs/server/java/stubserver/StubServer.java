/*
 * Stand-in for the app's own server (CoreConstants.BaseUrl.API(), https://api.printhub.example), its file and
 * H5 host (CoreConstants.BaseUrl.FILE()/H5(), https://m.labelhub.example), its Aliyun OSS bucket and the outside
 * services the app calls by a host of their own (https://api.textin.com), none of which can be had. One HTTP server on 127.0.0.1 answers them all from stored state (Store) and the data files
 * in stubs/server/data. The paths of each domain live in its handler file, listed in Handlers.ALL.
 * Start: StubServer.start() (tests) or the main method (see stubs/server/README.md).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public final class StubServer {
    /** Hosts the code names; the setting CoreConstants.BaseUrl.host(url) points each at this server. */
    public static final String[] HOSTS = {"https://api.printhub.example", "https://m.labelhub.example",
            "https://api.textin.com",
            // the office conversion service (gateway API and result host)
            "https://doc2pdf.market.alicloudapi.com", "https://api.duhuitech.com"};

    /**
     * The name the OSS endpoint goes by (CoreHandler hands it out). Under Robolectric the OSS SDK takes any
     * host name that resolves for an IP address (android.net.InetAddresses resolves it) and then sends the
     * Host header it keeps for IPs, which OSSHelper never sets (null: the upload fails). A name no DNS knows
     * keeps the SDK on its path for a bucket's own domain; the JVM's proxy selector routes that name here.
     */
    public static final String OSS_HOST = "oss.stub.invalid";

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static StubServer running;

    public final Store store = new Store();
    public final Data data;
    private final HttpServer http;
    private final Map<String, Api> apis = new HashMap<>();
    /** Raw routes by "METHOD path"; a path ending in "/" also takes everything below it, longest first. */
    private final Map<String, Raw> raws = new TreeMap<>(Comparator.comparing(String::length).reversed()
            .thenComparing(Comparator.naturalOrder()));

    /** A call answered in the app's envelope {head: {ret, msg}, data}: returns the data or throws ApiError. */
    public interface Api {
        Object answer(Call call);
    }

    /** A call answered in any other shape (OSS, images, foreign services): writes its own response. */
    public interface Raw {
        void answer(Call call) throws IOException;
    }

    /** One domain's paths; listed in Handlers.ALL. */
    public interface Handler {
        void register(StubServer server);
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::dispatch);
        data = new Data(base());
        store.seedAccounts(data.json("accounts.json").getAsJsonArray());
        for (String method : new String[]{"GET", "POST"}) {
            raw(method, "/api/", call -> {
                System.err.println("stub server: no handler for " + call.method() + " " + call.path());
                call.send(404, "application/json", envelope(404, "no such path: " + call.path(), null));
            });
        }
        for (Handler handler : Handlers.ALL) {
            handler.register(this);
        }
    }

    /** Starts the server once (on a free port) and points the app's hosts at it; later calls return it. */
    public static synchronized StubServer start() {
        return start(0);
    }

    public static synchronized StubServer start(int port) {
        if (running == null) {
            try {
                running = new StubServer(port);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            running.http.start();
            routeOssHost();
        }
        for (String host : HOSTS) {
            System.setProperty(host, running.base());
        }
        return running;
    }

    /** Each server's bucket domain carries its port, so one JVM-wide selector serves every test sandbox's server. */
    private static void routeOssHost() {
        ProxySelector previous = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (OSS_HOST.equals(uri.getHost())) {
                    return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), uri.getPort())));
                }
                return previous == null ? List.of(Proxy.NO_PROXY) : previous.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                if (previous != null) {
                    previous.connectFailed(uri, address, e);
                }
            }
        });
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String base() {
        return "http://127.0.0.1:" + port();
    }

    public void get(String path, Api api) {
        apis.put("GET " + path, api);
    }

    public void post(String path, Api api) {
        apis.put("POST " + path, api);
    }

    public void raw(String method, String path, Raw raw) {
        raws.put(method + " " + path, raw);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Call call = new Call(this, exchange);
        try {
            String key = call.method() + " " + call.path();
            Api api = apis.get(key);
            if (api != null) {
                answerApi(call, api);
                return;
            }
            for (Map.Entry<String, Raw> entry : raws.entrySet()) {
                String route = entry.getKey();
                if (route.equals(key) || route.endsWith("/") && key.startsWith(route)) {
                    entry.getValue().answer(call);
                    return;
                }
            }
            System.err.println("stub server: no handler for " + key);
            call.send(405, "application/json", envelope(405, "no such method: " + key, null));
        } catch (RuntimeException e) {
            e.printStackTrace();
            call.send(500, "application/json", envelope(500, String.valueOf(e), null));
        } finally {
            exchange.close();
        }
    }

    private void answerApi(Call call, Api api) throws IOException {
        byte[] reply;
        try {
            reply = envelope(0, "success", api.answer(call));
        } catch (ApiError e) {
            reply = envelope(e.ret, e.getMessage(), null);
        }
        call.send(200, "application/json; charset=utf-8", reply);
    }

    /** The app's response envelope: {"head": {"ret": 0, "msg": "..."}, "data": ...}. */
    public static byte[] envelope(int ret, String msg, Object data) {
        JsonObject head = new JsonObject();
        head.addProperty("ret", ret);
        head.addProperty("msg", msg);
        JsonObject body = new JsonObject();
        body.add("head", head);
        if (data != null) {
            body.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        }
        return body.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** java -cp ... stubserver.StubServer [port]: runs until killed. */
    public static void main(String[] args) throws InterruptedException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub server on " + server.base() + " (data: " + server.data.dir + ")");
        for (String host : HOSTS) {
            System.out.println("  -D" + host + "=" + server.base());
        }
        Thread.currentThread().join();
    }
}
