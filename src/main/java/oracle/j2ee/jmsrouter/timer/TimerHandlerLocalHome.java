/*
 * Local home that TimerMgr looks up to create TimerHandlerLocal.
 */
package oracle.j2ee.jmsrouter.timer;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface TimerHandlerLocalHome extends EJBLocalHome {
    public TimerHandlerLocal create() throws CreateException;
}
