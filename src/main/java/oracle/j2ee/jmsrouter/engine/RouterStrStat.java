/*
 * Holds a described text value that one thread may set while others read it; both accessors lock
 * the instance, so readers see the latest value set.
 */
package oracle.j2ee.jmsrouter.engine;

/**
 * A textual router statistic.
 */
public class RouterStrStat
{
    private String m_description;
    private String m_value;

    public RouterStrStat(String description, String value)
    {
        m_description = description;
        m_value       = value;
    }

    public synchronized void setValue(String value)
    {
        m_value = value;
    }

    public synchronized String getValue()
    {
        return m_value;
    }

    public String toString()
    {
        // Reads through the locked getter, so the text shows a value set from another thread.
        return m_description + ": " + getValue();
    }
}
