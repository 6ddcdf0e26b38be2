/*
 * Exposes the message router as a JMX model MBean. It offers job operations (pause, resume, reset,
 * add, alter, remove, configure), three read-only map attributes and a configuration-change
 * callback, and forwards each to a remote AdminMgr bean that is looked up over JNDI on first use.
 * Each mutating operation first starts the router if needed, then calls AdminMgr, then writes the
 * configuration AdminMgr reports back to XML through Oc4jJmsMbeanAccessor. The cached flags
 * m_routerStarted, m_routerIsEmpty and m_xmlConfig control when the router is started, whether the
 * router log queue exists, and whether a configuration waits to be applied. Everything is gated by
 * isOldJmsServerType: under the other JMS implementation the operations only log an info message
 * and the attributes return empty maps.
 */
package oracle.j2ee.jmsrouter.mbean;

import com.evermind.server.jms.config.XMLConfigCallBackMBean;
import com.evermind.server.jms.config.XMLConfigElement;
import com.evermind.server.jms.config.XMLConfigEvent;
import com.evermind.server.jms.config.XMLJMSRouterConfig;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.modelmbean.ModelMBeanAttributeInfo;
import javax.management.modelmbean.ModelMBeanOperationInfo;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import oracle.j2ee.jmsrouter.MsgRouterException;
import oracle.j2ee.jmsrouter.RouterException;
import oracle.j2ee.jmsrouter.admin.JobConfig;
import oracle.j2ee.jmsrouter.admin.Oc4jJmsMbeanAccessor;
import oracle.j2ee.jmsrouter.ejb.AdminMgr;
import oracle.j2ee.jmsrouter.ejb.AdminMgrHome;
import oracle.j2ee.jmsrouter.util.JmsRouterMessages;
import oracle.oc4j.admin.jmx.exceptions.ManagementException;
import oracle.oc4j.admin.jmx.model.ManagementModelMBeanProvider;

/**
 * This is the implementation of the MsgRouterMBean ModelMBean.
 */
public final class MsgRouterMBean extends ManagementModelMBeanProvider
        implements XMLConfigCallBackMBean
{

    //-----------------------------------------------------------------------
    // Private constants
    //-----------------------------------------------------------------------

    /**
     * Object name suffix of this MBean.
     */
    private static final String MSGROUTER_NAME = ":j2eeType=OracleASJMSRouter";

    /**
     * Class name passed to the tracer's entering/exiting calls; it is static, so the first
     * instance to run init sets it for all instances.
     */
    private static String s_CLASSNAME = null;

    //-----------------------------------------------------------------------
    // Private instance variables
    //-----------------------------------------------------------------------

    private AdminMgr         m_adminMgr;
    /**
     * Source of localized messages and of the logger used to record every caught exception before
     * it is rethrown or swallowed.
     */
    private JmsRouterMessages  m_logMgr;

    /**
     * Used for debugging.
     */
    private Logger     m_tracer;

    /**
     * Created in init only when isOldJmsServerType is true; it writes the XML configuration and
     * adds, removes or checks the router log queue.
     */
    private Oc4jJmsMbeanAccessor m_jmsserver;

    /**
     * Value of the system property "oc4j.jms.implementation", read lazily by isOldJmsServerType;
     * if the property is absent it stays null and is read again on each call.
     */
    private String     m_jmsServerType;

    /**
     * Set to true only after AdminMgr.start succeeds inside startRouter, so a failed start is
     * retried on the next call; nothing in this class sets it back to false.
     */
    private boolean    m_routerStarted   = false;

    /**
     * Three states: null until routerIsEmpty first checks for the log queue, TRUE once no jobs
     * exist and the queue is absent, FALSE once jobs exist and the queue is present.
     */
    private Boolean    m_routerIsEmpty   = null;

    /**
     * Configuration saved by fireXMLConfigEvent while the router is not started and both the event
     * and the router have no jobs; startRouter applies it once and then clears it.
     */
    private XMLJMSRouterConfig m_xmlConfig;


    //-----------------------------------------------------------------------
    // Constructors
    //-----------------------------------------------------------------------

    /**
     * Default constructor, using the resource bundle of the default locale.
     * <p>
     * @throws java.rmi.RemoteException
     */
    public MsgRouterMBean()
        throws java.rmi.RemoteException
    {
        // The bundle must be loaded before super runs so that the getLocalizedMessage calls made
        // by init can resolve descriptions; init then registers the operation and attribute
        // metadata.
        super(MsgRouterMBean.getResourceBundle(Locale.getDefault()));
        init();
        if (m_tracer.isLoggable(Level.FINER))
        {
            m_tracer.finer("Created MsgRouterMBean: " + this);
        }
    }

    /**
     * Constructor using locale info.
     */
    public MsgRouterMBean(Locale loc)
    {
        // Same as the default constructor but with an explicit locale, passed both to bundle
        // lookup and to the superclass.
        super(MsgRouterMBean.getResourceBundle(loc),loc);
        init();
        if (m_tracer.isLoggable(Level.FINER))
        {
            m_tracer.finer("Created MsgRouterMBean: " + this);
        }
    }

    public String getDescription()
    {
        return getLocalizedMessage("J2EE JMS8500");
    }

    //-----------------------------------------------------------------------
    // Operations
    //-----------------------------------------------------------------------

    /**
     * Pauses a router job.
     */
    public synchronized void pauseRouterJob(String jobName)
        throws ManagementException
    {
	// Pattern shared by the job operations: start the router lazily, delegate to AdminMgr, then
	// persist the configuration AdminMgr returns. Any failure is logged and rethrown as a
	// ManagementException that carries only the message.
	if(isOldJmsServerType())
	{
	    try{
		startRouter();
		getAdminMgr().pauseRouterJob(jobName);
		// Reading the configuration back after the change keeps the XML file in step with the
		// router's state rather than with the caller's arguments.
		writeXMLFile(getAdminMgr().getConfig());
	    } catch (Exception e) {
		m_logMgr.logException(e);
		throw new ManagementException(e.getMessage());
	    }
	}
	else
	{
	    // Under the other JMS implementation the call returns normally after this log entry, so
	    // the caller gets no error.
	    m_logMgr.logInfo("JMS Router is disabled");
	}
    }

    /**
     * Resumes a router job.
     */
    public synchronized void resumeRouterJob(String jobName)
        throws ManagementException
    {
	// Follows the same start, delegate and persist sequence as pauseRouterJob.
	if(isOldJmsServerType())
	{
	    try{
		startRouter();
		getAdminMgr().resumeRouterJob(jobName);
		writeXMLFile(getAdminMgr().getConfig());
	    } catch (Exception e) {
		m_logMgr.logException(e);
		throw new ManagementException(e.getMessage());
	    }
	}
	else
	{
	    m_logMgr.logInfo("JMS Router is disabled");
	}
    }

    /**
     * Resets a router job.
     */
    public synchronized void resetRouterJob(String jobName)
        throws ManagementException
    {
	// Follows the same start, delegate and persist sequence as pauseRouterJob.
	if(isOldJmsServerType())
	{
	    try{
		startRouter();
		getAdminMgr().resetRouterJob(jobName);
		writeXMLFile(getAdminMgr().getConfig());
	    } catch (Exception e) {
		m_logMgr.logException(e);
		throw new ManagementException(e.getMessage());
	    }
	}
	else
	{
	    m_logMgr.logInfo("JMS Router is disabled");
	}
    }

    /**
     * Parses a <code>Properties</code> object representing arguments
     * of the addRouterJob operation and passes the arguments to the
     * corresponding method on the Message Router.
     */
    public synchronized void addRouterJob(String jobName,
                                          Properties jobProperties)
        throws ManagementException
    {
        /* validate parameters. */
        if (jobName == null || "".equals(jobName))
        {
            // An empty string is rejected the same way as null; message J2EE JMS8417 is filled in
            // with the name of the missing parameter.
            String errMsg = m_logMgr.getMessage("J2EE JMS8417","jobName");
            throw new ManagementException(errMsg);
        }
        else if (jobProperties == null || jobProperties.isEmpty())
        {
            String errMsg = m_logMgr.getMessage("J2EE JMS8417","jobProperties");
            throw new ManagementException(errMsg);
        }

        /* Preprocess the properties to remove whitespace. */
        Enumeration keys = new Vector(jobProperties.keySet()).elements();
        // The loop walks a Vector copy of the keys because the body removes and re-puts entries,
        // which would break a live iteration over the key set.
        while (keys.hasMoreElements())
        {
            String key = (String) keys.nextElement();
            // normalize(key) is evaluated before remove, and remove returns the old value, which
            // is then trimmed; for example " maxRetries " → " 3 " is stored as "maxRetries" → "3".
            // If two keys trim to the same name, the one handled last wins.
            jobProperties.put(normalize(key),
                              normalize((String) jobProperties.remove(key)));
        }

        try
        {
            // Only messageSource, sourceConnectionFactory, messageTarget and
            // targetConnectionFactory go through checkRequired; the other keys may be absent and
            // are passed as null. A ManagementException from checkRequired is caught by the catch
            // below and wrapped again.
            Properties props =
                JobConfig.createProperties(
                    jobName,
                    checkRequired("messageSource",
                        (String) jobProperties.get("messageSource")),
                    checkRequired("sourceConnectionFactory",
                        (String) jobProperties.get("sourceConnectionFactory")),
                    (String) jobProperties.get("messageSelector"),
                    (String) jobProperties.get("subscriberName"),
                    (String) jobProperties.get("sourceLogQueue"),
                    checkRequired("messageTarget",
                        (String) jobProperties.get("messageTarget")),
                    checkRequired("targetConnectionFactory",
                        (String) jobProperties.get("targetConnectionFactory")),
                    (String) jobProperties.get("targetLogQueue"),
                    (String) jobProperties.get("exceptionQueue"),
                    (String) jobProperties.get("maxRetries"),
                    (String) jobProperties.get("pollingInterval"),
                    (String) jobProperties.get("pauseJob"),
                    (String) jobProperties.get("useExceptionQueue"),
                    (String) jobProperties.get("batchSize")
                );
            // setRouterNonEmpty runs before startRouter so that the log queue exists before the
            // router is started and the job is added.
            if(isOldJmsServerType())
	    {
		setRouterNonEmpty();
		startRouter();
		getAdminMgr().addRouterJob(jobName, props);
		writeXMLFile(getAdminMgr().getConfig());
	    }
	    else
	    {
		m_logMgr.logInfo("JMS Router is disabled");
	    }

        }
        catch (Exception e)
        {
	    // On failure the configuration is read again; if it has no jobs, setRouterEmpty removes
	    // the log queue that may have been created above.
	    m_logMgr.logException(e);
	    try{
                // Errors from this cleanup are ignored so that the original failure's message is
                // the one thrown.
                setRouterEmptyCheck(getAdminMgr().getConfig());
	    } catch (Exception e1){
		/*ignore*/
	    }
            throw new ManagementException(e.getMessage());
        }
    }

    /**
     * Parses a <code>Properties</code> object representing arguments
     * of the alterRouterJob operation and passes the arguments to the
     * corresponding method on the Message Router.
     */
    public synchronized void alterRouterJob(String jobName,
                                          Properties jobProperties)
        throws ManagementException
    {
        /* validate parameters. */
        if (jobName == null || "".equals(jobName))
        {
            String errMsg = m_logMgr.getMessage("J2EE JMS8417","jobName");
            throw new ManagementException(errMsg);
        }
        else if (jobProperties == null || jobProperties.isEmpty())
        {
            String errMsg = m_logMgr.getMessage("J2EE JMS8417","jobProperties");
            throw new ManagementException(errMsg);
        }

        /* Preprocess the properties to remove whitespace. */
        Enumeration keys = new Vector(jobProperties.keySet()).elements();
        while (keys.hasMoreElements())
        {
            String key = (String) keys.nextElement();
            jobProperties.put(normalize(key),
                              normalize((String) jobProperties.remove(key)));
        }

        try
        {
            // Only exceptionQueue, maxRetries, pollingInterval, useExceptionQueue and batchSize
            // are forwarded; every other position is null, so source, target, selector,
            // subscriber, log queues and pauseJob cannot be changed through this operation.
            Properties props =
                JobConfig.createProperties(
                    jobName,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    (String) jobProperties.get("exceptionQueue"),
                    (String) jobProperties.get("maxRetries"),
                    (String) jobProperties.get("pollingInterval"),
                    null,
                    (String) jobProperties.get("useExceptionQueue"),
                    (String) jobProperties.get("batchSize")
                );
            if(isOldJmsServerType())
	    {
		startRouter();
		getAdminMgr().alterRouterJob(jobName, props);
		writeXMLFile(getAdminMgr().getConfig());
	    }
	    else
	    {
		m_logMgr.logInfo("JMS Router is disabled");
	    }

        }
        catch (RouterException e)
        {
	    m_logMgr.logException(e);
            throw new ManagementException(e.getMessage());
        }
        catch (Exception me)
        {
	    m_logMgr.logException(me);
            throw new ManagementException(me.getMessage());
        }
    }

    /**
     * Removes a router job.
     */
    public synchronized void removeRouterJob(String jobName,
					     Boolean removeSubscriber)
        throws ManagementException
    {
	// After the removal the configuration is read once and used both for the empty check and for
	// writing the XML file.
	if(isOldJmsServerType())
	{
	    try{
                startRouter();
                getAdminMgr().removeRouterJob(jobName, removeSubscriber);
                Properties config = getAdminMgr().getConfig();
		// Removing the last job moves the router to the empty state and drops the log queue.
		setRouterEmptyCheck(config);
		writeXMLFile(config);
	    } catch (Exception e) {
		m_logMgr.logException(e);
		throw new ManagementException(e.getMessage());
	    }
	}
	else
	{
	    m_logMgr.logInfo("JMS Router is disabled");
	}
    }

    /**
     * Sets the configuration of the router.
     */
    public synchronized void configureRouter(int maxLocalConcurrency)
        throws ManagementException
    {
	// Sets the router-wide concurrency value, then persists the resulting configuration like the
	// job operations.
	if(isOldJmsServerType())
	{
	    try{
               startRouter();
               getAdminMgr().configureRouter(maxLocalConcurrency);
	       writeXMLFile(getAdminMgr().getConfig());
	    } catch (Exception e) {
		m_logMgr.logException(e);
		throw new ManagementException(e.getMessage());
	    }
	}
	else
	{
	    m_logMgr.logInfo("JMS Router is disabled");
	}
    }

    // implementation of XMLConfigCallBackMBean

    /**
     * Applies a changed router configuration.
     */
    public synchronized void fireXMLConfigEvent(XMLConfigEvent event)
    {
        // Called with configuration changes once postRegister has registered the listener. Its
        // three cases are a cleared configuration, an element of the wrong type, and a router
        // configuration. Exceptions are logged and not rethrown.
        m_tracer.entering(s_CLASSNAME, "fireXMLConfigEvent");

        XMLConfigElement elem = event.getXMLConfigElement();
        // A null element clears the configuration. If the router is not started, it is started
        // only when jobs may exist, so an already empty router is never started just to be
        // cleared.
        if ( elem == null )
        {
	    // no config element: clear the current config
	    try {
		if ( routerStarted() )
		{
		     getAdminMgr().updateRouter(null);
		     setRouterEmpty();
		}
		else
		{
		    if ( !routerIsEmpty() )
		    {
			startRouter();
			getAdminMgr().updateRouter(null);
			setRouterEmpty();
		    }
		}
	    } catch(Exception e) {
		m_logMgr.logException(e);
	    }
        }
        else if(! (elem instanceof XMLJMSRouterConfig) )
        {
	    // An element of any other type is ignored apart from a warning naming its class and the
	    // expected class.
	    if ( m_logMgr.isLoggable(Level.WARNING))
	    {
		String errMsg =
		    getLocalizedMessage("J2EE JMS8202",
					elem.getClass().getName(),
					XMLJMSRouterConfig.class.getName());
		m_logMgr.getLogger().log(Level.WARNING, errMsg);
	    }
        }
        else
        {
	    try
	    {
		 // When the router is not started, the event has no jobs and the router is already empty,
		 // starting is deferred: the configuration is kept until startRouter applies it.
		 XMLJMSRouterConfig xmlConfig = (XMLJMSRouterConfig)elem;
                    /*
                     * the router is empty, the event contains an
                     * empty config and the router is not started yet.
                     */
		    if ( !routerStarted() &&
			  xmlConfig.getJobs().isEmpty() &&
			  routerIsEmpty() )
		    {
                        /*
                         * no need to start the router, just save
                         * the xml config for later.
                         */
			m_xmlConfig = xmlConfig;
		    }
		    else
		    {
			// The log queue is created before the update when jobs are present, and removed only
			// after an update that leaves no jobs, so the queue exists whenever jobs do.
			if (xmlConfig.getJobs().isEmpty() == false)
			{
			    setRouterNonEmpty();
			}
			startRouter();
			getAdminMgr().updateRouter(xmlConfig.getProperties());
			if ( xmlConfig.getJobs().isEmpty() == true )
			{
			    setRouterEmpty();
			}
			writeXMLFile(getAdminMgr().getConfig());
		    }
            } catch(Exception e) {
		m_logMgr.logException(e);
	    }
        }
        m_tracer.exiting(s_CLASSNAME, "fireXMLConfigEvent");
    }

    /**
     * Sets up logging and, for the old JMS implementation, the accessor, then declares the MBean's
     * operations and attributes with localized descriptions.
     */
    private void init()
    {
        // Only the first instance sets the shared class name.
        if ( s_CLASSNAME == null )
        {
        s_CLASSNAME = this.getClass().getName();
        }
        m_logMgr = new JmsRouterMessages();
        m_tracer = JmsRouterMessages.getTracer(MsgRouterMBean.class);
	// m_jmsserver stays null under the other JMS implementation; the code paths that use it are
	// reached through the isOldJmsServerType gate.
	if (isOldJmsServerType())
	{
	    m_jmsserver = new Oc4jJmsMbeanAccessor(m_logMgr);
	}

        /*
        * Operations
        */
        addModelMBeanOperationInfo(new ModelMBeanOperationInfo(
        "pauseRouterJob",
        getLocalizedMessage("J2EE JMS8504"),
        new MBeanParameterInfo[]
        {
            new MBeanParameterInfo(
            "jobName",
            "java.lang.String",
            getLocalizedMessage("J2EE JMS8530"))
        },
        "void",
        MBeanOperationInfo.ACTION));

        addModelMBeanOperationInfo(new ModelMBeanOperationInfo(
        "resetRouterJob",
        getLocalizedMessage("J2EE JMS8505"),
        new MBeanParameterInfo[]
        {
            new MBeanParameterInfo(
            "jobName",
            "java.lang.String",
            getLocalizedMessage("J2EE JMS8530"))
        },
        "void",
        MBeanOperationInfo.ACTION));

        addModelMBeanOperationInfo(new ModelMBeanOperationInfo(
        "resumeRouterJob",
        getLocalizedMessage("J2EE JMS8506"),
        new MBeanParameterInfo[]
        {
            new MBeanParameterInfo(
            "jobName",
            "java.lang.String",
            getLocalizedMessage("J2EE JMS8530"))
        },
        "void",
        MBeanOperationInfo.ACTION));

        // The jobProperties description is an HTML list of the keys that addRouterJob reads, so it
        // must follow any change to those keys.
        addModelMBeanOperationInfo(new ModelMBeanOperationInfo(
        "addRouterJob",
        getLocalizedMessage("J2EE JMS8507"),
        new MBeanParameterInfo[]
        {
            new MBeanParameterInfo(
            "jobName",
            "java.lang.String",
            getLocalizedMessage("J2EE JMS8530")),

	    new MBeanParameterInfo(
            "jobProperties",
            "java.util.Properties",
            getLocalizedMessage("J2EE JMS8548") +
            "<li/>" +
	    "<li><b>messageSource</b>           " +
                getLocalizedMessage("J2EE JMS8531") + "</li>" +
	    "<li><b>sourceConnectionFactory</b> " +
                getLocalizedMessage("J2EE JMS8532") + "</li>" +
	    "<li><b>messageTarget</b>           " +
                getLocalizedMessage("J2EE JMS8533") + "</li>" +
	    "<li><b>targetConnectionFactory</b> " +
                getLocalizedMessage("J2EE JMS8534") + "</li>" +
	    "<li><b>sourceLogQueue</b>          " +
                getLocalizedMessage("J2EE JMS8535") + "</li>" +
	    "<li><b>targetLogQueue</b>          " +
                getLocalizedMessage("J2EE JMS8536") + "</li>" +
	    "<li><b>messageSelector</b>         " +
                getLocalizedMessage("J2EE JMS8537") + "</li>" +
	    "<li><b>subscriberName</b>          " +
                getLocalizedMessage("J2EE JMS8538") + "</li>" +
	    "<li><b>exceptionQueue</b>          " +
                getLocalizedMessage("J2EE JMS8539") + "</li>" +
	    "<li><b>maxRetries</b>              " +
                getLocalizedMessage("J2EE JMS8540") + "</li>" +
	    "<li><b>pollingInterval</b>         " +
                getLocalizedMessage("J2EE JMS8541") + "</li>" +
	    "<li><b>useExceptionQueue</b>       " +
                getLocalizedMessage("J2EE JMS8542") + "</li>" +
	    "<li><b>pauseJob</b>                " +
                getLocalizedMessage("J2EE JMS8543") + "</li>" +
	    "<li><b>batchSize</b>               " +
                getLocalizedMessage("J2EE JMS8547") + "</li>")
        },
        "void",
        MBeanOperationInfo.ACTION));

        // Lists only the five keys that alterRouterJob forwards.
        addModelMBeanOperationInfo(new ModelMBeanOperationInfo(
        "alterRouterJob",
        getLocalizedMessage("J2EE JMS8508"),
        new MBeanParameterInfo[]
        {
            new MBeanParameterInfo(
            "jobName",
            "java.lang.String",
            getLocalizedMessage("J2EE JMS8530")),

	    new MBeanParameterInfo(
            "jobProperties",
            "java.util.Properties",
            getLocalizedMessage("J2EE JMS8548") +
            "<li/>" +
	    "<li><b>useExceptionQueue</b>       " +
                getLocalizedMessage("J2EE JMS8542") + "</li>" +
	    "<li><b>exceptionQueue</b>          " +
                getLocalizedMessage("J2EE JMS8539") + "</li>" +
	    "<li><b>maxRetries</b>              " +
                getLocalizedMessage("J2EE JMS8540") + "</li>" +
	    "<li><b>pollingInterval</b>         " +
                getLocalizedMessage("J2EE JMS8541") + "</li>" +
	    "<li><b>batchSize</b>               " +
                getLocalizedMessage("J2EE JMS8547") + "</li>")
        },
        "void",
        MBeanOperationInfo.ACTION));

        addModelMBeanOperationInfo(new ModelMBeanOperationInfo(
        "removeRouterJob",
        getLocalizedMessage("J2EE JMS8509"),
        new MBeanParameterInfo[]
        {
            new MBeanParameterInfo(
            "jobName",
            "java.lang.String",
            getLocalizedMessage("J2EE JMS8530")),
	    new MBeanParameterInfo(
            "removeSubscriber",
            "java.lang.Boolean",
            getLocalizedMessage("J2EE JMS8544"))

        },
        "void",
        MBeanOperationInfo.ACTION));

        // The parameter type "int" matches the primitive parameter of configureRouter.
        addModelMBeanOperationInfo(new ModelMBeanOperationInfo(
        "configureRouter",
        getLocalizedMessage("J2EE JMS8510"),
        new MBeanParameterInfo[]
        {
            new MBeanParameterInfo(
            "maxLocalConcurrency",
            "int",
            getLocalizedMessage("J2EE JMS8545"))
        },
        "void",
        MBeanOperationInfo.ACTION));

        /*
        * Operations not for display.
        */
        addModelMBeanOperationInfo(new ModelMBeanOperationInfo(
        "fireXMLConfigEvent",
        getLocalizedMessage("J2EE JMS8514"),
        new MBeanParameterInfo[]
        {
            new MBeanParameterInfo(
            "configEvent",
            "com.evermind.server.jms.config.XMLConfigEvent",
            getLocalizedMessage("J2EE JMS8514"))
        },
        "void",
        MBeanOperationInfo.ACTION));

        /*
         * Attributes.
         */
        addModelMBeanAttributeInfo(new ModelMBeanAttributeInfo(
        "RouterGlobalStatus",
        "java.util.Map",
        getLocalizedMessage("J2EE JMS8513"),
        true,
        false,
        false));

        // Each attribute is readable, not writable and not an "is" getter, and is served by the
        // getter of the same name, such as getRouterJobsStatus.
        addModelMBeanAttributeInfo(new ModelMBeanAttributeInfo(
        "RouterJobsStatus",
        "java.util.Map",
        getLocalizedMessage("J2EE JMS8515"),
        true,
        false,
        false));

        addModelMBeanAttributeInfo(new ModelMBeanAttributeInfo(
        "RouterJobs",
        "java.util.Map",
        getLocalizedMessage("J2EE JMS8516"),
        true,
        false,
        false));

}

	/**
	 * Always returns false.
	 */
	public boolean getstatisticsProvider() {
		return false;
	}

	/**
	 * Gets the router status.
	 * <p>
	 * @return the router status
	 */
	public synchronized Map getRouterGlobalStatus()
        throws ManagementException
    {
        // Starts the router if needed so that AdminMgr returns live values; under the other JMS
        // implementation a new empty HashMap is returned.
        try {
            if (isOldJmsServerType())
            {
                startRouter();
                 return getAdminMgr().getRouterGlobalInfo();
            } else {
		return new HashMap();
	    }
        }
        catch (Exception e)
        {
            m_logMgr.logException(e);
            throw new ManagementException(e.getMessage());
        }
    }

    /**
	 * Gets the router jobs status.
	 * <p>
	 * @return the runtime router jobs status
	 */
	public synchronized Map getRouterJobsStatus()
        throws ManagementException
    {
        // Same pattern as getRouterGlobalStatus, returning AdminMgr's per-job runtime information.
        try {
            if (isOldJmsServerType())
            {
		startRouter();
		 return getAdminMgr().getRouterJobs();
            } else {
	       return new HashMap();
	    }
        }
        catch (Exception e)
        {
	    m_logMgr.logException(e);
            throw new ManagementException(e.getMessage());
        }
    }

    /**
	 * Gets the router jobs configuration.
	 * <p>
	 * @return the router jobs config
	 */
	public synchronized Map getRouterJobs()
        throws ManagementException
    {
        // Same pattern as getRouterGlobalStatus, returning AdminMgr's job configuration.
        try {
            if (isOldJmsServerType())
            {
		startRouter();
		 return getAdminMgr().getRouterJobsConfig();
            } else {
		return new HashMap();
	    }
        }
        catch (Exception e)
        {
	    m_logMgr.logException(e);
            throw new ManagementException(e.getMessage());
        }
    }

    /**
     * Generates the object name of this MBean.
     */
    public static ObjectName generateMBeanName()
        throws MalformedObjectNameException
    {
        // Produces "default:j2eeType=OracleASJMSRouter".
        return new ObjectName("default" + MSGROUTER_NAME);
    }

    /**
     * On successful registration, for the old JMS implementation, it registers the configuration
     * listener that drives fireXMLConfigEvent; the superclass hook is called in every case.
     */
    public void postRegister(Boolean registrationDone)
    {
        m_tracer.entering(s_CLASSNAME, "postRegister");
        if (registrationDone)
        {
	    if(isOldJmsServerType())
	    {
		try
		{
		    // If listener registration fails, AdminMgr.start is called directly. This path
		    // bypasses startRouter, so m_routerStarted stays false and the deferred configuration
		    // is not applied here.
		    getAdminMgr().registerXMLConfigListener();
		}
		catch (Exception e)
		{
	            m_logMgr.logException(e);
		    try{
			// fall back to starting the router directly
			getAdminMgr().start();
		    } catch (Exception e1) {
		        m_logMgr.logException(e1);
		    }
		}
	    }
	    else
	    {
		// Under the other JMS implementation the only work is getAdminMgr, which triggers the JNDI
		// lookup and bean creation; if that fails, start is attempted on a second lookup.
		try {
		    m_logMgr.logInfo("JMS Router is disabled");
		    getAdminMgr();
		} catch(Exception e){
			m_logMgr.logException(e);
			try{
			    // fall back to starting the router directly
			    getAdminMgr().start();
		    } catch (Exception e1) {
			m_logMgr.logException(e1);
		    }
		}
	    }
        }
        super.postRegister(registrationDone);
        m_tracer.exiting(s_CLASSNAME, "postRegister");
    }

    /**
     * Unregisters the configuration listener before the MBean is removed; a failure is only
     * logged, so deregistration continues.
     */
    public void preDeregister() throws Exception
    {
        m_tracer.entering(s_CLASSNAME, "preDeregister");
	if(isOldJmsServerType())
	{
	    try
	    {
		getAdminMgr().unregisterXMLConfigListener();
	    } catch (Exception e) {
		m_logMgr.logException(e);
	    }
	}
        super.preDeregister();
        m_tracer.exiting(s_CLASSNAME, "preDeregister");
    }

    /**
     * Loads the message bundle for the given locale, falling back as ResourceBundle.getBundle
     * does.
     */
    private static ResourceBundle getResourceBundle(Locale loc)
    {
        return ResourceBundle.getBundle(
                "oracle.j2ee.jmsrouter.util.MsgRouterBundle", loc);
    }

    /**
     * Wraps the router properties in an XMLJMSRouterConfig and hands it to the accessor; failures
     * are logged and surfaced as ManagementException.
     */
    private void writeXMLFile(Properties props)
        throws ManagementException
    {
        XMLJMSRouterConfig jrc = new XMLJMSRouterConfig(props);
        try
        {
            m_jmsserver.writeXMLConfig(jrc);
        }
        catch (Exception e)
        {
            m_logMgr.logException(e);
            throw new ManagementException(e.getMessage());
        }
    }

    /**
     * Returns the cached flag without querying AdminMgr.
     */
    private boolean routerStarted()
        throws MsgRouterException
    {
        return m_routerStarted;
    }

    /**
     * Acts only on the change from non-empty to empty, so repeated calls remove the log queue at
     * most once.
     */
    private void setRouterEmpty()
        throws MsgRouterException
    {
        if ( routerIsEmpty() == false )
        {
            m_jmsserver.removeDestination("OracleASRouter_LOGQ");
	    m_routerIsEmpty = Boolean.TRUE;
        }
    }

    /**
     * Builds an XMLJMSRouterConfig from the properties only to check whether any jobs remain.
     */
    private void setRouterEmptyCheck(Properties config)
        throws MsgRouterException
    {

	XMLJMSRouterConfig xmlConfig = new XMLJMSRouterConfig(config);

	if ( xmlConfig.getJobs().isEmpty() == true )
	{
	    setRouterEmpty();
	}
    }

    /**
     * Mirror of setRouterEmpty: the log queue is created only on the change from empty to
     * non-empty.
     */
    private void setRouterNonEmpty()
        throws MsgRouterException
    {
        if ( routerIsEmpty() == true )
        {
            m_jmsserver.addDestination("OracleASRouter_LOGQ", "J2EE JMS8408");
	    m_routerIsEmpty = Boolean.FALSE;
        }
    }

    /**
     * The first call derives the state from the log queue: if the queue is absent, the router
     * counts as empty. Later calls return the cached value.
     */
    private boolean routerIsEmpty()
        throws MsgRouterException
    {
        if(isOldJmsServerType() && (m_routerIsEmpty == null))
        {
	    m_routerIsEmpty = !m_jmsserver.queueExists("OracleASRouter_LOGQ");
	}
        return m_routerIsEmpty.booleanValue();
    }

    /**
     * Starts the router at most once per successful start, then applies and clears any
     * configuration deferred by fireXMLConfigEvent. A RemoteException is rethrown as
     * RouterException, which lets it pass through the MsgRouterException declaration.
     */
    private void startRouter()
        throws MsgRouterException
    {
        if ( routerStarted() == false )
        {
            try
            {
                if ( m_tracer.isLoggable(Level.FINE))
                {
                    m_tracer.fine("Starting Message Router");
                }
                getAdminMgr().start();
                m_routerStarted = true;
                if ( m_tracer.isLoggable(Level.FINE))
                {
                    m_tracer.fine("Started Message Router");
                }
                if ( m_xmlConfig != null )
                {
                    // there was a delayedConfig to apply
                    getAdminMgr().updateRouter(m_xmlConfig.getProperties());
                    m_xmlConfig = null;
                }
            }
            catch (RemoteException re)
            {
                throw new RouterException(re.getMessage(), re);
            }
        }
    }

    /**
     * Looks up the AdminMgr home in JNDI, narrows it and creates the bean, then caches the bean.
     * Any failure is wrapped in RouterException and leaves the field null, so the next call tries
     * again.
     */
    private AdminMgr getAdminMgr()
	    throws MsgRouterException
    {
	    if (m_adminMgr == null)
	    {
		try
		{
		    InitialContext ic = new InitialContext();
		    Object objRef = ic.lookup("java:comp/env/ejb/AdminMgr");
		    AdminMgrHome home =
			(AdminMgrHome)PortableRemoteObject.narrow(objRef,
								  AdminMgrHome.class);
		    m_adminMgr = home.create();
		}
		catch (Exception ne)
		{
		    throw new RouterException(ne);
		}
	    }
	    return m_adminMgr;
    }

    /**
     * Returns the value unchanged when it is non-empty; otherwise throws with message J2EE JMS8417
     * naming the parameter.
     */
    private String checkRequired(String paramName, String paramVal)
        throws ManagementException
    {
        if (paramVal == null || "".equals(paramVal))
        {
            String errMsg = m_logMgr.getMessage("J2EE JMS8417",paramName);
            throw new ManagementException(errMsg);
        }
        return paramVal;
    }

    /**
     * Trims surrounding whitespace and passes null through unchanged.
     */
    private String normalize(String value)
    {
	String nstr = null;
	if ( value != null )
	{
	    nstr = value.trim();
	}
	return nstr;
    }

    /**
     * Returns false only when the property equals "oc4j.j2ee.jms" or "oracle.j2ee.jms"; an absent
     * or any other value counts as the old implementation, so an unset property gives true.
     */
    private boolean isOldJmsServerType()
    {
        if(m_jmsServerType == null)
        {
	    m_jmsServerType = System.getProperty("oc4j.jms.implementation");
	}
	return !("oc4j.j2ee.jms".equals(m_jmsServerType) ||
		 "oracle.j2ee.jms".equals(m_jmsServerType));
    }

}
