package oracle.j2ee.jmsrouter.admin;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import oracle.j2ee.jmsrouter.MsgRouterException;
import oracle.j2ee.jmsrouter.RouterException;
import oracle.j2ee.jmsrouter.util.JmsRouterMessages;
import oracle.j2ee.jmsrouter.util.RouterUtils;

/**
 * The whole router configuration: the router attributes and the jobs by name. In Properties the
 * attributes are kept under their own names and each job under <code>job.&lt;jobName&gt;.</code>
 * (see JobConfig); absent keys take the defaults below.
 */
public class RouterConfig
{
  /**
   * The attribute that createAttrsMap holds, with an Integer value; -1 means no limit.
   */
  public static final String MAX_LOCAL_CONCURRENCY = "maxLocalConcurrency";
  public static final String ROUTER_STATE          = "routerState";

  public static final int DEFAULT_MAX_CONCURRENCY = -1;
  public static final int DEFAULT_ROUTER_STATE    = 0;

  private int m_maxConcurrency = DEFAULT_MAX_CONCURRENCY;
  private int m_routerState    = DEFAULT_ROUTER_STATE;
  private Map m_jobs           = new HashMap();

  public RouterConfig()
  {
  }

  /**
   * Null props give an empty configuration. A key <code>job.&lt;name&gt;.&lt;field&gt;</code>
   * makes the job named by what lies between "job." and the last dot.
   */
  public RouterConfig(Properties props)
  throws MsgRouterException
  {
    if(props != null)
    {
      m_maxConcurrency = parseInt(MAX_LOCAL_CONCURRENCY, m_maxConcurrency, props);
      m_routerState    = parseInt(ROUTER_STATE, m_routerState, props);

      Iterator iter = props.keySet().iterator();

      while(iter.hasNext())
      {
        String key = (String)iter.next();
        int    dot = key.lastIndexOf('.');

        if(key.startsWith(JobConfig.JOB_PREFIX) && (dot > JobConfig.JOB_PREFIX.length()))
        {
          String jobName = key.substring(JobConfig.JOB_PREFIX.length(), dot);

          if(!m_jobs.containsKey(jobName))
          {
            m_jobs.put(jobName, new JobConfig(jobName, props));
          }
        }
      }
    }
  }

  /**
   * The inverse of RouterConfig(Properties).
   */
  public Properties createProperties()
  {
    Properties props = new Properties();
    Iterator   iter  = m_jobs.values().iterator();

    props.setProperty(MAX_LOCAL_CONCURRENCY, String.valueOf(m_maxConcurrency));
    props.setProperty(ROUTER_STATE, String.valueOf(m_routerState));

    while(iter.hasNext())
    {
      props.putAll(((JobConfig)iter.next()).createProperties());
    }

    return(props);
  }

  /**
   * The live map of job name to JobConfig.
   */
  public Map getJobs()
  {
    return(m_jobs);
  }

  public JobConfig getJob(String jobName)
  {
    return((JobConfig)m_jobs.get(jobName));
  }

  /**
   * A deep copy: changing the clone or its jobs leaves this configuration as it is.
   */
  public RouterConfig cloneMe()
  {
    RouterConfig rc   = new RouterConfig();
    Iterator     iter = m_jobs.values().iterator();

    rc.m_maxConcurrency = m_maxConcurrency;
    rc.m_routerState    = m_routerState;

    while(iter.hasNext())
    {
      JobConfig jc = (JobConfig)iter.next();

      rc.m_jobs.put(jc.getJobName(), jc.cloneMe());
    }

    return(rc);
  }

  /**
   * The attributes that AdminHandler.updateAttrs applies to a running router.
   */
  public Map createAttrsMap()
  {
    Map attrs = new HashMap();

    attrs.put(MAX_LOCAL_CONCURRENCY, Integer.valueOf(m_maxConcurrency));

    return(attrs);
  }

  /**
   * Sets the attributes in attrs and returns those whose value changed, or null when none did.
   */
  public Map updateAttrs(Map attrs)
  {
    Map     changed = new HashMap();
    Integer maxConc = (Integer)attrs.get(MAX_LOCAL_CONCURRENCY);

    if((maxConc != null) && (maxConc.intValue() != m_maxConcurrency))
    {
      m_maxConcurrency = maxConc.intValue();
      changed.put(MAX_LOCAL_CONCURRENCY, maxConc);
    }

    return(changed.isEmpty() ? null : changed);
  }

  public void setMaxConcurrency(int maxConcurrency)
  {
    m_maxConcurrency = maxConcurrency;
  }

  public void setRouterState(int state)
  {
    m_routerState = state;
  }

  public String toString()
  {
    return(createProperties().toString());
  }

  /**
   * An absent value gives defValue, a bad one J2EE JMS8203.
   */
  private static int parseInt(String name, int defValue, Properties props)
  throws RouterException
  {
    String  value = props.getProperty(name);
    Integer val   = RouterUtils.str2Int(value, null);

    if((value != null) && (val == null))
    {
      throw new RouterException(new JmsRouterMessages().getMessage("J2EE JMS8203", name));
    }

    return((val == null) ? defValue : val.intValue());
  }
}
