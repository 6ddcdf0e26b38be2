/*
 * Drives JTA global transactions for subclasses, which supply a JNDI context and a message logger.
 * Each begin, commit or rollback looks UserTransaction up again, calls it, and wraps any failure
 * in a RouterException carrying a localized text. Because of this, callers only ever see
 * MsgRouterException types from these three methods.
 */
package oracle.j2ee.jmsrouter.util;

import javax.naming.Context;
import javax.transaction.UserTransaction;

import oracle.j2ee.jmsrouter.MsgRouterException;
import oracle.j2ee.jmsrouter.RouterException;

/**
 * Global transactions through the JTA UserTransaction that the container binds in JNDI.
 * Subclasses give the naming context and the message logger.
 */
public abstract class TransactedResourceMgrImpl implements TransactedResourceMgr
{
    public static final String USER_TRANSACTION = "java:comp/UserTransaction";

    public void beginTransaction() throws MsgRouterException
    {
        // The lookup runs outside the try, so a lookup failure keeps its J2EE JMS8305 text and is
        // not rewrapped as a begin error.
        UserTransaction utx = getUserTransaction();
        try
        {
            utx.begin();
        }
        catch (Exception e)
        {
            // Catching Exception also wraps JTA's NotSupportedException, thrown when the thread
            // already has a transaction, and any runtime exception.
            throw new RouterException(getLogMsgMgr().getMessage("J2EE JMS8306"), e);
        }
    }

    public void commitTransaction() throws MsgRouterException
    {
        UserTransaction utx = getUserTransaction();
        try
        {
            utx.commit();
        }
        catch (Exception e)
        {
            // Rollback and heuristic outcomes of commit come through here as well and get the same
            // commit-error text.
            throw new RouterException(getLogMsgMgr().getTransCommitErr(), e);
        }
    }

    public void rollbackTransaction() throws MsgRouterException
    {
        UserTransaction utx = getUserTransaction();
        try
        {
            // Rollback without an active transaction throws IllegalStateException, which is caught
            // and wrapped like any other failure.
            utx.rollback();
        }
        catch (Exception e)
        {
            throw new RouterException(getLogMsgMgr().getTransRollbackErr(), e);
        }
    }

    protected abstract Context getJndiContext();

    protected abstract JmsRouterMessages getLogMsgMgr();

    /**
     * Looks the UserTransaction up on every call; a missing context or binding gives J2EE JMS8305.
     */
    private UserTransaction getUserTransaction() throws RouterException
    {
        try
        {
            return (UserTransaction)getJndiContext().lookup(USER_TRANSACTION);
        }
        catch (Exception e)
        {
            throw new RouterException(getLogMsgMgr().getMessage("J2EE JMS8305"), e);
        }
    }
}
