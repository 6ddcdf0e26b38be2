package oracle.j2ee.jmsrouter.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Remote home of the AdminMgr session bean (AdminMgrBean).
 */
public interface AdminMgrHome extends EJBHome
{
    /**
     * Creates the remote view of an AdminMgrBean instance.
     */
    public AdminMgr create()
        throws CreateException, RemoteException;
}
