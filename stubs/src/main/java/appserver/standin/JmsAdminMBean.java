// Stand-in for the management interface of the application server's JMS administration MBean,
// as the router's Oc4jJmsMbeanAccessor calls it over JMX.
package appserver.standin;

import javax.management.ObjectName;

import com.evermind.server.jms.config.XMLConfigElement;

/**
 * The server's JMS administration: destinations and the router's configuration section.
 */
public interface JmsAdminMBean
{
    public void addDestination(String name, String description) throws Exception;

    public void removeDestination(String name) throws Exception;

    public boolean queueExists(String name);

    public boolean isDestPersistent(String name) throws Exception;

    public void registerXMLConfigListener(ObjectName listener) throws Exception;

    public void unregisterXMLConfigListener(ObjectName listener) throws Exception;

    public void writeXMLConfig(XMLConfigElement config) throws Exception;
}
