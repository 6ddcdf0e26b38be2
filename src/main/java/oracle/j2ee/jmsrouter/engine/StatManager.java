package oracle.j2ee.jmsrouter.engine;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.jmsrouter.util.JmsRouterMessages;

/**
 * The router's statistics: global ones ("RouterState", "NumberJobs") and, per job, its state,
 * the messages it propagated and moved to the exception queue, its failures and the time of its
 * last error. getGlobalMap and getJobsMap give them as plain maps of names to Strings and Longs,
 * which any JMX client can read.
 */
public class StatManager
{
    public static final String ROUTER_STATE    = "RouterState";
    public static final String NUMBER_JOBS     = "NumberJobs";
    public static final String JOB_STATE       = "JobState";
    public static final String MSGS_PROPAGATED = "MessagesPropagated";
    public static final String MSGS_EXCEPTION  = "MessagesToExceptionQueue";
    public static final String FAILURES        = "Failures";
    public static final String LAST_ERROR      = "LastErrorTime";

    private StatsRefresh[]    m_refreshers;
    private Map               m_routerStats = new HashMap();
    /**
     * Job name to the map of that job's statistics by name.
     */
    private Map               m_jobStats    = new HashMap();
    private JmsRouterMessages m_logMsgMgr;
    private Logger            m_tracer;

    /**
     * The router statistics exist from the start, since the router state may be set before the
     * router first starts.
     */
    public StatManager(StatsRefresh[] refreshers)
    {
        m_refreshers = refreshers;
        m_logMsgMgr  = new JmsRouterMessages("oracle.j2ee.jms.router.engine");
        m_tracer     = JmsRouterMessages.getTracer(getClass());
        m_routerStats.put(ROUTER_STATE,
                          new RouterStrStat(m_logMsgMgr.getMessage("J2EE JMS8703"),
                                            CtrlTable.ROUTER_SHUTDOWN_STR));
        createRouterStats();
    }

    /**
     * Starts the job count again from zero; the router state is kept.
     */
    public synchronized void createRouterStats()
    {
        m_routerStats.put(NUMBER_JOBS, new RouterIntStat(m_logMsgMgr.getMessage("J2EE JMS8705")));
    }

    /**
     * A RouterIntStat or a RouterStrStat, or null for an unknown name.
     */
    public synchronized Object getRouterStat(String name)
    {
        return m_routerStats.get(name);
    }

    public synchronized void createJobStats(String jobName)
    {
        Map stats = new HashMap();
        stats.put(JOB_STATE, new RouterStrStat(m_logMsgMgr.getMessage("J2EE JMS8720", jobName), ""));
        stats.put(MSGS_PROPAGATED,
                  new RouterIntStat(m_logMsgMgr.getMessage("J2EE JMS8721", jobName)));
        stats.put(MSGS_EXCEPTION,
                  new RouterIntStat(m_logMsgMgr.getMessage("J2EE JMS8722", jobName)));
        stats.put(FAILURES, new RouterIntStat(m_logMsgMgr.getMessage("J2EE JMS8723", jobName)));
        stats.put(LAST_ERROR, new RouterStrStat(m_logMsgMgr.getMessage("J2EE JMS8724"), ""));
        m_jobStats.put(jobName, stats);
    }

    /**
     * The statistics of a job by name, or null for a job without statistics.
     */
    public synchronized Map getJobStats(String jobName)
    {
        return (Map)m_jobStats.get(jobName);
    }

    public synchronized void removeJobStats(String jobName)
    {
        m_jobStats.remove(jobName);
    }

    public void refresh()
    {
        for (int i = 0; i < m_refreshers.length; i++)
        {
            m_refreshers[i].refresh(this);
        }
        if (m_tracer.isLoggable(Level.FINEST))
        {
            m_tracer.finest(m_logMsgMgr.getMessage("J2EE JMS8700") + " " + m_routerStats.values()
                            + "; " + m_logMsgMgr.getMessage("J2EE JMS8701") + " " + m_jobStats);
        }
    }

    public synchronized Map getGlobalMap()
    {
        return toValueMap(m_routerStats);
    }

    /**
     * Job name to the map of its statistics' values.
     */
    public synchronized Map getJobsMap()
    {
        HashMap  jobs = new HashMap();
        Iterator iter = m_jobStats.entrySet().iterator();

        while (iter.hasNext())
        {
            Map.Entry entry = (Map.Entry)iter.next();
            jobs.put(entry.getKey(), toValueMap((Map)entry.getValue()));
        }
        return jobs;
    }

    private static HashMap toValueMap(Map stats)
    {
        HashMap  values = new HashMap();
        Iterator iter   = stats.entrySet().iterator();

        while (iter.hasNext())
        {
            Map.Entry entry = (Map.Entry)iter.next();
            Object    stat  = entry.getValue();

            values.put(entry.getKey(),
                       (stat instanceof RouterIntStat)
                           ? Long.valueOf(((RouterIntStat)stat).getValue())
                           : ((RouterStrStat)stat).getValue());
        }
        return values;
    }
}
