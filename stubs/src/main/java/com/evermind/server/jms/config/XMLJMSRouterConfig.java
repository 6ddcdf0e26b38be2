// Stand-in for the application server's router section of its JMS XML configuration. The section
// is held as the router's flat Properties: router attributes under their names, each job field
// under job.<jobName>.<field>.
package com.evermind.server.jms.config;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

/**
 * The router section: router attributes and jobs.
 */
public class XMLJMSRouterConfig implements XMLConfigElement
{
    private Properties m_props;

    public XMLJMSRouterConfig(Properties props)
    {
        m_props = (props == null) ? new Properties() : props;
    }

    /**
     * The names of the section's jobs: what lies between "job." and the last dot of its keys.
     */
    public Set getJobs()
    {
        Set jobs = new HashSet();
        Enumeration keys = m_props.propertyNames();
        while (keys.hasMoreElements())
        {
            String key = (String) keys.nextElement();
            int last = key.lastIndexOf('.');
            if (key.startsWith("job.") && last > 4)
            {
                jobs.add(key.substring(4, last));
            }
        }
        return jobs;
    }

    public Properties getProperties()
    {
        return m_props;
    }
}
