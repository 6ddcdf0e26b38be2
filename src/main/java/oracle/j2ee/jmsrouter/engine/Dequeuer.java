package oracle.j2ee.jmsrouter.engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.Message;

import oracle.j2ee.jmsrouter.InternalException;
import oracle.j2ee.jmsrouter.MessageException;
import oracle.j2ee.jmsrouter.MsgRouterException;
import oracle.j2ee.jmsrouter.RouterException;
import oracle.j2ee.jmsrouter.admin.JobConfig;
import oracle.j2ee.jmsrouter.util.JmsRouterMessages;

/**
 * MsgRouter Dequeuer serves up to CtrlTable.getMaxReqsToServe() requests per run, each one
 * batch of one ready job, moved from the job's source to its target each message once.
 * <p>
 * Without a transaction spanning both providers, each side keeps a log record of the last
 * request it carried out. Request N replaces the source's dequeue log (uncommitted), sends the
 * batch and replaces the target's enqueue log, commits the target, then the source. A crash
 * between the two commits leaves the messages on the source and the enqueue log one ahead, and
 * recovery then removes those messages from the source without sending them again.
 */
public class Dequeuer
{
    Properties m_props = null;

    private JmsRouterMessages m_logMsgMgr;
    private Logger            m_tracer;
    private String            m_className;

    ///////////////////////////////////////////////////////////////////////////

    public Dequeuer()
    {
        m_logMsgMgr = new JmsRouterMessages("oracle.j2ee.jms.router.engine");
        m_tracer = JmsRouterMessages.getTracer(Dequeuer.class);
        m_className = getClass().getName();
    }

    public JmsRouterMessages getLogMsgMgr()
    {
        return m_logMsgMgr;
    }

    ///////////////////////////////////////////////////////////////////////////

    public void initModule(Properties props)
    {
        m_props = props;
    }

    public void cleanupModule()
    {
    }

    /**
     * Counts itself among the dequeuers while it serves requests; stops early when no job is
     * ready or the router shuts down.
     */
    public void executeModule()
    {
        m_tracer.entering(m_className, "executeModule of the Dequeuer");
        CtrlTable ctrltab = CtrlTable.getCtrlTable();

        ctrltab.incDeqerCount();
        try
        {
            for (int i = 0; i < ctrltab.getMaxReqsToServe()
                     && ctrltab.getRouterState() == CtrlTable.ROUTER_RUNNING; i++)
            {
                RouterJob job = ctrltab.getJobtab().takeReadyJob();
                if (job == null)
                {
                    break;
                }
                serve(job);
            }
        }
        finally
        {
            ctrltab.decDeqerCount();
        }
        m_tracer.exiting(m_className, "executeModule of the Dequeuer");
    }

    ///////////////////////////////////////////////////////////////////////////

    /**
     * One request of a busy job: recovery first when the job needs it, then one batch. A job
     * that this request pauses is also paused in the stored configuration, so that
     * resumeRouterJob resumes it.
     */
    private void serve(RouterJob job)
    {
        JobConfig jc         = job.getConfig();
        boolean   recovering = job.needsRecovery();
        boolean   pause      = false;

        try
        {
            if (recovering)
            {
                job.setRecovering(true);
                recover(job, jc);
                job.setRecovering(false);
                recovering = false;
            }
            process(job, jc);
        }
        catch (MsgRouterException e)
        {
            pause = fail(job, jc, e, recovering);
        }
        catch (RuntimeException e)
        {
            pause = fail(job, jc, e, recovering);
        }
        finally
        {
            job.release();
        }

        if (pause)
        {
            try
            {
                CtrlTable.getCtrlTable().getAdminMgr().pauseRouterJob(jc.getJobName());
            }
            catch (MsgRouterException e)
            {
                m_logMsgMgr.logException(e);
            }
        }
    }

    /**
     * Compares the job's two log records and completes a request that reached only the target.
     */
    private void recover(RouterJob job, JobConfig jc) throws MsgRouterException
    {
        String      jobName = jc.getJobName();
        JmsAccessor src     = job.getSourceAccessor();
        JmsAccessor tgt     = job.getTargetAccessor();

        trace("J2EE JMS8933", jobName);
        LogRecord deq = browseLog(src, jc.getSourceLogQueue(), jobName, LogRecord.LOG_DEQUEUE);
        LogRecord enq = browseLog(tgt, jc.getTargetLogQueue(), jobName, LogRecord.LOG_ENQUEUE);

        src.beginTransaction();
        tgt.beginTransaction();
        if (deq == null)
        {
            if (enq != null)
            {
                throw new InternalException(m_logMsgMgr.getMessage("J2EE JMS8918", jobName));
            }
            trace("J2EE JMS8935", jobName);
            deq = writeLog(src, jc.getSourceLogQueue(), null,
                           new LogRecord(jobName, LogRecord.LOG_DEQUEUE, 0, new String[0],
                                         new boolean[0]));
        }
        if (enq == null)
        {
            if (deq.getSeq() == 0)
            {
                trace("J2EE JMS8936", jobName);
            }
            else
            {
                m_logMsgMgr.logWarning(m_logMsgMgr.getMessage("J2EE JMS8919", jobName));
            }
            enq = writeLog(tgt, jc.getTargetLogQueue(), null,
                           new LogRecord(jobName, LogRecord.LOG_ENQUEUE, deq.getSeq(),
                                         new String[0], new boolean[0]));
            trace("J2EE JMS8942", jobName);
        }
        else
        {
            trace("J2EE JMS8937", jobName, String.valueOf(deq.getSeq()),
                  String.valueOf(enq.getSeq()));
            if (enq.getSeq() == deq.getSeq() + 1)
            {
                removeRouted(src, jc, enq);
                deq = writeLog(src, jc.getSourceLogQueue(), deq,
                               new LogRecord(jobName, LogRecord.LOG_DEQUEUE, enq.getSeq(),
                                             enq.getMsgIds(), enq.getPersistent()));
            }
            else if (deq.getSeq() > enq.getSeq())
            {
                throw new InternalException(m_logMsgMgr.getMessage("J2EE JMS8922",
                    String.valueOf(deq.getSeq()), String.valueOf(enq.getSeq()), jobName));
            }
            else if (enq.getSeq() != deq.getSeq())
            {
                throw new InternalException(m_logMsgMgr.getMessage("J2EE JMS8923",
                    String.valueOf(enq.getSeq()), String.valueOf(deq.getSeq() + 1), jobName));
            }
        }
        // the source first: a new job's dequeue log must exist before its enqueue log
        src.commitTransaction();
        tgt.commitTransaction();
        job.setLogs(deq, enq);
        trace("J2EE JMS8934", jobName);
    }

    /**
     * Removes from the source the messages of a request that already reached the target. A
     * missing non-persistent message may have been lost with its server and is only logged.
     */
    private void removeRouted(JmsAccessor src, JobConfig jc, LogRecord enq)
        throws MsgRouterException
    {
        String    source     = jc.getMessageSource();
        boolean   topic      = src.checkDestTypeTopic(source);
        String[]  ids        = enq.getMsgIds();
        boolean[] persistent = enq.getPersistent();

        for (int i = 0; i < ids.length; i++)
        {
            // a durable subscriber gives the rolled back messages again first, in order
            Message msg = topic
                ? src.dequeue(source, jc.getMessageSelector(), jc.getSubscriberName())
                : src.dequeueMsgId(source, ids[i]);

            if (msg == null || !ids[i].equals(msgId(msg)))
            {
                if (persistent[i] || msg != null)
                {
                    throw new InternalException(m_logMsgMgr.getMessage("J2EE JMS8920", ids[i],
                                                                       source, jc.getJobName()));
                }
                m_logMsgMgr.logWarning(m_logMsgMgr.getMessage("J2EE JMS8921", ids[i], source,
                                                              jc.getJobName()));
            }
        }
    }

    /**
     * Moves one batch. Once the job has failed maxRetries times in a row on a bad message and
     * uses an exception queue, that message goes to the exception queue and the others on.
     */
    private void process(RouterJob job, JobConfig jc) throws MsgRouterException
    {
        String      jobName = jc.getJobName();
        JmsAccessor src     = job.getSourceAccessor();
        JmsAccessor tgt     = job.getTargetAccessor();

        trace("J2EE JMS8930", jobName);
        src.beginTransaction();
        JmsMessages jm = src.dequeueArray(jc.getMessageSource(), jc.getBatchSize(),
                                          jc.getMessageSelector(), jc.getSubscriberName());
        List    msgs  = new ArrayList();
        String  badId = job.getBadMessageToMove();
        Message bad   = null;

        if (jm.getMessages() != null)
        {
            msgs.addAll(Arrays.asList(jm.getMessages()));
        }
        if (jm.getException() != null)
        {
            // the bad message is the last one dequeued
            if (jm.getBadMessage() == null || !msgId(jm.getBadMessage()).equals(badId))
            {
                if (jm.getBadMessage() != null)
                {
                    m_logMsgMgr.logWarning(m_logMsgMgr.getMessage("J2EE JMS8924", jobName));
                }
                throw jm.getException();
            }
            bad = (Message)msgs.remove(msgs.size() - 1);
        }
        else if (badId != null)
        {
            for (Iterator iter = msgs.iterator(); bad == null && iter.hasNext();)
            {
                Message msg = (Message)iter.next();
                if (badId.equals(msgId(msg)))
                {
                    bad = msg;
                    iter.remove();
                }
            }
        }

        long seq  = job.getDequeueLog().getSeq() + 1;
        int  exqs = (bad == null) ? 0 : 1;
        trace("J2EE JMS8938", String.valueOf(msgs.size()), String.valueOf(exqs),
              String.valueOf(seq), jobName);
        if (msgs.isEmpty() && bad == null)
        {
            src.commitTransaction();
            job.succeeded(0, 0);
            return;
        }

        String[]  ids        = new String[msgs.size()];
        boolean[] persistent = new boolean[msgs.size()];
        try
        {
            for (int i = 0; i < ids.length; i++)
            {
                Message msg   = (Message)msgs.get(i);
                ids[i]        = msg.getJMSMessageID();
                persistent[i] = (msg.getJMSDeliveryMode() == DeliveryMode.PERSISTENT);
            }
        }
        catch (JMSException e)
        {
            throw new RouterException(e.getMessage(), e);
        }

        if (bad != null)
        {
            Map props = new HashMap();
            props.put(JmsAccessor.JMS_PROP_JOBID, jobName);
            src.sendToExceptionQueue(jc.getExceptionQueue(), bad, props);
            m_logMsgMgr.logInfo(m_logMsgMgr.getMessage("J2EE JMS8941", badId,
                                                       String.valueOf(seq), jobName));
        }
        LogRecord deq = writeLog(src, jc.getSourceLogQueue(), job.getDequeueLog(),
            new LogRecord(jobName, LogRecord.LOG_DEQUEUE, seq, ids, persistent));
        trace("J2EE JMS8939", String.valueOf(seq), jobName);

        tgt.beginTransaction();
        trace("J2EE JMS8944", String.valueOf(seq), jobName);
        if (!msgs.isEmpty())
        {
            try
            {
                tgt.enqueueArray(jc.getMessageTarget(),
                                 (Message[])msgs.toArray(new Message[msgs.size()]));
            }
            catch (MessageException e)
            {
                m_logMsgMgr.logWarning(m_logMsgMgr.getMessage("J2EE JMS8925", jobName));
                throw e;
            }
        }
        trace("J2EE JMS8945", String.valueOf(msgs.size()), jobName);
        LogRecord enq = writeLog(tgt, jc.getTargetLogQueue(), job.getEnqueueLog(),
            new LogRecord(jobName, LogRecord.LOG_ENQUEUE, seq, ids, persistent));
        tgt.commitTransaction();
        trace("J2EE JMS8946", String.valueOf(seq), jobName);
        trace("J2EE JMS8940", String.valueOf(seq), jobName);

        src.commitTransaction();
        job.setLogs(deq, enq);
        job.succeeded(msgs.size(), exqs);
        trace("J2EE JMS8932", jobName);
    }

    /**
     * Rolls back both sides and counts the failure; true when it pauses the job.
     */
    private boolean fail(RouterJob job, JobConfig jc, Exception e, boolean recovering)
    {
        String jobName = jc.getJobName();
        String errMsg;

        if (e instanceof RuntimeException)
        {
            errMsg = m_logMsgMgr.getMessage("J2EE JMS8900", e.toString());
        }
        else
        {
            errMsg = m_logMsgMgr.getMessage(recovering ? "J2EE JMS8904" : "J2EE JMS8903", jobName);
        }
        m_logMsgMgr.logException(errMsg, e);
        trace("J2EE JMS8931", jobName);
        job.rollbackAndClose();

        String badMsgId = null;
        if (e instanceof MessageException && ((MessageException)e).getBadMessage() != null)
        {
            try
            {
                badMsgId = ((MessageException)e).getBadMessage().getJMSMessageID();
            }
            catch (JMSException e1)
            {
            }
        }

        boolean pause = job.failed(badMsgId);
        if (pause && !jc.useExceptionQueue())
        {
            m_logMsgMgr.logWarning(m_logMsgMgr.getMessage("J2EE JMS8929", jobName));
        }
        else if (pause && jc.getExceptionQueue() == null)
        {
            m_logMsgMgr.logWarning(m_logMsgMgr.getMessage("J2EE JMS8928", jobName));
        }
        return pause;
    }

    /**
     * The job's log record of the given type in a log queue, or null. The browse starts afresh.
     */
    private LogRecord browseLog(JmsAccessor acc, String logQueue, String jobName, int type)
        throws MsgRouterException
    {
        LogRecord rec;

        acc.resetBrowser(logQueue);
        do
        {
            // both records of a job carry its id, and the two log queues may be one
            rec = acc.dequeueLog(logQueue, jobName, true);
        }
        while (rec != null && rec.getType() != type);
        return rec;
    }

    /**
     * Replaces the old log record (if any) by rec in the accessor's unit of work.
     */
    private LogRecord writeLog(JmsAccessor acc, String logQueue, LogRecord old, LogRecord rec)
        throws MsgRouterException
    {
        if (old != null && acc.dequeueLogMsgId(logQueue, old.getLogMsgid()) == null)
        {
            String key = (old.getType() == LogRecord.LOG_DEQUEUE) ? "J2EE JMS8918"
                                                                  : "J2EE JMS8919";
            throw new InternalException(m_logMsgMgr.getMessage(key, rec.getJobId()));
        }
        rec.setLogMsgid(acc.enqueueLog(logQueue, rec));
        return rec;
    }

    private static String msgId(Message msg) throws RouterException
    {
        try
        {
            return msg.getJMSMessageID();
        }
        catch (JMSException e)
        {
            throw new RouterException(e.getMessage(), e);
        }
    }

    private void trace(String key, Object... args)
    {
        if (m_tracer.isLoggable(Level.FINE))
        {
            m_tracer.fine(m_logMsgMgr.getMessage(key, args));
        }
    }
}
