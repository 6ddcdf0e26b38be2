// Stand-in for the application server's JMS administration MBean. Its queues are queues of one
// embedded ActiveMQ broker, bound in JNDI as OracleASjms/Queues/<name>; its router section of the
// JMS XML configuration is a file of its own in java.util.Properties XML format.
package appserver.standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.naming.InitialContext;

import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQDestination;
import org.apache.activemq.command.ActiveMQQueue;
import org.apache.activemq.command.ActiveMQTopic;

import com.evermind.server.jms.config.XMLConfigElement;
import com.evermind.server.jms.config.XMLConfigEvent;
import com.evermind.server.jms.config.XMLJMSRouterConfig;

/**
 * The server's JMS administration on the platform MBeanServer under OBJECT_NAME.
 */
public class JmsAdmin implements JmsAdminMBean
{
    public static final String OBJECT_NAME = "appserver:j2eeType=JMSAdministration";

    /**
     * The JNDI prefix of the server's own queues.
     */
    public static final String QUEUES = "OracleASjms/Queues/";

    private static final Logger s_logger = Logger.getLogger(JmsAdmin.class.getName());

    private BrokerService m_broker;
    private File          m_routerFile;
    private Set           m_listeners = Collections.synchronizedSet(new HashSet());

    /**
     * Binds the queues the broker already has (a persistent one keeps them across restarts).
     *
     * @param routerFile the file of the router section; absent means no section
     */
    public JmsAdmin(BrokerService broker, File routerFile)
        throws Exception
    {
        m_broker = broker;
        m_routerFile = routerFile;
        Iterator dests = destinations().keySet().iterator();
        while (dests.hasNext())
        {
            ActiveMQDestination dest = (ActiveMQDestination) dests.next();
            if (dest.isQueue())
            {
                JmsResources.bind(QUEUES + dest.getPhysicalName(), dest);
            }
        }
    }

    /**
     * Registers a JmsAdmin on the platform MBeanServer under OBJECT_NAME.
     */
    public static JmsAdmin register(BrokerService broker, File routerFile)
        throws Exception
    {
        JmsAdmin admin = new JmsAdmin(broker, routerFile);
        ManagementFactory.getPlatformMBeanServer().registerMBean(admin, new ObjectName(OBJECT_NAME));
        return admin;
    }

    public void addDestination(String name, String description)
        throws Exception
    {
        ActiveMQQueue queue = new ActiveMQQueue(name);
        m_broker.getDestination(queue);
        JmsResources.bind(QUEUES + name, queue);
        s_logger.fine("Added queue " + name + ": " + description);
    }

    public void removeDestination(String name)
        throws Exception
    {
        ActiveMQQueue queue = new ActiveMQQueue(name);
        if (!queueExists(name))
        {
            throw new Exception("No queue " + name);
        }
        m_broker.removeDestination(queue);
        new InitialContext().unbind(QUEUES + name);
    }

    public boolean queueExists(String name)
    {
        return destinations().containsKey(new ActiveMQQueue(name));
    }

    /**
     * A destination of the broker is persistent when the broker is.
     */
    public boolean isDestPersistent(String name)
        throws Exception
    {
        if (!queueExists(name) && !destinations().containsKey(new ActiveMQTopic(name)))
        {
            throw new Exception("No destination " + name);
        }
        return m_broker.isPersistent();
    }

    /**
     * Sends the listener the router section from the file (none if there is no file).
     */
    public void registerXMLConfigListener(ObjectName listener)
        throws Exception
    {
        XMLJMSRouterConfig config = null;
        synchronized (this)
        {
            if (m_routerFile.exists())
            {
                Properties props = new Properties();
                try (InputStream in = new FileInputStream(m_routerFile))
                {
                    props.loadFromXML(in);
                }
                config = new XMLJMSRouterConfig(props);
            }
        }
        m_listeners.add(listener);
        // not under this object's lock: the listener may write the section back
        MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
        mbs.invoke(listener, "fireXMLConfigEvent", new Object[] { new XMLConfigEvent(config) },
                   new String[] { XMLConfigEvent.class.getName() });
    }

    public void unregisterXMLConfigListener(ObjectName listener)
        throws Exception
    {
        if (!m_listeners.remove(listener))
        {
            throw new Exception("Not a listener: " + listener);
        }
    }

    public synchronized void writeXMLConfig(XMLConfigElement config)
        throws Exception
    {
        try (OutputStream out = new FileOutputStream(m_routerFile))
        {
            ((XMLJMSRouterConfig) config).getProperties().storeToXML(out, "JMS router");
        }
    }

    private Map destinations()
    {
        return m_broker.getRegionBroker().getDestinationMap();
    }
}
