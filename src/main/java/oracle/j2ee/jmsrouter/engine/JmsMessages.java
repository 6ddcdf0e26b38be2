package oracle.j2ee.jmsrouter.engine;

import javax.jms.Message;

import oracle.j2ee.jmsrouter.MsgRouterException;

/**
 * What JmsAccessor.dequeueArray returns: the messages dequeued (null when none), and when the
 * dequeue stopped on a failure, that failure and, for a bad message, the message itself (which
 * is then the last one of the messages).
 */
public class JmsMessages
{
    private Message[]          m_msgs;
    private Message            m_badMsg;
    private MsgRouterException m_ex;

    public JmsMessages(Message[] msgs, Message badMsg, MsgRouterException ex)
    {
        m_msgs   = msgs;
        m_badMsg = badMsg;
        m_ex     = ex;
    }

    public Message[] getMessages()
    {
        return m_msgs;
    }

    public Message getBadMessage()
    {
        return m_badMsg;
    }

    public MsgRouterException getException()
    {
        return m_ex;
    }
}
