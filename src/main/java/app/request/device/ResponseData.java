/*
 * Carries one result value to ResponseCallback.onSuccess, read back through getData.
 */
package app.request.device;

/**
 * One answer of a request: its data. The kit builds it only for a success, with no first part.
 */
public class ResponseData<T> {
    private final T data;

    public ResponseData(Object first, T data, boolean success) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
