package oracle.j2ee.jmsrouter.engine;

import java.util.Date;
import java.util.Map;

import oracle.j2ee.jmsrouter.MsgRouterException;
import oracle.j2ee.jmsrouter.admin.JobConfig;
import oracle.j2ee.jmsrouter.util.JmsRouterMessages;

/**
 * The run-time state of one job in the JobTable: its configuration, its JMS accessors on the
 * source and the target connection factory, where it stands (J2EE JMS8949-8956), its log records
 * and its counters. The state is guarded by this object's monitor; the accessors and log records
 * are used only by the one dequeuer that holds the job busy, or by the admin handler while no
 * dequeuer can take it.
 */
public class RouterJob
{
    private JobConfig         m_config;
    private JmsRouterMessages m_logMsgMgr;
    private JmsAccessor       m_srcAcc;
    private JmsAccessor       m_tgtAcc;

    /**
     * False while the job is paused (not activated).
     */
    private boolean           m_active;
    /**
     * True while a dequeuer serves a request of the job.
     */
    private boolean           m_busy;
    private boolean           m_recovering;
    /**
     * The next request must recover first: after add, start, resume, reset or a failure.
     */
    private boolean           m_recover    = true;
    /**
     * The job is not ready before this time (polling or recover timer).
     */
    private long              m_readyTime;

    private LogRecord         m_deqLog;
    private LogRecord         m_enqLog;

    /**
     * Failures in a row, and the bad message of the last one (null when none was named).
     */
    private int               m_failures;
    private String            m_badMsgId;
    private long              m_lastError;
    private long              m_propagated;
    private long              m_exceptions;

    public RouterJob(JobConfig config, JmsRouterMessages logMsgMgr)
    {
        m_config    = config;
        m_logMsgMgr = logMsgMgr;
        m_active    = !config.pauseJob();
    }

    public synchronized JobConfig getConfig()
    {
        return m_config;
    }

    /**
     * The alterable fields take effect from the next request.
     */
    public synchronized void setConfig(JobConfig config)
    {
        m_config = config;
    }

    public String getName()
    {
        return m_config.getJobName();
    }

    // Accessors
    /////////////////////////////////////////////////////////////////////////////

    public JmsAccessor getSourceAccessor() throws MsgRouterException
    {
        if (m_srcAcc == null)
        {
            m_srcAcc = new JmsAccessor(m_logMsgMgr, getConfig().getSourceConnectionFactory());
        }
        return m_srcAcc;
    }

    public JmsAccessor getTargetAccessor() throws MsgRouterException
    {
        if (m_tgtAcc == null)
        {
            m_tgtAcc = new JmsAccessor(m_logMsgMgr, getConfig().getTargetConnectionFactory());
        }
        return m_tgtAcc;
    }

    /**
     * Rolls back what either side has not committed and releases the JMS resources; the next
     * request opens new ones.
     */
    public void rollbackAndClose()
    {
        JmsAccessor[] accs = { m_srcAcc, m_tgtAcc };

        for (int i = 0; i < accs.length; i++)
        {
            if (accs[i] != null)
            {
                try
                {
                    accs[i].rollbackTransaction();
                }
                catch (MsgRouterException e)
                {
                    m_logMsgMgr.logException(
                        m_logMsgMgr.getMessage("J2EE JMS8916", getName()), e);
                }
            }
        }
        close();
    }

    public void close()
    {
        if (m_srcAcc != null)
        {
            m_srcAcc.close();
            m_srcAcc = null;
        }
        if (m_tgtAcc != null)
        {
            m_tgtAcc.close();
            m_tgtAcc = null;
        }
    }

    // Log records
    /////////////////////////////////////////////////////////////////////////////

    public LogRecord getDequeueLog()
    {
        return m_deqLog;
    }

    public LogRecord getEnqueueLog()
    {
        return m_enqLog;
    }

    public void setLogs(LogRecord deqLog, LogRecord enqLog)
    {
        m_deqLog = deqLog;
        m_enqLog = enqLog;
    }

    // State
    /////////////////////////////////////////////////////////////////////////////

    public synchronized boolean isReady(long now)
    {
        return m_active && !m_busy && (now >= m_readyTime);
    }

    /**
     * Makes a ready job busy for the caller; false when it is not ready.
     */
    public synchronized boolean take(long now)
    {
        if (!isReady(now))
        {
            return false;
        }
        m_busy = true;
        return true;
    }

    public synchronized void release()
    {
        m_busy       = false;
        m_recovering = false;
        notifyAll();
    }

    public synchronized boolean isActive()
    {
        return m_active;
    }

    public synchronized boolean isBusy()
    {
        return m_busy;
    }

    /**
     * Activating makes the job ready at once and recover first.
     */
    public synchronized void setActive(boolean active)
    {
        if (active && !m_active)
        {
            m_recover   = true;
            m_readyTime = 0;
        }
        m_active = active;
    }

    /**
     * Waits at most timeout ms for a running request to end; true when none runs.
     */
    public synchronized boolean waitIdle(long timeout)
    {
        long deadline = System.currentTimeMillis() + timeout;
        long left     = timeout;

        while (m_busy && left > 0)
        {
            try
            {
                wait(left);
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
                break;
            }
            left = deadline - System.currentTimeMillis();
        }
        return !m_busy;
    }

    public synchronized boolean needsRecovery()
    {
        return m_recover;
    }

    public synchronized void setRecovering(boolean recovering)
    {
        m_recovering = recovering;
        if (!recovering)
        {
            m_recover = false;
        }
    }

    /**
     * The bad message to move to the exception queue in this request: the one of the last
     * failure, once the job has failed maxRetries times in a row and uses an exception queue.
     */
    public synchronized String getBadMessageToMove()
    {
        return (m_failures >= m_config.getMaxRetries() && m_config.useExceptionQueue()
                && m_config.getExceptionQueue() != null) ? m_badMsgId : null;
    }

    /**
     * A request ended well: it moved msgs messages to the target and exceptions to the exception
     * queue. A request that found nothing waits pollingInterval seconds for the next.
     */
    public synchronized void succeeded(int msgs, int exceptions)
    {
        m_failures    = 0;
        m_badMsgId    = null;
        m_propagated += msgs;
        m_exceptions += exceptions;
        m_readyTime   = (msgs + exceptions == 0)
            ? System.currentTimeMillis() + m_config.getPollingInterval() * 1000L : 0;
    }

    /**
     * A request failed, on the bad message badMsgId if one was named. The job recovers after
     * pollingInterval seconds, or, when it has failed maxRetries times in a row and the bad
     * message can not go to an exception queue, this pauses it: the result is then true.
     */
    public synchronized boolean failed(String badMsgId)
    {
        m_failures++;
        m_badMsgId  = badMsgId;
        m_lastError = System.currentTimeMillis();
        m_recover   = true;
        m_readyTime = m_lastError + m_config.getPollingInterval() * 1000L;
        boolean pause = m_active && (m_failures >= m_config.getMaxRetries())
                        && (getBadMessageToMove() == null);
        if (pause)
        {
            m_active = false;
        }
        return pause;
    }

    /**
     * Sets the failure count to zero; the next request recovers first.
     */
    public synchronized void reset()
    {
        m_failures = 0;
        m_badMsgId = null;
        m_recover  = true;
    }

    /**
     * The key of the job's state text, J2EE JMS8949-8956.
     */
    public synchronized String getStateKey(long now)
    {
        if (!m_active)
        {
            return m_busy ? "J2EE JMS8950" : "J2EE JMS8949";
        }
        if (m_busy)
        {
            return m_recovering ? "J2EE JMS8952" : "J2EE JMS8951";
        }
        if (now < m_readyTime)
        {
            return m_recover ? "J2EE JMS8955" : "J2EE JMS8953";
        }
        return m_recover ? "J2EE JMS8956" : "J2EE JMS8954";
    }

    /**
     * Copies the job's state and counters into its statistics.
     */
    public synchronized void refreshStats(Map stats)
    {
        ((RouterStrStat)stats.get(StatManager.JOB_STATE)).setValue(
            m_logMsgMgr.getMessage(getStateKey(System.currentTimeMillis()), getName()));
        ((RouterIntStat)stats.get(StatManager.MSGS_PROPAGATED)).setValue(m_propagated);
        ((RouterIntStat)stats.get(StatManager.MSGS_EXCEPTION)).setValue(m_exceptions);
        ((RouterIntStat)stats.get(StatManager.FAILURES)).setValue(m_failures);
        ((RouterStrStat)stats.get(StatManager.LAST_ERROR)).setValue(
            (m_failures > 0) ? new Date(m_lastError).toString() : "");
    }
}
