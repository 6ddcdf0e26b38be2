package oracle.j2ee.jmsrouter.util;

import oracle.j2ee.jmsrouter.MsgRouterException;

/**
 * A resource whose work is grouped into transactions.
 */
public interface TransactedResourceMgr
{
    public void beginTransaction() throws MsgRouterException;

    public void commitTransaction() throws MsgRouterException;

    public void rollbackTransaction() throws MsgRouterException;
}
