// Stand-in for the data of a job kept by the server's former scheduler in its JMS job store: the
// payload of a job-data ObjectMessage, read by reflection when the router migrates that store.
package oracle.ias.scheduler.core.jobstore.jms;

import java.io.Serializable;
import java.util.Properties;

/**
 * A stored scheduler job's properties.
 */
public class JobData implements Serializable
{
    private Properties m_props;

    public JobData(Properties props)
    {
        m_props = props;
    }

    public Properties getProperties()
    {
        return m_props;
    }
}
