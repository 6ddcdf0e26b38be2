package oracle.j2ee.jmsrouter;

/**
 * A failure of the router itself: a resource, a JMS operation, the store or the configuration.
 */
public class RouterException extends MsgRouterException
{
    public RouterException(String message)
    {
        super(message);
    }

    public RouterException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public RouterException(Throwable cause)
    {
        super(cause.getMessage(), cause);
    }
}
