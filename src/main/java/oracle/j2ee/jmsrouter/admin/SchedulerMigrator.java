/*
 * Reads a router configuration from a scheduler's JMS job store queue in three steps. It browses
 * an anchor message selected by type and description, then browses the job data message whose
 * correlation ID is the anchor's message ID, then calls getProperties on that message's payload by
 * reflection. Each step returns null when the previous one found nothing, and getConfig catches
 * every exception, so callers see only Properties or null. Because of the reflection, the
 * scheduler's job data class need be present only at run time.
 */
package oracle.j2ee.jmsrouter.admin;

import java.lang.reflect.Method;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.Message;
import javax.jms.ObjectMessage;

import oracle.j2ee.jmsrouter.engine.JmsAccessor;
import oracle.j2ee.jmsrouter.util.JmsRouterMessages;

public class SchedulerMigrator
{
  public static final String SCHED_PROVIDER_IMPL_CLASS = 
    "oracle.ias.scheduler.core.jobstore.jms.ProviderImpl";
  public static final String SCHED_JOB_DATA_CLASS = 
    "oracle.ias.scheduler.core.jobstore.jms.JobData";
  public static final String SCHED_JOB_HANDLE_CLASS = 
    "oracle.ias.scheduler.core.jobstore.JobStoreHandle";
  public static final String SCHED_JOB_INFO_CLASS = 
    "oracle.ias.scheduler.core.jobstore.JobInfo";
  public static final String SCHED_JOB_ID_CLASS = 
    "oracle.ias.scheduler.core.jobstore.JobID";

  private static final String SCHED_QUEUE_NAME = 
    "OracleASjms/Queues/jms/jobstore";

  private JmsRouterMessages   m_logMsgMgr;
  private Logger           m_tracer;

  public SchedulerMigrator(JmsRouterMessages logMgr)
  {
    m_logMsgMgr = logMgr;
    m_tracer    = JmsRouterMessages.getTracer(SchedulerMigrator.class);
  }

  /**
   * An exception at any step, such as the job data class missing from the classpath, is caught
   * below, so this method returns instead of throwing.
   */
  public Properties getConfig(JmsAccessor jmsAcc)
  {
    Properties config = null;

    // get the scheduler job
    try
    {
      Message anchor = getAnchorMessage(jmsAcc);

      if(m_tracer.isLoggable(Level.FINEST))
      {
        m_tracer.finest("Scheduler anchor message present: " + 
          (anchor == null ? "null" : anchor.getJMSMessageID()));
      }
      
      Message jobMsg = getJobMessage(jmsAcc, anchor);

      if(m_tracer.isLoggable(Level.FINEST))
      {
        m_tracer.finest("Scheduler job data  message present: " + 
          (jobMsg == null ? "null" : jobMsg.getJMSMessageID()));
      }
      
      config = getJobProps(jobMsg);

      if(m_tracer.isLoggable(Level.FINER))
      {
        m_tracer.finer("Job properties from Scheduler job store: " + 
          (config == null ? "null" : config.toString()));
      }
    }
    catch(Exception e)
    {
      // The exception is logged only when FINER is enabled and is otherwise dropped.
      if(m_logMsgMgr.isLoggable(Level.FINER))
      {
        m_logMsgMgr.logException(e);
      }
    }

    return(config);
  }

  // get the job anchor message
  private Message getAnchorMessage(JmsAccessor jmsAcc)
  throws Exception
  {
    // Builds JMSType='job_anchor' AND desc='MsgRouterPersist', so only the anchor tagged for the
    // router is browsed.
    StringBuffer selector = new StringBuffer("JMSType='").
      append("job_anchor").
      append("' AND ").
      append("desc").
      append("='").
      append("MsgRouterPersist'");

    return(jmsAcc.browseQueue(SCHED_QUEUE_NAME, selector.toString(), true));
  }

  // get the job data message
  private Message getJobMessage(JmsAccessor jmsAcc, Message anchor)
  throws Exception
  {
    Message msg = null;

    if(anchor != null)
    {
      // Example: an anchor with message ID ID:1 gives JMSType='job_data' AND
      // JMSCorrelationID='ID:1', linking the data message to its anchor.
      StringBuffer selector = new StringBuffer("JMSType='").
        append("job_data").
        append("' AND JMSCorrelationID='").
        append(anchor.getJMSMessageID()).
        append("'");
  
      msg = jmsAcc.browseQueue(SCHED_QUEUE_NAME, selector.toString(), true);
    }

    return(msg);
  }

  // get the job properties
  private Properties getJobProps(Message jobMsg)
  throws Exception
  {
    Properties props = null;

    // A message that is not an ObjectMessage gives null, with a warning only when FINER is
    // enabled.
    if(jobMsg != null)
    {
      if(jobMsg instanceof ObjectMessage)
      {
        Object payload = ((ObjectMessage)jobMsg).getObject();
        // Class.forName throws if the scheduler class is absent, and invoke throws if the payload
        // is null or not of that class; getConfig catches both.
        Class  jobDataClass = Class.forName(SCHED_JOB_DATA_CLASS);
        Method getPropsMethod = jobDataClass.getMethod("getProperties", 
          (Class[])null);

        props = (Properties)getPropsMethod.invoke(payload, (Object[])null);
      }
      else
      {
        if(m_logMsgMgr.isLoggable(Level.FINER))
        {
          String errMsg = m_logMsgMgr.getUnexpectedClass(jobMsg.getClass().getName(),
                                                "javax.jms.ObjectMessage");

          m_logMsgMgr.logWarning(errMsg);
        }
      }
    }

    return(props);
  }

  private JmsRouterMessages getLogMsgMgr()
  {
    return(m_logMsgMgr);
  }

}
