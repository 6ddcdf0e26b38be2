/*
 * Holds the router configuration as the Properties payload of one JMS ObjectMessage on a fixed
 * store queue, reached through a JmsAccessor made on first use from a fixed connection factory
 * name. getConfig browses that queue, so reading leaves the message in place; if the queue exists
 * but is empty, configuration is migrated from the scheduler job store and enqueued. createConfig
 * and replaceConfig both dequeue before enqueuing the new message, and the transaction methods
 * pass straight to the JmsAccessor.
 */
package oracle.j2ee.jmsrouter.admin;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.naming.Context;

import oracle.j2ee.jmsrouter.MsgRouterException;
import oracle.j2ee.jmsrouter.RouterException;
import oracle.j2ee.jmsrouter.engine.JmsAccessor;
import oracle.j2ee.jmsrouter.util.JmsRouterMessages;
import oracle.j2ee.jmsrouter.util.TransactedResourceMgr;

public class QueuePersistenceMgr implements TransactedResourceMgr, 
PersistenceMgr
{
  private static final String PERSIST_PROP_NAME      = "JMS_ROUTER_PERSIST_MSG";
  private static final String PERSIST_PROP_VAL       = "true";
  /**
   * Evaluates to JMS_ROUTER_PERSIST_MSG = 'true', matching the string property that createMessage
   * sets on each stored message.
   */
  private static final String PERSIST_MSG_SELECTOR   = PERSIST_PROP_NAME + " = '" + PERSIST_PROP_VAL + "'";

  private static final String QUEUE_NAME = "OracleASjms/Queues/OracleASRouter_store";
  private static final String CF_NAME = "java:comp/env/jms/routerCF";

  private Context        m_ctx;
  /**
   * Created by getJmsAccessor on first use; close() closes it only if it was created.
   */
  private JmsAccessor    m_jmsAcc;
  private JmsRouterMessages m_logMgr;
  private Logger         m_tracer;

  public QueuePersistenceMgr(Context ctx, JmsRouterMessages logMgr)
  {
    m_ctx     = ctx;
    m_logMgr  = logMgr;
    m_tracer  = JmsRouterMessages.getTracer(QueuePersistenceMgr.class);
  }

  public Properties getConfig()
  throws MsgRouterException
  {
    // Stays null when the store queue does not exist, and also when it is empty and migration
    // finds nothing.
    Properties config = null;

    // may have not created storage yet
    if(getJmsAccessor().destinationExists(QUEUE_NAME))
    {
      // Browsing with no selector reads the message at the head of the queue without removing it.
      Message msg = getJmsAccessor().browseQueue(QUEUE_NAME, null, true);

      try
      {
        if(msg == null)
        {
          config = migrateData();
        }
        else
        {
          config = (Properties)((ObjectMessage)msg).getObject();
        }
      }
      catch(JMSException e)
      {
        String errMsg = getLogMsgMgr().getMessage("J2EE JMS8422");

        throw new RouterException(errMsg, e);
      }
    }

    if(m_tracer.isLoggable(Level.FINEST))
    {
      m_tracer.finest("config properties: " + (config == null ? "null" : 
        config.toString()));
    }
    
    return(config);
  }

  public void createConfig(Properties config)
  throws MsgRouterException
  {
    // Same as replaceConfig, so any configuration already queued is dequeued first.
    replaceConfig(config);
  }
  
  public void removeConfig()
  throws MsgRouterException
  {
    // Dequeues with no selector and discards what it returns.
    dequeueMessage();
  }

  public void replaceConfig(Properties config)
  throws MsgRouterException
  {
    // Dequeuing first keeps the previous configuration message from staying ahead of the new one
    // when getConfig browses the queue head.
    dequeueMessage();
    getJmsAccessor().enqueue(QUEUE_NAME, createMessage(config));
  }

  public void close()
  {
    if(m_jmsAcc != null)
    {
      m_jmsAcc.close();
    }
  }

  public void beginTransaction()
  throws MsgRouterException
  {
    getJmsAccessor().beginTransaction();
  }

  public void commitTransaction()
  throws MsgRouterException
  {
    getJmsAccessor().commitTransaction();
  }

  public void rollbackTransaction()
  throws MsgRouterException
  {
    getJmsAccessor().rollbackTransaction();
  }

  private JmsRouterMessages getLogMsgMgr()
  {
    return(m_logMgr);
  }

  private Message createMessage(Properties config)
  throws MsgRouterException
  {
    ObjectMessage msg = (ObjectMessage)getJmsAccessor().createMessage(JmsAccessor.OBJECT_MESSAGE);

    try
    {
      msg.setObject(config);
      msg.setStringProperty(PERSIST_PROP_NAME, PERSIST_PROP_VAL);
    }
    catch(JMSException e)
    {
      String errMsg = getLogMsgMgr().getMessage("J2EE JMS8421");

      throw new RouterException(errMsg, e);
    }
    
    return(msg);
  }

  private Message dequeueMessage()
  throws MsgRouterException
  {
    return(getJmsAccessor().dequeue(QUEUE_NAME, null, null));
  }

  // migrate scheduler info over to JMS router data store
  private Properties migrateData()
  throws MsgRouterException
  {
    // A null result enqueues nothing, so the next getConfig on the empty queue tries migration
    // again; a non-null result is enqueued so later reads find it directly.
    SchedulerMigrator sched = new SchedulerMigrator(getLogMsgMgr());
    Properties    config = sched.getConfig(getJmsAccessor());

    if(config != null)
    {
      getJmsAccessor().enqueue(QUEUE_NAME, createMessage(config));

      if(m_tracer.isLoggable(Level.FINE))
      {
        m_tracer.fine("Migrated configuration from Scheduler store: " + config.toString());
      }
    }

    return(config);
  }
  private JmsAccessor getJmsAccessor()
  throws MsgRouterException
  {
    // Created once; the connection factory is always CF_NAME.
    if(m_jmsAcc == null)
    {
      m_jmsAcc = new JmsAccessor(getLogMsgMgr(), CF_NAME);
    }

    return(m_jmsAcc);
  }
}
