/*
 * Declares the remote business methods of the AdminMgr session bean, whose remote view
 * AdminMgrHome.create returns. Every method throws MsgRouterException for router failures and
 * RemoteException for failures of the remote call itself. The methods cover reading and replacing
 * the router configuration, starting, stopping and rebooting the router, managing jobs by name,
 * and registering for configuration updates.
 */
package oracle.j2ee.jmsrouter.ejb;

import java.rmi.RemoteException;
import java.util.Map;
import java.util.Properties;

import javax.ejb.EJBObject;

import oracle.j2ee.jmsrouter.MsgRouterException;

/**
 * Remote interface of the AdminMgr session bean: the business methods of AdminMgrBean.
 */
public interface AdminMgr extends EJBObject
{
    public void updateRouter(Properties props)
        throws MsgRouterException, RemoteException;

    public Properties getConfig()
        throws MsgRouterException, RemoteException;

    public void start()
        throws MsgRouterException, RemoteException;

    public void stop()
        throws MsgRouterException, RemoteException;

    public void reboot()
        throws MsgRouterException, RemoteException;

    public void resetRouterJob(String jobName)
        throws MsgRouterException, RemoteException;

    public void addRouterJob(String jobName, Properties props)
        throws MsgRouterException, RemoteException;

    public void alterRouterJob(String jobName, Properties props)
        throws MsgRouterException, RemoteException;

    public void pauseRouterJob(String jobName)
        throws MsgRouterException, RemoteException;

    public void resumeRouterJob(String jobName)
        throws MsgRouterException, RemoteException;

    /**
     * removeSubscriber is a Boolean object rather than a primitive, so its type admits null.
     */
    public void removeRouterJob(String jobName, Boolean removeSubscriber)
        throws MsgRouterException, RemoteException;

    public void configureRouter(int maxConcurrency)
        throws MsgRouterException, RemoteException;

    public Map getRouterGlobalInfo()
        throws MsgRouterException, RemoteException;

    public Map getRouterJobs()
        throws MsgRouterException, RemoteException;

    public Map getRouterJobsConfig()
        throws MsgRouterException, RemoteException;

    /**
     * Takes no listener argument, unlike the Oc4jJmsMbeanAccessor method of the same name, which
     * takes the listener's ObjectName.
     */
    public void registerXMLConfigListener()
        throws MsgRouterException, RemoteException;

    public void unregisterXMLConfigListener()
        throws MsgRouterException, RemoteException;
}
