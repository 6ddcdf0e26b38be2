/*
 * Static helpers for the router: null-tolerant equality checks, string-to-number and
 * string-to-boolean parsing that fall back to a caller-supplied default, capture of a stack trace
 * as text, and a JNDI lookup of the persistence type. The methods keep no state and can be called
 * in any order; getBoolProperty chains System.getProperty into str2boolean, and getPersistType
 * uses PERSIST_TYPE as its lookup name and PERSIST_TYPE_QUEUE as its fallback.
 */
package oracle.j2ee.jmsrouter.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.Context;

public class RouterUtils
{
    public static final String APP_NAME             = "default";
    public static final String OC4J_LOG_QUEUE       = "OracleASRouter_LOGQ";
    public static final String OC4J_PERSIST_QUEUE   = "OracleASRouter_store";
    public static final String PERSIST_TYPE         = "java:comp/env/persistenceType";
    public static final String PERSIST_TYPE_QUEUE   = "queue";

    public static boolean compare(String string1, String string2)
    {
        boolean retVal = false;

        if (string1 == null && string2 == null)
        {
            retVal = true;
        }
        else
        if (string1 == null || string2 == null)
        {
            retVal = false;
        }

        else retVal = string1.equals(string2);

        return retVal;
    }

    /**
     * Only a String with a String or an Integer with an Integer is compared by equals; any other
     * non-null pair gives false, even the same instance, so two equal Long values compare as
     * false.
     */
    public static boolean compare(Object obj1, Object obj2)
    {
        boolean retVal = false;

        if (obj1 == null && obj2 == null)
            retVal = true;
        else
        if (obj1 == null || obj2 == null)
            retVal = false;
        else
        if (obj1 instanceof String && obj2 instanceof String)
            retVal = obj1.equals(obj2);
        else
        if (obj1 instanceof Integer && obj2 instanceof Integer)
            retVal = obj1.equals(obj2);

        return retVal;
    }

    /**
     * Integer.decode also accepts a sign and hex or octal prefixes, so "0x1F" gives 31 and "010"
     * gives 8; a malformed string keeps defValue, which may itself be null.
     */
    public static Integer str2Int(String string, Integer defValue)
    {
        Integer val = defValue;

        if (null != string) try
        {
            val = Integer.decode(string);
        }
        catch (NumberFormatException nfe) {}

        return val;
    }


    /**
     * parseInt reads decimal only, so "010" gives 10, while "0x1F" fails and keeps defValue.
     */
    public static int str2int(String string, int defValue)
    {
        int val = defValue;

        if (null != string) try
        {
            val = Integer.parseInt(string);
        }
        catch (NumberFormatException nfe) {}

        return val;
    }

    public static Long str2Long(String string, Long defValue)
    {
        Long val = defValue;

        if (null != string) try
        {
            val = Long.decode(string);
        }
        catch (NumberFormatException nfe) {}

        return val;
    }

    public static long str2long(String string, long defValue)
    {
        long val = defValue;

        if (null != string) try
        {
            val = Long.parseLong(string);
        }
        catch (NumberFormatException nfe) {}

        return val;
    }


    /**
     * Matching ignores case, so "TRUE" counts; null or any other text, such as "yes", keeps
     * defValue.
     */
    public static Boolean str2Boolean(String string, Boolean defValue)
    {
        Boolean val = defValue;

        if ("true".equalsIgnoreCase(string))
            val = Boolean.TRUE;
        else
        if ("false".equalsIgnoreCase(string))
            val = Boolean.FALSE;

        return val;
    }

    public static boolean str2boolean(String string, boolean defValue)
    {
        boolean val = defValue;

        if ("true".equalsIgnoreCase(string))
            val = true;
        else
        if ("false".equalsIgnoreCase(string))
            val = false;

        return val;
    }

    /**
     * An unset property yields null, which str2boolean maps to defVal.
     */
    public static boolean getBoolProperty(String key, boolean defVal)
    {
        return str2boolean(System.getProperty(key, null), defVal);
    }


    /** Converts the backtrace of a <code>Throwable</code> into a string.
      */
    public static String getStackTrace(Throwable e)
    {
        // The PrintStream encodes with the platform default charset, and toString decodes with the
        // same default, so the text round-trips.
        ByteArrayOutputStream bo = new ByteArrayOutputStream();

        PrintStream ps = new PrintStream(bo);
        e.printStackTrace(ps);
        ps.flush();

        return bo.toString();
    }

    /** Returns the persistence type "queue" by default.
      */
    public static String getPersistType(Context ctx, Logger tracer)
    {
        String persistType = PERSIST_TYPE_QUEUE;
        try
        {
            // A bound value that is not a String throws ClassCastException here, which the catch
            // below absorbs, so "queue" is returned.
            persistType = (String)ctx.lookup(PERSIST_TYPE);
        }
        catch (Exception e)
        {
            // The missing entry is logged only at FINE, so it passes silently at the usual levels.
            if (tracer.isLoggable(Level.FINE))
                tracer.fine("Resource not found: " + PERSIST_TYPE);
        }

        return persistType;
    }
}
