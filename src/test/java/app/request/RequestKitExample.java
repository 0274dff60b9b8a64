/*
 * Calls Loader's three jobs, a fetch with parameters, a plain fetch and a download, against an
 * HTTP server started in the same process on a free loopback port. Each callback event is printed
 * with the job's label. The server answers every path with the method, URI and body it received,
 * so the printed success data shows what each job sent. Each job is awaited before the next one
 * starts, so their output never interleaves. At the end the downloaded file's text is printed and
 * the server is stopped.
 */
package app.request;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import app.request.device.*;
import app.request.device.callback.ResponseCallback;
import app.request.error.CodedException;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Fetches with parameters, fetches a plain URL and downloads a file from a local server. */
@RunWith(RobolectricTestRunner.class)
public class RequestKitExample {
    /**
     * Callback that prefixes every event with the job's label; any of the three ending events sets
     * done, which await polls.
     */
    static class Print<T> implements ResponseCallback<T> {
        final String call; boolean done;
        Print(String call) { this.call = call; }
        void say(String s) { System.out.println(call + " " + s); }
        public void onStart() { say("onStart"); }
        public void onLoading(long total, long current, boolean d) { say("onLoading " + current + "/" + total); }
        public void onSuccess(ResponseData<T> r) { say("onSuccess " + r.getData()); done = true; }
        public void onFailure(CodedException e, String m) { say("onFailure " + m); done = true; }
        public void onCancelled() { say("onCancelled"); done = true; }
        /**
         * Runs up to 1000 rounds of 10 ms, about ten seconds, each running what is queued on the
         * main looper so callbacks posted there can fire; a timeout is not reported, the method
         * just returns.
         */
        void await() throws InterruptedException {
            for (int i = 0; i < 1000 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
    }

    @Test
    public void run() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when base is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> { // answers with what it received (v6data shortened)
            String in = new String(x.getRequestBody().readAllBytes()).replaceAll("v6data=[^&]+", "v6data=...");
            byte[] out = (x.getRequestMethod() + " " + x.getRequestURI() + " " + in).getBytes();
            x.sendResponseHeaders(200, out.length);
            x.getResponseBody().write(out);
            x.close();
        });
        server.start();
        // The one context registered at "/" catches /api, /plain and /file.txt alike.
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        Loader loader = new Loader();
        Print<String> post = new Print<>("fetch");
        loader.fetch(null, base + "/api", new RequestParams().put("user", "ann").put("level", "3"), post);
        post.await();
        Print<String> get = new Print<>("fetchSimple");
        loader.fetchSimple(null, base + "/plain", get);
        get.await();
        // Download target in the test application's cache directory; afterwards it holds the
        // server's echo of the download request.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "file.txt");
        Print<File> dl = new Print<>("download");
        loader.download(base + "/file.txt", file.getPath(), dl);
        dl.await();
        System.out.println(file.getName() + " holds: " + Files.readString(file.toPath()));
        server.stop(0);
    }
}
