/*
 * Tests JobConfig on three points. The first is that alter changes only the fields given non-null
 * values and rejects a bad number, a bad boolean or an out-of-range value. The second is that
 * PersistentConfig.checkJob sorts a submitted job as identical, alterable or not alterable against
 * the stored one. The third is that checkCompatibility refuses a second job on the same source
 * queue or the same topic subscriber. Expected error texts are built from the same message
 * catalogue, so the tests do not depend on the wording.
 */
package oracle.j2ee.jmsrouter.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.apache.activemq.command.ActiveMQQueue;
import org.apache.activemq.command.ActiveMQTopic;
import org.junit.jupiter.api.Test;

import oracle.j2ee.jmsrouter.RouterException;
import oracle.j2ee.jmsrouter.util.JmsRouterMessages;

class JobConfigTest
{
    /**
     * Used only to build the expected error texts, through the same bundle that JobConfig reads.
     */
    private final JmsRouterMessages m_msgs = new JmsRouterMessages();

    /** JobConfig.createProperties with the values given in order, the rest null. */
    static Properties props(String... values)
    {
        // copyOf pads with nulls up to the fifteen arguments, so props("j", "src") sets only the
        // first two; a longer array would be cut at fifteen.
        String[] v = Arrays.copyOf(values, 15);
        return JobConfig.createProperties(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8],
                                          v[9], v[10], v[11], v[12], v[13], v[14]);
    }

    private static JobConfig job(String name, String source, String subscriber) throws Exception
    {
        // Fills positions 0 to 7 with the name, the source, "srcCF", nothing, the subscriber,
        // nothing, "dst" and "dstCF"; later positions stay null.
        return new JobConfig(name, props(name, source, "srcCF", null, subscriber, null, "dst", "dstCF"));
    }

    @Test
    void alterChangesOnlyTheGivenFieldsAndRefusesBadValues() throws Exception
    {
        JobConfig jc = new JobConfig("j", props("j", "src", "srcCF", "a = 1", "sub", "slog", "dst",
                                                "dstCF", "tlog", "exq", "3", "7", "false", "true", "10"));
        // as MsgRouterMBean.alterRouterJob, then AdminMgr.pauseRouterJob, pass them
        jc.alter(props("j", null, null, null, null, null, null, null, null, null, "5", null, null, null, "20"));
        // The first alter changed positions 10 and 14 (3 to 5, 10 to 20); this one changes only
        // position 12, from "false" to "true", and the earlier changes survive, as the expected
        // job shows.
        jc.alter(props("j", null, null, null, null, null, null, null, null, null, null, null, "true"));

        JobConfig expected = new JobConfig("j", props("j", "src", "srcCF", "a = 1", "sub", "slog", "dst",
                                                      "dstCF", "tlog", "exq", "5", "7", "true", "true", "20"));
        assertEquals(expected.getConfigList(), jc.getConfigList());

        // Non-numeric "x" at position 10 is refused with J2EE JMS8203 naming maxRetries.
        RouterException e = assertThrows(RouterException.class,
            () -> jc.alter(props("j", null, null, null, null, null, null, null, null, null, "x")));
        assertEquals(m_msgs.getMessage("J2EE JMS8203", "maxRetries"), e.getMessage());
        e = assertThrows(RouterException.class,
            () -> jc.alter(props("j", null, null, null, null, null, null, null, null, null, null, null, "yes")));
        assertEquals(m_msgs.getMessage("J2EE JMS8204", "pauseJob"), e.getMessage());
        // "0" at position 11 is refused with J2EE JMS8205, whose arguments give the value and the
        // range 1 to Integer.MAX_VALUE.
        e = assertThrows(RouterException.class,
            () -> jc.alter(props("j", null, null, null, null, null, null, null, null, null, null, "0")));
        assertEquals(m_msgs.getMessage("J2EE JMS8205", "0", "1", String.valueOf(Integer.MAX_VALUE)),
                     e.getMessage());
    }

    @Test
    void checkJobAltersAlterableJobsAndReplacesOthers() throws Exception
    {
        JobConfig stored = job("j", "src", null);
        RouterConfig rc = new RouterConfig();
        rc.getJobs().put("j", stored);
        // The anonymous subclass returns rc instead of reading stored configuration, so checkJob
        // compares against the job put in rc above.
        PersistentConfig pc = new PersistentConfig(null, m_msgs)
        {
            public RouterConfig getPersistentConfig()
            {
                return rc;
            }
        };

        JobConfig same = stored.cloneMe();
        // Only the timestamp differs, and the job still counts as identical.
        same.setTimestamp(42);
        assertEquals(PersistentConfig.JOB_IDENTICAL, pc.checkJob(same));

        JobConfig altered = stored.cloneMe();
        // Changes positions 9 to 14 only; the stored job accepts that as an alteration, so
        // checkJob answers JOB_ALTERABLE.
        altered.alter(props("j", null, null, null, null, null, null, null, null, "exq", "9", "60", "true", "true", "99"));
        assertTrue(stored.alterable(altered));
        assertEquals(PersistentConfig.JOB_ALTERABLE, pc.checkJob(altered));

        // Changing the source at position 1 or the value at position 6 makes the job not
        // alterable, and checkJob answers JOB_NOT_ALTERABLE.
        Properties[] changes = { props("j", "src2"), props("j", null, null, null, null, null, "dst2") };
        for (Properties change : changes)
        {
            JobConfig replaced = stored.cloneMe();
            replaced.alter(change);
            assertFalse(stored.alterable(replaced));
            assertEquals(PersistentConfig.JOB_NOT_ALTERABLE, pc.checkJob(replaced));
        }
    }

    @Test
    void sameSourceQueueOrSameSubscriberOnATopicIsRefused() throws Exception
    {
        Context ctx = new InitialContext();
        // rebind replaces any existing binding, so the test can run again against the same naming
        // context.
        ctx.rebind("cfgQueue", new ActiveMQQueue("cfgQueue"));
        ctx.rebind("cfgTopic", new ActiveMQTopic("cfgTopic"));

        JobConfig q = job("a", "cfgQueue", null);
        RouterException e = assertThrows(RouterException.class,
            () -> q.checkCompatibility(ctx, job("b", "cfgQueue", null)));
        // Argument order in the expected text: the shared queue, the new job, then the existing
        // job.
        assertEquals(m_msgs.getMessage("J2EE JMS8405", "cfgQueue", "b", "a"), e.getMessage());

        JobConfig t = job("t", "cfgTopic", "sub");
        e = assertThrows(RouterException.class,
            () -> t.checkCompatibility(ctx, job("u", "cfgTopic", "sub")));
        assertEquals(m_msgs.getMessage("J2EE JMS8406", "sub", "u", "t"), e.getMessage());

        // another subscriber on the same topic is fine
        t.checkCompatibility(ctx, job("v", "cfgTopic", "other"));
    }
}
