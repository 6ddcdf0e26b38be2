/*
 * Routes messages from b1 to b2 through the router that RouterFixture starts once for the class
 * and checks the result through queue contents, log records, statistics and stored config. The
 * tests cover batching, pausing, resuming, altering and configuring, a paused topic job with a
 * selector and its removal, and a stop and start through the AdminMgr EJB. Each test uses its own
 * job and queue names because jobs added by one test stay running for the others.
 */
package oracle.j2ee.jmsrouter.engine;

import static oracle.j2ee.jmsrouter.engine.RouterFixture.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.InvalidDestinationException;
import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import oracle.j2ee.jmsrouter.admin.AdminMgr;
import oracle.j2ee.jmsrouter.admin.JobConfig;
import oracle.j2ee.jmsrouter.admin.PersistentConfig;
import oracle.j2ee.jmsrouter.ejb.AdminMgrBean;
import oracle.j2ee.jmsrouter.ejb.AdminMgrHome;
import oracle.j2ee.jmsrouter.util.JmsRouterMessages;

/**
 * Jobs routing through a running router: batches, admin operations, a topic source, statistics,
 * stopping and starting the router.
 */
class JobRoutingTest
{
    static AdminMgr s_admin;

    @BeforeAll
    static void setUp() throws Exception
    {
        s_admin = start();
    }

    @AfterAll
    static void tearDown() throws Exception
    {
        stop();
    }

    @Test
    void routesEveryMessageOnceInBatchesAcrossBrokers() throws Exception
    {
        Queue src = queue("q1src");
        Queue tgt = queue("q1tgt");
        List  sent = new ArrayList();
        for (int i = 0; i < 25; i++)
        {
            sent.add("m" + i);
        }
        // 25 messages m0 to m24 go to the source before the job exists.
        send("b1", src, null, null, (String[])sent.toArray(new String[0]));

        // The last argument sets the batch size to 4; every other optional field stays null.
        s_admin.addRouterJob("q1", job("q1", "q1src", "q1tgt", null, null, null, null, "4"));

        // The list check enforces the order, and the extra wait in receive catches any duplicate.
        assertEquals(sent, receive("b2", tgt, 25));
        assertEquals(0, count("b1", src));
        // one record a side, replaced by each of the ceil(25/4) requests
        await("source commit", () -> log("q1", LogRecord.LOG_DEQUEUE).getSeq() == 7);
        assertEquals(7, log("q1", LogRecord.LOG_ENQUEUE).getSeq());
        // 25 = 6 × 4 + 1, so the seventh and last request carried a single message, and its record
        // lists one id.
        assertEquals(1, log("q1", LogRecord.LOG_ENQUEUE).getMsgIds().length);

        // The bean is created directly and read as a plain object, not through a container.
        Map global = new AdminMgrBean().getRouterGlobalInfo();
        assertEquals(CtrlTable.ROUTER_RUNNING_STR, global.get(StatManager.ROUTER_STATE));
        // Jobs added by the other tests stay configured, so the expected count is taken from the
        // admin handler rather than fixed.
        assertEquals(Long.valueOf(CtrlTable.getCtrlTable().getAdminHandler().getAllJobConfig().length),
                     global.get(StatManager.NUMBER_JOBS));
        Map stats = stats("q1");
        assertEquals(25L, stats.get(StatManager.MSGS_PROPAGATED));
        assertEquals(0L, stats.get(StatManager.FAILURES));
    }

    @Test
    void pauseResumeAlterAndConfigure() throws Exception
    {
        Queue src = queue("q2src");
        Queue tgt = queue("q2tgt");
        send("b1", src, null, null, "a", "b");
        // A batch size of 2 takes a and b in one request.
        s_admin.addRouterJob("q2", job("q2", "q2src", "q2tgt", null, null, null, null, "2"));
        assertEquals(Arrays.asList("a", "b"), receive("b2", tgt, 2));

        s_admin.pauseRouterJob("q2");
        send("b1", src, null, null, "c", "d", "e");
        assertEquals(Arrays.asList(), receive("b2", tgt, 0));
        // One second is the polling interval job() sets, so a poll could have run while the job
        // was paused.
        Thread.sleep(1000);
        assertEquals(3, count("b1", src));
        assertEquals(new JmsRouterMessages().getMessage("J2EE JMS8949", "q2"),
                     stats("q2").get(StatManager.JOB_STATE));

        // Only the last field, the batch size, is given; the null fields leave the job's other
        // settings as they were, as the later single request shows.
        s_admin.alterRouterJob("q2", JobConfig.createProperties("q2", null, null, null, null,
            null, null, null, null, null, null, null, null, null, "10"));
        s_admin.resumeRouterJob("q2");
        assertEquals(Arrays.asList("c", "d", "e"), receive("b2", tgt, 3));
        // request 2 took all three: the batch size of 10 was in force
        await("source commit", () -> log("q2", LogRecord.LOG_DEQUEUE).getSeq() == 2);

        // The new limit must show both in the live CtrlTable and in the stored config.
        s_admin.configureRouter(3);
        assertEquals(3, CtrlTable.getCtrlTable().getMaxConcurrency());
        assertEquals("3", s_admin.getConfig().getProperty("maxLocalConcurrency"));

        // the stored jobs outside a set are found without dropping the others from the store
        PersistentConfig pc = new PersistentConfig(new InitialContext(), new JmsRouterMessages());
        // The complement of {q2} excludes q2, and the next line shows that computing it left q2 in
        // the store.
        assertFalse(pc.getJobComplement(Collections.singleton("q2")).contains("q2"));
        assertNotNull(pc.getPersistentConfig().getJob("q2"));
        pc.close();
    }

    @Test
    void topicSourceKeepsWhatIsPublishedWhilePausedAndRemoveDropsSubscriber() throws Exception
    {
        Topic topic = s_jms.bindTopic("jms/t1topic", "t1topic");
        Queue tgt   = queue("t1tgt");
        // The selector passes only color = 'red', and the "true" pause argument creates the job
        // paused.
        s_admin.addRouterJob("t1", job("t1", "t1topic", "t1tgt", "color = 'red'", null, null,
                                       "true", null));

        send("b1", topic, "color", "red", "r1");
        send("b1", topic, "color", "blue", "b1");
        send("b1", topic, "color", "red", "r2");
        // Nothing reaches the target while the job is paused.
        assertEquals(Arrays.asList(), receive("b2", tgt, 0));
        s_admin.resumeRouterJob("t1");
        // r1 and r2 were published while the job was paused and still arrive after resume, while
        // b1 is dropped by the selector.
        assertEquals(Arrays.asList("r1", "r2"), receive("b2", tgt, 2));

        // TRUE asks for the job's resources to go too: both log records and its subscription.
        s_admin.removeRouterJob("t1", Boolean.TRUE);
        assertNull(log("t1", LogRecord.LOG_DEQUEUE));
        assertNull(log("t1", LogRecord.LOG_ENQUEUE));
        Connection conn = ((ConnectionFactory)new InitialContext().lookup(SRC_CF))
            .createConnection();
        try
        {
            Session sess = conn.createSession(false, Session.AUTO_ACKNOWLEDGE);
            // Unsubscribing a name with no subscription throws InvalidDestinationException, which
            // shows the job's subscriber was removed.
            assertThrows(InvalidDestinationException.class,
                         () -> sess.unsubscribe(JobConfig.DEFAULT_SUBSCRIBER_PREFIX + "t1"));
        }
        finally
        {
            conn.close();
        }

        // a subscriber just made leaves its unit of work free to read the topic
        JmsAccessor acc = new JmsAccessor(new JmsRouterMessages(), SRC_CF);
        // The probe subscribes before publishing, so "p" reaches it.
        acc.createSubscriber("jms/t1topic", "t1probe", null);
        send("b1", topic, null, null, "p");
        // The dequeue names the subscriber, and the commit before removeSubscriber ends the unit
        // of work the read took part in.
        assertEquals("p", ((TextMessage)acc.dequeue("jms/t1topic", null, "t1probe")).getText());
        acc.commitTransaction();
        acc.removeSubscriber("t1probe");
        acc.close();
    }

    @Test
    void stopThenStartThroughTheEjbRoutesTheStoredJob() throws Exception
    {
        Queue src = queue("q3src");
        Queue tgt = queue("q3tgt");
        // The job is added through the fixture's AdminMgr, so it is in the stored config before
        // the bean restarts the router.
        s_admin.addRouterJob("q3", job("q3", "q3src", "q3tgt", null, null, null, null, null));
        s_ejb.deploy("java:comp/env/ejb/AdminMgr", AdminMgrHome.class, AdminMgrBean.class);
        oracle.j2ee.jmsrouter.ejb.AdminMgr bean = ((AdminMgrHome)PortableRemoteObject.narrow(
            new InitialContext().lookup("java:comp/env/ejb/AdminMgr"), AdminMgrHome.class))
            .create();

        // After stop and start, the job routes again from its stored config and is not added a
        // second time.
        bean.stop();
        bean.start();
        send("b1", src, null, null, "x");
        assertEquals(Arrays.asList("x"), receive("b2", tgt, 1));
    }
}
