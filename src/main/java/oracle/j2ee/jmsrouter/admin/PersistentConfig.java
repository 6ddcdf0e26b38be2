/*
 * Keeps the router's job configuration in two RouterConfig copies. m_pConfig is loaded once from
 * the PersistenceMgr, and m_lConfig is a working copy built from it that the job, attribute and
 * state methods edit in memory. Nothing reaches storage until persist() removes the stored
 * configuration, writes the working copy's properties and clears both caches, so the next read
 * reloads from storage. The PersistenceMgr is made on first use from the JNDI persistence type,
 * and the transaction methods pass straight through to it. checkJob classifies a job against the
 * working copy, and addOrUpdateJob and alterJob choose their action from that result.
 */
package oracle.j2ee.jmsrouter.admin;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.Context;

import oracle.j2ee.jmsrouter.MsgRouterException;
import oracle.j2ee.jmsrouter.RouterException;
import oracle.j2ee.jmsrouter.util.JmsRouterMessages;
import oracle.j2ee.jmsrouter.util.RouterUtils;
import oracle.j2ee.jmsrouter.util.TransactedResourceMgr;

public class PersistentConfig implements TransactedResourceMgr
{
  // job status values returned by checkJob()
  public static final int JOB_NONEXISTENT   = 0;
  public static final int JOB_IDENTICAL     = 1;
  public static final int JOB_ALTERABLE     = 2;
  public static final int JOB_NOT_ALTERABLE = 3;

  // job status values returned by addOrUpdateJob()
  public static final int JOB_NO_ACTION = 0;
  public static final int JOB_ADDED     = 1;
  public static final int JOB_ALTERED   = 2;
  public static final int JOB_REPLACED  = 3;

  public static final String PERSIST_TYPE       = 
    "java:comp/env/persistenceType";
  public static final String PERSIST_TYPE_QUEUE = "queue";

  /**
   * Created on the first call to getPersistMgr and kept for the life of this object; close() shuts
   * it only if it exists.
   */
  PersistenceMgr m_persistMgr;
  Context        m_ctx;
  JmsRouterMessages m_logMgr;
  Logger         m_tracer;
  Properties     m_props;
  /**
   * Working copy that every job edit goes to; null until getLocalConfig builds it, and set back to
   * null by persist().
   */
  RouterConfig   m_lConfig = null;
  /**
   * Cache of the stored configuration; stays null when storage held none, so each later call asks
   * the store again.
   */
  RouterConfig   m_pConfig = null;

  public PersistentConfig(Context ctx, JmsRouterMessages logMgr)
  {
    m_ctx     = ctx;
    m_logMgr  = logMgr;
    m_tracer  = JmsRouterMessages.getTracer(getClass());
  }

  public int checkJob(JobConfig jc)
  throws MsgRouterException
  {
    // Looks the job up by name in the working copy only. An absent job gives JOB_NONEXISTENT and
    // an equal one gives JOB_IDENTICAL; otherwise the old job's alterable() decides between
    // JOB_ALTERABLE and JOB_NOT_ALTERABLE.
    int    retVal;
    String jobName = jc.getJobName();
    JobConfig jcOld = (JobConfig)getLocalConfig().getJobs().get(jobName);

    if(jcOld == null)
    {
      retVal = JOB_NONEXISTENT;
    }
    else
      if(jcOld.equals(jc))
      {
        retVal = JOB_IDENTICAL;
      }
      else
        if(jcOld.alterable(jc))
        {
          retVal = JOB_ALTERABLE;
        }
        else
        {
          retVal = JOB_NOT_ALTERABLE;
        }

    return(retVal);
  }

  public boolean jobExists(String jobName)
  throws MsgRouterException
  {
    boolean jobExists = false;
    JobConfig jc = (JobConfig)getLocalConfig().getJobs().get(jobName);

    if(jc != null)
    {
      jobExists = true;
    }

    return(jobExists);
  }

  public void addJob(JobConfig jc)
  throws MsgRouterException
  {
    addJob(jc, null);
  }

  // returns the associated JobConfig object if present
  public JobConfig removeJob(String jobName)
  throws MsgRouterException
  {
    // Returns null when no job has that name; the trace line is written either way.
    JobConfig jc = (JobConfig)getLocalConfig().getJobs().remove(jobName);

    if(m_tracer.isLoggable(Level.FINE))
    {
      m_tracer.fine("Removed job from persistent configuration: " + jobName);
    }
    
    return(jc);
  }

  // returns a map of key job name value job config (null if job is missing)
  public Map removeJobs(Collection jobs)
  throws MsgRouterException
  {
    // A null collection gives an empty map, and names that are not present map to null. A name
    // listed twice ends up mapped to null, because its second removal finds nothing.
    Map removedJobs = new HashMap();

    if(jobs != null)
    {
      Iterator iter = jobs.iterator();

      while(iter.hasNext())
      {
        String name = (String)iter.next();

        removedJobs.put(name, getLocalConfig().getJobs().remove(name));
      }
    }

    return(removedJobs);
  }

  public void alterJob(JobConfig jc)
  throws MsgRouterException
  {
    // Throws unless checkJob reports JOB_ALTERABLE; an identical job is left as it is.
    alterJob(jc, checkJob(jc));
  }

  public int addOrUpdateJob(JobConfig jc)
  throws MsgRouterException
  {
    // Example: a same-named job that differs and cannot be altered is removed and added again with
    // a fresh timestamp, returning JOB_REPLACED. An identical job returns JOB_NO_ACTION, unless jc
    // is flagged newly created, in which case it throws.
    int checkResult = checkJob(jc);
    int action      = JOB_NO_ACTION;

    if(checkResult == JOB_NONEXISTENT)
    {
      addJob(jc);
      action = JOB_ADDED;
    }
    else
    if(checkResult == JOB_IDENTICAL)
    {
      // this is an error if newly created
      if(jc.newlyCreated())
      {
        String errMsg = 
          m_logMgr.getMessage("J2EE JMS8400", jc.getJobName());

        throw new RouterException(errMsg);
      }
    }
    else
    if(checkResult == JOB_ALTERABLE)
    {
      alterJob(jc, checkResult);
      action = JOB_ALTERED;
    }
    else
    if(checkResult == JOB_NOT_ALTERABLE)
    {
      removeJob(jc.getJobName());
      addJob(jc);
      action = JOB_REPLACED;
    }

    return(action);
  }

  public Map updateAttrs(Map attrs)
  throws MsgRouterException
  {
    return(getLocalConfig().updateAttrs(attrs));    
  }

  public void persist()
  throws MsgRouterException
  {
    // Removes the stored configuration before creating it from the working copy; if no job method
    // has built the working copy since the last load, createStorage is given null.
    removePersistentConfig();
    createStorage(m_lConfig);

    if(m_tracer.isLoggable(Level.FINEST))
    {
      m_tracer.finest("Set persistent storage: " + m_lConfig);
    }

    // Both caches are dropped so the next read reloads what was just written rather than the old
    // snapshot.
    m_pConfig = null;
    m_lConfig = null;
  }

  public RouterConfig getPersistentConfig()
  throws MsgRouterException
  {
    // Loads from the store only while the cache is empty; null properties leave it null and make
    // the result null.
    if(m_pConfig == null)
    {
      Properties props = getPersistMgr().getConfig();

      if(props != null)
      {
        m_pConfig = new RouterConfig(props);
      }
    }
    
    return(m_pConfig);
  }

  public void removePersistentConfig()
  throws MsgRouterException
  {
    getPersistMgr().removeConfig();
  }

  public Collection getJobComplement(Collection jobs)
  throws MsgRouterException
  {
    // Returns the stored job names not in jobs, or null when nothing is stored. For example,
    // stored a, b, c with jobs {b} gives {a, c}, and a null jobs gives all three. It compares
    // against storage, not the working copy.
    Set pJobs = null;
    RouterConfig rc = getPersistentConfig();

    if(rc != null)
    {
      // A copy, so that removeAll leaves the stored configuration's jobs alone.
      pJobs = new HashSet(rc.getJobs().keySet());
      
      if(jobs != null)
      {
        pJobs.removeAll(jobs);
      }
    }

    return(pJobs);
  }

  public void setRouterState(int state)
  throws MsgRouterException
  {
    getLocalConfig().setRouterState(state);
  }

  public void close()
  {
    // Closes only a manager that getPersistMgr already created; no store is opened here.
    if(m_persistMgr != null)
    {
      m_persistMgr.close();
    }
  }

  public void beginTransaction()
  throws MsgRouterException
  {
    getPersistMgr().beginTransaction();
  }

  public void commitTransaction()
  throws MsgRouterException
  {
    getPersistMgr().commitTransaction();
  }

  public void rollbackTransaction()
  throws MsgRouterException
  {
    getPersistMgr().rollbackTransaction();
  }

  protected Context getJndiContext()
  {
    return(m_ctx);
  }
  
  protected void addJob(JobConfig jc, Long timestamp)
  throws MsgRouterException
  {
    // A null job is ignored without error.
    if(jc != null)
    {
      RouterConfig config  = getLocalConfig();
      String       jobName = jc.getJobName();
      Map          jobs    = config.getJobs();
      Iterator     iter    = jobs.values().iterator();

      // check the job for compatibility with other jobs
      while(iter.hasNext())
      {
        JobConfig ijc = (JobConfig)iter.next();
  
        // Each job already in the working copy checks the new one; an exception here leaves the
        // job unadded and without a new timestamp.
        ijc.checkCompatibility(m_ctx, jc);
      }
    
      // A null timestamp stamps the current time; alterJob passes the replaced job's timestamp, so
      // an altered job keeps its original time.
      if(timestamp == null)
      {
        jc.setTimestamp(System.currentTimeMillis());
      }
      else
      {
        jc.setTimestamp(timestamp.longValue());
      }

      jc.setNewlyCreated();
      // Replaces any job already held under the same name.
      jobs.put(jobName, jc);
    
      if(m_tracer.isLoggable(Level.FINE))
      {
        m_tracer.fine("Added job to persistent configuration:\n" +
            jc.toTraceString());
      }
    }
  }

  private void alterJob(JobConfig jc, int checkResult)
  throws MsgRouterException
  {
    if(checkResult == JOB_ALTERABLE)
    {
      // The old job is removed before addJob so that its compatibility loop does not test the new
      // version against the one it replaces.
      JobConfig oldJc = 
        (JobConfig)getLocalConfig().getJobs().remove(jc.getJobName());

      addJob(jc, new Long(oldJc.getTimestamp()));
    }
    else
    if(checkResult == JOB_NOT_ALTERABLE)
    {
      String errMsg = 
        m_logMgr.getMessage("J2EE JMS8401", jc.getJobName());

      throw new RouterException(errMsg);
    }
    else
    if(checkResult == JOB_NONEXISTENT)
    {
      String errMsg = 
        m_logMgr.getMessage("J2EE JMS8402", jc.getJobName());

      throw new RouterException(errMsg);
    }
  }

  private void createStorage(RouterConfig config)
  throws MsgRouterException
  {
    Properties props = null;

    // A null config sends null properties to the store.
    if(config != null)
    {
      props = config.createProperties();
    }

    getPersistMgr().createConfig(props);
  }
  
  private PersistenceMgr getPersistMgr()
  throws MsgRouterException
  {
    // The type is read on every call, even when the manager already exists. Only "queue" is
    // accepted; any other value, null included, throws with that value in the message.
    String persistType = RouterUtils.getPersistType(m_ctx, m_tracer);
    
    if(m_persistMgr == null)
    {
      if(PERSIST_TYPE_QUEUE.equals(persistType))
      {
        m_persistMgr = new QueuePersistenceMgr(getJndiContext(), m_logMgr);
      }
      else
      {
        String errMsg = m_logMgr.getMessage("J2EE JMS8425", persistType);

        throw new RouterException(errMsg);
      }
    }

    return(m_persistMgr);
  }
  
  private RouterConfig getLocalConfig()
  throws MsgRouterException
  {
    // Every job method reaches the working copy through here, so the first such call triggers the
    // storage read.
    if(m_lConfig == null)
    {
      // try to get the configuration from storage
      RouterConfig pConfig = getPersistentConfig();

      if(pConfig != null)
      {
        m_lConfig = pConfig.cloneMe();
      }

      // if it's not in storage, create it (in-memory only)
      if(m_lConfig == null)
      {
        m_lConfig = new RouterConfig();
      }
    }

    return(m_lConfig);
  }
}
