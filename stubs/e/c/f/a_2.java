/*
 * Stand-in for the callback types of the HTTP library that the request kit calls under shortened
 * names (the library itself cannot be had under them). Written from the kit's callers alone.
 */
package e.c.f;

public interface a_2 {

    /** What one request reports: its result, its failure, its cancelling, and its end (last). */
    interface e_2<T> {
        void onSuccess(T result);

        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(d_2 cex);

        void onFinished();
    }

    /** A callback that also hears waiting (e), start (a) and progress (h). */
    interface h<T> extends e_2<T> {
        void e();

        void a();

        void h(long total, long current, boolean isDownloading);
    }

    /** Something that can be cancelled. */
    interface c_2 {
        void cancel();

        boolean isCancelled();
    }

    /** The exception a cancelled request reports. */
    class d_2 extends RuntimeException {
        public d_2(String message) {
            super(message);
        }
    }
}
