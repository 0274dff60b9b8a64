/*
 * Checked base exception for request errors, extended by CodedException and ParseException. Each
 * constructor hands its message and cause straight to Exception.
 */
package app.request.error;

public class RequestException extends Exception {

    private static final long serialVersionUID = 1L;

    public RequestException()
    {
        super();
    }

    public RequestException(String detailMessage)
    {
        super(detailMessage);
    }

    public RequestException(String detailMessage, Throwable throwable)
    {
        super(detailMessage, throwable);
    }

    public RequestException(Throwable throwable)
    {
        super(throwable);
    }

}
