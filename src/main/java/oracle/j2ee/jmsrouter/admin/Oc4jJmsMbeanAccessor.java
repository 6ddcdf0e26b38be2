package oracle.j2ee.jmsrouter.admin;

import java.lang.management.ManagementFactory;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.ObjectName;

import com.evermind.server.jms.config.XMLConfigElement;
import com.evermind.server.jms.config.XMLJMSRouterConfig;

import oracle.j2ee.jmsrouter.MsgRouterException;
import oracle.j2ee.jmsrouter.RouterException;
import oracle.j2ee.jmsrouter.util.JmsRouterMessages;

/**
 * The router's client of the application server's JMS administration MBean, reached through JMX
 * on the platform MBeanServer (where the router's own MBean is registered). It manages the
 * server's destinations and the router section of the server's JMS XML configuration. Every
 * failure becomes a RouterException.
 */
public class Oc4jJmsMbeanAccessor
{
    /**
     * Object name of the server's JMS administration MBean.
     */
    public static final String JMS_ADMIN_NAME = "appserver:j2eeType=JMSAdministration";

    private static final String s_CLASSNAME = Oc4jJmsMbeanAccessor.class.getName();

    private static final String[] SIG_STRING = { "java.lang.String" };

    private JmsRouterMessages m_logMgr;
    private Logger            m_tracer;

    public Oc4jJmsMbeanAccessor(JmsRouterMessages logMgr)
    {
        m_logMgr = logMgr;
        m_tracer = JmsRouterMessages.getTracer(Oc4jJmsMbeanAccessor.class);
    }

    /**
     * Adds a queue of the server's JMS, described by the text of descKey.
     */
    public void addDestination(String name, String descKey)
        throws MsgRouterException
    {
        invoke("addDestination", new Object[] { name, m_logMgr.getMessage(descKey) },
               new String[] { "java.lang.String", "java.lang.String" }, "J2EE JMS8407", name);
    }

    public void removeDestination(String name)
        throws MsgRouterException
    {
        invoke("removeDestination", new Object[] { name }, SIG_STRING, "J2EE JMS8419", name);
    }

    public boolean queueExists(String name)
        throws MsgRouterException
    {
        return ((Boolean) invoke("queueExists", new Object[] { name }, SIG_STRING,
                                 "J2EE JMS8418", name)).booleanValue();
    }

    /**
     * Whether a destination of the server's JMS, by its provider name, is persistent.
     */
    public boolean isDestPersistent(String name)
        throws MsgRouterException
    {
        return ((Boolean) invoke("isDestPersistent", new Object[] { name }, SIG_STRING,
                                 "J2EE JMS8418", name)).booleanValue();
    }

    /**
     * Registers an MBean as listener of the router section; the server sends it the section.
     */
    public void registerXMLConfigListener(ObjectName listener)
        throws MsgRouterException
    {
        invoke("registerXMLConfigListener", new Object[] { listener },
               new String[] { ObjectName.class.getName() }, "J2EE JMS8414");
    }

    public void unregisterXMLConfigListener(ObjectName listener)
        throws MsgRouterException
    {
        invoke("unregisterXMLConfigListener", new Object[] { listener },
               new String[] { ObjectName.class.getName() }, "J2EE JMS8420");
    }

    /**
     * Writes the router section of the server's JMS XML configuration.
     */
    public void writeXMLConfig(XMLJMSRouterConfig config)
        throws MsgRouterException
    {
        invoke("writeXMLConfig", new Object[] { config },
               new String[] { XMLConfigElement.class.getName() }, "J2EE JMS8415");
    }

    private Object invoke(String op, Object[] args, String[] sig, String errKey, Object... errArgs)
        throws RouterException
    {
        m_tracer.entering(s_CLASSNAME, op);
        Object result;
        try
        {
            result = ManagementFactory.getPlatformMBeanServer().invoke(
                new ObjectName(JMS_ADMIN_NAME), op, args, sig);
        }
        catch (Exception e)
        {
            throw new RouterException(m_logMgr.getMessage(errKey, errArgs), e);
        }
        if (m_tracer.isLoggable(Level.FINER))
        {
            m_tracer.finer(op + " " + args[0] + ": " + result);
        }
        m_tracer.exiting(s_CLASSNAME, op);
        return result;
    }
}
