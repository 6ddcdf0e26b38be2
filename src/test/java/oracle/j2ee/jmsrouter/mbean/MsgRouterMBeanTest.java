/*
 * Starts the router as MsgRouterMBeanServlet.init() does, on one in-VM broker serving both sides,
 * with the XML file already holding job j0. The router is then reached only through the platform
 * MBeanServer by its ObjectName, via invoke and getAttribute. The ordered tests rely on each
 * other: order 1 finds j0 and adds j1, and order 2 replaces both through a config event and then
 * clears everything. The timeout runs each test on a separate thread, so an invocation that hangs
 * fails the test instead of blocking the run.
 */
package oracle.j2ee.jmsrouter.mbean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import appserver.standin.EjbContainer;
import appserver.standin.JmsAdmin;
import appserver.standin.JmsResources;
import com.evermind.server.jms.config.XMLConfigEvent;
import com.evermind.server.jms.config.XMLJMSRouterConfig;
import oracle.j2ee.jmsrouter.ejb.AdminMgrBean;
import oracle.j2ee.jmsrouter.ejb.AdminMgrHome;
import oracle.j2ee.jmsrouter.timer.TimerHandler;
import oracle.j2ee.jmsrouter.timer.TimerHandlerLocalHome;
import oracle.oc4j.admin.jmx.exceptions.ManagementException;
import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The router as a JMX client sees it, started as its server starts it: MsgRouterMBeanServlet.init()
 * with the router's XML file already holding a job.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class MsgRouterMBeanTest
{
    @TempDir
    static Path s_dir;
    static File s_xml;
    static JmsResources s_jms;
    static EjbContainer s_ejb;
    static MBeanServer s_mbs = ManagementFactory.getPlatformMBeanServer();
    static ObjectName s_router;

    @BeforeAll
    static void startServer() throws Exception
    {
        // The default locale is fixed to US so that the exception text compared in the first test
        // is the English one; the description test passes its own locale.
        Locale.setDefault(Locale.US);
        s_jms = new JmsResources();
        BrokerService broker = s_jms.startBroker("mb", false, null, null);
        s_jms.bindConnectionFactory("java:comp/env/jms/routerCF", "vm://mb?create=false", null);
        s_jms.bindConnectionFactory("jms/cf", "vm://mb?create=false", null);
        s_jms.bindQueue("jms/src", "src");
        s_jms.bindQueue("jms/src1", "src1");
        s_jms.bindQueue("jms/dst", "dst");
        s_jms.bindQueue("jms/srcLog", "srcLog");
        s_jms.bindQueue("jms/dstLog", "dstLog");
        s_jms.bindQueue("jms/exc", "exc");
        // The file is written before the broker is registered with it, so the router's start finds
        // j0 in the file.
        s_xml = s_dir.resolve("jms-router.xml").toFile();
        store(toRouterProps(job("jms/src"), "j0"), s_xml);
        JmsAdmin.register(broker, s_xml);
        s_ejb = new EjbContainer(4);
        s_ejb.deploy("java:comp/env/ejb/timerHandler", TimerHandlerLocalHome.class, TimerHandler.class);
        s_ejb.deploy("java:comp/env/ejb/AdminMgr", AdminMgrHome.class, AdminMgrBean.class);
        new MsgRouterMBeanServlet().init();
        // Every invocation in the class uses this name, and stopServer unregisters it, since the
        // platform server lives for the whole JVM.
        s_router = MsgRouterMBean.generateMBeanName();
    }

    @AfterAll
    static void stopServer() throws Exception
    {
        s_mbs.unregisterMBean(s_router);
        s_ejb.shutdown();
        s_jms.close();
    }

    @Test
    @Order(1)
    void startLoadsFileAndAddRouterJobChecksThenStores() throws Exception
    {
        assertEquals(Set.of("j0"), jobs().keySet());

        Properties p = job(null);
        // The ManagementException arrives wrapped in an MBeanException, and its message names the
        // missing field.
        MBeanException e = assertThrows(MBeanException.class, () -> addRouterJob("j1", p));
        assertInstanceOf(ManagementException.class, e.getTargetException());
        assertEquals("The value of messageSource is null", e.getTargetException().getMessage());

        // Every field a queue job takes but the defaulted maxRetries and pauseJob, one key padded
        // as a client may send it. Up to eleven keys share the Properties' sixteen bins, where
        // pairs of these meet: that once made the trimming loop run forever, holding the lock.
        Properties all = job("jms/src1");
        all.put("messageSelector", "color = 'red'");
        all.put("exceptionQueue", "jms/exc");
        all.put(" pollingInterval ", "2");
        all.put("batchSize", "2");
        all.put("useExceptionQueue", "true");
        // The padded key " pollingInterval " is stored as the trimmed pollingInterval, with its
        // value 2.
        addRouterJob("j1", all);
        assertEquals(Set.of("j0", "j1"), jobs().keySet());
        Properties stored = load(s_xml);
        assertEquals("jms/src1", stored.getProperty("job.j1.messageSource"));
        assertEquals("color = 'red'", stored.getProperty("job.j1.messageSelector"));
        assertEquals("2", stored.getProperty("job.j1.pollingInterval"));
    }

    @Test
    @Order(2)
    void configEventsReplaceAndClearJobs() throws Exception
    {
        // The event holds only j2, so j0 and j1 are dropped both from the live router and from the
        // file.
        fire(new XMLJMSRouterConfig(toRouterProps(job("jms/src"), "j2")));
        assertEquals(Set.of("j2"), jobs().keySet());
        assertEquals(Set.of("j2"), new XMLJMSRouterConfig(load(s_xml)).getJobs());

        // A null config clears every job.
        fire(null);
        assertTrue(jobs().isEmpty());
    }

    @Test
    void descriptionsFollowLocaleAndNameEachField() throws Exception
    {
        // The description of parameter 1, the Properties, lists each field in bold, in the
        // language of the locale the MBean was built with.
        String desc = new MsgRouterMBean(Locale.GERMAN).getModelMBeanInfo()
            .getOperation("addRouterJob").getSignature()[1].getDescription();
        assertTrue(desc.contains("<b>messageSource</b>           Der JNDI-Speicherort des Ziels, das als Quelle"), desc);
        assertTrue(desc.contains("<b>messageTarget</b>           Der JNDI-Speicherort des Ziels, das als Ziel"), desc);
    }

    // The fields a job needs (log queues too: ActiveMQ is not the server's own JMS); messageSource
    // left out when null.
    private static Properties job(String source)
    {
        // Both sides use the same factory jms/cf on broker mb.
        Properties p = new Properties();
        if (source != null)
        {
            p.put("messageSource", source);
        }
        p.put("sourceConnectionFactory", "jms/cf");
        p.put("messageTarget", "jms/dst");
        p.put("targetConnectionFactory", "jms/cf");
        p.put("sourceLogQueue", "jms/srcLog");
        p.put("targetLogQueue", "jms/dstLog");
        return p;
    }

    /**
     * Turns each job field into the router's "job.<name>.<field>" key.
     */
    private static Properties toRouterProps(Properties job, String name)
    {
        Properties p = new Properties();
        job.forEach((k, v) -> p.put("job." + name + "." + k, v));
        return p;
    }

    /**
     * Uses the XML Properties format, the same one the router's file is read back in by load.
     */
    private static void store(Properties p, File f) throws Exception
    {
        try (OutputStream out = new FileOutputStream(f))
        {
            p.storeToXML(out, null);
        }
    }

    private static Properties load(File f) throws Exception
    {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(f))
        {
            p.loadFromXML(in);
        }
        return p;
    }

    private static void addRouterJob(String name, Properties p) throws Exception
    {
        // The signature strings pick out the addRouterJob(String, Properties) operation.
        s_mbs.invoke(s_router, "addRouterJob", new Object[] { name, p },
                     new String[] { "java.lang.String", "java.util.Properties" });
    }

    private static void fire(XMLJMSRouterConfig config) throws Exception
    {
        s_mbs.invoke(s_router, "fireXMLConfigEvent", new Object[] { new XMLConfigEvent(config) },
                     new String[] { XMLConfigEvent.class.getName() });
    }

    private static Map jobs() throws Exception
    {
        // The RouterJobs attribute is a map keyed by job name.
        return (Map) s_mbs.getAttribute(s_router, "RouterJobs");
    }
}
