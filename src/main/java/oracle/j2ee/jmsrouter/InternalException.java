package oracle.j2ee.jmsrouter;

/**
 * An inconsistency inside the router, such as a log record that cannot be read.
 */
public class InternalException extends MsgRouterException
{
    public InternalException(String message)
    {
        super(message);
    }

    public InternalException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
