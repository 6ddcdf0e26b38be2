/*
 * Implements the router's InvokeMgr with EJB timers: each job type (modNum) is scheduled by asking
 * the TimerHandler bean to create a timer whose Properties info carries that modNum. notify fires
 * a job at once, and addMod schedules one after an expiration, repeating for the dispatcher.
 * removeMod cancels that job type's timers, and initialize and cleanAll cancel every timer. The
 * bean is looked up through JNDI on first use and then cached, so later calls reuse the same local
 * object.
 */
package oracle.j2ee.jmsrouter.timer;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.SessionContext;
import javax.ejb.TimerHandle;
import javax.naming.Context;

import oracle.j2ee.jmsrouter.MsgRouterException;
import oracle.j2ee.jmsrouter.RouterException;
import oracle.j2ee.jmsrouter.util.InvokeMgr;
import oracle.j2ee.jmsrouter.util.JmsRouterMessages;

public class TimerMgr implements InvokeMgr {

    private SessionContext m_sessCtx = null;
    private Context m_ctx;
    private JmsRouterMessages m_logMgr;
    private Logger m_tracer;
    /**
     * Created by the first getTimerHandler call and reused after that.
     */
    private TimerHandlerLocal m_timerHandler;


    public TimerMgr(Context ctx, JmsRouterMessages logMgr) {
        m_ctx = ctx;
        m_logMgr = logMgr;
    }

    public void initialize() throws MsgRouterException {
        cleanAll();
    }

    /**
     * A null expiration makes TimerUtil create a timer with timeout 0, so the job runs as soon as
     * the container fires it.
     */
    public void notify(Integer modNum) throws MsgRouterException{
        Properties info = new Properties();
        info.put("modNum", modNum);
        if (getTracer().isLoggable(Level.FINER))
            getTracer().finer("TimerMgr.notify: " + modNum);
        getTimerHandler().setTimer(null, info);
    }

    // notifications will have a different timer...
    public void notify(Integer modNum, String notification) throws MsgRouterException {
        Properties info = new Properties();
        info.put("modNum", modNum);
        // The notification text travels in the same info, next to modNum, to the job the timer
        // starts.
        info.put("notification", notification);
        if (getTracer().isLoggable(Level.FINER))
            getTracer().finer("TimerMgr.notify: " + modNum + ", " + notification);
        getTimerHandler().setTimer(null, info);
    }

    public void addMod(Integer modNum, Properties args, Long expiration)
        throws MsgRouterException {

        // With a null expiration nothing is scheduled and nothing is traced.
        if (expiration != null) {
            Properties info = new Properties();
            info.put("modNum", modNum);

            TimerHandle htimer = null;
            if (modNum == InvokeMgr.JOB_TYPE_DISPATCHER) {
                // dispatchers use an interval timer
                htimer = getTimerHandler().setIntervalTimer(expiration, info);
            }
            else {
                // All other job types fire once, after expiration milliseconds.
                htimer = getTimerHandler().setTimer(expiration, info);
            }
            if (getTracer().isLoggable(Level.FINER))
                getTracer().finer("TimerMgr.addMod: " + modNum + ", args: " + args + ", expiration: " + expiration + ", timer = " + htimer.getTimer() + ", this = " + this);
        }
    }

    public void removeMod(Integer modNum) {
        // we need to cancel the timer.  we'll do this by calling the timerhandler.
        if (getTracer().isLoggable(Level.FINER))
            getTracer().finer("TimerMgr.removeMod: " + modNum + ", this = " + this);
        // A failed bean lookup is logged and not thrown, so removeMod never fails its caller.
        try {
            getTimerHandler().cancelTimer(modNum);
        }
        catch (MsgRouterException e) {
            m_logMgr.logException(e);
        }
    }

    public void cleanAll() throws MsgRouterException {
        getTimerHandler().cleanAll();
        if (getTracer().isLoggable(Level.FINER))
            getTracer().finer("TimerMgr.cleanAll");
    }

    private Logger getTracer() {
        if (m_tracer == null) {
            m_tracer = JmsRouterMessages.getTracer(this.getClass());
        }
        return m_tracer;
    }


    /**
     * A failed JNDI lookup or create is wrapped in RouterException with the J2EE JMS8423 message.
     * m_timerHandler stays null, so the next call tries the lookup again.
     */
    private TimerHandlerLocal getTimerHandler() throws MsgRouterException {
        if (m_timerHandler == null) {
            try {
                TimerHandlerLocalHome home = (TimerHandlerLocalHome)m_ctx.lookup("java:comp/env/ejb/timerHandler");
                m_timerHandler = home.create();

            }
            catch (Exception e) {
                String errMsg = m_logMgr.getMessage("J2EE JMS8423");
                throw new RouterException(errMsg, e);
            }
        }
        return m_timerHandler;
    }

}
