package oracle.j2ee.jmsrouter.engine;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;

import appserver.standin.EjbContainer;
import appserver.standin.JmsAdmin;
import appserver.standin.JmsResources;
import oracle.j2ee.jmsrouter.admin.AdminMgr;
import oracle.j2ee.jmsrouter.admin.JobConfig;
import oracle.j2ee.jmsrouter.ejb.AdminMgrBean;
import oracle.j2ee.jmsrouter.timer.TimerHandler;
import oracle.j2ee.jmsrouter.timer.TimerHandlerLocalHome;
import oracle.j2ee.jmsrouter.util.JmsRouterMessages;

/**
 * A router as the server runs it: brokers b1 (sources, the router's store) and b2 (targets) in
 * process, TimerHandler's timers on the stand-in EJB container, and the AdminMgr as CtrlTable
 * builds it. Jobs share the log queues jms/slog (b1) and jms/tlog (b2).
 */
class RouterFixture
{
    static final String SRC_CF = "jms/cf1";
    static final String TGT_CF = "jms/cf2";

    static JmsResources s_jms;
    static EjbContainer s_ejb;
    static AdminMgr     s_admin;

    static AdminMgr start() throws Exception
    {
        s_jms = new JmsResources();
        JmsAdmin.register(s_jms.startBroker("b1", false, null, null),
                          new File(Files.createTempDirectory("router").toFile(), "router.xml"));
        s_jms.startBroker("b2", false, null, null);
        s_jms.bindConnectionFactory("java:comp/env/jms/routerCF", url("b1"), null);
        s_jms.bindConnectionFactory(SRC_CF, url("b1"), "router");
        s_jms.bindConnectionFactory(TGT_CF, url("b2"), null);
        s_jms.bindQueue("jms/slog", "slog");
        s_jms.bindQueue("jms/tlog", "tlog");
        s_ejb = new EjbContainer(4);
        s_ejb.deploy("java:comp/env/ejb/timerHandler", TimerHandlerLocalHome.class,
                     TimerHandler.class);
        s_admin = CtrlTable.getCtrlTable().getAdminMgr();
        s_admin.start();
        return s_admin;
    }

    static void stop() throws Exception
    {
        s_admin.stop();
        s_ejb.shutdown();
        s_jms.close();
    }

    /**
     * The bound factories take no prefetch of their own accord; the test's own connections on
     * this URL take none either, so that their non-blocking reads ask the broker.
     */
    static String url(String broker)
    {
        return "vm://" + broker + "?create=false&jms.prefetchPolicy.all=0";
    }

    /**
     * Binds jms/NAME as the queue NAME (of the broker of the factory that looks it up).
     */
    static Queue queue(String name) throws Exception
    {
        return s_jms.bindQueue("jms/" + name, name);
    }

    /**
     * A job from jms/SOURCE on b1 to jms/TARGET on b2, polling every second.
     */
    static Properties job(String name, String source, String target, String selector,
                          String exq, String maxRetries, String pause, String batchSize)
    {
        return JobConfig.createProperties(name, "jms/" + source, SRC_CF, selector, null,
            "jms/slog", "jms/" + target, TGT_CF, "jms/tlog", (exq == null) ? null : "jms/" + exq,
            maxRetries, "1", pause, String.valueOf(exq != null), batchSize);
    }

    /**
     * Sends one text message per text, each with property prop = value unless prop is null.
     */
    static void send(String broker, Destination dest, String prop, Object value,
                     String... texts) throws JMSException
    {
        Connection conn = connect(broker);
        try
        {
            Session         sess = conn.createSession(false, Session.AUTO_ACKNOWLEDGE);
            MessageProducer prod = sess.createProducer(dest);
            for (int i = 0; i < texts.length; i++)
            {
                Message msg = sess.createTextMessage(texts[i]);
                if (prop != null)
                {
                    msg.setObjectProperty(prop, value);
                }
                prod.send(msg);
            }
        }
        finally
        {
            conn.close();
        }
    }

    /**
     * Receives the texts of a queue: waits for count messages, then briefly for any more.
     */
    static List receive(String broker, Queue queue, int count) throws JMSException
    {
        List       texts = new ArrayList();
        Connection conn  = connect(broker);
        try
        {
            conn.start();
            MessageConsumer cons     = conn.createSession(false, Session.AUTO_ACKNOWLEDGE)
                                           .createConsumer(queue);
            long            deadline = System.currentTimeMillis() + 20000;
            Message         msg;
            while (texts.size() < count && System.currentTimeMillis() < deadline)
            {
                if ((msg = cons.receive(200)) != null)
                {
                    texts.add(((TextMessage)msg).getText());
                }
            }
            while ((msg = cons.receive(500)) != null)
            {
                texts.add(((TextMessage)msg).getText());
            }
        }
        finally
        {
            conn.close();
        }
        return texts;
    }

    /**
     * The number of messages in a queue, by browsing.
     */
    static int count(String broker, Queue queue) throws JMSException
    {
        Connection conn = connect(broker);
        try
        {
            conn.start();
            return Collections.list(conn.createSession(false, Session.AUTO_ACKNOWLEDGE)
                                        .createBrowser(queue).getEnumeration()).size();
        }
        finally
        {
            conn.close();
        }
    }

    /**
     * The job's log record of a type in jms/slog (dequeue) or jms/tlog (enqueue), or null.
     */
    static LogRecord log(String jobName, int type) throws Exception
    {
        boolean     deq = (type == LogRecord.LOG_DEQUEUE);
        JmsAccessor acc = new JmsAccessor(new JmsRouterMessages(), deq ? SRC_CF : TGT_CF);
        try
        {
            LogRecord rec;
            do
            {
                rec = acc.dequeueLog(deq ? "jms/slog" : "jms/tlog", jobName, true);
            }
            while (rec != null && rec.getType() != type);
            return rec;
        }
        finally
        {
            acc.close();
        }
    }

    /**
     * The job's statistics as AdminMgrBean gives them.
     */
    static Map stats(String jobName) throws Exception
    {
        return (Map)new AdminMgrBean().getRouterJobs().get(jobName);
    }

    static void await(String what, Callable cond) throws Exception
    {
        long deadline = System.currentTimeMillis() + 20000;
        while (!Boolean.TRUE.equals(cond.call()))
        {
            if (System.currentTimeMillis() > deadline)
            {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    private static Connection connect(String broker) throws JMSException
    {
        return new ActiveMQConnectionFactory(url(broker)).createConnection();
    }
}
