/*
 * Request exception that can carry an integer error code alongside the usual message and cause.
 * Constructors with an errorCode argument store it. The others leave it at the int default of 0,
 * so getErrorCode() cannot tell "no code" from a code of 0. Message and cause pass unchanged to
 * RequestException.
 */
package app.request.error;

public class CodedException extends RequestException {

    private static final long serialVersionUID = 1L;
    private int errorCode;

    public CodedException()
    {
        super();
    }

    public CodedException(int errorCode)
    {
        super();
        this.errorCode = errorCode;
    }

    public CodedException(int errorCode, String detailMessage)
    {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public CodedException(int errorCode, String detailMessage, Throwable throwable)
    {
        super(detailMessage, throwable);
        this.errorCode = errorCode;
    }

    public CodedException(int errorCode, Throwable throwable)
    {
        super(throwable);
        this.errorCode = errorCode;
    }

    public CodedException(String detailMessage)
    {
        super(detailMessage);
    }

    public CodedException(String detailMessage, Throwable throwable)
    {
        super(detailMessage, throwable);
    }

    public CodedException(Throwable throwable)
    {
        super(throwable);
    }

    public int getErrorCode()
    {
        return errorCode;
    }

}
