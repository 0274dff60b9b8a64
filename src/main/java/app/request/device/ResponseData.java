package app.request.device;

/**
 * One answer of a request: the raw first part (the kit passes null), the data, and whether the
 * request succeeded.
 */
public class ResponseData<T> {
    private final Object first;
    private final T data;
    private final boolean success;

    public ResponseData(Object first, T data, boolean success) {
        this.first = first;
        this.data = data;
        this.success = success;
    }

    public Object getFirst() {
        return first;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }
}
