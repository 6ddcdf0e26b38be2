/*
 * Declares how the router's numbered modules are run: addMod registers a module number with its
 * Properties and an expiration, notify invokes it, with or without a notification text, and
 * removeMod or cleanAll drop modules.
 */
package oracle.j2ee.jmsrouter.util;

import java.util.Properties;

import oracle.j2ee.jmsrouter.MsgRouterException;

/**
 * Runs the router's modules, the dispatcher and the dequeuers, when notified or on schedule.
 */
public interface InvokeMgr
{
    /**
     * Job type codes, kept as Integer objects, the same type as the module numbers that the
     * methods take.
     */
    public static final Integer JOB_TYPE_DISPATCHER = Integer.valueOf(1);
    public static final Integer JOB_TYPE_DEQUEUER   = Integer.valueOf(2);

    public void initialize() throws MsgRouterException;

    public void notify(Integer modNum) throws MsgRouterException;

    public void notify(Integer modNum, String notification) throws MsgRouterException;

    public void addMod(Integer modNum, Properties args, Long expiration)
        throws MsgRouterException;

    public void removeMod(Integer modNum);

    public void cleanAll() throws MsgRouterException;
}
