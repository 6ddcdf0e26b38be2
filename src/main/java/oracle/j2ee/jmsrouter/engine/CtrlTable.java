/*
 * Process-wide singleton that holds the router's runtime state: run or shutdown state, concurrency
 * cap, poll interval, request cap and active dequeuer count. It also holds the JobTable,
 * AdminHandler, StatManager and AdminMgr built around that state. Field initializers wire the
 * AdminHandler and StatManager to the same JobTable, and the constructor then gives both to a new
 * AdminMgr. startDeqers compares a workload with the current dequeuer count and asks the
 * AdminMgr's InvokeMgr to start the shortfall, capped by the maximum concurrency. Only the
 * dequeuer count is guarded, by m_deqerSync; the other fields are read and written without
 * locking.
 */
package oracle.j2ee.jmsrouter.engine;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.jmsrouter.MsgRouterException;
import oracle.j2ee.jmsrouter.admin.AdminMgr;
import oracle.j2ee.jmsrouter.util.InvokeMgr;
import oracle.j2ee.jmsrouter.util.JmsRouterMessages;

/**
 * MsgRouter Control Table
 */
public class CtrlTable
{
    /**
     * Created once by getCtrlTable and never reset in this class.
     */
    private static CtrlTable       s_ref        = null;

   
    /**
     * Starts shut down, so startDeqers does nothing until setRouterState(ROUTER_RUNNING) is
     * called.
     */
    private int                     m_routerState = ROUTER_SHUTDOWN;
    /**
     * A value of -1 means no cap in startDeqers; the constructor sets -1.
     */
    private int                     m_maxDeqers;
    private int                     m_maxReqsToServe;
    private JobTable                m_jobtab     = new JobTable();
    /**
     * Field initializers run in textual order before the constructor body, so m_jobtab already
     * exists when AdminHandler receives it.
     */
    private AdminHandler            m_adminHandler = 
        new AdminHandler(this, m_jobtab);
    /**
     * Stays Long.MAX_VALUE until setPollInterval is called, and close sets it back.
     */
    private long                    m_minPollInterval;
    private AdminMgr                m_adminMgr;
    private int                     m_deqerCount;
    /**
     * Lock for m_deqerCount, shared by inc, dec, startDeqers and close.
     */
    private Object                  m_deqerSync;

    private Logger                  m_tracer;
    private JmsRouterMessages       m_logMsgMgr;
    /**
     * The JobTable is the only StatsRefresh source, so refresh updates statistics from the job
     * table alone.
     */
    private StatManager             m_statMgr = 
        new StatManager(new StatsRefresh[]{m_jobtab});
    private String                  m_className;

    public static final int         ROUTER_RUNNING  = 0x1;
    public static final int         ROUTER_SHUTDOWN = 0x2;
    
    public static final String      ROUTER_RUNNING_STR  = "RUNNING";
    public static final String      ROUTER_SHUTDOWN_STR = "SHUT DOWN";

    protected static final long     INTERVAL_RANGE   = 100;
    /**
     * Default for m_maxReqsToServe; setMaxReqsToServe can replace it with any value of 1 or more.
     */
    private static final int        MAX_REQUESTS_PER_RUN = 2;
    
    // -------------------------------------------------------------------- //

    private CtrlTable()
    {
        // Relies on m_adminHandler and m_statMgr already being built by the field initializers.
        m_adminMgr        	= new AdminMgr(m_adminHandler, m_statMgr);
        m_minPollInterval   = Long.MAX_VALUE;
        m_maxDeqers        	= -1;
        m_maxReqsToServe    = MAX_REQUESTS_PER_RUN;
        m_deqerCount        = 0;
        m_deqerSync        	= new Object();
        m_logMsgMgr 		= new JmsRouterMessages("oracle.j2ee.jms.router.engine");
        m_tracer = JmsRouterMessages.getTracer(CtrlTable.class);
        m_className			= getClass().getName();
        m_logMsgMgr.infoRouterInitiating();
   }

    public static synchronized CtrlTable getCtrlTable()
    {
        // The static lock makes concurrent first calls share one instance instead of building two.
        if (s_ref == null)
        {
            s_ref = new CtrlTable();
        }
        return s_ref;
    }

    // AdminMgr
    /////////////////////////////////////////////////////////////////////////////

    public AdminMgr getAdminMgr()
    {
        return m_adminMgr;
    }

    // Router State
    /////////////////////////////////////////////////////////////////////////////

    public int getRouterState()
    {
        return m_routerState;
    }

    /**
     * Sets the router state and updates the "RouterState" statistic.
     */
    public void setRouterState(int state)
    {
        // Any state other than ROUTER_RUNNING is shown as SHUT DOWN. The cast requires the
        // "RouterState" stat to be a RouterStrStat.
        m_routerState = state;
        RouterStrStat rstat = 
            (RouterStrStat)m_statMgr.getRouterStat("RouterState");
        if (state == ROUTER_RUNNING)
        {
            rstat.setValue(ROUTER_RUNNING_STR);
        }
        else
        {
            rstat.setValue(ROUTER_SHUTDOWN_STR);
        }
    }

    // JobTable
    /////////////////////////////////////////////////////////////////////////////

    public JobTable getJobtab()
    {
        return m_jobtab;
    }

    // MaxConcurrency
    /////////////////////////////////////////////////////////////////////////////

    public void setMaxConcurrency(int maxConc)
    {
        m_maxDeqers = maxConc;
    }

    public int getMaxConcurrency()
    {
        return m_maxDeqers;
    }

    // PollInterval
    /////////////////////////////////////////////////////////////////////////////

    public void setPollInterval(long interval)
    {
        m_minPollInterval = interval;
    }

    public long getPollInterval()
    {
        return m_minPollInterval;
    }

    // DeqerCount
    /////////////////////////////////////////////////////////////////////////////

    public void decDeqerCount()
    {
        m_tracer.entering(m_className, "decDeqers");
        
        synchronized (m_deqerSync)
        {
            m_deqerCount--;
            if (m_tracer.isLoggable(Level.FINER))
            {
                m_tracer.finer("Decrementing dequeuer count to " + m_deqerCount);
            }
        }
        m_tracer.exiting(m_className, "decDeqers");
    }

    public void incDeqerCount()
    {
        m_tracer.entering(m_className, "decDeqers");
        
        synchronized (m_deqerSync)
        {
            m_deqerCount++;
            if (m_tracer.isLoggable(Level.FINER))
            {
                m_tracer.finer("Incrementing dequeuer count to " + m_deqerCount);
            }
        }
        m_tracer.exiting(m_className, "decDeqers");
    }

    public void startDeqers(int workload)
    {
        m_tracer.entering(m_className, "startDeqers");
        
        // The state is read without the lock, so a shutdown racing with this check may still start
        // dequeuers.
        if (m_routerState == ROUTER_SHUTDOWN)
        {
            m_tracer.exiting(m_className, 
                "startDeqers as the router shutdown.");
            return;
        }
        
        synchronized(m_deqerSync)
        {
            int  numNewDequer = 0;

            // For example, workload 5 and count 2 with no cap gives 3. A cap of 4 gives
            // min(4,5)-2=2, and a cap of 1 gives -1, which starts none. A workload no larger than
            // the count starts none.
            if (workload > m_deqerCount)
            {
                if (m_maxDeqers == -1)
                {
                    numNewDequer = workload - m_deqerCount;
                }
                else
                {
                    numNewDequer = Math.min(m_maxDeqers, workload) -
                                   m_deqerCount;
                }
            }
            
            // The count is not changed here; only incDeqerCount, decDeqerCount and close change
            // it.
            for (int i = 0; i < numNewDequer; i++)
            {
                try
                {
                    getAdminMgr().getInvokeMgr().notify(InvokeMgr.JOB_TYPE_DEQUEUER);
                    if (m_tracer.isLoggable(Level.FINER))
                    {
                        m_tracer.finer("starting a deqer.");
                    }
                }
                catch (MsgRouterException me)
                {
                    // A failed notify is logged and the loop goes on, so fewer dequeuers than
                    // planned may start.
                    String errMsg = m_logMsgMgr.getMessage("J2EE JMS8915");
                    m_logMsgMgr.logException(errMsg, me);
                }
            }
            
            if (m_tracer.isLoggable(Level.FINER))
            {
                m_tracer.finer("Incrementing dequeuer count by "
                               + numNewDequer + " from " + m_deqerCount + " for " + workload + " jobs");
            }
        } //sync
        m_tracer.exiting(m_className, "startDeqers.");
    }

    // MaxReqs
    /////////////////////////////////////////////////////////////////////////////

    public void setMaxReqsToServe(int maxReqs)
    {
        // Zero or negative input becomes 1; for example 0 gives 1 and 5 gives 5.
        if (maxReqs <= 0) m_maxReqsToServe = 1;
        else              m_maxReqsToServe = maxReqs;
    }

    public int getMaxReqsToServe()
    {
        return m_maxReqsToServe;
    }

    // Invoker
    /////////////////////////////////////////////////////////////////////////////

    public void setInvoker(InvokeMgr invMgr)
    {
        m_adminMgr.setInvokeMgr(invMgr);
    }

    protected InvokeMgr getInvoker()
        throws MsgRouterException
    {
        // Fails with MsgRouterException as decided by AdminMgr.getInvokeMgr, for example when no
        // invoker has been set.
        return m_adminMgr.getInvokeMgr();
    }

    // ADMIN Handler
    /////////////////////////////////////////////////////////////////////////////

    public AdminHandler getAdminHandler()
    {
        return m_adminHandler;
    }

    // Release all resources held by the control table
    /////////////////////////////////////////////////////////////////////////////

    public void close()
    {
        // Router state, max concurrency and max requests are left unchanged; only the jobs, poll
        // interval and dequeuer count are reset.
        m_jobtab.close();
        m_minPollInterval  = Long.MAX_VALUE;

        synchronized (m_deqerSync)
        {
            m_deqerCount = 0;
        }
    }

    public JmsRouterMessages getLogMsgMgr()
    {
        return m_logMsgMgr;
    }

    public StatManager getStatManager()
    {
        return m_statMgr;
    }
}
