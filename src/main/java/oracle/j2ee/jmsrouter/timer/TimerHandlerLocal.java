/*
 * Local view of the TimerHandler bean that TimerMgr uses to create one-shot or repeating timers
 * tagged by job type and to cancel them by type or all at once.
 */
package oracle.j2ee.jmsrouter.timer;

import java.util.Properties;

import javax.ejb.EJBLocalObject;
import javax.ejb.Timer;
import javax.ejb.TimerHandle;

import oracle.j2ee.jmsrouter.MsgRouterException;

public interface TimerHandlerLocal extends EJBLocalObject {
    public void ejbTimeout(Timer timer);

    public TimerHandle setTimer(Long expiration, Properties info) throws MsgRouterException;

    public TimerHandle setIntervalTimer(Long expiration, Properties info) throws MsgRouterException;

    public void cleanAll() throws MsgRouterException;

    public void cancelTimer(Integer timerId);
}
