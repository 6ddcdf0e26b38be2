// Stand-in for the application server's EJB container, the small part the router's two session
// beans need: homes bound in JNDI whose create() gives an object that calls a bean instance made as
// a container makes it (setSessionContext, ejbCreate); a SessionContext with a TimerService whose
// timers call the bean's ejbTimeout on a small thread pool. Timers are not persistent.
package appserver.standin;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.NoSuchObjectLocalException;
import javax.ejb.ScheduleExpression;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.ejb.TimedObject;
import javax.ejb.Timer;
import javax.ejb.TimerHandle;
import javax.ejb.TimerService;

/**
 * Deploys session beans and runs their timers; shutdown() cancels the timers and stops the pool.
 */
public class EjbContainer
{
    private static final Logger s_logger = Logger.getLogger(EjbContainer.class.getName());

    private ScheduledThreadPoolExecutor m_pool;
    private List                        m_deployments = new ArrayList();

    /**
     * @param threads the number of threads that run timeouts
     */
    public EjbContainer(int threads)
    {
        m_pool = new ScheduledThreadPoolExecutor(threads, r ->
        {
            Thread t = new Thread(r, "ejb-timer");
            t.setDaemon(true);
            return t;
        });
        m_pool.setRemoveOnCancelPolicy(true);
    }

    /**
     * Binds at jndiName a home of the given interface (remote or local) for the bean class, e.g.
     * deploy("java:comp/env/ejb/AdminMgr", AdminMgrHome.class, AdminMgrBean.class).
     *
     * @return the home
     */
    public Object deploy(String jndiName, Class homeInterface, Class beanClass)
        throws Exception
    {
        Deployment dep = new Deployment(beanClass,
                                        homeInterface.getMethod("create").getReturnType());
        m_deployments.add(dep);
        Object home = Proxy.newProxyInstance(homeInterface.getClassLoader(),
                                             new Class[] { homeInterface }, new Invoker(dep));
        JmsResources.bind(jndiName, home);
        return home;
    }

    /**
     * Cancels every timer and stops the thread pool.
     */
    public void shutdown()
        throws InterruptedException
    {
        for (int i = 0; i < m_deployments.size(); i++)
        {
            Deployment dep = (Deployment) m_deployments.get(i);
            for (Object timer : dep.getTimers())
            {
                ((BeanTimer) timer).end();
            }
        }
        m_pool.shutdownNow();
        m_pool.awaitTermination(10, TimeUnit.SECONDS);
    }

    /**
     * Calls the target's method of the same name and parameters; answers Object's methods itself.
     */
    private static class Invoker implements InvocationHandler
    {
        private Object m_target;

        Invoker(Object target)
        {
            m_target = target;
        }

        public Object invoke(Object proxy, Method m, Object[] args)
            throws Throwable
        {
            if (m.getDeclaringClass() == Object.class)
            {
                switch (m.getName())
                {
                case "equals":   return proxy == args[0];
                case "hashCode": return System.identityHashCode(proxy);
                default:         return m_target.toString();
                }
            }
            try
            {
                return m_target.getClass().getMethod(m.getName(), m.getParameterTypes())
                    .invoke(m_target, args);
            }
            catch (InvocationTargetException e)
            {
                throw e.getCause();
            }
        }
    }

    /**
     * One deployed bean: makes its instances, and is the home's target and its TimerService.
     */
    public class Deployment implements TimerService
    {
        private Class m_beanClass;
        private Class m_component;
        private Set   m_timers = Collections.synchronizedSet(new HashSet());
        private SessionContext m_sctx;

        Deployment(Class beanClass, Class component)
        {
            m_beanClass = beanClass;
            m_component = component;
            m_sctx = (SessionContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { SessionContext.class }, (proxy, m, args) ->
                {
                    if (m.getName().equals("getTimerService"))
                    {
                        return this;
                    }
                    // Every SessionContext method other than getTimerService throws
                    // IllegalStateException in this stub, unlike a real container's
                    // SessionContext, which also answers calls such as getCallerPrincipal,
                    // getEJBObject and getBusinessObject.
                    throw new IllegalStateException(m.getName() + " is not supported");
                });
        }

        /**
         * The home's create(): a new bean instance behind the component interface.
         */
        public Object create()
            throws Exception
        {
            return Proxy.newProxyInstance(m_component.getClassLoader(), new Class[] { m_component },
                                          new Invoker(newBean()));
        }

        Object newBean()
            throws Exception
        {
            Object bean = m_beanClass.getConstructor().newInstance();
            ((SessionBean) bean).setSessionContext(m_sctx);
            m_beanClass.getMethod("ejbCreate").invoke(bean);
            return bean;
        }

        public Timer createTimer(long duration, Serializable info)
        {
            return new BeanTimer(this, info, duration, 0);
        }

        public Timer createTimer(long initialDuration, long intervalDuration, Serializable info)
        {
            return new BeanTimer(this, info, initialDuration, intervalDuration);
        }

        public java.util.Collection getTimers()
        {
            return new ArrayList(m_timers);
        }

        public java.util.Collection getAllTimers()
        {
            // This gives only this bean's timers, unlike the EJB 3.2 TimerService.getAllTimers,
            // which returns the active timers of all beans in the caller's module.
            return getTimers();
        }

        // Not used by the router's beans.
        public Timer createSingleActionTimer(long d, javax.ejb.TimerConfig c) { throw unsupported(); }
        public Timer createIntervalTimer(long d, long i, javax.ejb.TimerConfig c) { throw unsupported(); }
        public Timer createTimer(Date e, Serializable info) { throw unsupported(); }
        public Timer createSingleActionTimer(Date e, javax.ejb.TimerConfig c) { throw unsupported(); }
        public Timer createTimer(Date e, long i, Serializable info) { throw unsupported(); }
        public Timer createIntervalTimer(Date e, long i, javax.ejb.TimerConfig c) { throw unsupported(); }
        public Timer createCalendarTimer(ScheduleExpression s) { throw unsupported(); }
        public Timer createCalendarTimer(ScheduleExpression s, javax.ejb.TimerConfig c) { throw unsupported(); }

        public String toString()
        {
            return m_beanClass.getName();
        }
    }

    private static UnsupportedOperationException unsupported()
    {
        return new UnsupportedOperationException("not supported by the stand-in container");
    }

    /**
     * A single or interval timer; it is its own handle. A single timer is gone once its timeout
     * has run, an interval timer once cancelled.
     */
    private class BeanTimer implements Timer, TimerHandle, Runnable
    {
        private Deployment      m_dep;
        private Serializable    m_info;
        private boolean         m_single;
        private ScheduledFuture m_future;
        private volatile boolean m_gone;

        BeanTimer(Deployment dep, Serializable info, long delay, long interval)
        {
            m_dep = dep;
            m_info = info;
            m_single = (interval == 0);
            dep.m_timers.add(this);
            m_future = m_single ? m_pool.schedule(this, delay, TimeUnit.MILLISECONDS)
                : m_pool.scheduleAtFixedRate(this, delay, interval, TimeUnit.MILLISECONDS);
        }

        public void run()
        {
            if (m_gone)
            {
                return;
            }
            try
            {
                ((TimedObject) m_dep.newBean()).ejbTimeout(this);
            }
            catch (Throwable t)
            {
                s_logger.log(Level.WARNING, "ejbTimeout of " + m_dep + " failed", t);
            }
            if (m_single)
            {
                end();
            }
        }

        void end()
        {
            m_gone = true;
            m_future.cancel(false);
            m_dep.m_timers.remove(this);
        }

        private void check()
        {
            if (m_gone)
            {
                throw new NoSuchObjectLocalException("Timer has expired or was cancelled");
            }
        }

        public void cancel()
        {
            check();
            end();
        }

        public long getTimeRemaining()
        {
            check();
            return Math.max(0, m_future.getDelay(TimeUnit.MILLISECONDS));
        }

        public Date getNextTimeout()
        {
            return new Date(System.currentTimeMillis() + getTimeRemaining());
        }

        public ScheduleExpression getSchedule()
        {
            check();
            throw new IllegalStateException("Not a calendar timer");
        }

        public boolean isPersistent()
        {
            check();
            // Every timer here is non-persistent, unlike an EJB container, where timers made
            // through these TimerService methods are persistent by default and survive a server
            // restart.
            return false;
        }

        public boolean isCalendarTimer()
        {
            check();
            return false;
        }

        public Serializable getInfo()
        {
            check();
            return m_info;
        }

        public TimerHandle getHandle()
        {
            check();
            // The timer serves as its own handle although it is not persistent, unlike the EJB 3.1
            // Timer.getHandle, which throws IllegalStateException for a non-persistent timer.
            return this;
        }

        public Timer getTimer()
        {
            check();
            return this;
        }
    }
}
