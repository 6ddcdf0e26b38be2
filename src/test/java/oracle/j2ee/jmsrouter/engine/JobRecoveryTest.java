/*
 * Drives jobs through the router that RouterFixture starts once for the class, with each test on
 * its own queues and job name. A message carrying JmsAccessor.JMS_PROP_BAD_DEST_MSG fails at the
 * target: with an exception queue it ends there after maxRetries, and without one the job pauses,
 * stores pauseJob as true, and keeps its failure count until a reset. The recovery test plants
 * both log records as an interrupted request leaves them, then starts the job to see which
 * messages it still routes.
 */
package oracle.j2ee.jmsrouter.engine;

import static oracle.j2ee.jmsrouter.engine.RouterFixture.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerRegistry;
import org.apache.activemq.command.ActiveMQQueue;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import oracle.j2ee.jmsrouter.admin.AdminMgr;
import oracle.j2ee.jmsrouter.util.JmsRouterMessages;

/**
 * Failing jobs (retries, the exception queue, pausing, reset) and recovery from a crash between
 * the target's and the source's commit.
 */
class JobRecoveryTest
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
    void badTargetMessageGoesToExceptionQueueAfterMaxRetries() throws Exception
    {
        Queue src = queue("x1src");
        Queue tgt = queue("x1tgt");
        Queue exq = queue("x1exq");
        send("b1", src, null, null, "a");
        // Only the middle message is flagged, so the test also shows that the messages on either
        // side of it still get through in order.
        send("b1", src, JmsAccessor.JMS_PROP_BAD_DEST_MSG, Boolean.TRUE, "bad");
        send("b1", src, null, null, "c");

        // maxRetries is 2, and naming x1exq also makes job() set useExceptionQueue to true.
        s_admin.addRouterJob("x1", job("x1", "x1src", "x1tgt", null, "x1exq", "2", null, null));

        assertEquals(Arrays.asList("a", "c"), receive("b2", tgt, 2));
        assertEquals(Arrays.asList("bad"), receive("b1", exq, 1));
        await("source commit", () -> count("b1", src) == 0);
        Map stats = stats("x1");
        assertEquals(2L, stats.get(StatManager.MSGS_PROPAGATED));
        assertEquals(1L, stats.get(StatManager.MSGS_EXCEPTION));
        // FAILURES ends at zero even though the bad message was retried before it was moved.
        assertEquals(0L, stats.get(StatManager.FAILURES));
    }

    @Test
    void badTargetMessagePausesJobWithoutExceptionQueueAndResetZeroesFailures() throws Exception
    {
        Queue src = queue("x2src");
        Queue tgt = queue("x2tgt");
        send("b1", src, null, null, "a");
        send("b1", src, JmsAccessor.JMS_PROP_BAD_DEST_MSG, Boolean.TRUE, "bad");

        s_admin.addRouterJob("x2", job("x2", "x2src", "x2tgt", null, null, "2", null, null));

        // The paused job's state text is this message filled in with the job name.
        String paused = new JmsRouterMessages().getMessage("J2EE JMS8949", "x2");
        // Both conditions are awaited, so the wait covers the stored pauseJob flag as well as the
        // live state.
        await("pause", () -> paused.equals(stats("x2").get(StatManager.JOB_STATE))
                             && "true".equals(s_admin.getConfig().getProperty("job.x2.pauseJob")));
        // The failure count equals the maxRetries of 2 given above.
        assertEquals(2L, stats("x2").get(StatManager.FAILURES));
        assertEquals(Arrays.asList(), receive("b2", tgt, 0));
        // Both messages remain on the source, so "a" was not taken off it either while the job
        // failed.
        assertEquals(2, count("b1", src));

        // Reset zeroes the failures without waiting on any routing.
        s_admin.resetRouterJob("x2");
        assertEquals(0L, stats("x2").get(StatManager.FAILURES));
    }

    @Test
    void recoveryRemovesFromSourceWhatReachedTheTarget() throws Exception
    {
        Queue src = queue("r1src");
        Queue tgt = queue("r1tgt");
        send("b1", src, null, null, "m1", "m2", "m3");
        // The ids are read before any job exists, in browse order, so ids[0] and ids[1] are m1 and
        // m2.
        String[] ids = sourceIds(src);

        // as a crash between the commits of request 6 leaves them: m1 and m2 reached the target
        JmsAccessor acc = new JmsAccessor(new JmsRouterMessages(), SRC_CF);
        // The dequeue record for request 5 lists no ids; the boolean array runs parallel to the id
        // array.
        acc.enqueueLog("jms/slog", new LogRecord("r1", LogRecord.LOG_DEQUEUE, 5, new String[0],
                                                 new boolean[0]));
        acc.commitTransaction();
        acc.close();
        acc = new JmsAccessor(new JmsRouterMessages(), TGT_CF);
        acc.enqueueLog("jms/tlog", new LogRecord("r1", LogRecord.LOG_ENQUEUE, 6,
            new String[] { ids[0], ids[1] }, new boolean[] { true, true }));
        acc.commitTransaction();
        acc.close();

        // The job starts only after both records are in place, so its first work is recovery.
        s_admin.addRouterJob("r1", job("r1", "r1src", "r1tgt", null, null, null, null, null));

        // receive also waits briefly for extra messages, so a second copy of m1 or m2 on the
        // target would fail this assertion.
        assertEquals(Arrays.asList("m3"), receive("b2", tgt, 1));
        // Request 7 follows the recovered request 6, and both logs must reach it.
        await("source commit", () -> log("r1", LogRecord.LOG_DEQUEUE).getSeq() == 7);
        assertEquals(7, log("r1", LogRecord.LOG_ENQUEUE).getSeq());
        assertEquals(0, count("b1", src));
        // the receivers that took m1 and m2 by id are closed; the job's own reader stays
        assertEquals(1, BrokerRegistry.getInstance().lookup("b1")
                            .getDestination(new ActiveMQQueue("r1src")).getConsumers().size());
    }

    /**
     * Browses the source on b1 without consuming anything and returns each message's JMSMessageID
     * in browse order; the connection is closed even if browsing fails.
     */
    private static String[] sourceIds(Queue queue) throws Exception
    {
        Connection conn = new ActiveMQConnectionFactory(url("b1")).createConnection();
        try
        {
            conn.start();
            // getEnumeration returns a raw Enumeration, hence the cast before Collections.list.
            List msgs = Collections.list((Enumeration)conn.createSession(false,
                Session.AUTO_ACKNOWLEDGE).createBrowser(queue).getEnumeration());
            String[] ids = new String[msgs.size()];
            for (int i = 0; i < ids.length; i++)
            {
                ids[i] = ((Message)msgs.get(i)).getJMSMessageID();
            }
            return ids;
        }
        finally
        {
            conn.close();
        }
    }
}
