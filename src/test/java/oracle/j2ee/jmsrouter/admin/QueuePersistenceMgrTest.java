/*
 * Checks migration from the former scheduler's job store. With an in-VM broker and JNDI bindings
 * for the router's connection factory, its store queue and the scheduler's job store, the test
 * seeds the job store with two anchor and data pairs. It then reads the configuration through
 * QueuePersistenceMgr in a transaction. The read must return the router's properties, and
 * afterwards the store queue must hold exactly one message, flagged JMS_ROUTER_PERSIST_MSG,
 * carrying those properties.
 */
package oracle.j2ee.jmsrouter.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Enumeration;
import java.util.Properties;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.Session;
import javax.naming.InitialContext;

import appserver.standin.JmsResources;
import oracle.ias.scheduler.core.jobstore.jms.JobData;
import oracle.j2ee.jmsrouter.util.JmsRouterMessages;
import org.junit.jupiter.api.Test;

/**
 * The router's store queue, empty at first, takes the configuration the former scheduler kept in
 * its JMS job store.
 */
class QueuePersistenceMgrTest
{
    @Test
    void emptyStoreIsMigratedFromSchedulerJobStore() throws Exception
    {
        try (JmsResources jms = new JmsResources())
        {
            jms.startBroker("qp", false, null, null);
            // With ActiveMQ's vm transport, create=false connects only to the broker named qp that
            // is already running and never starts a new embedded one.
            ConnectionFactory cf = jms.bindConnectionFactory("java:comp/env/jms/routerCF",
                                                             "vm://qp?create=false", null);
            Queue store = jms.bindQueue("OracleASjms/Queues/OracleASRouter_store", "OracleASRouter_store");
            Queue jobStore = jms.bindQueue("OracleASjms/Queues/jms/jobstore", "jms/jobstore");
            Properties config = new Properties();
            config.put("maxLocalConcurrency", "3");
            config.put("job.a.messageSource", "jms/src");

            Connection conn = cf.createConnection();
            conn.start();
            Session session = conn.createSession(false, Session.AUTO_ACKNOWLEDGE);
            MessageProducer producer = session.createProducer(jobStore);
            // another job's anchor and data come first; only the router's anchor counts
            sendJob(session, producer, "OtherJob", new Properties());
            // The router's pair is sent after another job's pair, so the migration has to pick it
            // by its anchor's desc and not by its position.
            sendJob(session, producer, "MsgRouterPersist", config);

            QueuePersistenceMgr qpm = new QueuePersistenceMgr(new InitialContext(), new JmsRouterMessages());
            qpm.beginTransaction();
            // The store queue starts empty, so this configuration can only have come from the job
            // store.
            assertEquals(config, qpm.getConfig());
            qpm.commitTransaction();
            qpm.close();

            Enumeration stored = session.createBrowser(store).getEnumeration();
            ObjectMessage msg = (ObjectMessage) stored.nextElement();
            assertEquals("true", msg.getStringProperty("JMS_ROUTER_PERSIST_MSG"));
            assertEquals(config, msg.getObject());
            // Exactly one message is expected in the store queue after the migration.
            assertFalse(stored.hasMoreElements());
            conn.close();
        }
    }

    // An anchor message, then the job data correlated with its message id.
    private static void sendJob(Session session, MessageProducer producer, String desc, Properties props)
        throws Exception
    {
        Message anchor = session.createMessage();
        anchor.setJMSType("job_anchor");
        anchor.setStringProperty("desc", desc);
        producer.send(anchor);
        ObjectMessage data = session.createObjectMessage(new JobData(props));
        data.setJMSType("job_data");
        // JMSMessageID is assigned by send, so the anchor has to be sent before its id can
        // correlate the data message.
        data.setJMSCorrelationID(anchor.getJMSMessageID());
        producer.send(data);
    }
}
