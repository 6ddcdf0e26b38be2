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
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.transaction.UserTransaction;

import oracle.j2ee.jmsrouter.MsgRouterException;
import oracle.j2ee.jmsrouter.RouterException;
import oracle.j2ee.jmsrouter.engine.AdminHandler;
import oracle.j2ee.jmsrouter.engine.CtrlTable;
import oracle.j2ee.jmsrouter.engine.JmsAccessor;
import oracle.j2ee.jmsrouter.engine.RouterIntStat;
import oracle.j2ee.jmsrouter.engine.StatManager;
import oracle.j2ee.jmsrouter.timer.TimerMgr;
import oracle.j2ee.jmsrouter.util.InvokeMgr;
import oracle.j2ee.jmsrouter.util.JmsRouterMessages;
import oracle.j2ee.jmsrouter.util.RouterUtils;

/**
 * The main management class for a JMS router
 */
public class AdminMgr {
  /**
   * Add jobs
   */
  public static final int JOBS_ADD     = 0;
  /**
   * Alter jobs
   */
  public static final int JOBS_ALTER   = 1;
  /**
   * Remove jobs
   */
  public static final int JOBS_REMOVE  = 2;
  /**
   * Default value for whether a JMS subscriber should be removed
   */
  public static final boolean DEFAULT_REMOVE_SUB = true;
  /**
   * Test interval for dispatcher task
   */
  public static final int TEST_DISPATCH_INT = 3;

  private static String s_CLASSNAME = null;

  /**
   * Wait timeout (in milliseconds)
   */
  private static final long WAIT_TIMEOUT = 2000L;
  /**
   * Admin code for starting up
   */
  private static final int ADM_START = 0;
  /**
   * Admin code for shutting down
   */
  private static final int ADM_STOP = 1;
  /**
   * Admin code for adding a job
   */
  private static final int ADM_ADD_JOB = 2;
  /**
   * Admin code for updating attributes
   */
  private static final int ADM_UPDATE_ATTRS = 3;
  /**
   * Admin code for removing a job
   */
  private static final int ADM_REMOVE_JOB = 4;
  /**
   * Admin code for altering a job
   */
  private static final int ADM_ALTER_JOB = 5;

  private Context         m_ctx;
  private InvokeMgr       m_invokeMgr;
  private UserTransaction m_utx;
  private JmsRouterMessages m_logMgr;
  private Logger m_tracer;
  private AdminHandler    m_adminHandler;
  private StatManager     m_statMgr;
  private boolean         m_statsCreated = false;

  /**
   * Constructor for a JMS router management class (<code>AdminMgr</code>)
   *
   * @param adminHandler in-memory running router
   * @param statMgr statistic manager for JMS router in-memory statistics
   */
  public AdminMgr(AdminHandler adminHandler, StatManager statMgr) {
    m_logMgr = new JmsRouterMessages("oracle.j2ee.jms.router.admin");
    m_tracer = JmsRouterMessages.getTracer(getClass());

    // 1.) Create initial context
    try {
      // If the lookup fails the error is only logged and m_ctx stays null. It is still passed to
      // every PersistentConfig and JmsAccessor call.
      m_ctx = new InitialContext();
    } catch (NamingException ne) {
      m_logMgr.logException(ne);
    }

    // The class name used for tracing is static, so the first instance sets it for all.
    if (s_CLASSNAME == null) {
      s_CLASSNAME = getClass().getName();
    }

    m_adminHandler = adminHandler;
    m_statMgr = statMgr;
  }

  /**
   * Starts a JMS router
   *
   * @throws MsgRouterException RouterException or PersistException
   */
  public void start() throws MsgRouterException {
    m_tracer.entering(s_CLASSNAME, "start");

    // With the queue persistence type, the OracleASRouter_store destination is added before
    // anything reads the stored configuration.
    String persistType =
      RouterUtils.getPersistType(m_ctx, m_tracer);
    if ("queue".equals(persistType)) {
      Oc4jJmsMbeanAccessor jmsmbean =
        new Oc4jJmsMbeanAccessor(m_logMgr);
      jmsmbean.addDestination("OracleASRouter_store", "J2EE JMS8424");
    }

    // Create the timer mgr
    getInvokeMgr().initialize();

    // First, retrieve last used configuration
    PersistentConfig pc = new PersistentConfig(m_ctx, m_logMgr);

    try {
      // Start a transaction
      pc.beginTransaction();

      // Set the current router state
      try {
        // State 1 is stored and committed before the in-memory router starts. If persisting fails
        // the transaction is rolled back and nothing is started; a rollback failure is only logged
        // so the first exception is rethrown.
        pc.setRouterState(1);
        pc.persist();
      } catch (MsgRouterException mre) {
        // Rollback the transaction
        try {
          pc.rollbackTransaction();
        } catch (MsgRouterException mre2) {
          m_logMgr.logException(mre2);
        }

        throw mre;
      }

      // Commit
      pc.commitTransaction();

      // After commiting, we can restart if necessary
      if (CtrlTable.getCtrlTable().getRouterState() != CtrlTable.ROUTER_RUNNING) {
        restart(pc);
      }
    } finally {
      pc.close();
    }

    m_tracer.exiting(s_CLASSNAME, "start");
  }

  /**
   * Stops a JMS router
   *
   * @exception MsgRouterException RouterException or PersistException
   */
  public void stop() throws MsgRouterException {
    m_tracer.entering(s_CLASSNAME, "stop");

    // The in-memory router and the dequeuer and dispatcher modules are stopped before state 0 is
    // stored.
    m_adminHandler.stopRouter();

    getInvokeMgr().removeMod(InvokeMgr.JOB_TYPE_DEQUEUER);
    getInvokeMgr().removeMod(InvokeMgr.JOB_TYPE_DISPATCHER);

    // Set router state in persistent store
    PersistentConfig pc = new PersistentConfig(m_ctx, m_logMgr);

    try {
      pc.beginTransaction();
      pc.setRouterState(0);
      pc.persist();
      pc.commitTransaction();
    } finally {
      pc.close();
    }

    m_tracer.exiting(s_CLASSNAME, "stop");
  }

  /**
   * Stops a JMS router and then restarts it immediately. No configuration
   * changes are performed.
   *
   * @exception MsgRouterException RouterException or PersistException
   */
  public void reboot() throws MsgRouterException {
    m_tracer.entering(s_CLASSNAME, "reboot");

    // Stop the router. Do not change router state in persistent store
    m_adminHandler.stopRouter();

    // Start the router with the last known configuration
    restart(null);

    m_tracer.exiting(s_CLASSNAME, "reboot");
  }

  /**
   * Performs a hard reset on a job using any routing history for the job
   *
   * @param jobName name of job to reset
   * @exception MsgRouterException RouterException or PersistException
   */
  public void resetRouterJob(String jobName) throws MsgRouterException {
    m_tracer.entering(s_CLASSNAME, "resetJob");

    // Nothing happens unless the router is in state 1 in memory and the job exists in the store.
    if (CtrlTable.getCtrlTable().getRouterState() == CtrlTable.ROUTER_RUNNING) {
      PersistentConfig pConfig = new PersistentConfig(m_ctx, m_logMgr);

      try {
        if (pConfig.jobExists(jobName)) {
          m_adminHandler.resetJob(jobName);
        }
      } finally {
        pConfig.close();
      }
    }

    m_tracer.exiting(s_CLASSNAME, "resetJob");
  }

  /*
   * Cleans event tables of all jobs.
   */
  public void cleanAll() throws MsgRouterException {
    getInvokeMgr().cleanAll();
  }

  /**
   * Adds a job to the JMS router
   *
   * @param jobName name of the new job
   * @param jobProps properties of job to create. This structure
   *   uses string keys defined in JobConfig class.
   * @see JobConfig
   * @exception MsgRouterException Router/Persistance exception
   */
  public void addRouterJob(String jobName, Properties jobProps)
    throws MsgRouterException {
    // The job is validated and stored before it is added in memory. If storing fails, the
    // in-memory router is not touched.
    m_tracer.entering(s_CLASSNAME, "addRouterJob<props>");

    // Construct a JobConfig object
    JobConfig jc = new JobConfig(jobName, jobProps);

    // Add the job to the persistent store
    addPersistentJob(jc);

    // Add the job to the in-memory store
    addInMemoryJob(jc);

    m_tracer.exiting(s_CLASSNAME, "addRouterJob<props>");
  }

  /**
   * Alters a job of the JMS router
   *
   * @param jobName name of the job
   * @param props properties of job to alter. This structure
   *   uses string keys defined in JobConfig class.
   * @see JobConfig
   * @exception MsgRouterException Router/Persistance exception
   */
  public void alterRouterJob(String jobName, Properties props)
    throws MsgRouterException {
    // Memory receives the full stored job as altered, not just the given properties.
    m_tracer.entering(s_CLASSNAME, "alterRouterJob");

    // First alter the job in the persistent store
    JobConfig jc = alterPersistentJob(jobName, props);

    // Alter the job in the in-memory store
    alterInMemoryJob(jc);

    m_tracer.exiting(s_CLASSNAME, "alterRouterJob");
  }

  /**
   * Pauses a job of the JMS router
   *
   * @param jobName name of the job
   * @see JobConfig
   * @exception MsgRouterException Router/Persistance exception
   */
  public void pauseRouterJob(String jobName)
    throws MsgRouterException {
    m_tracer.entering(s_CLASSNAME, "pauseRouterJob");

    // isPaused reads the store and throws J2EE JMS8402 for an unknown job. A job that is already
    // paused is left alone, so repeated calls change nothing.
    if (!isPaused(jobName)) {
      // Pause the job in the in-memory store
      m_adminHandler.pauseJob(jobName);

      // Only the job name and the pause value "true" are given; every other argument is null. The
      // in-memory job is already paused at this point and is resumed if storing fails.
      try {
        // Update the persistent store
        Properties props =
          JobConfig.createProperties(jobName,
                                     null,
                                     null,
                                     null,
                                     null,
                                     null,
                                     null,
                                     null,
                                     null,
                                     null,
                                     null,
                                     null,
                                     "true",
                                     null,
                                     null);

        alterPersistentJob(jobName, props);
      } catch (MsgRouterException mre) {
        // Restore the job in the in-memory store to an active state
        m_adminHandler.resumeJob(jobName);

        throw mre;
      }
    }

    m_tracer.exiting(s_CLASSNAME, "pauseRouterJob");
    }

  /**
   * Resumes a job of the JMS router
   *
   * @param jobName name of the job
   * @see JobConfig
   * @exception MsgRouterException Router/Persistance exception
   */
  public void resumeRouterJob(String jobName)
    throws MsgRouterException {
    m_tracer.entering(s_CLASSNAME, "resumeRouterJob");

    // If the job is paused, then try to resume it
    if (isPaused(jobName)) {
      // Resume the job in the in-memory store
      m_adminHandler.resumeJob(jobName);

      // This mirrors pauseRouterJob: only the name and the pause value "false" are set, and memory
      // is paused again if storing fails.
      try {
        // Update the persistent store
        Properties props =
          JobConfig.createProperties(jobName,
                                     null,
                                     null,
                                     null,
                                     null,
                                     null,
                                     null,
                                     null,
                                     null,
                                     null,
                                     null,
                                     null,
                                     "false",
                                     null,
                                     null);

        alterPersistentJob(jobName, props);
      } catch (MsgRouterException mre) {
        // Restore the job in the in-memory store to a paused state
        m_adminHandler.pauseJob(jobName);

        throw mre;
      }
    }

    m_tracer.exiting(s_CLASSNAME, "resumeRouterJob");
  }

  /**
   * Removes a job from the JMS router
   *
   * @param jobName a <code>String</code> value
   * @param removeSubscriber a <code>Boolean</code> value. If it
   *        is <code>Boolean.TRUE</code> or null, then the Topic Subscriber
   *        associated with the job is removed as well
   * @exception MsgRouterException Router/Persistance exception
   */
  public void removeRouterJob(String jobName, Boolean removeSubscriber)
    throws MsgRouterException {
    m_tracer.entering(s_CLASSNAME, "removeJob");

    int routerState = CtrlTable.getCtrlTable().getRouterState();
    // A null removeSubscriber means DEFAULT_REMOVE_SUB, which is true.
    boolean rmsub =
      (removeSubscriber == null) ? DEFAULT_REMOVE_SUB : removeSubscriber.booleanValue();

    // Remove the persistent job
    PersistentConfig pConfig = new PersistentConfig(m_ctx, m_logMgr);

    try {
      RouterConfig oldConfig = pConfig.getPersistentConfig();

      // An unknown job name is ignored without error.
      if (pConfig.jobExists(jobName)) {
        JobConfig removedJob = null;
        // The paused flag comes from the configuration read before removal. A running job is
        // paused so it is not active while its stored entry is removed. A job that was already
        // paused is not resumed on failure.
        boolean jobPaused = isPaused(jobName, oldConfig);

        // Pause the job
        if (!jobPaused) {
          pauseInMemoryJob(jobName);
        }

        // removePersistentJob begins and commits its own transaction on pConfig. The finally below
        // still closes pConfig.
        try {
          // Try removing the job
          removedJob = removePersistentJob(pConfig, jobName);
        } catch (MsgRouterException mre) {
          // Resume the job if we can, unless it was paused before
          if (!jobPaused) {
            resumeInMemoryJob(jobName);
          }

          throw mre;
        }

        // Remove the in-memory router job
        removeInMemoryJob(removedJob, rmsub);
      }
    } finally {
      pConfig.close();
    }

    m_tracer.exiting(s_CLASSNAME, "removeJob");
  }

  /**
   * Configuration information for a JMS router
   *
   * @param maxLocalConcurrency an <code>int</code> value
   * @exception MsgRouterException Router/Persistence exception
   */
  public void configureRouter(int maxLocalConcurrency) throws MsgRouterException {
    m_tracer.entering(s_CLASSNAME, "configureRouter");

    // Store configuration information in persistent store
    Map changedAttrs = configureRouterPersistent(maxLocalConcurrency);

    // Update changes in memory
    configureRouterInMemory(changedAttrs);

    m_tracer.exiting(s_CLASSNAME, "configureRouter");
  }

  /**
   * Replaces the router configuration with the given full set of
   * properties, adding, altering and removing jobs as needed
   *
   * @param props properties of job to create. This structure
   *   uses string keys defined in RouterConfig class.
   * @exception MsgRouterException Router/Persistance exception
   */
  public void updateRouter(Properties props) throws MsgRouterException {
    PersistentConfig pConfig = null;
    m_tracer.entering(s_CLASSNAME, "updateRouter");

    try {
      // Convert props to RouterConfig. This will be a full set
      RouterConfig newConfig = new RouterConfig(props);
      // 1.) Obtain old config
      pConfig = new PersistentConfig(m_ctx, m_logMgr);

      RouterConfig oldConfig = pConfig.getPersistentConfig();

      // 2.) Iterate through new configuration for old jobs
      Map jobs = newConfig.getJobs();

      Map addedJobs = new HashMap();
      Map alteredJobs = new HashMap();
      Map changedAttrs = null;
      Map removedJobs = new HashMap();
      Set pausedJobs = new HashSet();
      Set resumedJobs = new HashSet();
      Set jobKeys = jobs.keySet();
      Iterator jobIter = jobKeys.iterator();

      while (jobIter.hasNext()) {
        String jobName = (String) jobIter.next();
        JobConfig jc = (JobConfig) jobs.get(jobName);
        boolean jobWasPaused = false;

        // A checkJob result of JOB_NONEXISTENT means the job is new, JOB_ALTERABLE that it can be
        // altered in place, and JOB_NOT_ALTERABLE that it must be replaced. Any other result puts
        // the job in no set, so nothing is done for it.
        switch (pConfig.checkJob(jc)) {
        // New to this config
        case PersistentConfig.JOB_NONEXISTENT:
          if (m_tracer.isLoggable(Level.FINER)) {
            m_tracer.finer("Job " + jobName + " did not exist");
          }

          addedJobs.put(jc.getJobName(), jc);

          break;

        // Incremental alter is allowable
        case PersistentConfig.JOB_ALTERABLE:
          if (m_tracer.isLoggable(Level.FINER)) {
            m_tracer.finer("Job " + jobName + " is alterable");
          }

          jobWasPaused = isPaused(jc.getJobName(), oldConfig);
          alteredJobs.put(jc.getJobName(), jc);

          // Record whether job should be paused/resumed
          if (!jobWasPaused && jc.pauseJob()) {
            pausedJobs.add(jc.getJobName());
          } else if (jobWasPaused && !jc.pauseJob()) {
            resumedJobs.add(jc.getJobName());
          }

          break;

        // Not alterable
        case PersistentConfig.JOB_NOT_ALTERABLE:
          if (m_tracer.isLoggable(Level.FINER)) {
            m_tracer.finer("Job " + jobName + " is not alterable");
          }

          // Delete/add instead of altering
          removedJobs.put(jc.getJobName(), jc);
          addedJobs.put(jc.getJobName(), jc);

          // If job is running, then record that the job must be paused,
          // since a removal operation will follow suit
          if (!isPaused(jc.getJobName(), oldConfig)) {
            pausedJobs.add(jc.getJobName());
          }

          break;

        default:
          break;
        }
      }

      // Check whether any jobs exist outside of the new config. These
      // are removed, and live ones must be paused now, since a removal
      // operation will follow suit
      Collection obsoleteJobs = pConfig.getJobComplement(jobKeys);

      if (obsoleteJobs != null) {
        Iterator iter = obsoleteJobs.iterator();

        while (iter.hasNext()) {
          String jobName = (String) iter.next();

          removedJobs.put(jobName, oldConfig.getJob(jobName));

          if (!isPaused(jobName, oldConfig)) {
            pausedJobs.add(jobName);
          }
        }
      }

      // Pause whatever jobs need to be paused/restored at each stage
      pauseInMemoryJobs(pausedJobs);

      try {
        // Resumes run only after all pauses succeeded. resumeInMemoryJobs undoes its own partial
        // work, so on failure only the jobs paused just above still need resuming.
        resumeInMemoryJobs(resumedJobs);
      } catch (MsgRouterException mre) {
        // Restore any paused jobs to their previously running state
        restoreResumedInMemoryJobs(pausedJobs);

        throw mre;
      }

      // 3.) Update Persistence using one transaction
      pConfig.beginTransaction();

      try {
        // Removals go first because a job that cannot be altered in place sits in both removedJobs
        // and addedJobs under one name. Its old entry must be gone before the replacement is
        // added.
        removePersistentJobs(pConfig, removedJobs);
        addPersistentJobs(pConfig, addedJobs);
        alterPersistentJobs(pConfig, alteredJobs);

        // Update config changes
        changedAttrs = pConfig.updateAttrs(newConfig.createAttrsMap());

        // Removals, additions, alterations and attribute changes share one transaction, so they
        // are committed together or rolled back together.
        pConfig.persist();
      } catch (MsgRouterException mre) {
        // Rollback the transaction
        try {
          pConfig.rollbackTransaction();
        } catch (MsgRouterException mre2) {
          m_logMgr.logException(mre2);
        }

        // Restore paused jobs prior to this call
        restorePausedInMemoryJobs(resumedJobs);

        // Resume the jobs again
        restoreResumedInMemoryJobs(pausedJobs);

        throw mre;
      }

      // 4.) Commit transaction
      pConfig.commitTransaction();

      // 5.) Update JMS router in memory
      CtrlTable ctrlTable = CtrlTable.getCtrlTable();

      // Memory removes, then alters, then adds, so a replaced job is deleted before its new form
      // is added. This runs only after the commit.
      removeInMemoryJobs(removedJobs, ctrlTable);
      alterInMemoryJobs(alteredJobs, ctrlTable);
      addInMemoryJobs(addedJobs, ctrlTable);
      configureRouterInMemory(changedAttrs);
    } catch (MsgRouterException mre) {
      String errMsg = m_logMgr.getMessage("J2EE JMS8416");
      throw new RouterException(errMsg, mre);
    } finally {
      if (pConfig != null) {
        pConfig.close();
      }
    }

    m_tracer.exiting(s_CLASSNAME, "updateRouter");
  }

  /**
   * Unschedule message dispatcher
   *
   */
  public synchronized void unscheduleDispatcher() throws MsgRouterException {
    m_tracer.entering(s_CLASSNAME, "unscheduleDispatcher");

    // Main dispatcher event gets deleted
    getInvokeMgr().removeMod(InvokeMgr.JOB_TYPE_DISPATCHER);

    m_tracer.exiting(s_CLASSNAME, "unscheduleDispatcher");
  }

  /**
   * Delete previous dispatch task and schedule a new dispatch task
   *
   * @param interval a <code>long</code> value
   */
  public synchronized void setDispatcherInterval(long interval)
    throws MsgRouterException {
    m_tracer.entering(s_CLASSNAME, "setDispatcherInterval",
              String.valueOf(interval));

    // Main dispatcher event gets deleted and re-added using the
    // new interval spec
    // Removal and re-adding happen under this object's lock, so two callers cannot interleave the
    // two steps.
    getInvokeMgr().removeMod(InvokeMgr.JOB_TYPE_DISPATCHER);
    getInvokeMgr().addMod(InvokeMgr.JOB_TYPE_DISPATCHER, null, new Long(interval));

    m_tracer.exiting(s_CLASSNAME, "setDispatcherInterval");
  }

  /**
   * Obtains the union of the properties for the JMS router in the
   * persistent store and all of the jobs in the router
   *
   * @return a <code>Properties</code> value
   * @exception MsgRouterException Router/Persistence/Properties exception
   */
  public Properties getConfig() throws MsgRouterException {
    m_tracer.entering(s_CLASSNAME, "getConfig");

    Properties props = null;
    PersistentConfig pConfig = new PersistentConfig(m_ctx, m_logMgr);

    try {
      RouterConfig rc = pConfig.getPersistentConfig();

      // props stays null when the store holds no configuration.
      if (rc != null) {
        props = rc.createProperties();
      }
    } finally {
      pConfig.close();
    }

    m_tracer.exiting(s_CLASSNAME, "getConfig");

    return props;
  }

  public JmsRouterMessages getLogMgr() {
    return m_logMgr;
  }

  public InvokeMgr getInvokeMgr() throws MsgRouterException {
    // A TimerMgr is created on first use, unless a manager was already set through setInvokeMgr.
    if (m_invokeMgr == null) {
      m_invokeMgr = new TimerMgr(m_ctx, getLogMgr());
    }

    return m_invokeMgr;
  }

  /**
   * Replaces the manager that getInvokeMgr would otherwise create.
   */
  public void setInvokeMgr(InvokeMgr invokeMgr) {
    m_invokeMgr = invokeMgr;
  }

  // ---------------------------------------------------------------------
  // Package methods
  // ---------------------------------------------------------------------
  protected void createStats(PersistentConfig pConfig)
    throws MsgRouterException {
    // This runs once per instance. Without the flag, every restart, including each reboot, would
    // add the stored job count to NumberJobs again.
    if (!m_statsCreated) {
      // Create router-level statistics
      m_statMgr.createRouterStats();

      RouterIntStat statNumJobs = (RouterIntStat)
      m_statMgr.getRouterStat("NumberJobs");

      // Only jobs exist for now
      Map jobs = getPersistentJobs(pConfig);

      if (jobs != null) {
        Iterator iter = jobs.keySet().iterator();

        while (iter.hasNext()) {
          String jobName = (String) iter.next();
          m_statMgr.createJobStats(jobName);

          // Increment the number of jobs
          statNumJobs.increment(1);
        }
      }

      m_statsCreated = true;
    }
  }

  // ---------------------------------------------------------------------
  // Private methods
  // ---------------------------------------------------------------------
  private void restart(PersistentConfig pc) throws MsgRouterException {
    RouterConfig rc;
    Iterator iter;
    // Statistics are created before the router starts. With pc null, getPersistentJobs opens and
    // closes its own PersistentConfig.
    createStats(pc);

    // Obtain jobs
    PersistentConfig pConfig = pc;

    // A PersistentConfig passed in belongs to the caller and is left open; one created here is
    // closed in the finally block.
    if (pc == null) {
      pConfig = new PersistentConfig(m_ctx, m_logMgr);
    }

    try {
      rc = pConfig.getPersistentConfig();

      // Sanity check
      if (rc == null) {
        // With no stored configuration, the router starts with no jobs and the attributes of a new
        // RouterConfig.
        rc = new RouterConfig();
      }

      Map jobs = rc.getJobs();

      // The router is started before its jobs are added, and the attributes are applied last.
      m_adminHandler.startRouter();

      iter = jobs.values().iterator();

      while (iter.hasNext()) {
        m_adminHandler.addJob((JobConfig) iter.next());
      }

      // Update router attributes
      m_adminHandler.updateAttrs(rc.createAttrsMap());
    } finally {
      if (pc == null) {
        pConfig.close();
      }
    }
  }

  /**
   * Returns null when no configuration is stored. A pc passed in is left open; one created here is
   * closed.
   */
  private Map getPersistentJobs(PersistentConfig pc)
    throws MsgRouterException {
    RouterConfig rc;

    // Obtain jobs
    PersistentConfig pConfig = pc;
    rc = null;

    if (pc == null) {
      pConfig = new PersistentConfig(m_ctx, m_logMgr);
    }

    try {
      rc = pConfig.getPersistentConfig();
    } finally {
      if (pc == null) {
        pConfig.close();
      }
    }

    return (rc == null) ? null : rc.getJobs();
  }

  /**
   * Performs basic exception queue verification based on job
   * settings
   *
   * @param jc a <code>JobConfig</code> value
   * @param allowSrcDefaults a <code>boolean</code> result from
   * a prior call to: JmsAccessor.isOracleASProvider. This can be null
   * @throws MsgRouterException if an error occurs
   */
  private void checkExceptionQueue(JobConfig jc, Boolean allowSrcDefaults)
    throws MsgRouterException {
    // Check exception queue
    if (allowSrcDefaults == null) {
      // A null value means no earlier lookup was made, so the provider is checked here.
      allowSrcDefaults =
       JmsAccessor.isOracleASProvider(m_logMgr,
                                             jc.getSourceConnectionFactory());
    }

    // For an OracleAS source provider, a missing exception queue gets the default, and the default
    // is not verified. Otherwise a job using an exception queue must name one explicitly or J2EE
    // JMS8413 is thrown.
    if (Boolean.TRUE.equals(allowSrcDefaults)) {
      if (jc.getExceptionQueue() == null) {
        jc.setExceptionQueueDefault();
      } else if (!jc.usesDefaultExceptionQ()) {
        // Explicitly set exception queue must be verified
        JmsAccessor.verifyDestination(m_ctx, m_logMgr, jc.getExceptionQueue());
      }
    } else if (jc.useExceptionQueue()) {
      // If using exception queue, then one must be specified
      // and it cannot use defaults
      if ((jc.getExceptionQueue() == null) || jc.usesDefaultExceptionQ()) {
        String errMsg =
          m_logMgr.getMessage("J2EE JMS8413", jc.getJobName());

        throw new RouterException(errMsg);
      } else {
        JmsAccessor.verifyDestination(m_ctx, m_logMgr, jc.getExceptionQueue());
      }
    }
  }

  /**
   * Performs basic source log queue verification based on job
   * settings
   *
   * @param jc a <code>JobConfig</code> value
   * @param allowSrcDefaults a <code>boolean</code> result from
   * a prior call to: JmsAccessor.isOracleASProvider. This can be null
   * @return the new result if the default source log queue is used,
   * otherwise <code>allowSrcDefaults</code>
   * @throws MsgRouterException if an error occurs
   */
  private Boolean checkSrcLogQueue(JobConfig jc, Boolean allowSrcDefaults)
    throws MsgRouterException {
    // Check source log queue. If use-defaults is specified for source
    // log queue,
    // then source connection factory must be an OracleAS provider
    if (jc.usesDefaultSourceLogQ()) {
      // The provider is looked up only for the default source log queue. Otherwise the value
      // passed in is returned unchanged, possibly null.
      allowSrcDefaults =
        JmsAccessor.isOracleASProvider(m_logMgr,
                                       jc.getSourceConnectionFactory());

      if (Boolean.FALSE.equals(allowSrcDefaults)) {
        String errMsg =
          m_logMgr.getMessage("J2EE JMS8411", jc.getJobName());

        throw new RouterException(errMsg);
      }
    }

    // The source log queue is verified in every case, default or not.
    JmsAccessor.verifyQueue(m_ctx, m_logMgr, jc.getSourceLogQueue());

    return allowSrcDefaults;
  }

  /**
   * Performs basic target log queue verification based on job
   * settings
   *
   * @param jc a <code>JobConfig</code> value
   * @throws MsgRouterException if an error occurs
   */
  private void checkTargetLogQueue(JobConfig jc) throws MsgRouterException {
    // Check target log queue. If use-defaults is specified for target log
    // queue,
    // then target connection factory must be an OracleAS provider
    if (jc.usesDefaultTargetLogQ() &&
        !JmsAccessor.isOracleASProvider(m_logMgr,
                                              jc.getTargetConnectionFactory())) {
      String errMsg =
        m_logMgr.getMessage("J2EE JMS8412", jc.getJobName());

      throw new RouterException(errMsg);
    }

    JmsAccessor.verifyQueue(m_ctx, m_logMgr, jc.getTargetLogQueue());
  }

  /**
   * Validates a job and adds it to pc without beginning or committing a transaction. Source and
   * target connection factories, message source and message target are required; null or empty
   * gives J2EE JMS8417 naming the field. Nothing reaches pc unless every check passes.
   */
  private void addPersistentJobP(PersistentConfig pc, JobConfig jc)
    throws MsgRouterException {
    Boolean allowSrcDefaults = null;

    // Verify the source connection factory
    String jndiName = jc.getSourceConnectionFactory();

    if ((jndiName == null) || "".equals(jndiName)) {
      String errMsg = m_logMgr.getMessage("J2EE JMS8417",
                                        "sourceConnectionFactory");

      throw new RouterException(errMsg);
    } else {
      JmsAccessor.verifyConnectionFactory(m_ctx, m_logMgr, jndiName);
    }

    // Verify the target connection factory
    jndiName = jc.getTargetConnectionFactory();

    if ((jndiName == null) || "".equals(jndiName)) {
      String errMsg = m_logMgr.getMessage("J2EE JMS8417",
                                        "targetConnectionFactory");

      throw new RouterException(errMsg);
    } else {
      JmsAccessor.verifyConnectionFactory(m_ctx, m_logMgr, jndiName);
    }

    // Verify the source destination
    jndiName = jc.getMessageSource();

    if ((jndiName == null) || "".equals(jndiName)) {
      String errMsg = m_logMgr.getMessage("J2EE JMS8417",
                                        "messageSource");

      throw new RouterException(errMsg);
    } else {
      JmsAccessor.verifyDestination(m_ctx, m_logMgr, jndiName);

      // A topic source without a subscriber name gets the default one
      if ((jc.getSubscriberName() == null) &&
          JmsAccessor.isTopic(m_ctx, m_logMgr, jndiName)) {
        jc.setSubscriberDefault();
      }
    }

    // Verify target destination
    jndiName = jc.getMessageTarget();

    if ((jndiName == null) || "".equals(jndiName)) {
      String errMsg = m_logMgr.getMessage("J2EE JMS8417",
                                        "messageTarget");

      throw new RouterException(errMsg);
    } else {
      JmsAccessor.verifyDestination(m_ctx, m_logMgr, jndiName);
    }

    // Perform log queue and exception queue verification
    allowSrcDefaults = checkSrcLogQueue(jc, allowSrcDefaults);
    checkExceptionQueue(jc, allowSrcDefaults);
    checkTargetLogQueue(jc);

    pc.addJob(jc);
  }

  private void addPersistentJob(JobConfig jc)
    throws MsgRouterException {
    PersistentConfig pConfig = new PersistentConfig(m_ctx, m_logMgr);

    try {
      pConfig.beginTransaction();

      try {
        addPersistentJobP(pConfig, jc);
        pConfig.persist();
      } catch (MsgRouterException mre) {
        // Rollback the transaction
        try {
          pConfig.rollbackTransaction();
        } catch (MsgRouterException mre2) {
          m_logMgr.logException(mre2);
        }

        throw mre;
      }

      pConfig.commitTransaction();
    } finally {
      pConfig.close();
    }
  }

  /**
   * Opens its own PersistentConfig for a single read and closes it.
   */
  private boolean isPaused(String jobName)
    throws MsgRouterException {
    PersistentConfig pConfig = new PersistentConfig(m_ctx, m_logMgr);
    boolean isPaused = false;

    try {
      RouterConfig rc = pConfig.getPersistentConfig();

      isPaused = isPaused(jobName, rc);
    } finally {
      pConfig.close();
    }

    return isPaused;
  }

  /**
   * Throws J2EE JMS8402 when no configuration is stored or the job is absent, so an unknown job is
   * never reported as running.
   */
  private boolean isPaused(String jobName, RouterConfig rc)
    throws MsgRouterException {
    // Check for existence of jobs
    if (rc == null) {
      String errMsg =
       m_logMgr.getMessage("J2EE JMS8402", jobName);

      throw new RouterException(errMsg);
    }

    JobConfig jc = rc.getJob(jobName);

    if (jc == null) {
      String errMsg =
       m_logMgr.getMessage("J2EE JMS8402", jobName);

      throw new RouterException(errMsg);
    }

    return jc.pauseJob();
  }

  /**
   * Alters a stored job in its own transaction and returns the altered JobConfig that callers pass
   * to the in-memory router. A missing configuration or job raises J2EE JMS8402.
   */
  private JobConfig alterPersistentJob(String jobName, Properties props)
    throws MsgRouterException {
    PersistentConfig pConfig = new PersistentConfig(m_ctx, m_logMgr);
    JobConfig jcClone = null;

    try {
      pConfig.beginTransaction();

      try {
        RouterConfig rc = pConfig.getPersistentConfig();

        // Check for existence of jobs
        if (rc == null) {
          String errMsg =
           m_logMgr.getMessage("J2EE JMS8402", jobName);

          throw new RouterException(errMsg);
        }

        JobConfig jc = rc.getJob(jobName);

        if (jc == null) {
          String errMsg =
           m_logMgr.getMessage("J2EE JMS8402", jobName);

          throw new RouterException(errMsg);
        }

        // Alter the clone of the job
        jcClone = jc.cloneMe();
        // The alteration and the exception queue check both work on the result of cloneMe, which
        // is written with alterJob only after both succeed. Connection factories and destinations
        // are not checked again here.
        jcClone.alter(props);

        // Verify exception queue
        checkExceptionQueue(jcClone, null);

        // Alter the job in persistent config
        pConfig.alterJob(jcClone);
        pConfig.persist();
      } catch (MsgRouterException mre) {
        // Roll back the transaction
        try {
          pConfig.rollbackTransaction();
        } catch (MsgRouterException mre2) {
          m_logMgr.logException(mre2);
        }

        throw mre;
      }

      pConfig.commitTransaction();
    } finally {
      pConfig.close();
    }

    return jcClone;
  }

  /**
   * Begins and commits its own transaction on the caller's pConfig and returns the removed job.
   * The caller still owns closing pConfig.
   */
  private JobConfig removePersistentJob(PersistentConfig pConfig, String jobName)
    throws MsgRouterException {
    JobConfig jc = null;

    // Attempt a transaction
    pConfig.beginTransaction();

    try {
      jc = pConfig.removeJob(jobName);

      pConfig.persist();
    } catch (MsgRouterException mre) {
      // Roll back the transaction
      try {
        pConfig.rollbackTransaction();
      } catch (MsgRouterException mre2) {
        m_logMgr.logException(mre2);
      }

      throw mre;
    }

    pConfig.commitTransaction();

    return jc;
  }

  /**
   * Has no transaction of its own; the caller must have begun one and handles rollback. A null map
   * is ignored.
   */
  private void removePersistentJobs(PersistentConfig pConfig, Map jobs)
    throws MsgRouterException {
    if (jobs != null) {
      Iterator iter = jobs.keySet().iterator();

      while (iter.hasNext()) {
        pConfig.removeJob((String) iter.next());
      }
    }
  }

  /**
   * Each job is fully validated by addPersistentJobP, so one invalid job fails the whole caller
   * transaction.
   */
  private void addPersistentJobs(PersistentConfig pConfig, Map jobs)
    throws MsgRouterException {
    if (jobs != null) {
      Iterator iter = jobs.values().iterator();

      while (iter.hasNext()) {
        addPersistentJobP(pConfig, (JobConfig) iter.next());
      }
    }
  }

  private void alterPersistentJobs(PersistentConfig pConfig, Map jobs)
    throws MsgRouterException {
    if (jobs != null) {
      Iterator iter = jobs.values().iterator();

      while (iter.hasNext()) {
        pConfig.alterJob((JobConfig) iter.next());
      }
    }
  }

  private void removeInMemoryJob(JobConfig jc, boolean removeSubscriber) {
    removeInMemoryJob(jc, CtrlTable.getCtrlTable(), removeSubscriber);
  }

  /**
   * Statistics are removed and NumberJobs is decremented in any router state. Only the handler
   * deletion depends on state 1.
   */
  private void removeInMemoryJob(JobConfig jc, CtrlTable ctrlTable,
                                 boolean removeSubscriber) {
    String jobName = jc.getJobName();

    // Remove the job's statistics
    m_statMgr.removeJobStats(jobName);

    if (m_tracer.isLoggable(Level.FINER)) {
      m_tracer.fine("Removed stats for job " + jobName);
    }

    // Remove the job if in-memory
    if (ctrlTable.getRouterState() == CtrlTable.ROUTER_RUNNING) {
      m_adminHandler.deleteJob(jobName, removeSubscriber);
    }
    ((RouterIntStat) m_statMgr.getRouterStat("NumberJobs")).increment(-1);
  }

  private void addInMemoryJob(JobConfig jc) {
    addInMemoryJob(jc, CtrlTable.getCtrlTable());
  }

  /**
   * Statistics are created and NumberJobs is incremented in any router state. Only the handler
   * receives the job when in state 1.
   */
  private void addInMemoryJob(JobConfig jc, CtrlTable ctrlTable) {
    // Create the job's statistics
    m_statMgr.createJobStats(jc.getJobName());

    if (ctrlTable.getRouterState() == CtrlTable.ROUTER_RUNNING) {
      m_adminHandler.addJob(jc);
    }
    ((RouterIntStat) m_statMgr.getRouterStat("NumberJobs")).increment(1);
  }

  private void alterInMemoryJob(JobConfig jc) throws MsgRouterException {
    alterInMemoryJob(jc, CtrlTable.getCtrlTable());
  }

  private void alterInMemoryJob(JobConfig jc, CtrlTable ctrlTable)
    throws MsgRouterException {
    // Update the in-memory job
    if (ctrlTable.getRouterState() == CtrlTable.ROUTER_RUNNING) {
      m_adminHandler.alterJob(jc);
    }
  }

  private void addInMemoryJobs(Map jobs, CtrlTable ctrlTable)
    throws MsgRouterException {
    if (jobs != null) {
      Iterator iter = jobs.values().iterator();

      while (iter.hasNext()) {
        addInMemoryJob((JobConfig) iter.next(), ctrlTable);
      }
    }
  }

  /**
   * Nothing is done unless the router is in state 1.
   */
  private void alterInMemoryJobs(Map jobs, CtrlTable ctrlTable)
    throws MsgRouterException {
    if ((ctrlTable.getRouterState() == CtrlTable.ROUTER_RUNNING) && (jobs != null)) {
      Iterator iter = jobs.values().iterator();

      while (iter.hasNext()) {
        alterInMemoryJob((JobConfig) iter.next(), ctrlTable);
      }
    }
  }

  private void removeInMemoryJobs(Map jobs, CtrlTable ctrlTable) {
    if (jobs != null) {
      Iterator iter = jobs.values().iterator();

      while (iter.hasNext()) {
        // Remove the subscriber too in this case
        removeInMemoryJob((JobConfig) iter.next(), ctrlTable, true);
      }
    }
  }

  /**
   * changedAttrs is null when nothing changed. The stored change still stands when the router is
   * not in state 1.
   */
  private void configureRouterInMemory(Map changedAttrs) {
    // Update attributes of in-memory JMS router if changes have
    // occurred
    if (changedAttrs != null) {
      CtrlTable ctrlTable = CtrlTable.getCtrlTable();

      if (ctrlTable.getRouterState() == CtrlTable.ROUTER_RUNNING) {
        m_adminHandler.updateAttrs(changedAttrs);
      }
    }
  }

  /**
   * A new RouterConfig is the base when none is stored, and only the maximum concurrency is set.
   * The result is the changed-attribute map from updateAttrs, possibly null.
   */
  private Map configureRouterPersistent(int maxLocalConcurrency)
    throws MsgRouterException {
    PersistentConfig pConfig = new PersistentConfig(m_ctx, m_logMgr);
    Map changedAttrs = null;

    try {
      // Attempt a transaction
      pConfig.beginTransaction();

      try {
        RouterConfig rc = pConfig.getPersistentConfig();
        RouterConfig newConfig;

        if (rc == null) {
          newConfig = new RouterConfig();
        } else {
          newConfig = rc.cloneMe();
        }

        // Set only things we should set here
        newConfig.setMaxConcurrency(maxLocalConcurrency);

        changedAttrs = pConfig.updateAttrs(newConfig.createAttrsMap());
        pConfig.persist();
      } catch (MsgRouterException mre) {
        // Rollback the transaction
        try {
          pConfig.rollbackTransaction();
        } catch (MsgRouterException mre2) {
          m_logMgr.logException(mre2);
        }

        throw mre;
      }

      pConfig.commitTransaction();
    } finally {
      pConfig.close();
    }

    return changedAttrs;
  }

  /**
   * Does nothing unless the router is in state 1. Any failure is rethrown as a RouterException
   * with J2EE JMS8409, the type pauseInMemoryJobs catches for its undo.
   */
  private void pauseInMemoryJob(String jobName)
    throws MsgRouterException {
    // Pause the job if in-memory
    if (CtrlTable.getCtrlTable().getRouterState() == CtrlTable.ROUTER_RUNNING) {
      try {
        m_adminHandler.pauseJob(jobName);
      } catch (MsgRouterException mre) {
        String errMsg = m_logMgr.getMessage("J2EE JMS8409", jobName);

        throw new RouterException(errMsg, mre);
      }
    }
  }

  /**
   * Pauses every given job. On failure it resumes the jobs already paused and rethrows.
   */
  private void pauseInMemoryJobs(Set jobs) throws MsgRouterException {
    if (jobs != null) {
      Object[] jobNames = jobs.toArray();
      int i = 0;

      try {
        for (i = 0; i < jobNames.length; i++) {
          pauseInMemoryJob((String) jobNames[i]);
        }
      } catch (RouterException re) {
        // Try to resume the ones we may have paused so far
        for (int j = 0; j < i; j++) {
          resumeInMemoryJob((String) jobNames[j]);
        }

        throw re;
      }
    }
  }

  /**
   * Every job is tried and failures are only logged, so the caller's original exception is kept.
   */
  private void restorePausedInMemoryJobs(Set jobs) {
    if (jobs != null) {
      Object[] jobNames = jobs.toArray();

      for (int i = 0; i < jobNames.length; i++) {
        try {
          pauseInMemoryJob((String) jobNames[i]);
        } catch (MsgRouterException mre) {
          m_logMgr.logException(mre);
        }
      }
    }
  }

  /**
   * Resumes every given job. On failure it pauses the jobs already resumed and rethrows.
   */
  private void resumeInMemoryJobs(Set jobs) throws MsgRouterException {
    if (jobs != null) {
      Object[] jobNames = jobs.toArray();
      int i = 0;

      try {
        for (i = 0; i < jobNames.length; i++) {
          resumeInMemoryJob((String) jobNames[i]);
        }
      } catch (RouterException re) {
        // Try to pause the ones we may have resumed so far
        for (int j = 0; j < i; j++) {
          pauseInMemoryJob((String) jobNames[j]);
        }

        throw re;
      }
    }
  }

  /**
   * Every job is tried and failures are only logged, so the caller's original exception is kept.
   */
  private void restoreResumedInMemoryJobs(Set jobs) {
    if (jobs != null) {
      Object[] jobNames = jobs.toArray();

      for (int i = 0; i < jobNames.length; i++) {
        try {
          resumeInMemoryJob((String) jobNames[i]);
        } catch (MsgRouterException mre) {
          m_logMgr.logException(mre);
        }
      }
    }
  }

  /**
   * Does nothing unless the router is in state 1. Any failure is rethrown as a RouterException
   * with J2EE JMS8410, the type resumeInMemoryJobs catches for its undo.
   */
  private void resumeInMemoryJob(String jobName)
    throws RouterException {
    // Resume the job if in-memory
    if (CtrlTable.getCtrlTable().getRouterState() == CtrlTable.ROUTER_RUNNING) {
      try {
        m_adminHandler.resumeJob(jobName);
      } catch (MsgRouterException mre) {
        String errMsg = m_logMgr.getMessage("J2EE JMS8410", jobName);

        throw new RouterException(errMsg, mre);
      }
    }
  }
}
