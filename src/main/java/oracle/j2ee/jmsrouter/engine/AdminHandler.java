package oracle.j2ee.jmsrouter.engine;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.jmsrouter.MsgRouterException;
import oracle.j2ee.jmsrouter.RouterException;
import oracle.j2ee.jmsrouter.admin.JobConfig;
import oracle.j2ee.jmsrouter.admin.RouterConfig;
import oracle.j2ee.jmsrouter.util.JmsRouterMessages;

/**
 * Administers the in-memory router: starts and stops it, and adds, alters, pauses, resumes,
 * resets and deletes the jobs of its JobTable. Keeps the dispatcher interval at the smallest
 * polling interval of the jobs.
 */
public class AdminHandler
{
    /**
     * How long pausing a job or stopping the router waits for a running request, in ms.
     */
    private static final long     WAIT_TIMEOUT = 30000L;

    private CtrlTable             m_ctrlTab;
    private JobTable              m_jobtab;
    private JmsRouterMessages     m_logMsgMgr;
    private Logger                m_tracer;
    private String                m_className;

    /**
     * Built while the CtrlTable is being constructed, so it must not call back into it here.
     */
    public AdminHandler(CtrlTable ctrlTab, JobTable jobtab)
    {
        m_ctrlTab   = ctrlTab;
        m_jobtab    = jobtab;
        m_logMsgMgr = new JmsRouterMessages("oracle.j2ee.jms.router.engine");
        m_tracer    = JmsRouterMessages.getTracer(getClass());
        m_className = getClass().getName();
    }

    // Router
    /////////////////////////////////////////////////////////////////////////////

    public void startRouter()
    {
        m_ctrlTab.setRouterState(CtrlTable.ROUTER_RUNNING);
        m_logMsgMgr.logInfo(m_logMsgMgr.getMessage("J2EE JMS8001"));
    }

    /**
     * Dequeuers take no new request; running ones get a bounded wait before the jobs' JMS
     * resources are released and the table is emptied.
     */
    public void stopRouter()
    {
        m_tracer.entering(m_className, "stopRouter");
        m_logMsgMgr.logInfo(m_logMsgMgr.getMessage("J2EE JMS8002"));
        m_ctrlTab.setRouterState(CtrlTable.ROUTER_SHUTDOWN);

        RouterJob[] jobs = m_jobtab.getJobs();
        for (int i = 0; i < jobs.length; i++)
        {
            jobs[i].waitIdle(WAIT_TIMEOUT);
        }
        m_ctrlTab.close();
        m_logMsgMgr.logInfo(m_logMsgMgr.getMessage("J2EE JMS8003"));
        m_tracer.exiting(m_className, "stopRouter");
    }

    /**
     * Applies the router attributes: maxLocalConcurrency.
     */
    public void updateAttrs(Map attrs)
    {
        Integer maxConc = (Integer)attrs.get(RouterConfig.MAX_LOCAL_CONCURRENCY);

        if (maxConc != null)
        {
            m_ctrlTab.setMaxConcurrency(maxConc.intValue());
            m_logMsgMgr.logInfo(m_logMsgMgr.getMessage("J2EE JMS8004", maxConc));
        }
    }

    // Jobs
    /////////////////////////////////////////////////////////////////////////////

    /**
     * A topic source gets its durable subscriber at once, so that it keeps what is published
     * while the job is paused. A failure there is logged and the job is added all the same.
     */
    public void addJob(JobConfig jc)
    {
        m_tracer.entering(m_className, "addJob", jc.getJobName());
        RouterJob job    = new RouterJob(jc, m_logMsgMgr);
        String    source = jc.getMessageSource();
        boolean   topic  = false;

        try
        {
            JmsAccessor src = job.getSourceAccessor();
            topic = src.checkDestTypeTopic(source);
            if (topic)
            {
                src.createSubscriber(source, jc.getSubscriberName(), jc.getMessageSelector());
                m_logMsgMgr.logInfo(m_logMsgMgr.getMessage("J2EE JMS8947", jc.getSubscriberName(),
                                                           jc.getMessageSelector(), source,
                                                           jc.getJobName()));
            }
        }
        catch (MsgRouterException e)
        {
            String errMsg = topic
                ? m_logMsgMgr.getMessage("J2EE JMS8902", jc.getJobName())
                : m_logMsgMgr.getMessage("J2EE JMS8901", source, jc.getJobName());
            m_logMsgMgr.logException(errMsg, e);
            job.rollbackAndClose();
        }

        m_jobtab.addJob(job);
        m_logMsgMgr.logInfo(m_logMsgMgr.getMessage("J2EE JMS8006", jc.getJobName(), source,
                                                   jc.getMessageTarget()));
        updatePollInterval();
        m_tracer.exiting(m_className, "addJob");
    }

    /**
     * Deletes a paused job: drops its log records on both sides and, if asked, the durable
     * subscriber of its topic source; failures there are logged.
     */
    public void deleteJob(String jobName, boolean removeSubscriber)
    {
        m_tracer.entering(m_className, "deleteJob", jobName);
        RouterJob job = m_jobtab.getJob(jobName);

        if (job == null)
        {
            m_logMsgMgr.logWarning(m_logMsgMgr.getMessage("J2EE JMS8908", jobName));
            return;
        }
        if (job.isActive() || job.isBusy())
        {
            m_logMsgMgr.logWarning(m_logMsgMgr.getMessage("J2EE JMS8911", jobName));
            return;
        }
        m_jobtab.removeJob(jobName);

        JobConfig jc = job.getConfig();
        try
        {
            dropLogs(job.getSourceAccessor(), jc.getSourceLogQueue(), jobName);
        }
        catch (MsgRouterException e)
        {
            m_logMsgMgr.logException(m_logMsgMgr.getMessage("J2EE JMS8913", jobName), e);
        }
        try
        {
            dropLogs(job.getTargetAccessor(), jc.getTargetLogQueue(), jobName);
            if (m_tracer.isLoggable(Level.FINE))
            {
                m_tracer.fine(m_logMsgMgr.getMessage("J2EE JMS8943", jobName));
            }
        }
        catch (MsgRouterException e)
        {
            m_logMsgMgr.logException(m_logMsgMgr.getMessage("J2EE JMS8914", jobName), e);
        }

        if (removeSubscriber)
        {
            String source = jc.getMessageSource();
            String sub    = jc.getSubscriberName();
            try
            {
                JmsAccessor src = job.getSourceAccessor();
                if (src.checkDestTypeTopic(source))
                {
                    src.removeSubscriber(source, sub, jc.getMessageSelector());
                    m_logMsgMgr.logInfo(m_logMsgMgr.getMessage("J2EE JMS8948", sub, source,
                                                               jobName));
                }
            }
            catch (MsgRouterException e)
            {
                m_logMsgMgr.logException(m_logMsgMgr.getMessage("J2EE JMS8912", sub, source,
                                                                 jobName), e);
            }
        }
        job.rollbackAndClose();
        m_logMsgMgr.logInfo(m_logMsgMgr.getMessage("J2EE JMS8007", jobName));
        updatePollInterval();
        m_tracer.exiting(m_className, "deleteJob");
    }

    /**
     * The alterable fields take effect from the job's next request; a change of pauseJob pauses
     * or resumes it.
     */
    public void alterJob(JobConfig jc) throws MsgRouterException
    {
        RouterJob job = getJob(jc.getJobName(), "J2EE JMS8908");

        if (job != null)
        {
            job.setConfig(jc);
            m_logMsgMgr.logInfo(m_logMsgMgr.getMessage("J2EE JMS8008", jc.getJobName()));
            if (jc.pauseJob() == job.isActive())
            {
                if (jc.pauseJob())
                {
                    pauseJob(jc.getJobName());
                }
                else
                {
                    resumeJob(jc.getJobName());
                }
            }
            updatePollInterval();
        }
    }

    /**
     * The job takes no new request; a running one gets a bounded wait to finish (the job is
     * quiescent meanwhile). If it does not, the job is activated again and J2EE JMS8910 thrown.
     */
    public void pauseJob(String jobName) throws MsgRouterException
    {
        RouterJob job = getJob(jobName, "J2EE JMS8908");

        if (job != null)
        {
            boolean wasActive = job.isActive();
            job.setActive(false);
            if (!job.waitIdle(WAIT_TIMEOUT))
            {
                job.setActive(wasActive);
                throw new RouterException(m_logMsgMgr.getMessage("J2EE JMS8910", jobName));
            }
            m_logMsgMgr.logInfo(m_logMsgMgr.getMessage("J2EE JMS8010", jobName));
        }
    }

    /**
     * Activates the job; its next request recovers first.
     */
    public void resumeJob(String jobName) throws MsgRouterException
    {
        RouterJob job = getJob(jobName, "J2EE JMS8909");

        if (job != null)
        {
            job.setActive(true);
            m_logMsgMgr.logInfo(m_logMsgMgr.getMessage("J2EE JMS8011", jobName));
        }
    }

    /**
     * Sets the job's failure count to zero.
     */
    public void resetJob(String jobName) throws MsgRouterException
    {
        RouterJob job = getJob(jobName, "J2EE JMS8908");

        if (job != null)
        {
            job.reset();
            m_logMsgMgr.logInfo(m_logMsgMgr.getMessage("J2EE JMS8009", jobName));
        }
    }

    public JobConfig[] getAllJobConfig()
    {
        RouterJob[] jobs    = m_jobtab.getJobs();
        JobConfig[] configs = new JobConfig[jobs.length];

        for (int i = 0; i < jobs.length; i++)
        {
            configs[i] = jobs[i].getConfig();
        }
        return configs;
    }

    // Private
    /////////////////////////////////////////////////////////////////////////////

    /**
     * The job, or null while the router is shut down (it then holds no job; the stored
     * configuration applies at the next start). An unknown job gives the message of errKey.
     */
    private RouterJob getJob(String jobName, String errKey) throws RouterException
    {
        if (m_ctrlTab.getRouterState() != CtrlTable.ROUTER_RUNNING)
        {
            return null;
        }
        RouterJob job = m_jobtab.getJob(jobName);
        if (job == null)
        {
            throw new RouterException(m_logMsgMgr.getMessage(errKey, jobName));
        }
        return job;
    }

    /**
     * Dequeues every log record of the job from a log queue and commits.
     */
    private void dropLogs(JmsAccessor acc, String logQueue, String jobName)
        throws MsgRouterException
    {
        acc.beginTransaction();
        while (acc.dequeueLog(logQueue, jobName, false) != null)
        {
        }
        acc.commitTransaction();
    }

    /**
     * Sets the dispatcher interval to the smallest polling interval of the jobs when that has
     * changed.
     */
    private void updatePollInterval()
    {
        long interval = m_jobtab.getMinPollInterval();

        if (interval != Long.MAX_VALUE && interval != m_ctrlTab.getPollInterval())
        {
            m_ctrlTab.setPollInterval(interval);
            m_logMsgMgr.logInfo(m_logMsgMgr.getMessage("J2EE JMS8005", String.valueOf(interval)));
            try
            {
                m_ctrlTab.getAdminMgr().setDispatcherInterval(interval);
            }
            catch (MsgRouterException e)
            {
                m_logMsgMgr.logException(m_logMsgMgr.getMessage("J2EE JMS8917"), e);
            }
        }
    }
}
