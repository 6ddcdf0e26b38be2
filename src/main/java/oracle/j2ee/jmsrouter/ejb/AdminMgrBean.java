/*
 * Session EJB for router administration. Job and router control calls are passed to the AdminMgr
 * owned by the shared CtrlTable singleton. Statistics and job configuration are read directly from
 * CtrlTable, and an XML config listener is registered or removed against the router MBean name.
 * The AdminMgr reference is looked up on first use and cached per bean instance until ejbRemove
 * clears it. Most control methods log a RuntimeException or Error through the AdminMgr's message
 * manager and then rethrow it unchanged, while a checked MsgRouterException passes straight
 * through without logging.
 */
package oracle.j2ee.jmsrouter.ejb;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.management.ObjectName;

import oracle.j2ee.jmsrouter.MsgRouterException;
import oracle.j2ee.jmsrouter.RouterException;
import oracle.j2ee.jmsrouter.admin.JobConfig;
import oracle.j2ee.jmsrouter.admin.Oc4jJmsMbeanAccessor;
import oracle.j2ee.jmsrouter.engine.CtrlTable;
import oracle.j2ee.jmsrouter.mbean.MsgRouterMBean;
import oracle.j2ee.jmsrouter.util.JmsRouterMessages;

public class       AdminMgrBean       implements SessionBean
{
    //--------------------------------------------------------------------
    //    MEMBER VARIABLES
    //--------------------------------------------------------------------

    public SessionContext		m_sctx;

    /**
     * Null until getAdminMgr first runs and again after ejbRemove, so the next call fetches it
     * from CtrlTable again.
     */
    oracle.j2ee.jmsrouter.admin.AdminMgr m_adminMgr;
    
    /**
     * Created lazily by getTracer, so ejbCreate can log before anything else is set up.
     */
    Logger                              m_tracer;

    //--------------------------------------------------------------------
    //    EJB METHODS
    //--------------------------------------------------------------------

    public void 	ejbCreate() 
        throws CreateException
    {
        // The level check avoids building the toString message when FINER tracing is off.
        if (getTracer().isLoggable(Level.FINER))
        {
            getTracer().finer("AdminMgrBean created: " + this.toString());
        }
    }

    /**
     * Nothing is saved here; getAdminMgr fetches m_adminMgr again whenever it is null.
     */
    public void     ejbActivate()
    {
    }

    public void     ejbPassivate()
    {
    }

    public void ejbRemove()
    {
        if (getTracer().isLoggable(Level.FINER))
        {
            getTracer().finer("AdminMgrBean remove: " + this.toString());
        }
        // Only this bean's cached reference is dropped; the AdminMgr itself stays owned by the
        // CtrlTable singleton.
        m_adminMgr = null;
    }

    public void setSessionContext(SessionContext ctx)
    {
        m_sctx = ctx;
    }

    public void unsetSessionContext()
    {
        m_sctx = null;
    }

    //--------------------------------------------------------------------
    //    PUBLIC METHODS
    //--------------------------------------------------------------------

    public void updateRouter(Properties props)
        throws MsgRouterException
    {
        try
        {
            // Only RuntimeException is logged here, with a fixed prefix; Errors and
            // MsgRouterException reach the caller without being logged.
            getAdminMgr().updateRouter(props);
        }
        catch (RuntimeException e)
        {
            getLogMgr().logException("AdminMgrBean: RuntimeException", e);
            // Rethrowing the same object keeps the original type, so the container still sees a
            // system exception.
            throw e;
        }
    }

    //--------------------------------------------------------------------

    public Properties getConfig()
           throws MsgRouterException
    {
        // No logging wrapper; any failure goes to the caller as thrown by AdminMgr.
        return getAdminMgr().getConfig();
    }

    //--------------------------------------------------------------------

    public void start()
        throws MsgRouterException
    {
        // Unlike stop, start has no catch block, so runtime failures are not logged here.
        getAdminMgr().start();
    }

    //--------------------------------------------------------------------

    public void stop()
        throws MsgRouterException
    {
        try
        {
            // RuntimeException and Error are caught separately so both are logged before being
            // rethrown; checked exceptions are not caught.
            getAdminMgr().stop();
        }
        catch (RuntimeException rt)
        {
            getLogMgr().logException(rt);
            throw rt;
        }
        catch (Error er)
        {
            getLogMgr().logException(er);
            throw er;
        }
    }

    //--------------------------------------------------------------------

    public void reboot()
        throws MsgRouterException
    {
        // Like start, reboot has no logging wrapper.
        getAdminMgr().reboot();
    }

    //--------------------------------------------------------------------

    public void resetRouterJob(String jobName)
        throws MsgRouterException
    {
        try
        {
            getAdminMgr().resetRouterJob(jobName);
        }
        catch (RuntimeException rt)
        {
            getLogMgr().logException(rt);
            throw rt;
        }
        catch (Error er)
        {
            getLogMgr().logException(er);
            throw er;
        }
    }

    //--------------------------------------------------------------------

    public void addRouterJob(String jobName, Properties props)
        throws MsgRouterException
    {
        try
        {
            getAdminMgr().addRouterJob(jobName, props);
        }
        catch (RuntimeException rt)
        {
            getLogMgr().logException(rt);
            throw rt;
        }
        catch (Error er)
        {
            getLogMgr().logException(er);
            throw er;
        }
    }

    //--------------------------------------------------------------------

    public void alterRouterJob(String jobName, Properties props)
        throws MsgRouterException
    {
        try
        {
            getAdminMgr().alterRouterJob(jobName, props);
        }
        catch (RuntimeException rt)
        {
            getLogMgr().logException(rt);
            throw rt;
        }
        catch (Error er)
        {
            getLogMgr().logException(er);
            throw er;
        }
    }

    //--------------------------------------------------------------------

    public void pauseRouterJob(String jobName)
        throws MsgRouterException
    {
        try
        {
            getAdminMgr().pauseRouterJob(jobName);
        }
        catch (RuntimeException rt)
        {
            getLogMgr().logException(rt);
            throw rt;
        }
        catch (Error er)
        {
            getLogMgr().logException(er);
            throw er;
        }
    }

    //--------------------------------------------------------------------

    public void resumeRouterJob(String jobName)
        throws MsgRouterException
    {
        try
        {
            getAdminMgr().resumeRouterJob(jobName);
        }
        catch (RuntimeException rt)
        {
            getLogMgr().logException(rt);
            throw rt;
        }
        catch (Error er)
        {
            getLogMgr().logException(er);
            throw er;
        }
    }

    //--------------------------------------------------------------------

    public void removeRouterJob(String jobName, Boolean removeSubscriber)
        throws MsgRouterException
    {
        try
        {
            // The Boolean is passed through as given, null included; AdminMgr decides what it
            // means.
            getAdminMgr().removeRouterJob(jobName, removeSubscriber);
        }
        catch (RuntimeException rt)
        {
            getLogMgr().logException(rt);
            throw rt;
        }
        catch (Error er)
        {
            getLogMgr().logException(er);
            throw er;
        }
    }

    //--------------------------------------------------------------------

    public void configureRouter(int maxConcurrency)
        throws MsgRouterException
    {
        try
        {
            // The value is passed on unchecked; its range is decided by AdminMgr.
            getAdminMgr().configureRouter(maxConcurrency);
        }
        catch (RuntimeException rt)
        {
            getLogMgr().logException(rt);
            throw rt;
        }
        catch (Error er)
        {
            getLogMgr().logException(er);
            throw er;
        }
    }

    //--------------------------------------------------------------------

    public Map getRouterGlobalInfo()
        throws MsgRouterException
    {
        // Refreshing first makes the map reflect the current statistics; the StatManager built by
        // CtrlTable takes its refresh source from the JobTable.
        CtrlTable.getCtrlTable().getStatManager().refresh();

        // The map comes straight from the StatManager rather than being built here.
        return CtrlTable.getCtrlTable().getStatManager().getGlobalMap();
    }

    //--------------------------------------------------------------------

    public Map getRouterJobs()
        throws MsgRouterException
    {
        CtrlTable.getCtrlTable().getStatManager().refresh();

        return CtrlTable.getCtrlTable().getStatManager().getJobsMap();
    }

    //--------------------------------------------------------------------
    
    public Map getRouterJobsConfig()
        throws MsgRouterException
    {
        // Keyed by job name, so if two configs share a name only the last one in the array is
        // kept.
        Map jobsMap = new HashMap();

        // Job configs come from the AdminHandler, which shares the JobTable with the rest of
        // CtrlTable, not from AdminMgr.
        JobConfig[] jobs = CtrlTable.getCtrlTable().getAdminHandler().getAllJobConfig();

        // An empty array gives an empty map rather than null.
        for (int i = 0; i < jobs.length; i++)
        {
            jobsMap.put(jobs[i].getJobName(), 
                        jobs[i].getConfigList());
        }

        return jobsMap;
    }
    
    //--------------------------------------------------------------------

    public void registerXMLConfigListener()
        throws MsgRouterException
    {
        // A new accessor is built on each call with the admin message bundle; nothing is kept
        // between register and unregister.
        Oc4jJmsMbeanAccessor jmsMbean = 
            new Oc4jJmsMbeanAccessor(new JmsRouterMessages("oracle.j2ee.jms.router.admin"));

        try
        {
            // Both register and unregister get the router name from generateMBeanName instead of
            // storing it.
            ObjectName  routerObjName = MsgRouterMBean.generateMBeanName();
            jmsMbean.registerXMLConfigListener(routerObjName);
        }
        catch (Exception e)
        {
            // Any exception, checked or runtime, is wrapped in a RouterException with message J2EE
            // JMS8416 and the original kept as the cause.
            String errMsg = getLogMgr().getMessage("J2EE JMS8416");
            throw new RouterException(errMsg, e);
        }
    }

//--------------------------------------------------------------------

    public void unregisterXMLConfigListener()
        throws MsgRouterException
    {
        Oc4jJmsMbeanAccessor jmsMbean = 
            new Oc4jJmsMbeanAccessor(new JmsRouterMessages("oracle.j2ee.jms.router.admin"));

        try
        {
            ObjectName  routerObjName = MsgRouterMBean.generateMBeanName();
            jmsMbean.unregisterXMLConfigListener(routerObjName);
        }
        catch (Exception e)
        {
            // Uses the same message key as registration.
            String errMsg = getLogMgr().getMessage("J2EE JMS8416");
            throw new RouterException(errMsg, e);
        }
    }

    //--------------------------------------------------------------------
    //    PRIVATE METHODS
    //--------------------------------------------------------------------
    
    private JmsRouterMessages  getLogMgr()
    {
        // Goes through getAdminMgr, so even logging in a catch block may create the CtrlTable
        // singleton.
        return getAdminMgr().getLogMgr();
    }

    private Logger getTracer()
    {   
        if(m_tracer == null)
        {
            m_tracer = JmsRouterMessages.getTracer(AdminMgrBean.class);
        }
        return m_tracer;
    }

    private oracle.j2ee.jmsrouter.admin.AdminMgr getAdminMgr()
    {
        if (m_adminMgr == null)
        {
            // The first call may create the CtrlTable singleton, which builds the AdminMgr and
            // logs that the router is initiating.
            m_adminMgr = CtrlTable.getCtrlTable().getAdminMgr();
        }
        return m_adminMgr;
    }
}
