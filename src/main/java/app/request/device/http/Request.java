package app.request.device.http;

/**
 * Holder of the request context type that Loader's callers pass along.
 */
public class Request {
    /**
     * Where a request comes from; Loader takes it and does not read it.
     */
    public static class RequestContext {
    }
}
