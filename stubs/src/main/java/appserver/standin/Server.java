// Stand-in for the application server's start-up: it starts the JMS provider (embedded persistent
// ActiveMQ brokers), binds the JMS resources its configuration names, deploys the router's EJBs and
// loads the router's servlet (load-on-startup); on shutdown it unloads them again.
package appserver.standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.RMIServerSocketFactory;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;

import org.apache.activemq.broker.BrokerService;

import oracle.j2ee.jmsrouter.ejb.AdminMgrBean;
import oracle.j2ee.jmsrouter.ejb.AdminMgrHome;
import oracle.j2ee.jmsrouter.mbean.MsgRouterMBean;
import oracle.j2ee.jmsrouter.mbean.MsgRouterMBeanServlet;
import oracle.j2ee.jmsrouter.timer.TimerHandler;
import oracle.j2ee.jmsrouter.timer.TimerHandlerLocalHome;

/**
 * The server, configured by a java.util.Properties file (stubs/config/server.properties describes
 * its keys); a system property of the same name overrides a key.
 */
public class Server
{
    private static final Logger s_logger = Logger.getLogger(Server.class.getName());

    private JmsResources       m_jms = new JmsResources();
    private EjbContainer       m_ejb = new EjbContainer(4);
    private JMXConnectorServer m_jmx;

    /**
     * Starts the server on the configuration file args[0] and runs until the JVM is shut down.
     */
    public static void main(String[] args)
        throws Exception
    {
        Server server = start(args[0]);
        Runtime.getRuntime().addShutdownHook(new Thread(() ->
        {
            try
            {
                server.stop();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }));
        Thread.currentThread().join();
    }

    public static Server start(String configFile)
        throws Exception
    {
        Properties conf = new Properties();
        try (InputStream in = new FileInputStream(configFile))
        {
            conf.load(in);
        }
        for (String key : conf.stringPropertyNames())
        {
            conf.setProperty(key, System.getProperty(key, conf.getProperty(key)));
        }
        Server server = new Server();
        server.startUp(conf);
        return server;
    }

    private void startUp(Properties conf)
        throws Exception
    {
        File dataDir = new File(conf.getProperty("data.dir"));
        String own = conf.getProperty("server.broker");
        BrokerService ownBroker = null;
        for (String key : conf.stringPropertyNames())
        {
            String name  = key.substring(key.indexOf('.') + 1);
            String value = conf.getProperty(key);
            if (key.startsWith("broker."))
            {
                BrokerService broker = m_jms.startBroker(name, true, dataDir,
                                                         "tcp://127.0.0.1:" + value);
                ownBroker = name.equals(own) ? broker : ownBroker;
            }
            else if (key.startsWith("cf."))
            {
                String[] brokerAndId = value.trim().split("\\s+");
                m_jms.bindConnectionFactory(name, "vm://" + brokerAndId[0] + "?create=false",
                                            (brokerAndId.length > 1) ? brokerAndId[1] : null);
            }
            else if (key.startsWith("queue."))
            {
                m_jms.bindQueue(name, value);
            }
            else if (key.startsWith("topic."))
            {
                m_jms.bindTopic(name, value);
            }
        }
        m_jms.bindConnectionFactory("java:comp/env/jms/routerCF", "vm://" + own + "?create=false",
                                    null);

        // the router writes its changes to a copy of the sample file
        File routerXml = new File(dataDir, "jms-router.xml");
        if (!routerXml.exists())
        {
            Files.copy(new File(conf.getProperty("router.xml")).toPath(), routerXml.toPath());
        }
        JmsAdmin.register(ownBroker, routerXml);
        if (conf.getProperty("jmx.port") != null)
        {
            startJmx(Integer.parseInt(conf.getProperty("jmx.port")));
        }

        m_ejb.deploy("java:comp/env/ejb/timerHandler", TimerHandlerLocalHome.class,
                     TimerHandler.class);
        m_ejb.deploy("java:comp/env/ejb/AdminMgr", AdminMgrHome.class, AdminMgrBean.class);
        new MsgRouterMBeanServlet().init();
        s_logger.info("Server started");
    }

    /**
     * A JMX connector of the platform MBeanServer on 127.0.0.1 only: the RMI registry and the
     * connector share the port.
     */
    private void startJmx(int port)
        throws Exception
    {
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        RMIServerSocketFactory loopback =
            p -> new ServerSocket(p, 0, InetAddress.getLoopbackAddress());
        LocateRegistry.createRegistry(port, null, loopback);
        String url = "service:jmx:rmi://127.0.0.1:" + port + "/jndi/rmi://127.0.0.1:" + port
            + "/jmxrmi";
        m_jmx = JMXConnectorServerFactory.newJMXConnectorServer(new JMXServiceURL(url),
            Map.of(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, loopback),
            ManagementFactory.getPlatformMBeanServer());
        m_jmx.start();
        s_logger.info("JMX connector at " + url);
    }

    /**
     * Unloads the router (its MBean's preDeregister), stops the timers, the brokers and JMX.
     */
    public void stop()
        throws Exception
    {
        ManagementFactory.getPlatformMBeanServer()
            .unregisterMBean(MsgRouterMBean.generateMBeanName());
        m_ejb.shutdown();
        m_jms.close();
        if (m_jmx != null)
        {
            m_jmx.stop();
        }
    }
}
