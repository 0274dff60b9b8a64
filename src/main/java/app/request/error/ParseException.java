/*
 * Marks a request failure as a parse error. Each constructor passes its message and cause
 * unchanged to RequestException and adds no fields.
 */
package app.request.error;

public class ParseException extends RequestException {

    private static final long serialVersionUID = 1L;

    public ParseException()
    {
        super();
    }

    public ParseException(String detailMessage)
    {
        super(detailMessage);
    }

    public ParseException(String detailMessage, Throwable throwable)
    {
        super(detailMessage, throwable);
    }

    public ParseException(Throwable throwable)
    {
        super(throwable);
    }

}
