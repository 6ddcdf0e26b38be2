package oracle.j2ee.jmsrouter;

/**
 * Base of all checked exceptions raised by the JMS router.
 */
public class MsgRouterException extends Exception
{
    public MsgRouterException(String message)
    {
        super(message);
    }

    public MsgRouterException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
