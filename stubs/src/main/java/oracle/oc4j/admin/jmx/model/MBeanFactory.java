// Stand-in for the application server's MBean factory interface.
package oracle.oc4j.admin.jmx.model;

import javax.management.InstanceAlreadyExistsException;
import javax.management.ObjectName;

/**
 * Registers model MBean providers with the server's MBean server.
 */
public interface MBeanFactory
{
    public void registerMBean(ObjectName name, ModelMBeanProvider provider)
        throws InstanceAlreadyExistsException, Exception;
}
