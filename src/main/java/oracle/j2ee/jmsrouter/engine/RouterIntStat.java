/*
 * Holds one described count under this object's lock; callers add to it or overwrite it, and it
 * prints as description then value.
 */
package oracle.j2ee.jmsrouter.engine;

/**
 * A numeric router statistic.
 */
public class RouterIntStat
{
    private String m_description;
    private long   m_value;

    public RouterIntStat(String description)
    {
        m_description = description;
    }

    public synchronized void increment(int delta)
    {
        m_value += delta;
    }

    public synchronized void setValue(long value)
    {
        m_value = value;
    }

    public synchronized long getValue()
    {
        return m_value;
    }

    public String toString()
    {
        // Reads through the synchronized getter, so the latest value from any thread shows.
        return m_description + ": " + getValue();
    }
}
