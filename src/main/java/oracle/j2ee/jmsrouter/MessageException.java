package oracle.j2ee.jmsrouter;

import javax.jms.Message;

/**
 * A JMS message that cannot be routed. It names the bad message and, for a batch, the message's
 * index in it (-1 when not known).
 */
public class MessageException extends MsgRouterException
{
    private Message m_badMessage;
    private int     m_badMessageIndex = -1;

    public MessageException(String message, Message badMessage)
    {
        super(message);
        m_badMessage = badMessage;
    }

    public MessageException(String message, Throwable cause, Message badMessage)
    {
        super(message, cause);
        m_badMessage = badMessage;
    }

    public MessageException(String message, Throwable cause, Message badMessage, int index)
    {
        this(message, cause, badMessage);
        m_badMessageIndex = index;
    }

    public Message getBadMessage()
    {
        return m_badMessage;
    }

    public int getBadMessageIndex()
    {
        return m_badMessageIndex;
    }

    public void setBadMessageIndex(int index)
    {
        m_badMessageIndex = index;
    }
}
