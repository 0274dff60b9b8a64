/*
 * Drives Loader's POST fetch, GET fetch and download against an HTTP server started for each test
 * on a free loopback port, and checks the DeviceInfo, Size and CryptoUtils helpers. The handler
 * records the last method and body and counts requests. It answers with whatever status and reply
 * the test set before starting a job. Rec counts callbacks and notes whether any ran off the main
 * thread. await runs the main looper until the job ends, then keeps running it a little longer so
 * that a second, wrong answer would also be counted.
 */
package app.request;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.*;
import android.util.Base64;
import app.request.crypto.CryptoUtils;
import app.request.device.*;
import app.request.device.callback.ResponseCallback;
import app.request.error.CodedException;
import app.request.size.Size;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.security.*;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import javax.crypto.Cipher;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class RequestKitTest {
    static final java.nio.charset.Charset UTF8 = java.nio.charset.StandardCharsets.UTF_8;

    static class Rec<T> implements ResponseCallback<T> {
        int starts, successes, failures;
        long lastCurrent;
        boolean offMain;
        T data;

        /**
         * offMain only ever goes from false to true, so a single callback off the main thread
         * anywhere makes the final assertFalse fail.
         */
        void on() { offMain |= !Looper.getMainLooper().isCurrentThread(); }
        public void onStart() { on(); starts++; }
        public void onLoading(long t, long c, boolean d) { on(); lastCurrent = c; }
        public void onSuccess(ResponseData<T> r) { on(); successes++; data = r.getData(); }
        public void onFailure(CodedException e, String m) { on(); failures++; }
        public void onCancelled() { on(); }
        /**
         * True after the first success or failure, whichever comes first.
         */
        boolean done() { return successes + failures > 0; }
    }

    HttpServer server;
    String url, method, body;
    /**
     * These are volatile because the test thread sets them and the server's handler thread reads
     * them; a test changes them before it starts a job.
     */
    volatile int status = 200;
    volatile byte[] reply = "hello".getBytes(UTF8);
    /**
     * Counts the requests the server received, so a test can prove that a job sent exactly one
     * request, or none.
     */
    final AtomicInteger hits = new AtomicInteger();
    final Loader loader = new Loader();

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            method = x.getRequestMethod();
            body = new String(x.getRequestBody().readAllBytes(), UTF8);
            hits.incrementAndGet();
            // The reply goes out with its exact byte length and with the status that was set, even
            // an error one, so a 500 still carries the "hello" body.
            x.sendResponseHeaders(status, reply.length);
            x.getResponseBody().write(reply);
            x.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/f";
    }

    @After
    public void stop() { server.stop(0); }

    /**
     * Up to 1000 rounds of 10 ms, about ten seconds, each running the main looper's queue; fails
     * with "timed out" if done is still false.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
        for (int i = 0; i < 30; i++) { // let a second (wrong) answer arrive
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void fetchPostsParamsSdkVersionAndV6data() throws Exception {
        Rec<String> cb = new Rec<>();
        loader.fetch(null, url, new RequestParams().put("a", "1").put("name", "x y&z"), cb);
        await(cb::done);
        Map<String, String> form = new HashMap<>();
        // Rebuilds the form from the raw body by splitting on & and then on the first =, decoding
        // both sides; the value "x y&z" only comes back whole if its & was percent-encoded.
        for (String kv : body.split("&")) {
            String[] p = kv.split("=", 2);
            form.put(URLDecoder.decode(p[0], "UTF-8"), URLDecoder.decode(p[1], "UTF-8"));
        }
        assertEquals("POST", method);
        assertEquals("1", form.get("a"));
        assertEquals("x y&z", form.get("name"));
        // The caller passed only a and name, so sdkversion and v6data must have been added by
        // fetch itself.
        assertEquals(Config.SDK_VERSION, form.get("sdkversion"));
        byte[] v6 = Base64.decode(form.get("v6data"), Base64.DEFAULT);
        // v6data must be non-empty Base64 of whole 256-byte blocks, the block size of a 2048-bit
        // RSA key as in the encryption test.
        assertTrue(v6.length > 0 && v6.length % 256 == 0);
        assertEquals("hello", cb.data);
        assertEquals(1, cb.successes);
        assertFalse(cb.offMain);
    }

    @Test
    public void fetchSimpleGets() throws Exception {
        Rec<String> cb = new Rec<>();
        loader.fetchSimple(null, url, cb);
        await(cb::done);
        assertEquals("GET", method);
        assertEquals("hello", cb.data);
        assertFalse(cb.offMain);
    }

    @Test
    public void downloadSavesBodyOnce() throws Exception {
        // 20000 bytes that are the same on every run because of the seed 1.
        reply = new byte[20000];
        new Random(1).nextBytes(reply);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "d.bin");
        Rec<File> cb = new Rec<>();
        loader.download(url, file.getPath(), cb);
        await(cb::done);
        // A hit count of 1 shows the body was fetched only once, and lastCurrent equal to 20000
        // shows the last progress report counted every byte.
        assertEquals(1, hits.get());
        assertEquals(1, cb.starts);
        assertEquals(1, cb.successes);
        assertEquals(reply.length, cb.lastCurrent);
        assertEquals(file, cb.data);
        assertArrayEquals(reply, Files.readAllBytes(file.toPath()));
        assertFalse(cb.offMain);
    }

    @Test
    public void serverErrorReachesOnFailureOnEveryJob() throws Exception {
        // All jobs get status 500 with a non-empty body, so the failure has to come from the
        // status code itself.
        status = 500;
        Rec<String> post = new Rec<>(), get = new Rec<>();
        Rec<File> dl = new Rec<>();
        loader.fetch(null, url, new RequestParams().put("a", "1"), post);
        loader.fetchSimple(null, url, get);
        loader.download(url, new File(RuntimeEnvironment.getApplication().getCacheDir(), "e").getPath(), dl);
        List<Rec<?>> cbs = List.of(post, get, dl);
        // The three jobs run at once; the wait ends only when each one has finished.
        await(() -> cbs.stream().allMatch(Rec::done));
        for (Rec<?> cb : cbs) {
            assertEquals(1, cb.failures);
            assertEquals(0, cb.successes);
        }
    }

    @Test
    public void nullApiThrowsBeforeSending() throws Exception {
        Rec<String> cb = new Rec<>();
        RequestParams params = new RequestParams().put("a", "1");
        // fetch rejects the null URL synchronously, before any request is sent or any callback
        // runs.
        assertThrows(IllegalArgumentException.class, () -> loader.fetch(null, null, params, cb));
        // Runs the looper, including the trailing rounds, so any late callback would still be
        // counted.
        await(() -> true);
        // The caller's params still hold only a, so nothing was added to them on this path.
        assertEquals(Collections.singleton("a"), params.getParams().keySet());
        assertEquals(0, cb.failures + cb.successes + hits.get());
    }

    @Test
    public void encryptSpansBlocksAndDecryptsBack() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        KeyPair kp = gen.generateKeyPair();
        // The message is 371 UTF-8 bytes: 11 for "os=android&" plus 60 times 6 for the repeated
        // part, where é takes two bytes. That is beyond the 245 bytes one 2048-bit PKCS#1 block
        // holds, so it needs two 256-byte blocks, 512 bytes in all.
        String msg = "os=android&" + "k=v\u00e9&".repeat(60);
        String key = Base64.encodeToString(kp.getPublic().getEncoded(), Base64.NO_WRAP);
        byte[] enc = Base64.decode(CryptoUtils.encrypt(msg, CryptoUtils.getPublicKey(key)), Base64.DEFAULT);
        assertEquals(512, enc.length);
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.DECRYPT_MODE, kp.getPrivate());
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        // Each 256-byte block is decrypted on its own and the bytes are joined before decoding, so
        // a character split between blocks still decodes.
        for (int i = 0; i < enc.length; i += 256) plain.write(c.doFinal(enc, i, 256));
        assertEquals(msg, plain.toString("UTF-8"));
    }

    @Test
    public void deviceInfoAndSizeRules() {
        // Maps release strings to their expected codename; "10" has none and must give null, and
        // the release string also serves as the assertion message.
        String[][] codenames = {{"4.4.2", "KitKat"}, {"8.1.0", "Oreo"}, {"10", null}};
        for (String[] r : codenames) {
            ShadowBuild.setVersionRelease(r[0]);
            assertEquals(r[0], r[1], DeviceInfo.getAndroidCodename());
        }
        // 90061 s is 25 h 1 min 1 s; the expected text keeps hours past 24 and drops the seconds.
        SystemClock.setCurrentTimeMillis(90061_000L);
        assertEquals("25时1分", DeviceInfo.getInstance().getUptime());
        // hdpi is density 1.5, so 11 dp is 16.5 px, expected as 17, and 76 px is 50.67 dp,
        // expected as 51; both conversions round to nearest.
        RuntimeEnvironment.setQualifiers("hdpi");
        assertEquals(17, DeviceInfo.getInstance().dpToPx(RuntimeEnvironment.getApplication(), 11));
        assertEquals(51, DeviceInfo.getInstance().pxToDp(RuntimeEnvironment.getApplication(), 76));
        // 101 × 0.5 = 50.5 and 7 × 0.5 = 3.5 are expected as 50 and 3, so scale truncates; divide
        // by 3 likewise gives 33 and 2.
        assertEquals("_50_3", new Size(101, 7).scale(0.5f).toString());
        assertEquals("_33_2", new Size(101, 7).divide(3).toString());

        // No colon means the address is expected in IPv4 form.
        assertFalse(DeviceInfo.getInstance().getIpAddress().contains(":"));
        android.app.Activity activity = Robolectric.setupActivity(android.app.Activity.class);
        android.view.View content = activity.findViewById(android.R.id.content);
        // Lays the content out 300 px shorter than its root view; the test expects that gap to
        // count as a visible keyboard.
        content.layout(0, 0, content.getWidth(), content.getRootView().getHeight() - 300);
        assertTrue(DeviceInfo.getInstance().isKeyboardVisible(activity));
    }
}
