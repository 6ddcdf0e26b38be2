/*
 * Session bean that the container calls back when router timers expire; TimerMgr also uses it to
 * create and cancel EJB timers whose Properties info carries a "modNum" job type. ejbTimeout sends
 * dispatcher jobs to a new Dispatcher and dequeuer jobs to a new Dequeuer, and runs each through
 * initModule, executeModule and cleanupModule. Static state is shared by all instances in the
 * class loader. The first timeout anywhere cancels leftover dispatcher and dequeuer timers and
 * starts a fresh repeating dispatcher timer, and a shared timestamp read under a lock keeps
 * dispatcher runs at least half an interval apart. Timer calls go through a TimerUtil that is
 * built lazily from the session context.
 */
package oracle.j2ee.jmsrouter.timer;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.NoSuchObjectLocalException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.ejb.TimedObject;
import javax.ejb.Timer;
import javax.ejb.TimerHandle;
import javax.transaction.Status;

import oracle.j2ee.jmsrouter.MsgRouterException;
import oracle.j2ee.jmsrouter.engine.Dequeuer;
import oracle.j2ee.jmsrouter.engine.Dispatcher;
import oracle.j2ee.jmsrouter.util.InvokeMgr;
import oracle.j2ee.jmsrouter.util.JmsRouterMessages;

public class TimerHandler implements SessionBean, TimedObject {

    /**
     * Set by the first ejbCreate; used as the class name in entering and exiting traces and as the
     * lock for the first-invocation setup.
     */
    private static String s_CLASSNAME = null;
    /**
     * Stays true until one ejbTimeout has done the startup cleanup; it is checked again inside the
     * lock, so only one timeout does that cleanup.
     */
    private static boolean s_firstInvocation = true;
    private static Object s_dispatcherSyncObj = new Object();
    /**
     * Start time in milliseconds of the last dispatcher run. At 0 the elapsed time is huge, so the
     * first dispatcher check always passes.
     */
    private static long s_dispatcherTS = 0;

    private SessionContext m_sessCtx = null;
    private Logger m_tracer;
    /**
     * Built from m_sessCtx on first use, so setSessionContext must run before any timer method.
     */
    private TimerUtil m_timerUtil;
    /**
     * Turns on the transaction-status trace in resetDispatcherTimer.
     */
    private boolean m_debug = false;

    public void ejbCreate() {
        if (s_CLASSNAME == null) {
            s_CLASSNAME = this.getClass().getName();
        }
        if (getTracer().isLoggable(Level.FINER))
            getTracer().finer("TimerHandler EJB created.");
    }

    public void ejbRemove() {
        if (getTracer().isLoggable(Level.FINER))
            getTracer().finer("TimerHandler EJB removed.");
    }

    public void ejbActivate() {
    }

    public void ejbPassivate() {
    }

    public void setSessionContext(SessionContext ctx) {
        m_sessCtx = ctx;
    }

    // this method is called by the container when the expiration time
    // of one of the timers is reached.
    public void ejbTimeout(Timer timer) {
        getTracer().entering(s_CLASSNAME, "ejbTimeout");
        Properties info = (Properties)timer.getInfo();
        // Records that this call did the startup cleanup, so a dequeuer timeout that triggered it
        // is not also run.
        boolean firstTime = false;
        if (s_firstInvocation) {
            synchronized (s_CLASSNAME) {
                if (s_firstInvocation) {
                    s_firstInvocation = false;
                    firstTime = true;
                    // Startup cleanup: every existing dequeuer and dispatcher timer is cancelled,
                    // then one repeating dispatcher timer is created with default info, provided
                    // the dispatcher has a usable interval.
                    if (getTracer().isLoggable(Level.FINER))
                        getTracer().finer("first invocation");
                    // only the first instance to execute this code will
                    // execute it.  clean up any lingering timer here.
                    cancelTimer(InvokeMgr.JOB_TYPE_DEQUEUER);
                    cancelTimer(InvokeMgr.JOB_TYPE_DISPATCHER);
                    // need to reset dispatcher timer...
                    resetDispatcherTimer(new Dispatcher(), null, true);
                }
            }
        }
        if (info != null) {
            // A missing modNum is only traced at FINE; a modNum that matches neither job type is
            // ignored.
            Integer module = (Integer)info.get("modNum");
            if (module != null) {
                if (module.equals(InvokeMgr.JOB_TYPE_DISPATCHER)) {
                    // A new Dispatcher per timeout; its interval decides whether this run is
                    // skipped.
                    Dispatcher dispatcher = new Dispatcher();
                    synchronized (s_dispatcherSyncObj) {
                        // The check and the timestamp, set before the run, are inside the lock, so
                        // dispatcher runs never overlap and a waiting timeout sees the last run.
                        if (timeForDispatcher(dispatcher)) {
                            // The timestamp is recorded before the run, so a run that throws still
                            // holds off the next one for half an interval.
                            setDispatcherTS();
                            invokeDispatcher(dispatcher, info);
                        }
                        else {
                            if (getTracer().isLoggable(Level.FINER))
                                getTracer().finer("Skipping Dispatcher");
                        }
                    }
                }
                else if (module.equals(InvokeMgr.JOB_TYPE_DEQUEUER)) {
                    // we want to skip the dequeuer timer that is
                    // sent out on first invocation.
                    if (!firstTime)
                        invokeDequeuer(info);
                }
            }
            else if (getTracer().isLoggable(Level.FINE))
                getTracer().fine("TimerHandle invoked with null module");
        }
        getTracer().exiting(s_CLASSNAME, "ejbTimeout");
    }

    public TimerHandle setTimer(Long expiration, Properties info) {
        return getTimerUtil().setTimer(expiration, info);
    }

    public TimerHandle setIntervalTimer(Long expiration, Properties info) {
        return getTimerUtil().setIntervalTimer(expiration, info);
    }

    public void cleanAll() throws MsgRouterException {
        getTracer().entering(s_CLASSNAME, "cleanAll");
        getTimerUtil().cancelAll();
        getTracer().exiting(s_CLASSNAME, "cleanAll");
    }

    /**
     * Cancels each of this bean's timers whose info modNum equals timerId. Passing
     * JOB_TYPE_DISPATCHER cancels both the repeating dispatcher timer and any one-shot dispatcher
     * notifications. A null timerId or an empty timer list does nothing.
     */
    public void cancelTimer(Integer timerId) {
        getTracer().entering(s_CLASSNAME, "cancelTimer");
        Collection timers = getTimerUtil().getTimers();
        if ((timerId != null) && (timers != null) && (!timers.isEmpty())) {
            // timerId of the entry to be removed.
            Iterator iter = timers.iterator();
            while (iter.hasNext()) {
                // A timer that expired or was cancelled after getTimers throws
                // NoSuchObjectLocalException; it is skipped and the loop goes on.
                try {
                    Timer timer = (Timer)iter.next();
                    Serializable info = timer.getInfo();
                    if (info != null) {
                        Object modNum = ((Properties)info).get("modNum");
                        if (modNum != null) {
                            if (timerId.equals(modNum)) {
                                timer.cancel();
                                if (getTracer().isLoggable(Level.FINER))
                                    getTracer().finer("timer cancelled.");
                            }
                        }
                    }
                }
                catch (NoSuchObjectLocalException e) {
                }
            }
        }
        getTracer().exiting(s_CLASSNAME, "cancelTimer");
    }

    /**
     * If initModule or executeModule throws, cleanupModule does not run. Runtime exceptions and
     * errors are logged through the dispatcher's message manager and then rethrown, so the
     * container sees the timeout fail.
     */
    protected void invokeDispatcher(Dispatcher dispatcher, Properties info) {
        if (getTracer().isLoggable(Level.FINER))
            getTracer().finer("invoking Dispatcher");
        try {
            dispatcher.initModule(info);
            dispatcher.executeModule();
            dispatcher.cleanupModule();
        }
        catch (RuntimeException rt) {
            dispatcher.getLogMsgMgr().logException(rt);
            throw rt;
        }
        catch (Error er) {
            dispatcher.getLogMsgMgr().logException(er);
            throw er;
        }
    }

    /**
     * Schedules the dispatcher after its interval, as a repeating timer when repeatable is true
     * and as a one-shot timer otherwise. Null info becomes a fresh Properties tagged as a
     * dispatcher job. An interval of 60000 gives a timer firing after 60000 ms, and every 60000 ms
     * if repeating. A null or Long.MAX_VALUE interval creates no timer.
     */
    protected void resetDispatcherTimer(Dispatcher disp, Properties info, boolean repeatable) {

        // Debug-only trace of an active transaction; any failure to read its status is ignored.
        if (m_debug) {
            try {
                int transStatus = m_sessCtx.getUserTransaction().getStatus();
                if (transStatus != Status.STATUS_NO_TRANSACTION)
                    getTracer().fine("!!!Transaction!!! " + transStatus);
            } catch (Exception e){
            }
        }
        // Start a new timer for the dispatcher.
        if (info == null) {
            info = new Properties();
            info.put("modNum", InvokeMgr.JOB_TYPE_DISPATCHER);
        }
        // if interval is null, then we can't run periodically
        Long interval = disp.getInterval();
        if ((interval != null) && (interval.longValue() != Long.MAX_VALUE)) {
            if (repeatable) {
                setIntervalTimer(disp.getInterval(),info);
            }
            else {
                setTimer(disp.getInterval(), info);
            }
        }
    }

    /**
     * Same init, execute and cleanup order and the same log-and-rethrow handling as
     * invokeDispatcher, with a new Dequeuer per call that receives the timer's info.
     */
    protected void invokeDequeuer(Properties info) {
        if (getTracer().isLoggable(Level.FINER))
            getTracer().finer("invoking Dequeuer");
        Dequeuer dequeuer = new Dequeuer();
        try {
            dequeuer.initModule(info);
            dequeuer.executeModule();
            dequeuer.cleanupModule();
        }
        catch (RuntimeException rt) {
            dequeuer.getLogMsgMgr().logException(rt);
            throw rt;
        }
        catch (Error er) {
            dequeuer.getLogMsgMgr().logException(er);
            throw er;
        }
    }

    private Logger getTracer() {
        if (m_tracer == null) {
            m_tracer = JmsRouterMessages.getTracer(this.getClass());
        }
        return m_tracer;
    }

    private TimerUtil getTimerUtil() {
        if (m_timerUtil == null) {
            m_timerUtil = new TimerUtil(m_sessCtx);
        }
        return m_timerUtil;
    }

    /**
     * Returns false when the last run started less than half the interval ago, using integer
     * division. With an interval of 60000, a run 20000 ms ago gives 20000 < 30000, so this run is
     * skipped; at 40000 ms it proceeds. A null or Long.MAX_VALUE interval always allows the run.
     * Call it under s_dispatcherSyncObj together with setDispatcherTS.
     */
    private boolean timeForDispatcher(Dispatcher disp) {
        boolean retVal = true;
        // Diff  < expirationPeriod/2
        Long interval = disp.getInterval();
        if ((interval != null) &&
            (interval.longValue() != Long.MAX_VALUE)) {
            if ((System.currentTimeMillis() - s_dispatcherTS) < interval/2)
                retVal = false;
        }
        return retVal;
    }

    private void setDispatcherTS() {
        s_dispatcherTS = System.currentTimeMillis();
    }
}
