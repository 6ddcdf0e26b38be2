/*
 * Binds an ActiveMQ XA connection factory, on a non-persistent in-VM broker, in JNDI as xaCF. With
 * no UserTransaction bound by the test, it expects beginTransaction on a JmsAccessor over that
 * factory to fail with the message text of key J2EE JMS8305.
 */
package oracle.j2ee.jmsrouter.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import javax.naming.InitialContext;

import org.apache.activemq.ActiveMQXAConnectionFactory;
import org.junit.jupiter.api.Test;

import oracle.j2ee.jmsrouter.MsgRouterException;
import oracle.j2ee.jmsrouter.engine.JmsAccessor;

class TransactedResourceMgrImplTest
{
    @Test
    void xaFactoryWithoutUserTransactionFailsWith8305() throws Exception
    {
        new InitialContext().rebind("xaCF",
            new ActiveMQXAConnectionFactory("vm://xa?broker.persistent=false"));
        JmsRouterMessages logMgr = new JmsRouterMessages();
        JmsAccessor acc = new JmsAccessor(logMgr, "xaCF");
        try
        {
            MsgRouterException e =
                assertThrows(MsgRouterException.class, acc::beginTransaction);
            assertEquals(logMgr.getMessage("J2EE JMS8305"), e.getMessage());
        }
        finally
        {
            // The accessor is closed even when the assertion fails.
            acc.close();
        }
    }
}
