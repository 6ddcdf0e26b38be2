package oracle.j2ee.jmsrouter.engine;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The jobs of the running router by name. Dequeuers take the ready jobs one at a time, in turn.
 */
public class JobTable implements StatsRefresh
{
    /**
     * Job name to RouterJob, in the order the jobs were last taken.
     */
    private Map m_jobs = new LinkedHashMap();

    public synchronized void addJob(RouterJob job)
    {
        m_jobs.put(job.getName(), job);
    }

    public synchronized RouterJob getJob(String jobName)
    {
        return (RouterJob)m_jobs.get(jobName);
    }

    public synchronized RouterJob removeJob(String jobName)
    {
        return (RouterJob)m_jobs.remove(jobName);
    }

    public synchronized RouterJob[] getJobs()
    {
        return (RouterJob[])m_jobs.values().toArray(new RouterJob[m_jobs.size()]);
    }

    public synchronized int getReadyJobCount()
    {
        long     now   = System.currentTimeMillis();
        int      count = 0;
        Iterator iter  = m_jobs.values().iterator();

        while (iter.hasNext())
        {
            if (((RouterJob)iter.next()).isReady(now))
            {
                count++;
            }
        }
        return count;
    }

    /**
     * Makes the first ready job busy and returns it, or null when no job is ready. The job goes
     * to the end of the turn, so that every ready job is served.
     */
    public synchronized RouterJob takeReadyJob()
    {
        long     now  = System.currentTimeMillis();
        Iterator iter = m_jobs.values().iterator();

        while (iter.hasNext())
        {
            RouterJob job = (RouterJob)iter.next();
            if (job.take(now))
            {
                iter.remove();
                m_jobs.put(job.getName(), job);
                return job;
            }
        }
        return null;
    }

    /**
     * The smallest polling interval of the jobs in ms, Long.MAX_VALUE when there is no job.
     */
    public synchronized long getMinPollInterval()
    {
        long     min  = Long.MAX_VALUE;
        Iterator iter = m_jobs.values().iterator();

        while (iter.hasNext())
        {
            min = Math.min(min, ((RouterJob)iter.next()).getConfig().getPollingInterval() * 1000L);
        }
        return min;
    }

    public void refresh(StatManager statMgr)
    {
        RouterJob[] jobs = getJobs();

        for (int i = 0; i < jobs.length; i++)
        {
            Map stats = statMgr.getJobStats(jobs[i].getName());
            if (stats != null)
            {
                jobs[i].refreshStats(stats);
            }
        }
    }

    /**
     * Empties the table and releases the jobs' JMS resources.
     */
    public void close()
    {
        RouterJob[] jobs;

        synchronized (this)
        {
            jobs = getJobs();
            m_jobs.clear();
        }
        for (int i = 0; i < jobs.length; i++)
        {
            jobs[i].close();
        }
    }
}
