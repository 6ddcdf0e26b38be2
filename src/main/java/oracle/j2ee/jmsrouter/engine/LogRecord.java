package oracle.j2ee.jmsrouter.engine;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import oracle.j2ee.jmsrouter.InternalException;
import oracle.j2ee.jmsrouter.util.JmsRouterMessages;

/**
 * A job's log record: the last request one side of the job has carried out. The source side
 * keeps a dequeue record, the target side an enqueue record, each holding the request's
 * sequence number and the source message ids of its batch, with each message's persistence.
 * JmsAccessor stores a record in the body of a BytesMessage (see toBytes).
 */
public class LogRecord
{
    public static final int LOG_DEQUEUE = 0;
    public static final int LOG_ENQUEUE = 1;

    private static JmsRouterMessages s_logMsgMgr =
        new JmsRouterMessages("oracle.j2ee.jms.router.engine");

    private String    m_jobId;
    private int       m_type;
    private long      m_seq;
    private String[]  m_msgIds;
    private boolean[] m_persistent;
    /**
     * The JMS message id of the message holding this record, once it was read or written.
     */
    private String    m_logMsgid;

    public LogRecord(String jobId, int type, long seq, String[] msgIds, boolean[] persistent)
    {
        m_jobId      = jobId;
        m_type       = type;
        m_seq        = seq;
        m_msgIds     = msgIds;
        m_persistent = persistent;
    }

    /**
     * Job id, type, sequence number, then the count and each message id with its persistence.
     */
    public byte[] toBytes() throws InternalException
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream      out = new DataOutputStream(bos);

        try
        {
            out.writeUTF(m_jobId);
            out.writeInt(m_type);
            out.writeLong(m_seq);
            out.writeInt(m_msgIds.length);
            for (int i = 0; i < m_msgIds.length; i++)
            {
                out.writeUTF(m_msgIds[i]);
                out.writeBoolean(m_persistent[i]);
            }
            out.flush();
        }
        catch (IOException e)
        {
            throw new InternalException(s_logMsgMgr.getMessage("J2EE JMS8905", m_jobId), e);
        }
        return bos.toByteArray();
    }

    public static LogRecord fromBytes(byte[] bytes) throws InternalException
    {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        LogRecord       rec;

        try
        {
            String jobId = in.readUTF();
            int    type  = in.readInt();
            long   seq   = in.readLong();
            int    count = in.readInt();

            if (type != LOG_DEQUEUE && type != LOG_ENQUEUE)
            {
                throw new InternalException(s_logMsgMgr.getMessage("J2EE JMS8907",
                                                                   String.valueOf(type)));
            }
            rec = new LogRecord(jobId, type, seq, new String[count], new boolean[count]);
            for (int i = 0; i < count; i++)
            {
                rec.m_msgIds[i]     = in.readUTF();
                rec.m_persistent[i] = in.readBoolean();
            }
        }
        catch (IOException e)
        {
            throw new InternalException(s_logMsgMgr.getMessage("J2EE JMS8906"), e);
        }
        return rec;
    }

    public String getJobId()
    {
        return m_jobId;
    }

    public int getType()
    {
        return m_type;
    }

    public long getSeq()
    {
        return m_seq;
    }

    public String[] getMsgIds()
    {
        return m_msgIds;
    }

    /**
     * For each message id, whether that message was persistent.
     */
    public boolean[] getPersistent()
    {
        return m_persistent;
    }

    public void setLogMsgid(String logMsgid)
    {
        m_logMsgid = logMsgid;
    }

    public String getLogMsgid()
    {
        return m_logMsgid;
    }
}
