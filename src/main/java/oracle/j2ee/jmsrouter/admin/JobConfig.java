package oracle.j2ee.jmsrouter.admin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;

import oracle.j2ee.jmsrouter.MsgRouterException;
import oracle.j2ee.jmsrouter.RouterException;
import oracle.j2ee.jmsrouter.engine.JmsAccessor;
import oracle.j2ee.jmsrouter.util.JmsRouterMessages;
import oracle.j2ee.jmsrouter.util.RouterUtils;

/**
 * The configuration of one router job. In Properties each field is kept under
 * <code>job.&lt;jobName&gt;.&lt;field&gt;</code>; absent keys take the defaults below.
 */
public class JobConfig implements Cloneable
{
  public static final String JOB_PREFIX  = "job.";
  private static final String TIMESTAMP  = "timestamp";

  /**
   * The field names, in the order of the arguments of createProperties.
   */
  private static final String[] FIELDS = 
  {
    "jobName", "messageSource", "sourceConnectionFactory", "messageSelector",
    "subscriberName", "sourceLogQueue", "messageTarget", "targetConnectionFactory",
    "targetLogQueue", "exceptionQueue", "maxRetries", "pollingInterval", "pauseJob",
    "useExceptionQueue", "batchSize"
  };

  /**
   * The router's own log queue, the default of sourceLogQueue and targetLogQueue.
   */
  public static final String DEFAULT_LOG_QUEUE = 
    "OracleASjms/Queues/" + RouterUtils.OC4J_LOG_QUEUE;
  /**
   * The provider's exception queue, set by setExceptionQueueDefault.
   */
  public static final String DEFAULT_EXCEPTION_QUEUE = 
    "OracleASjms/Queues/jms/Oc4jJmsExceptionQueue";
  /**
   * Prefix of the subscriber name set by setSubscriberDefault; the job name follows it.
   */
  public static final String DEFAULT_SUBSCRIBER_PREFIX = "OracleASRouter_";

  public static final int DEFAULT_MAX_RETRIES      = 16;
  public static final int DEFAULT_POLLING_INTERVAL = 5;
  public static final int DEFAULT_BATCH_SIZE       = 30;

  private static JmsRouterMessages s_logMgr = new JmsRouterMessages();

  private String  m_jobName;
  private String  m_messageSource;
  private String  m_sourceConnectionFactory;
  private String  m_messageSelector;
  private String  m_subscriberName;
  private String  m_sourceLogQueue    = DEFAULT_LOG_QUEUE;
  private String  m_messageTarget;
  private String  m_targetConnectionFactory;
  private String  m_targetLogQueue    = DEFAULT_LOG_QUEUE;
  private String  m_exceptionQueue;
  private int     m_maxRetries        = DEFAULT_MAX_RETRIES;
  private int     m_pollingInterval   = DEFAULT_POLLING_INTERVAL;
  private boolean m_pauseJob          = false;
  private boolean m_useExceptionQueue = false;
  private int     m_batchSize         = DEFAULT_BATCH_SIZE;
  private long    m_timestamp         = 0;
  private boolean m_newlyCreated      = false;

  /**
   * Reads the job's fields, and its timestamp when present, from props.
   */
  public JobConfig(String jobName, Properties props)
  throws MsgRouterException
  {
    m_jobName = jobName;

    if(props != null)
    {
      alter(props);
      m_timestamp = RouterUtils.str2long(props.getProperty(getPrefix() + TIMESTAMP), 0);
    }
  }

  /**
   * The given values under their keys; a null value is left out, and the job name is always
   * written so that a job with only defaults is still found in a router's Properties.
   */
  public static Properties createProperties(String jobName,
                                            String messageSource,
                                            String sourceConnectionFactory,
                                            String messageSelector,
                                            String subscriberName,
                                            String sourceLogQueue,
                                            String messageTarget,
                                            String targetConnectionFactory,
                                            String targetLogQueue,
                                            String exceptionQueue,
                                            String maxRetries,
                                            String pollingInterval,
                                            String pauseJob,
                                            String useExceptionQueue,
                                            String batchSize)
  {
    String[] values = { jobName, messageSource, sourceConnectionFactory, messageSelector,
                        subscriberName, sourceLogQueue, messageTarget, targetConnectionFactory,
                        targetLogQueue, exceptionQueue, maxRetries, pollingInterval, pauseJob,
                        useExceptionQueue, batchSize };

    return(createProperties(values));
  }

  /**
   * All fields of this job and its timestamp, in the format of createProperties.
   */
  public Properties createProperties()
  {
    Properties props = createProperties(getValues());

    props.setProperty(getPrefix() + TIMESTAMP, String.valueOf(m_timestamp));

    return(props);
  }

  /**
   * Sets the fields given in props under this job's name and leaves the others. The job name
   * itself never changes. A bad number gives J2EE JMS8203, a bad boolean 8204, a number below 1
   * gives 8205.
   */
  public void alter(Properties props)
  throws MsgRouterException
  {
    String prefix = getPrefix();

    for(int i = 1; i < FIELDS.length; i++)
    {
      String value = props.getProperty(prefix + FIELDS[i]);

      if(value == null)
      {
        continue;
      }

      switch(i)
      {
        case 1:  m_messageSource           = value; break;
        case 2:  m_sourceConnectionFactory = value; break;
        case 3:  m_messageSelector         = value; break;
        case 4:  m_subscriberName          = value; break;
        case 5:  m_sourceLogQueue          = value; break;
        case 6:  m_messageTarget           = value; break;
        case 7:  m_targetConnectionFactory = value; break;
        case 8:  m_targetLogQueue          = value; break;
        case 9:  m_exceptionQueue          = value; break;
        case 10: m_maxRetries        = parseInt(FIELDS[i], value); break;
        case 11: m_pollingInterval   = parseInt(FIELDS[i], value); break;
        case 12: m_pauseJob          = parseBoolean(FIELDS[i], value); break;
        case 13: m_useExceptionQueue = parseBoolean(FIELDS[i], value); break;
        default: m_batchSize         = parseInt(FIELDS[i], value); break;
      }
    }
  }

  public JobConfig cloneMe()
  {
    try
    {
      // every field is a primitive or a String, so a shallow copy is a full one
      return((JobConfig)clone());
    }
    catch(CloneNotSupportedException e)
    {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Compares every field but the timestamp and the newly-created flag.
   */
  public boolean equals(Object obj)
  {
    boolean retVal = false;

    if(obj instanceof JobConfig)
    {
      JobConfig jc = (JobConfig)obj;

      retVal = alterable(jc) &&
               RouterUtils.compare(m_exceptionQueue, jc.m_exceptionQueue) &&
               (m_maxRetries == jc.m_maxRetries) &&
               (m_pollingInterval == jc.m_pollingInterval) &&
               (m_pauseJob == jc.m_pauseJob) &&
               (m_useExceptionQueue == jc.m_useExceptionQueue) &&
               (m_batchSize == jc.m_batchSize);
    }

    return(retVal);
  }

  public int hashCode()
  {
    return((m_jobName == null) ? 0 : m_jobName.hashCode());
  }

  /**
   * True when jc differs from this job at most in exceptionQueue, maxRetries, pollingInterval,
   * pauseJob, useExceptionQueue and batchSize, the fields an alteration may change.
   */
  public boolean alterable(JobConfig jc)
  {
    return(RouterUtils.compare(m_jobName, jc.m_jobName) &&
           RouterUtils.compare(m_messageSource, jc.m_messageSource) &&
           RouterUtils.compare(m_sourceConnectionFactory, jc.m_sourceConnectionFactory) &&
           RouterUtils.compare(m_messageSelector, jc.m_messageSelector) &&
           RouterUtils.compare(m_subscriberName, jc.m_subscriberName) &&
           RouterUtils.compare(m_sourceLogQueue, jc.m_sourceLogQueue) &&
           RouterUtils.compare(m_messageTarget, jc.m_messageTarget) &&
           RouterUtils.compare(m_targetConnectionFactory, jc.m_targetConnectionFactory) &&
           RouterUtils.compare(m_targetLogQueue, jc.m_targetLogQueue));
  }

  /**
   * Refuses jc when it reads the same source as this job: a queue gives J2EE JMS8405, a topic with
   * the same subscriber name J2EE JMS8406. The source is resolved through ctx only when the names
   * match.
   */
  public void checkCompatibility(Context ctx, JobConfig jc)
  throws MsgRouterException
  {
    if((m_messageSource != null) && m_messageSource.equals(jc.m_messageSource))
    {
      if(!JmsAccessor.isTopic(ctx, s_logMgr, m_messageSource))
      {
        String errMsg = s_logMgr.getMessage("J2EE JMS8405", m_messageSource,
                                            jc.m_jobName, m_jobName);

        throw new RouterException(errMsg);
      }
      else
      if((m_subscriberName != null) && m_subscriberName.equals(jc.m_subscriberName))
      {
        String errMsg = s_logMgr.getMessage("J2EE JMS8406", m_subscriberName,
                                            jc.m_jobName, m_jobName);

        throw new RouterException(errMsg);
      }
    }
  }

  public void setTimestamp(long timestamp)
  {
    m_timestamp = timestamp;
  }

  public long getTimestamp()
  {
    return(m_timestamp);
  }

  public void setNewlyCreated()
  {
    m_newlyCreated = true;
  }

  public boolean newlyCreated()
  {
    return(m_newlyCreated);
  }

  public String toTraceString()
  {
    StringBuffer buf    = new StringBuffer();
    String[]     values = getValues();

    for(int i = 0; i < FIELDS.length; i++)
    {
      buf.append("  ").append(FIELDS[i]).append(" = ").append(values[i]).append("\n");
    }

    buf.append("  ").append(TIMESTAMP).append(" = ").append(m_timestamp);

    return(buf.toString());
  }

  /**
   * The fields that are set, by name in the order of createProperties, as the RouterJobs
   * attribute shows them.
   */
  public Map getConfigList()
  {
    Map      list   = new LinkedHashMap();
    String[] values = getValues();

    for(int i = 0; i < FIELDS.length; i++)
    {
      if(values[i] != null)
      {
        list.put(FIELDS[i], values[i]);
      }
    }

    return(list);
  }

  public String getJobName()
  {
    return(m_jobName);
  }

  public String getMessageSource()
  {
    return(m_messageSource);
  }

  public String getSourceConnectionFactory()
  {
    return(m_sourceConnectionFactory);
  }

  public String getMessageSelector()
  {
    return(m_messageSelector);
  }

  public String getSubscriberName()
  {
    return(m_subscriberName);
  }

  public String getSourceLogQueue()
  {
    return(m_sourceLogQueue);
  }

  public String getMessageTarget()
  {
    return(m_messageTarget);
  }

  public String getTargetConnectionFactory()
  {
    return(m_targetConnectionFactory);
  }

  public String getTargetLogQueue()
  {
    return(m_targetLogQueue);
  }

  public String getExceptionQueue()
  {
    return(m_exceptionQueue);
  }

  public int getMaxRetries()
  {
    return(m_maxRetries);
  }

  /**
   * In seconds.
   */
  public int getPollingInterval()
  {
    return(m_pollingInterval);
  }

  public boolean pauseJob()
  {
    return(m_pauseJob);
  }

  public boolean useExceptionQueue()
  {
    return(m_useExceptionQueue);
  }

  public int getBatchSize()
  {
    return(m_batchSize);
  }

  public void setSubscriberDefault()
  {
    m_subscriberName = DEFAULT_SUBSCRIBER_PREFIX + m_jobName;
  }

  public void setExceptionQueueDefault()
  {
    m_exceptionQueue = DEFAULT_EXCEPTION_QUEUE;
  }

  public boolean usesDefaultSourceLogQ()
  {
    return(DEFAULT_LOG_QUEUE.equals(m_sourceLogQueue));
  }

  public boolean usesDefaultTargetLogQ()
  {
    return(DEFAULT_LOG_QUEUE.equals(m_targetLogQueue));
  }

  public boolean usesDefaultExceptionQ()
  {
    return(isDefaultExQ(m_exceptionQueue));
  }

  public static boolean isDefaultExQ(String queueName)
  {
    return(DEFAULT_EXCEPTION_QUEUE.equals(queueName));
  }

  private static Properties createProperties(String[] values)
  {
    Properties props  = new Properties();
    String     prefix = JOB_PREFIX + values[0] + ".";

    for(int i = 0; i < FIELDS.length; i++)
    {
      if(values[i] != null)
      {
        props.setProperty(prefix + FIELDS[i], values[i]);
      }
    }

    return(props);
  }

  private String getPrefix()
  {
    return(JOB_PREFIX + m_jobName + ".");
  }

  private String[] getValues()
  {
    String[] values = { m_jobName, m_messageSource, m_sourceConnectionFactory, m_messageSelector,
                        m_subscriberName, m_sourceLogQueue, m_messageTarget,
                        m_targetConnectionFactory, m_targetLogQueue, m_exceptionQueue,
                        String.valueOf(m_maxRetries), String.valueOf(m_pollingInterval),
                        String.valueOf(m_pauseJob), String.valueOf(m_useExceptionQueue),
                        String.valueOf(m_batchSize) };

    return(values);
  }

  private static int parseInt(String name, String value)
  throws RouterException
  {
    Integer val = RouterUtils.str2Int(value, null);

    if(val == null)
    {
      throw new RouterException(s_logMgr.getMessage("J2EE JMS8203", name));
    }

    if(val.intValue() < 1)
    {
      throw new RouterException(s_logMgr.getMessage("J2EE JMS8205", value, "1",
                                String.valueOf(Integer.MAX_VALUE)));
    }

    return(val.intValue());
  }

  private static boolean parseBoolean(String name, String value)
  throws RouterException
  {
    Boolean val = RouterUtils.str2Boolean(value, null);

    if(val == null)
    {
      throw new RouterException(s_logMgr.getMessage("J2EE JMS8204", name));
    }

    return(val.booleanValue());
  }
}
