/*
 * Wraps the EJB TimerService of the given context: it creates one-shot and repeating timers that
 * carry a Properties info and returns their handles, lists the bean's timers and cancels all of
 * them. TimerHandler builds one from its session context, so every timer created here belongs to
 * that bean and expires into its ejbTimeout.
 */
package oracle.j2ee.jmsrouter.timer;

import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJBContext;
import javax.ejb.NoSuchObjectLocalException;
import javax.ejb.Timer;
import javax.ejb.TimerHandle;

import oracle.j2ee.jmsrouter.util.JmsRouterMessages;

public class TimerUtil {

    private EJBContext m_ctx;
    private Logger m_tracer;

    public TimerUtil(EJBContext context) {
        m_ctx = context;
    }

    // set non-repeating timer.  if interval is null, then we will
    // set a timer with a timeout of 0 (fire immediately)
    protected TimerHandle setTimer(Long interval, Properties info) {
        Timer timer;
        if (interval == null) {
            // A zero timeout makes the timer eligible to fire at once; this case is not traced.
            timer = m_ctx.getTimerService().createTimer(0, info);
        }
        else {
            timer = m_ctx.getTimerService().createTimer(interval.longValue(), info);
            if (getTracer().isLoggable(Level.FINER))
                getTracer().finer("Created timer. interval = " + interval + ", timer = " + timer);
        }
        return timer.getHandle();
    }

    // set repeating interval timer.
    protected TimerHandle setIntervalTimer(Long interval, Properties info) {
        // Repeating timer whose first expiry comes after interval ms and then every interval ms,
        // so 60000 fires at 60 s, 120 s and so on. A null interval throws NullPointerException on
        // unboxing.
        Timer timer = m_ctx.getTimerService().createTimer(interval.longValue(), interval.longValue(), info);
        if (getTracer().isLoggable(Level.FINER))
            getTracer().finer("Created interval timer. interval = " + interval + ", timer = " + timer);
        return timer.getHandle();
    }

    /**
     * Cancels every timer of the owning bean, whatever its modNum, unlike
     * TimerHandler.cancelTimer, which cancels by job type.
     */
    public void cancelAll() {
        Collection timers = m_ctx.getTimerService().getTimers();
        getTracer().finer("number of timers = " + timers.size());
        if (timers != null && (!timers.isEmpty())) {
            Iterator iter = timers.iterator();
            while (iter.hasNext()) {
                // a timer that expired or was cancelled meanwhile is skipped
                try {
                    ((Timer)iter.next()).cancel();
                    if (getTracer().isLoggable(Level.FINER))
                        getTracer().finer("timer cancelled.");
                }
                catch (NoSuchObjectLocalException e){
                }
            }
        }
    }

    /**
     * TimerHandler.cancelTimer reads this list and filters it by modNum.
     */
    protected Collection getTimers() {
        return m_ctx.getTimerService().getTimers();
    }

    private Logger getTracer() {
        if (m_tracer == null) {
            m_tracer = JmsRouterMessages.getTracer(this.getClass());
        }
        return m_tracer;
    }
}
