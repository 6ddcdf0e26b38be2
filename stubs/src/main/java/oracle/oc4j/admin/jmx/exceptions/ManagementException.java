// Stand-in for the application server's management exception: the checked exception that the
// router's MBean operations throw to JMX clients.
package oracle.oc4j.admin.jmx.exceptions;

/**
 * A failed management operation; its message is what the JMX client is shown.
 */
public class ManagementException extends Exception
{
    public ManagementException(String message)
    {
        super(message);
    }
}
