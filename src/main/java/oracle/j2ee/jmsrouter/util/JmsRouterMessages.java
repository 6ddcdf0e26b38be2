/*
 * Supplies the router's localized texts and logging in one object: getMessage looks a key up in
 * MsgRouterBundle and formats it with the arguments, and each named helper below passes its fixed
 * key and arguments through it. The logging methods write to the Logger chosen at construction,
 * which is the admin logger by default or one named by the caller. Per-class tracers come from the
 * static getTracer and do not touch this logger.
 */
package oracle.j2ee.jmsrouter.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The router's logger and message catalogue. Texts come from MsgRouterBundle for the default
 * locale by key, formatted with the arguments given; log entries go to the logger named at
 * construction.
 */
public class JmsRouterMessages
{
    /**
     * The logger of the router's administration, taken by the no-argument constructor.
     */
    public static final String ADMIN_LOGGER = "oracle.j2ee.jms.router.admin";

    /**
     * Base name of the resource bundle; every lookup in getMessage uses it with the default
     * locale.
     */
    private static final String BUNDLE_NAME = "oracle.j2ee.jmsrouter.util.MsgRouterBundle";

    /**
     * The only logger the logging methods write to; it is set once by the constructors.
     */
    private Logger m_logger;

    public JmsRouterMessages()
    {
        this(ADMIN_LOGGER);
    }

    /**
     * Logger.getLogger returns the same logger for the same name, so instances built with one name
     * share their level and handlers.
     */
    public JmsRouterMessages(String loggerName)
    {
        this(Logger.getLogger(loggerName));
    }

    public JmsRouterMessages(Logger logger)
    {
        m_logger = logger;
    }

    /**
     * Returns the tracer of a class: the logger named after it.
     */
    public static Logger getTracer(Class cls)
    {
        // Keyed by the fully qualified class name, so a tracer's level can be set per class or per
        // package through the logging configuration.
        return Logger.getLogger(cls.getName());
    }

    public Logger getLogger()
    {
        return m_logger;
    }

    public boolean isLoggable(Level level)
    {
        return m_logger.isLoggable(level);
    }

    /**
     * Returns the text of a key in MsgRouterBundle for the default locale, formatted with the
     * arguments.
     */
    public String getMessage(String key, Object... args)
    {
        // ResourceBundle.getBundle caches loaded bundles, so the repeated call is cheap; a missing
        // key throws MissingResourceException instead of returning null.
        String text = ResourceBundle.getBundle(BUNDLE_NAME).getString(key);
        // Without arguments the text is returned unchanged, so quotes and braces in it stay
        // literal; with arguments MessageFormat replaces the placeholders, so getMessage("J2EE
        // JMS8300", "q1") puts q1 where the text has {0}.
        return (args == null || args.length == 0) ? text : MessageFormat.format(text, args);
    }

    // Logging
    /////////////////////////////////////////////////////////////////////////////

    public void logException(Throwable t)
    {
        // The record's message is the throwable's own message, which can be null; the throwable is
        // attached either way, so its stack trace is logged.
        m_logger.log(Level.SEVERE, t.getMessage(), t);
    }

    public void logException(String message, Throwable t)
    {
        m_logger.log(Level.SEVERE, message, t);
    }

    public void logInfo(String message)
    {
        m_logger.info(message);
    }

    public void logWarning(String message)
    {
        m_logger.warning(message);
    }

    public void infoRouterInitiating()
    {
        logInfo(getMessage("J2EE JMS8000"));
    }

    public void finerJmsUnsubscribeNotExist(String subscriberName)
    {
        // Checking the level first skips the bundle lookup and the formatting when FINER is off.
        if (isLoggable(Level.FINER))
        {
            m_logger.finer(getMessage("J2EE JMS8601", subscriberName));
        }
    }

    // Message texts
    /////////////////////////////////////////////////////////////////////////////

    public String getResourceNotFound(String resourceName)
    {
        return getMessage("J2EE JMS8200", resourceName);
    }

    public String getResourceWrongType(String resourceName, String expectedType)
    {
        return getMessage("J2EE JMS8201", resourceName, expectedType);
    }

    public String getUnexpectedClass(String className, String expectedType)
    {
        return getMessage("J2EE JMS8202", className, expectedType);
    }

    public String getEnqErr(String destName)
    {
        return getMessage("J2EE JMS8300", destName);
    }

    public String getDeqErr(String destName)
    {
        return getMessage("J2EE JMS8301", destName);
    }

    public String getBrowseErr(String destName)
    {
        return getMessage("J2EE JMS8302", destName);
    }

    public String getTransCommitErr()
    {
        return getMessage("J2EE JMS8307");
    }

    public String getTransRollbackErr()
    {
        return getMessage("J2EE JMS8308");
    }

    public String getEnqExQErr(String queueName)
    {
        return getMessage("J2EE JMS8309", queueName);
    }

    public String getJmsTopicCFErr()
    {
        return getMessage("J2EE JMS8600");
    }

    public String getJmsUnsubscribeErr(String subscriberName)
    {
        return getMessage("J2EE JMS8602", subscriberName);
    }

    public String getJmsObjectClose(String objectType, String name)
    {
        return getMessage("J2EE JMS8603", objectType, name);
    }

    public String getJmsCFTypeErr(String op)
    {
        return getMessage("J2EE JMS8604", op);
    }

    public String getJmsDestErr(String destType, String op)
    {
        return getMessage("J2EE JMS8605", destType, op);
    }

    public String getJmsCreateConnErr(String cfName)
    {
        return getMessage("J2EE JMS8606", cfName);
    }

    public String getJmsCreateSessErr(String cfName)
    {
        return getMessage("J2EE JMS8607", cfName);
    }

    public String getJmsCreateBrowserErr(String name)
    {
        return getMessage("J2EE JMS8608", name);
    }

    public String getJmsCreateProdErr(String destName)
    {
        return getMessage("J2EE JMS8609", destName);
    }

    public String getJmsCreateConsErr(String destName)
    {
        return getMessage("J2EE JMS8610", destName);
    }

    /**
     * The text prints the job id as its second argument.
     */
    public String getJmsLogConvert1Err(String jobId)
    {
        // The empty string takes placeholder {0}, so the job id is the value that reaches {1}.
        return getMessage("J2EE JMS8611", "", jobId);
    }

    /**
     * The text prints the job id as its second argument.
     */
    public String getJmsLogConvert2Err(String jobId)
    {
        // Same argument layout as getJmsLogConvert1Err, with an empty first slot, but with the
        // second conversion key.
        return getMessage("J2EE JMS8612", "", jobId);
    }

    public String getJmsGetSessErr()
    {
        return getMessage("J2EE JMS8613");
    }

    public String getJmsWrongMsgTypeErr()
    {
        return getMessage("J2EE JMS8614");
    }
}
