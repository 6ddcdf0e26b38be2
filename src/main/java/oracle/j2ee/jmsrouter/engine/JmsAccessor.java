package oracle.j2ee.jmsrouter.engine;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.InvalidDestinationException;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageFormatException;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.QueueBrowser;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnectionFactory;
import javax.jms.XAConnection;
import javax.jms.XAConnectionFactory;
import javax.jms.XAQueueConnectionFactory;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.transaction.UserTransaction;

import oracle.j2ee.jmsrouter.InternalException;
import oracle.j2ee.jmsrouter.MessageException;
import oracle.j2ee.jmsrouter.MsgRouterException;
import oracle.j2ee.jmsrouter.RouterException;
import oracle.j2ee.jmsrouter.admin.JobConfig;
import oracle.j2ee.jmsrouter.admin.Oc4jJmsMbeanAccessor;
import oracle.j2ee.jmsrouter.util.JmsRouterMessages;
import oracle.j2ee.jmsrouter.util.RouterUtils;
import oracle.j2ee.jmsrouter.util.TransactedResourceMgrImpl;

/** This class provides JMS related functionality (including JTS flows).
 * <p>
 * The class isn't designed to be instantiated by users of the jmsrouter package.
 * The message router engine creates an instance and uses it to access JMS resources.
 */
public class JmsAccessor extends TransactedResourceMgrImpl
{
    /** Dequeue timeout that doesn't wait when no message is found (also for the batch operation, JmsMessages).
     */
    public static final int NO_BLOCK = 0;

    //-------------------------------------------------------------------------
    // F I E L D S
    //-------------------------------------------------------------------------

    public static final String JMS_PROP_JOBID = "ROUTER_PROP_JOBID";
        // Supports extraction of job-id from a JMS message
    public static final String JMS_PROP_MSG_SIZE = "ROUTER_PROP_MSG_SIZE";  // Size of the serialized log record in the message body
    //Below properties appened to the message are special for testing.
    public static final String JMS_PROP_BAD_DEST_MSG = "ROUTER_PROP_BAD_DEST_MSG";
    public static final String JMS_PROP_BAD_SRC_MSG = "ROUTER_PROP_BAD_SRC_MSG";

    private static String s_CLASSNAME = null;
    //Internal class names to check if thier instances are provided
    static final String ORACLEASJMS_CLASS = "oracle.j2ee.ra.jms.generic.SessionWrapper";
    static final String ORACLEASJMS_MSG_CLASS = "oracle.j2ee.ra.jms.generic.MessageWrapper";
    static final String ORACLEAS_RA_QUEUE_CLASS = "oracle.j2ee.ra.jms.generic.AdminObjectQueueImpl";
    static final String ORACLEAS_RA_TOPIC_CLASS = "oracle.j2ee.ra.jms.generic.AdminObjectTopicImpl";
    
    /**
     * OJMS error code for an invalid message type, compared against getErrorCode in
     * checkForMessageException.
     */
    static final String OJMS_ECODE_INVALID_MSG_TYPE = "108";
    
    static final int CFTYPE_UNIV  = 0;  //universal connection factory
    static final int CFTYPE_QUEUE = 1;  //Queueing connection factory
    
    static final int DEST_TYPE_QUEUE = 0;
    static final int DEST_TYPE_TOPIC = 1;
    
    /**
     * These are only starting sizes; the lists and buffers grow beyond them.
     */
    static final int MAX_PROP_NUM  = 100;    //initial capacity of the property lists
    static final int MAX_PROP_SIZE = 400;    //max prop size for buffers
        
    private String m_cfName;
    /**
     * Set by getConnectionFactory. Until the factory has been looked up it holds 0, the value of
     * CFTYPE_UNIV.
     */
    private int m_cfType;
    
    private JmsConnectionFactory m_connFactory;
    
    private JmsConnection m_conn;
    
    private Session m_sess;
    
    //message logging support
    private Context m_ctx;
    private Logger m_tracer;
    private JmsRouterMessages m_logMgr;

    private Map m_dests;                //destination cache
    
    /**
     * Producers are keyed by Destination and live until closeConsumersProducers.
     */
    private Map m_producers;
    private Map m_consumers;            //caches queue consumers
    
    /**
     * These consumers last one unit of work and are closed by closeTempConsumers.
     */
    private Map m_tempTopicConsumers;   //temps case for intra-txn or no JTS
    private Map m_tempQueueConsumers;   //temps case for intra-txn or no JTS
    
    private Map m_browsers;
    
    /**
     * Never changed in this class, so every session is transacted.
     */
    private boolean m_transacted = true;
    private int m_ackMode = Session.AUTO_ACKNOWLEDGE;

    private UserTransaction m_utx;
    
   //-------------------------------------------------------------------------
   // C O N S T R U C T O R S
   //-------------------------------------------------------------------------
    /** The constructor that allows JMS and log messages to be output.
     * @param logMgr Message and exception logger.
     * @param cfName The name of the connection factory to access.
     * @exception RouterException is thrown when a problem accessing a resource occurs
     */
    public JmsAccessor(JmsRouterMessages logMgr, String cfName) throws RouterException
    {
        m_cfName   = cfName;
        m_logMgr   = logMgr;
        // s_CLASSNAME is static and set by the first instance created, so every later instance
        // traces under that class name.
        if (s_CLASSNAME == null)
        {
            s_CLASSNAME = getClass().getName();
        }
        m_tracer = JmsRouterMessages.getTracer(getClass());
        if (m_tracer.isLoggable(Level.FINER))
        {
            m_tracer.finer("Created JmsAccessor: " + this);
        }
    }
    
   /** Constructor that allows JMS and log messages to be output.
    * @param logger An optional logger.
    * @param cfName The name of the connection factory to access.
    * @exception RouterException is thrown when a problem accessing a resource occurs
    */
    public JmsAccessor(Logger logger, String cfName) throws RouterException
    {
        m_cfName   = cfName;
        m_logMgr   = new JmsRouterMessages(logger);
        if (s_CLASSNAME == null)
        {
            s_CLASSNAME = getClass().getName();
        }
        m_tracer = JmsRouterMessages.getTracer(getClass());
        if (m_tracer.isLoggable(Level.FINER))
        {
            m_tracer.finer("Created JmsAccessor: " + this);
        }
    }


   //-------------------------------------------------------------------------
   // J M S  O P E R A T I O N S
   //-------------------------------------------------------------------------   
    /** Enqueues a message to a queue.
     * @param destName The name of the JNDI queue name to enqueue the message to.
     * @param msg The message to enqueue.
     * @return The message id of the enqueued message.
     * @exception MessageException is thrown when a message error occurs. The normal error is the result of a bad message type.
     * @exception RouterException is thrown when a JMS operation fails
     */ 
    public String enqueue(String destName, Message msg) 
        throws MsgRouterException
    {
        String msgId = null;
        try 
        {
            //The next call clears unsupported properties for SonicMQ.
            msgId = checkAndEnqueue(getProducer(getDestination(destName)), msg);
            
            if (m_tracer.isLoggable(Level.FINER))
                m_tracer.finer("Enqueued message to " + destName + ": " 
                                   + msgId);
        } 
        catch (MessageFormatException e) 
        {
            // MessageFormatException extends JMSException, so this catch must stay ahead of the
            // general one. It reports a bad message rather than a failed JMS operation.
            String errMsg = m_logMgr.getEnqErr(destName);
            throw new MessageException(errMsg, e, null);
        }
        catch (JMSException e) 
        {
            String errMsg = m_logMgr.getEnqErr(destName);
            throw new RouterException(errMsg, e);
        }

        return msgId;
    }
    
  /**Dequeues a single message from a queue satisfying the selection criteria.
   * @param destName The JNDI name of the queue to dequeue from.
   * @param messageSelector An optional selection criteria used in dequeuing.
   * @return The dequeued message
   * @exception MessageException is thrown when a message error occurs. The normal error is the result of a bad message type.
   * @exception RouterException is thrown when a JMS operation fails
   */ 
    public Message dequeue(String destName, String messageSelector, String subscriberName) 
        throws MsgRouterException
    {
        // A queue is read through its cached consumer, so messageSelector must equal the one first
        // used for that queue until closeConsumersProducers runs.
        Destination dest = getDestination(destName);
        long timeout = NO_BLOCK;
        MessageConsumer consumer = getConsumer(dest, messageSelector, subscriberName, true);
    
        return dequeueAndCheck(consumer, timeout, destName);
    }


    /** Dequeues a single message by message id.
     * <p>
     * This operation is restricted to queues.
     *
     * @param destName The name of the queue to dequeue from, using JNDI.
     * @param msgId The message ID of the message to dequeue.
     * @return The dequeued message
     * @exception MessageException is thrown when a message error occurs. The normal error is the result of a bad message type.
     * @exception RouterException is thrown when a JMS operation fails
     */
    public Message dequeueMsgId(String destName, String msgId) 
        throws MsgRouterException
    {
        Destination dest = getDestination(destName);
        assertDestTypeInt(dest, DEST_TYPE_QUEUE, "dequeueMsgId");
        
        long timeout = NO_BLOCK;
        String messageSelector = buildSelector_MessageID(msgId);
        // The selector differs for every id, so this consumer is not cached. It is closed by the
        // next dequeueMsgId on the queue, or with the other temporary consumers at commit or
        // rollback.
        MessageConsumer consumer = getConsumer(dest, messageSelector, null, false);
        //ensure messages with bad source types are checked here
        return dequeueAndCheck(consumer, timeout, destName);
    }


    /** Retrieves a message from a queue without dequeuing it.   
     * If the reset option is selected, the current browse session is 
     * terminated before starting the browse operation. If the reset option
     * is not selected, and the first QueueBrowser is invoked, then the 
     * message selector parameter is used to define the browsing boundary.
     * Subsequent calls to the browser using the same queue and selector will
     * use the browser boundaries from the original invocation.  A reset
     * will also reset the boundaries of the browsing session.
     * @param destName The JNDI name of the queue to browse.
     * @param messageSelector The message selection criteria used to browse
     * the message.
     * @param reset A flag to indicate if the method should start a new browsing session (true) or continue with an existing session (false).   
     * @return The message that was found.
     * @exception RouterException is thrown when a JMS operation fails
     */ 
    public Message browseQueue(String destName, String messageSelector, boolean reset) 
        throws MsgRouterException
    {
        Destination dest = getDestination(destName);
        if (reset)
        {
            resetBrowser(destName);
        }
        QBrowser browser = getBrowser(dest, messageSelector);
            
                                           
        return browser.getMessage(reset);
        
    }
    
    
   //-------------------------------------------------------------------------
   // batch operations
   //-------------------------------------------------------------------------

  /** Enqueue an array of messages to a queue.
   * <p>
   * The array of messages will be enqueued as a batch unit-of-work in a transactional scope.
   * The error handling is done to report that bad message and the index into the batch the bad
   *  message is located.
   *
   * @param destName The destination name to enqueue messages into.
   * @param msgs The array of messages to enqueue
   * @return An array of the message id's for each message enqueued to the queue.
   * @exception MessageException is thrown when a message error occurs. The normal error is the result of a bad message type.
   * @exception RouterException is thrown when a JMS operation fails
   */
    public String[] enqueueArray(String destName, Message[] msgs) throws MsgRouterException
    {
        String[] msgIds = new String[msgs.length];
        // i is declared outside the loop so the catch can report which message failed. Messages
        // before it have already been sent in the transacted session and stay pending until the
        // caller commits or rolls back.
        int i = 0;
        MessageProducer producer = getProducer(getDestination(destName));
        try 
        {
            for (i = 0; i < msgs.length; i++) 
            {
                //The checkAndEnqueue method clears the unsupported JMS properties for SonicMQ.
                msgIds[i] = checkAndEnqueue(producer, msgs[i]);
            }
        } 
        catch (MessageFormatException e) 
        {
            // The failing message and its index go into the exception, so the caller can tell
            // which batch entry was rejected.
            String errMsg = m_logMgr.getEnqErr(destName);
            throw new MessageException(errMsg, e, msgs[i], i);
        }
        catch (JMSException e) 
        {
            String errMsg = m_logMgr.getEnqErr(destName);
            throw new RouterException(errMsg, e);
        }

        return msgIds;
    }

   /** Dequeues a set of message from a queue satisfying the selection criteria.
    * <p>
    * Messages will be dequeued as a batch unit-of-work in a transaction scope.
    * <p>
    * The next call to this method will dequeue the next set of messages, and
    *  so on until no more messages remain on the queue.
    *
    * @param destName The name of the queue to look for messages.
    * @param batchSize The number of messages to retrieve.
    * @param messageSelector An optional message selector to limit messages returned from the destination.
    * @param subscriberName An optional destination subscriber name to qualify the messages to be returned from the destination.
    * @return An array of messages dequeued from the queue. The array will have one to the batchSize number of messages.
    */
  public JmsMessages dequeueArray(String destName, int batchSize, String messageSelector, String subscriberName)
  {
   // Failures are not thrown. They come back inside JmsMessages together with whatever was
   // dequeued before them. Each receive is non-blocking, so the loop stops at the first empty
   // result.
   Message[] msgs = new Message[batchSize];
   MsgRouterException ex = null;
   Message badMsg = null;
   long timeout = NO_BLOCK;

   try
   {
    Destination dest = getDestination(destName);
    MessageConsumer consumer = getConsumer(dest, messageSelector, subscriberName, true);
    int i = 0;
    try
    {
     for (i = 0; i < batchSize; i++)
      {
       msgs[i] = dequeueAndCheck(consumer, timeout, destName);
       if (msgs[i] == null) //No more messages retrieved.
        {
         break;
        }
      }
    }
    catch(MessageException e)
    {
     // The bad message has already been received, so it is stored in its own slot and packArray
     // keeps it as the last element. Example: with batchSize 5, two good messages followed by a
     // bad one give a three-element array with the bad message at index 2.
     e.setBadMessageIndex(i);
     msgs[i] = e.getBadMessage();
     badMsg = e.getBadMessage();
     ex = e;
    }
    catch(RouterException e)
    {
     ex = e;
    }
   }
   catch(MsgRouterException mre)
   {
    ex = mre;
   }
   return new JmsMessages(packArray(msgs), badMsg, ex);
  }

   //-------------------------------------------------------------------------
   // message transfer operations
   //-------------------------------------------------------------------------   

   /** Enqueue a message to an exception queue.
    * <p>
    * Enqueues with the specified extra message properties.
    * <p>
    * For the default exception queue on an OracleAS JMS provider the message is
    *  handed to the provider session's own exception queue; otherwise it is
    *  enqueued to the named queue.
    *
    * @param queueName The JNDI name of the exception queue.
    * @param msg The message to enqueue.
    * @param extraProps Extra properties supplied by the method caller.
    * @exception RouterException is thrown
    */
    public void sendToExceptionQueue(String queueName, Message msg, Map extraProps) throws MsgRouterException
    {
        
        // The default exception queue on OracleAS JMS is reached through the provider session
        // underneath the resource-adapter wrapper. Both the session and the message are unwrapped
        // by reflection, and the wrapper classes are loaded by name only on this path.
        if (JobConfig.isDefaultExQ(queueName) &&
            getConnection().oracleASjmsProvider())
        {
                Session sess = getSession();
            
                try 
                {
                    if (m_tracer.isLoggable(Level.FINE))
                        m_tracer.fine("Enqueueing message to OracleASJMS exception queue ");

                    Class raSessionClass = Class.forName(JmsAccessor.ORACLEASJMS_CLASS);
                    Class raMessageClass = Class.forName(JmsAccessor.ORACLEASJMS_MSG_CLASS);
                
                    // A session or message that isn't a wrapper is used as it is.
                    Session innerSess = sess;
                    Message innerMsg = msg;
                    if (raSessionClass.isInstance(sess)) {
		       
                        if (m_tracer.isLoggable(Level.FINER))
                            m_tracer.finer("Session class is "+JmsAccessor.ORACLEASJMS_CLASS);
                    
                        //handle the wrapped session
                        Method unwrapMethod = raSessionClass.getMethod("unwrapSession", (Class[])null);
                        innerSess = (Session)unwrapMethod.invoke(sess, (Object[])null);
              	    
                        if (raMessageClass.isInstance(msg)) {
			  if (m_tracer.isLoggable(Level.FINER))
                                m_tracer.finer("Message class is "+JmsAccessor.
                                ORACLEASJMS_MSG_CLASS); 
                          unwrapMethod = raMessageClass.getMethod("unwrapMessage", (Class[])null);
                          innerMsg = (Message)unwrapMethod.invoke(msg, (Object[])null);
		        }
                    }
                    
                        // use reflection to call sendToExceptionQueue on the provider's session implementation
                        Class innerSessClass = innerSess.getClass();
                        Class[] paramTypes = { Message.class, Map.class };
                        Method sendToExQMethod = innerSessClass.getMethod("sendToExceptionQueue", paramTypes);
                        sendToExQMethod.invoke(innerSess, innerMsg, extraProps);
                        if (m_tracer.isLoggable(Level.FINE))
                            m_tracer.fine("Enqueued message to OracleAS JMS exception queue ");
                }
                catch (ClassNotFoundException e) 
                {
                    String errMsg = m_logMgr.getJmsGetSessErr();
                    throw new RouterException(errMsg, e);
                } 
                catch (NoSuchMethodException e) 
                {
                    String errMsg = m_logMgr.getJmsGetSessErr();
                    throw new RouterException(errMsg, e);
                } 
                catch (IllegalAccessException e) 
                {
                    String errMsg = m_logMgr.getJmsGetSessErr();
                    throw new RouterException(errMsg, e);
                } 
                catch (InvocationTargetException e) 
                {
                    // Failures inside the provider's own call arrive wrapped in
                    // InvocationTargetException and are reported as an enqueue error. The other
                    // reflection failures are reported as a session error.
                    String errMsg = m_logMgr.getEnqExQErr("OcjJmsExceptionQueue");
                    throw new RouterException(errMsg, e);
                }
        }
         else 
         {
             // This path clears unsupported properties for every provider, not only SonicMQ, and
             // then adds the extra properties. It calls enqueue directly, so the test flag and the
             // reply-to clearing in checkAndEnqueue are not applied.
             addPropsToMsg(msg, extraProps);	
                 
             try 
             {
                String msgId = enqueue(getProducer(getDestination(queueName)), msg);

                if (m_tracer.isLoggable(Level.FINER))
                    m_tracer.finer("Enqueued message to " + queueName + ": " 
                                   + msgId);
                
                
             } 
             catch (JMSException e) 
             {
                 String errMsg = m_logMgr.getEnqExQErr(queueName);
                 throw new RouterException(errMsg, e);
             }
         }
    }

      //-------------------------------------------------------------------------
      // Subscriber operations
      //-------------------------------------------------------------------------   
    /** Creates a subscriber to the specified topic for the current session and connection.
     * @param topicName The JNDI name of the topic.
     * @param subscriberName The name of the subscriber for the topic destination.
     * @param selector The selector to use in getting messages from the topic.
     * @exception RouterException is thrown when a JMS operation fails
     */ 
    public void createSubscriber(String topicName, String subscriberName, String selector)
        throws MsgRouterException
    {
        // The consumer is closed straight away. The durable subscription stays on the provider,
        // and JMS refuses an unsubscribe while a consumer on it is open. If this unit of work
        // already holds a temporary subscriber for the topic, that one is reused, and a different
        // selector raises InternalException. Once closed it leaves the unit of work's cache, so a
        // later read of the topic gets a new one.
        MessageConsumer cons = getConsumer(getDestination(topicName), selector, subscriberName, false);
        
        if (m_tracer.isLoggable(Level.FINER))
            m_tracer.finer("Created durable subscriber, " + subscriberName
                           + " using selector --> " + selector + " <--, on topic, " + topicName);
        
        try
        {
            cons.close();
        }
        catch(JMSException e)
        {
            String errMsg = m_logMgr.getJmsObjectClose("MessageConsumer", topicName);
            m_logMgr.logException(errMsg, e);
        }
        m_tempTopicConsumers.remove(getDestination(topicName));
        
        return;
    }
    
    
  /**Unsubscribes by name a topic subscriber.
   * <p>
   * This method has to be called for topic connection factories only.
   * @param subscriberName The topic subscriber name.
   * @exception RouterException is thrown
   */ 
    public void removeSubscriber(String subscriberName) throws MsgRouterException
    {
        // Durable subscriptions need a universal factory. JMS signals an unknown subscription name
        // with InvalidDestinationException, which is treated as already removed and only traced.
        assertCFType(CFTYPE_UNIV,
                     "removeSubscriber - " + subscriberName);
        
        try 
        {
            getSession().unsubscribe(subscriberName);
        }
        catch (InvalidDestinationException ide) 
        {
          m_logMgr.finerJmsUnsubscribeNotExist(subscriberName);
        }
        catch (JMSException e) 
        {
            String errMsg = m_logMgr.getJmsUnsubscribeErr(subscriberName);
            throw new RouterException(errMsg, e);
        }
        if (m_tracer.isLoggable(Level.FINER))
            m_tracer.finer("Removed durable subscriber, " + subscriberName);
    }

    
    /** Unsubscribes by name a topic subscriber using the indicated topic and selector.
     * <p>
     * UnSubscribing a "durable" subscriber name implies the subscriber no longer exists.
     * This method has be called for topic connection factories only.
     *
     * @param topicName The name of the topic the subscriber wants to unsubscribe from.
     * @param subscriberName The topic subscriber name.
     * @param selector The message selection criteria for unsubscribing messages.
     */ 
    public void removeSubscriber(String topicName, String subscriberName, String selector) 
        throws MsgRouterException
    {        
        assertCFType(CFTYPE_UNIV, "removeSubscriber - " + subscriberName);
        
        try 
        {
            getSession().unsubscribe(subscriberName);
        }
        // with OJMS, recreate the subscriber and retry the unsubscribe
        catch (InvalidDestinationException ide)
        {
            // m_conn is set at this point because getSession above opened the connection. For OJMS
            // the subscription is created on the topic and then removed again. A second
            // InvalidDestinationException still counts as already removed, and any other failure
            // is an error.
            if (m_conn.ojmsProvider())
            {
                try
                {
                    createSubscriber(topicName, subscriberName, selector);
            
                    getSession().unsubscribe(subscriberName);
                }
                catch (InvalidDestinationException ide2)
                {
                    m_logMgr.finerJmsUnsubscribeNotExist(subscriberName);
                }
                catch(Exception e)
                {
                    String errMsg = m_logMgr.getJmsUnsubscribeErr(subscriberName);
                    throw new RouterException(errMsg, e);
                } 
            } 
            else
            { 
                m_logMgr.finerJmsUnsubscribeNotExist(subscriberName);
            }
        }
        catch (JMSException e) 
        {
            String errMsg = m_logMgr.getJmsUnsubscribeErr(subscriberName);
            throw new RouterException(errMsg, e);
        }
        
        if (m_tracer.isLoggable(Level.FINER))
            m_tracer.finer("Removed durable subscriber, " + subscriberName
                           + ", from topic, " + topicName);
    }


    //-------------------------------------------------------------------------
    // L O G  M E S S A G E  O P E R A T I O N S
    //-------------------------------------------------------------------------   
    /** Enqueues a log message to the specified JMS destination (Queue).
     * @param dest The name of the destination to enqueue the log message to.
     * @param lmsg The log message to convert to a JMS message (BytesMessage).
     * @return The JMS message id for the log message.
     * @exception RouterException is thrown if there are problems with the JMS enqueue operation.
     */ 
    public String enqueueLog(String dest, LogRecord lmsg) throws MsgRouterException
    {
        return enqueue(dest, logToJms(lmsg));
    }
    

    /** Dequeues a log message from a JMS destination (Queue), using the jobId
     * as the selection criteria.
     * @param dest The name of the destination queue to get the messages from.
     * @param jobId The job-id used to qualify the log message to retrieve.
     * @param browse Flag indicating to browse the queue versus dequeue (retrieve) the message.
     * @return The log message from the queue, or null if no message is found.
     * @exception InternalException is thrown. The current implementation 
     * depends upon a JMS bytes message to hold a log messages.
      */ 
    public LogRecord dequeueLog(String dest, String jobId, boolean browse) 
        throws MsgRouterException
    {
        LogRecord lmsg;
        String selector = buildSelector_JobId(jobId);
        
        if (browse)
        {
            lmsg = jmsToLog(browseQueue(dest, selector, false));
        }
        else
        {
            lmsg = jmsToLog(dequeue(dest, selector, null));
            
        }
        
        return lmsg;
    }
    

    /** Dequeues a log message from a JMS destination (Queue), using the JMS
     * message id as the selection criteria.
     * @param dest The name of the destination queue to get the messages from.
     * @param msgId The JMS message id of where the log message to retrieve.
     * @return The log message from the queue, or null if no message is found.
     * @exception InternalException is thrown. The current implementation 
     * depends upon a JMS bytes message to hold a log messages.
     */ 
    public LogRecord dequeueLogMsgId(String dest, String msgId) 
        throws MsgRouterException
    {
        return jmsToLog(dequeueMsgId(dest, msgId));
    }
    
    
    //-------------------------------------------------------------------------
    // T R A N S A C T I O N    S U P P O R T
    //-------------------------------------------------------------------------
    
    /** Start a transaction.
     * <p>
     * This operation is only performed when the connection factory is an
     *  XA connection factory.
     *
     * @exception RouterException is thrown
     */
    public void beginTransaction() throws MsgRouterException
    {
        // Only XA work needs an explicit start. A local session is always transacted, so its
        // transaction begins on its own and a new one follows each commit or rollback.
        int cfTransType = getConnectionFactory().getCFTransType();
        
        if( cfTransType == JmsConnectionFactory.CF_TRANS_TYPE_XA){
          super.beginTransaction();
        }
    }

    
  /** Commit transactional messages to JMS destinations.
   * <p>
   * Calling this method applies to both local transacted messages and global transacted
   *  messages. For global messages we rely on the JTA support to start and 
   *  perform the correct JTS flows.
   * <p>
   * For local transactions we rely on the commit method of the JMS provider to 
   *  perform the correct commit.
   * <p>
   * @exception RouterException is thrown when an error is encountered on a commit operation.
   */
    public void commitTransaction() throws MsgRouterException
    {
        //Only call for XA
        int cfTransType = getConnectionFactory().getCFTransType();
        
        if (cfTransType == JmsConnectionFactory.CF_TRANS_TYPE_XA)
        {
            super.commitTransaction();
        }
        else
        {
            commit();
        }
        
        // Temporary consumers end with the unit of work. This line is reached only when the commit
        // succeeded.
        closeTempConsumers();
     }


  /** Roll back transactional messages from a JMS destination.
   * <p>
   * Calling this method applies to both local transacted messages and global transacted
   *  messages. For global messages we rely on the JTA support to start and 
   *  perform the correct JTS flows.
   * <p>
   * For local transactions we rely on the method rollback(). 
   * <p>
   * @exception RouterException is thrown. This is a fatal error that the
   *    arrising rollback operation failed.
   */
   public void rollbackTransaction() throws MsgRouterException
   {
       int cfTransType = 0;
      
       try{
         cfTransType = getConnectionFactory().getCFTransType();
        
         if (cfTransType == JmsConnectionFactory.CF_TRANS_TYPE_XA)
           super.rollbackTransaction();
    
         else
           rollback();
       }
       finally{
         // Runs even when the rollback throws, so temporary consumers don't outlast a failed unit
         // of work.
         closeTempConsumers();
       }
        
    }
    
   //=========================================================================
   // O T H E R  U T I L I T Y  O P E R A T I O N S
   //=========================================================================
   /** Check it the destination is a JMS Topic object.
    * @param destName The name of the destination to check the object type.
    * @return true if it's a topic false otherwise.
    * @exception RouterException is thrown when it fails to get the destination.
    */
    public boolean checkDestTypeTopic(String destName) throws MsgRouterException
    {
        Destination dest = getDestination(destName);
        boolean isTopic = isTopic(dest);

        // A topic is usable only on a universal factory, so finding one on a queue-only factory
        // throws.
        if (isTopic)
        {
            assertCFType(CFTYPE_UNIV, "checkDestTypeTopic");
            
        }
        
        return isTopic;
    }
    
   /** Resets the browser to the beginning of the queue so that 
    * the next getMessage call will reflect any new messages.
    * @param destName The JNDI name of the queue browser to reset.
    */
   public void resetBrowser(String destName)
    {
       // Removing the browser makes the next browseQueue for this queue create a new one. Failures
       // are logged, not thrown.
       if (m_browsers != null)
       {
          try 
          {
               QBrowser qb = (QBrowser)m_browsers.remove(getDestination(destName));
               if (qb != null)
               {
                   qb.close();
               }

          } catch (MsgRouterException e) 
          {
              m_logMgr.logException(e);
          }
      }
    }

    /** Check if a JMS topic or queue that supports persistence.
     * @param destName The JNDI name of the destination to check.
     * @return Flag indicating if the topic/queue supports persistence. True implies it's persistent.
     * @exception RouterException is thrown when the JMS destination doesn't exist or an exception occurs while checking for persistence. 
     */
    public boolean supportsPersistence(String destName) 
        throws MsgRouterException
    {
        // Destinations that aren't OracleAS resource-adapter queues or topics are reported as
        // persistent. Both adapter classes must load; otherwise a RouterException is thrown for
        // any destination.
        boolean supportsPersistence = true;
        Destination dest = getDestination(destName);
        try
        {
            Class queueClass = Class.forName(ORACLEAS_RA_QUEUE_CLASS);
            Class topicClass = Class.forName(ORACLEAS_RA_TOPIC_CLASS);
            Method method;
            String provName;
      
            if (queueClass.isInstance(dest))
            {
                method = queueClass.getMethod("getQueueName", (Class[])null);
                provName = (String)method.invoke(dest, (Object[])null);
                Oc4jJmsMbeanAccessor jmsserver = new Oc4jJmsMbeanAccessor(m_logMgr);
                supportsPersistence = jmsserver.isDestPersistent(provName);
            }
            else if (topicClass.isInstance(dest))
            {
                method = topicClass.getMethod("getTopicName", (Class[])null);
                provName = (String)method.invoke(dest, (Object[])null);
                Oc4jJmsMbeanAccessor jmsserver = new Oc4jJmsMbeanAccessor(m_logMgr);
                supportsPersistence = jmsserver.isDestPersistent(provName);       
            }
            
        }
        catch (ClassNotFoundException e) 
        {
            String errMsg = m_logMgr.getResourceNotFound(destName);
            throw new RouterException(errMsg, e);
        } 
        catch (NoSuchMethodException e) 
        {
            String errMsg = m_logMgr.getResourceNotFound(destName);
            throw new RouterException(errMsg, e);
        } 
        catch (IllegalAccessException e) 
        {
            String errMsg = m_logMgr.getResourceNotFound(destName);
            throw new RouterException(errMsg, e);
        } 
        catch (InvocationTargetException e) 
        {
            String errMsg = m_logMgr.getResourceNotFound(destName);
            throw new RouterException(errMsg, e);
        }
      
        return supportsPersistence;
    }
    
    /** Check if a JMS destination with the indicated JNDI name has been registered. 
     * @param destName The JNDI name of the destination to check.
     * @return Flag indicating if the destination exists.
     */
    public boolean destinationExists(String destName)
    {
       // Any failure, including a name bound to something other than a Destination, counts as
       // absent.
       boolean retVal = false;
       
       try
       {
         getDestination(destName);
         retVal = true;
       }
       catch (Exception e)
       {
       }
       
       return retVal;
    }

    /** Check if a JMS provider with the indicated JNDI name is Oracle oc4j jms.
     * @param logMgr JmsRouterMessages message logger.
     * @param cfName JNDI name of the connection factory.
     * @return Flag indicating if the provider is Oracle oc4j jms.
     */
    public static boolean isOracleASProvider(JmsRouterMessages logMgr, String cfName)
	throws MsgRouterException
    {
      // A throwaway accessor opens a connection only to read the provider metadata. It is always
      // closed, even when that read fails.
      JmsAccessor jmsAcc = new JmsAccessor(logMgr, cfName);

      boolean res;
      try {
	res = jmsAcc.getConnection().oracleASjmsProvider();
      } finally {
	jmsAcc.close();
      }

      return res;
    }

    /** Verify that the connection factory exists and is of the appropriate type.
     * @param ctx JNDI context to access resources.
     * @param logMgr JmsRouterMessages message logger.
     * @param cfName JNDI name of the connection factory.
     * @exception RouterException is thrown when a resource is found but is the incorrect type.
     */
    public static void verifyConnectionFactory(Context ctx, JmsRouterMessages logMgr, String cfName) throws RouterException
    {
        Object obj = getResource(ctx, logMgr, cfName);
      
        if (!(obj instanceof ConnectionFactory))
        {
            String errMsg = logMgr.getResourceWrongType(cfName, "javax.jms.ConnectionFactory");
            throw new RouterException(errMsg);
        }
    }


    /** Verify that the destination exists and is of the appropriate type.
     * @param ctx JNDI context to access resources.
     * @param logMgr JmsRouterMessages message logger.
     * @param destName JNDI name of the destination.
     * @exception RouterException is thrown when a resource is found but is the incorrect type.
     */
    public static void verifyDestination(Context ctx, JmsRouterMessages logMgr, String destName) throws RouterException
    {
        Object obj = getResource(ctx, logMgr, destName);
          
        if (!(obj instanceof Destination))
        {
            String errMsg = logMgr.getResourceWrongType(destName, "javax.jms.Destination");
            throw new RouterException(errMsg);
        }
    }

    /** Verify that the destination exists and is of the appropriate type.
     * @param ctx JNDI context to access resources.
     * @param logMgr JmsRouterMessages message logger.
     * @param destName JNDI name of the destination.
     * @exception RouterException is thrown when a resource is found but is the incorrect type.
     */
    public static void verifyQueue(Context ctx, JmsRouterMessages logMgr, String destName) throws RouterException
    {
        Object obj = getResource(ctx, logMgr, destName);
          
        if (!(obj instanceof Queue))
        {
            String errMsg = logMgr.getResourceWrongType(destName, "javax.jms.Queue");
            throw new RouterException(errMsg);
        }
    }

     /** Is the destination a topic or queue?
     * @param ctx JNDI context to access resources.
     * @param logMgr The message warehouse.
     * @param destName The message to test for it's type.
     * @return True if the message is a topic, false otherwise.
     * @exception RouterException is thrown if the destName isn't found.
     */
    public static boolean isTopic(Context ctx, JmsRouterMessages logMgr, String destName) throws RouterException
    {
        boolean isTopic = false;
        Destination dest = (Destination)getResource(ctx, logMgr, destName);
        if (dest instanceof Topic)
        {
            isTopic = true;
        }
        
        return isTopic;
    }
    
    
    /** Get JNDI resource
     * @param ctx JNDI context to access the resource.
     * @param logMgr JmsRouterMessages logger.
     * @param resourceName JNDI name of the resource to access.
     * @exception RouterException is thrown when an error occurs accessing a resource.
     */
    public static Object getResource(Context ctx, JmsRouterMessages logMgr, String resourceName) throws RouterException
    {
        Object resource;
        
        try
        {
            resource = ctx.lookup(resourceName);
        }
        catch (NamingException e) 
        {
            String errMsg = logMgr.getResourceNotFound(resourceName);
            throw new RouterException(errMsg, e);
        }
        
        if (logMgr.isLoggable(Level.FINER))
        {
            JmsRouterMessages.getTracer(JmsAccessor.class).log(Level.FINER, "Resource found: " + resourceName);
        }       
        
        return resource;
    }
    

    /** Is this object using a JMS connection?
     * @return True if there is a JMS connection, false otherwise.
     */
    public boolean isConnected()
    {
        return (m_conn != null);
    }
   
    
    /** Closes all open JMS consumer and producer objects so they can be returned to the pool.
     * 
     * Objects closed include:
     *  1. MessageProducer
     *  2. QueueBrowser
     *  3. MessageConsumer
     */
    public void closeConsumersProducers()
    {
       // A failing close is logged and the loop carries on. The maps are then set to null, so the
       // next use builds fresh objects. Temporary consumers are left to closeTempConsumers.
       m_tracer.entering(s_CLASSNAME, "closeConsumersProducers, " + this);
       
       if (m_producers != null)       //Close QueueSenders/MessageProducers
       {
           Collection vals = m_producers.values();
           if (vals != null)
           {
               for (Iterator i = vals.iterator(); i.hasNext();) 
               {
                   try 
                   {
                       MessageProducer mp = (MessageProducer)i.next();
                       mp.close();
                       
                       if (m_tracer.isLoggable(Level.FINEST))
                           m_tracer.finest("Closed MessageProducer, " + mp);
                   } 
                   catch (JMSException e) 
                   {
                       String errMsg = m_logMgr.getJmsObjectClose("MessageProducer", m_cfName);
                       m_logMgr.logException(errMsg, e);
                   }
               }
           }
           
           m_producers.clear();
           m_producers = null;
       }
       
       if (m_consumers != null)    //Close QueueReceivers/MessageConsumers
       {
           Collection vals = m_consumers.values();
           if (vals != null)
           {
               for (Iterator i = vals.iterator(); i.hasNext();) 
               {
                   try 
                   {
                       MessageConsumer mc = ((ConsCacheElem)i.next()).getConsumer();
                       mc.close();
                       
                       if (m_tracer.isLoggable(Level.FINEST))
                           m_tracer.finest("Closed MessageConsumer, " + mc);
                       
                   } 
                   catch (JMSException e) 
                   {
                       String errMsg = m_logMgr.getJmsObjectClose("MessageConsumer", m_cfName);
                       m_logMgr.logException(errMsg, e);
                   }
               }
           }
           
           m_consumers.clear();
           m_consumers = null;
       }
       
       if (m_browsers != null)      //close QueueBrowsers
       {
           Collection vals = m_browsers.values();
           if (vals != null)
           {
               for (Iterator i = vals.iterator(); i.hasNext();) 
               {
                   try 
                   {
                       ((QBrowser)i.next()).close();
                   } 
                   catch (RouterException e) 
                   {
                       String errMsg = m_logMgr.getJmsObjectClose("QueueBrowser", m_cfName);
                       m_logMgr.logException(errMsg, e);
                   }
               }
           }
           
           m_browsers.clear();
           m_browsers = null;
       }
       
       m_tracer.exiting(s_CLASSNAME, "closeConsumersProducers, " + this);
    }
    
    
    /** Closes all open consumer and producer objects, and then proceeds to close the JMS session and JMS connection.
     */
    public void close() 
    {
        // Producers, consumers and browsers are closed first, then the session, the connection and
        // finally the JNDI context. Each failure is logged and the remaining steps still run.
        m_tracer.entering(s_CLASSNAME, "close, " + this);
        
        closeConsumersProducers();
        
        try 
        {
            if (m_sess != null) 
            {
                m_sess.close();
                
                if (m_tracer.isLoggable(Level.FINER))
                    m_tracer.finer("Session closed");
            }
        } 
        catch (JMSException e) 
        {
            String errMsg = m_logMgr.getJmsObjectClose("Session", m_cfName);
            m_logMgr.logException(errMsg, e);
        }
        finally
        {
            m_sess = null;
        }
        
        if (m_conn != null)
        {
            try
            {
                m_conn.close();
            }
            finally
            {
                m_conn = null;
            }
        }
        
        //Roll back any outstanding transactions
        if (m_utx != null)
        {
            try
            {
                rollbackTransaction();
            }
            catch (Exception e)
            {
                m_logMgr.logException(e);
            }
        }
        
        if (m_ctx != null)
        {
            try
            {
                m_ctx.close();
            }
            catch (NamingException e)
            {
                m_logMgr.logException(e);
            }
            m_ctx = null;
        }
        
        m_tracer.exiting(s_CLASSNAME, "close, " + this);
    }
    
   //-------------------------------------------------------------------------
   // G E T/S E T  F U N C T I O N S
   //-------------------------------------------------------------------------
    
    // Message types accepted by createMessage.
    public static final int BYTES_MESSAGE  = 0;
    public static final int TEXT_MESSAGE   = 1;
    public static final int OBJECT_MESSAGE = 2;
    
    /**
     * Create/retrieve a JMS message object of the indicated type.
     * @param messageType The type of message to create (BytesMessage, TextMessage, ObjectMessage).
     *
     * @return The message object of the correct type, or null for an unknown type.
     *
     **/
    public Message createMessage(int messageType) throws MsgRouterException
    {
        // An unknown type matches no case, and null is returned.
        Message msg = null;

        try 
        {
        
            switch (messageType) 
            {
            case BYTES_MESSAGE:
               msg = getSession().createBytesMessage();
               break;
        
            case TEXT_MESSAGE:
                msg = getSession().createTextMessage();
                break;
            
            case OBJECT_MESSAGE:
                msg = getSession().createObjectMessage();
                break;
            }

            return msg;

        }
        catch (JMSException e) 
        {
            String errMsg = m_logMgr.getMessage("J2EE JMS8619");
            throw new RouterException(errMsg, e);
        }
    }
    

   //-------------------------------------------------------------------------
   // I N T E R N A L  U T I L I T Y  F U N C T I O N S
   //-------------------------------------------------------------------------
   /** Pre-process enqueing messages to guard against throwing messages with certain
    *   properties 
    */
    protected String checkAndEnqueue(MessageProducer prod, Message msg) 
        throws MsgRouterException, JMSException
    {      
        // Simulate bad message when test flag is set.
        if( msg.getBooleanProperty(JMS_PROP_BAD_DEST_MSG) )
        {
            // This is thrown before the send, so nothing reaches the destination. JMS returns
            // false for an absent boolean property, so ordinary messages never get here.
            throw new MessageException("Test only: Bad destination message", msg);
        }  // end if( bad dest msg )
        
       

        // Drop properties the SonicMQ provider can't accept.
        if (m_conn.sonicProvider())
        {
            clearUnsupportedProperties(msg);
        }        

        //ensure replyTo is null before forwarding the message.
       if (msg.getJMSReplyTo() != null) msg.setJMSReplyTo(null);

        // Goes through the protected enqueue so the message's header values and time-to-live are
        // carried over.
        return enqueue(prod, msg);
    }

    
    /**
     * Enqueue this message, handling any exceptions that might be thrown.
     **/
    protected String enqueue( MessageProducer prod, Message msg ) 
        throws MsgRouterException, JMSException
    {
        // send overwrites delivery mode, priority and expiration on the message. Passing the
        // message's own values keeps them from being replaced by the producer's defaults on every
        // forwarded message.
        long ttl = getTimeToLive(msg);
        try
        {
            // A queue-only factory yields QueueSenders, so the send goes through that interface.
            // Every other factory type uses the plain MessageProducer.
            if (m_cfType == CFTYPE_QUEUE)
            {
                ((QueueSender)prod).send(msg, msg.getJMSDeliveryMode(), msg.getJMSPriority(), ttl);
            }
            else
            {
                prod.send(msg, msg.getJMSDeliveryMode(), msg.getJMSPriority(), ttl);
            }
        }
        catch (JMSException e)
        {
             // This throws MessageException only for an invalid message type. Any other failure
             // falls through, and the original JMSException is rethrown.
             checkForMessageException(e, msg);
             throw e;
        }
        
        String msgId = msg.getJMSMessageID();
        
        if ( m_tracer.isLoggable( Level.FINER ) )
            m_tracer.finer("Enqueued message: " + msgId );
        return msgId;
    }

    
    /** Simulate an exception for flow testing when a test flag is set.
     * <p>
     * This method dequeues a message from the source queue and then
     * checks a test flag. If the flag is set it throws an
     * exception after the dequeue.
     */
    protected Message dequeueAndCheck( MessageConsumer cons, 
                                       long timeout, 
                                       String destName ) throws MsgRouterException
    {
        // The test flag is checked after the receive, so the message behind a thrown
        // MessageException already belongs to the current transaction. A JMSException while
        // reading the flag is ignored, and the message is returned normally.
        Message msg = dequeue( cons, timeout, destName );
        
        if( msg != null )
        {
            try 
            {
                if( msg.getBooleanProperty(JMS_PROP_BAD_SRC_MSG) )
                {
                    throw new MessageException("Test only: Bad source message", msg); 
                }
            } 
            catch (JMSException e) 
            {
                // Ignore exception.
            }
        }
        return msg;
    }
    
    /**
     * Dequeue the first message from the specified queue.
     **/
    protected Message dequeue(MessageConsumer consumer, long timeout, 
                           String destName) throws MsgRouterException
    {
        m_tracer.entering(s_CLASSNAME, "dequeue", destName);

        Message jmsg = null;
        
        try
        {
            // receive(0) would block forever, so a timeout of 0 means a non-blocking receive.
            // Every caller in this class passes 0, so no dequeue here ever waits.
            if (timeout == NO_BLOCK)
            {
                jmsg = consumer.receiveNoWait();
            }
            else
            {
                jmsg = consumer.receive(timeout);
            }
            
            if (m_tracer.isLoggable(Level.FINER))
            {
                if (jmsg != null)
                {
                    m_tracer.finer(s_CLASSNAME + ": Dequeued message from " + destName + ": " + jmsg.getJMSMessageID());
                }
                else
                {
                    m_tracer.finer(s_CLASSNAME + " : No messages dequeued from " + destName);
                }
            }
        }
        catch (JMSException e)
        {
            String errMsg = m_logMgr.getDeqErr(destName);
            throw new RouterException(errMsg, e);
        }
        
        m_tracer.exiting(s_CLASSNAME, "dequeue");
        return jmsg;
    }

    
    /**
     * Convert the specified log message into a JMS message
     **/
    protected Message logToJms(LogRecord lmsg) throws MsgRouterException
    {
        BytesMessage msg = null;
        // The byte length is stored as a property so jmsToLog can size its buffer exactly. The job
        // id property is what buildSelector_JobId selects on. Example: a 250-byte record gives
        // ROUTER_PROP_MSG_SIZE 250.
        byte[] bytes = lmsg.toBytes();

        try {
            msg = getSession().createBytesMessage();
            msg.writeBytes(bytes);
            msg.setStringProperty(JMS_PROP_JOBID, lmsg.getJobId());
            msg.setIntProperty(JMS_PROP_MSG_SIZE, bytes.length);
            return msg;
        }
        catch (JMSException e) 
        {
            String errMsg = m_logMgr.getJmsLogConvert1Err(lmsg.getJobId());
            throw new RouterException(errMsg, e);
        }

    }
    

    /**
     * Convert the specified JMS message into a log message.
     * Caller must ensure that only messages sent by this class
     *  are passed into this method.
     **/
    protected LogRecord jmsToLog(Message msg)
        throws RouterException, InternalException
    {
        // A null message, meaning nothing was found, gives null. Only a BytesMessage is accepted,
        // and its size comes from the property logToJms wrote.
        LogRecord lmsg = null;
        if (msg != null) 
        {
            if (!(msg instanceof BytesMessage)) {
                String errMsg = m_logMgr.getUnexpectedClass(msg.getClass().getName(), "BytesMessage");
                throw new InternalException(errMsg);
            }
            byte[] bytes = null;

            try 
            {
                int size = msg.getIntProperty(JMS_PROP_MSG_SIZE);
                bytes = new byte[size];

                ((BytesMessage)msg).readBytes(bytes);
                lmsg = LogRecord.fromBytes(bytes);
                lmsg.setLogMsgid(msg.getJMSMessageID());
            }
            catch (JMSException e)
            {
                // The job id is used only for the error text; if it can't be read it stays null.
                String jobId = null;
                try {
                    jobId = msg.getStringProperty(JMS_PROP_JOBID);
                }
                catch (JMSException e1){}

                String errMsg = m_logMgr.getJmsLogConvert2Err(jobId);
                throw new InternalException(errMsg, e);
            }
        }

        return lmsg;
    }

    
    /**
     * Returns the naming context for the JMS provider
     **/
    protected Context getContext() throws RouterException
    {
        // Created on first use. close() closes it and sets it to null, so a later call creates a
        // new one.
        if (m_ctx == null) 
        {
            try 
            {
                m_ctx = new InitialContext();
            } 
            catch (NamingException e) 
            {
                //wrap naming exception
                throw new RouterException(e.getMessage(), e);
            }
        }
        return m_ctx;
    }


   /** Get the resource in scope of the JMS provider context.
    * @param resourceName The JNDI name of the resource to get.
    * @exception RouterException is thrown if the resource isn't found.
    */
    protected Object getResource(String resourceName) throws RouterException
    {
        return getResource(getContext(), m_logMgr, resourceName);
        
    }
    
    
    /**
     * Commit a connection
     **/
    protected void commit() throws MsgRouterException
    {
        if (m_sess != null) 
        {
            try {
                m_sess.commit();
                if (m_tracer.isLoggable(Level.FINER))
                    m_tracer.finer("Transaction ended");
                
            }
            catch (JMSException e)
            {
                String errMsg = m_logMgr.getTransCommitErr();
                throw new RouterException(errMsg, e);
            }
        }
    }
    
    
    /**
     * Roll back a connection
     **/
    protected void rollback() throws MsgRouterException
    {
        if (m_sess != null) 
        {
            try {
                m_sess.rollback();
                if (m_tracer.isLoggable(Level.FINER))
                    m_tracer.finer("Transaction rolled back");
            }
            catch (JMSException e)
            {
                // when exception occurs during rollback, close the session
                try {
                    closeConsumersProducers();
                    m_sess.close();
                    if (m_tracer.isLoggable(Level.FINER))
                        m_tracer.finer("Session closed when rollback failed");
                }
                catch (JMSException e1) 
                {
                    m_logMgr.logException(e1);
                }    
                finally
                {
                    // the next operation opens a new session
                    m_sess = null;
                }
                String errMsg = m_logMgr.getTransRollbackErr();
                throw new RouterException(errMsg, e);
            }
        }
    }
    
    
   /**
    * Get access to the message logger instance.
    */
   protected JmsRouterMessages getLogMsgMgr()
   {
      return m_logMgr;
   }

   /** Get access to the JNDI context associated with the JMSAccessor instance.
    */
    protected Context getJndiContext()
    {
        // Returns null instead of throwing when no context can be created.
        Context ctx = null;
        
        try 
        {
            ctx = getContext();
        } 
        catch (RouterException e) 
        {
            m_logMgr.logException(e);
        }
        
        return ctx;
    }
    
   //=========================================================================
   // P R I V A T E  U T I L I T Y  F U N C T I O N S
   //=========================================================================
    
   /** Finds nested JMS exceptions to determine if it's a bad message error.
    * @param e The top level JMS exception to check.
    * @param msg The message that caused the exception. If a bad message type is found then a MessageException with this message is thrown.
    * @exception MessageException is thrown when the nested JMS exception is an invalid message type.
    */
    private void checkForMessageException(JMSException e, Message msg) throws MsgRouterException
    {
        // Only OJMS signals an invalid message type, through error code "108", so other providers
        // skip this walk. The whole linked-exception chain is searched because the code can sit on
        // any nested JMSException. The walk stops at the first linked exception that isn't a
        // JMSException. When it finds the code, the MessageException it throws keeps the top-level
        // exception as its cause.
        if (m_conn.ojmsProvider())
        {
              JMSException ie = e;
              while (ie != null)
              {
                  if (OJMS_ECODE_INVALID_MSG_TYPE.equals(ie.getErrorCode()))
                  {
                      String errMsg = m_logMgr.getJmsWrongMsgTypeErr();
                      throw new MessageException(errMsg, e, msg);
                  }
                  
                  Exception linked = ie.getLinkedException();
                  if (linked instanceof JMSException)
                  {
                      ie = (JMSException)linked;
                  }
                  else
                  {
                      ie = null;
                  }
              }
        }
    }
    
    /**
     * Values go through setObjectProperty, which JMS limits to String and primitive wrapper
     * values. Any other value fails and is rethrown as RouterException.
     */
    private void addPropsToMsg(Message msg, Map extraProps) throws MsgRouterException{
      /*
      * Drop the unsupported properties from the message, then copy the
      *  caller's extra properties onto it.
      */
      clearUnsupportedProperties(msg);
      try{
        Iterator iter = extraProps.keySet().iterator();
        while(iter.hasNext()){
          String name = (String)iter.next();
          msg.setObjectProperty(name, extraProps.get(name)); 
        }      
      }catch (JMSException e)
      {
        throw new RouterException( e.getMessage(), e );
      }
    }     
     
    /**
     * Received message properties are read-only, so all of them are first copied into two parallel
     * lists (index i of nameList pairs with index i of valueList). Then clearProperties empties
     * them and makes them writable, and they are written back one by one. JMSX properties other
     * than JMSXGroupID and JMSXGroupSeq are not written back.
     */
    private void clearUnsupportedProperties (Message msg) throws MsgRouterException{
      //Local data-structures used initally to hold all message properties.
      int i;
      ArrayList nameList = new ArrayList(MAX_PROP_NUM);
      ArrayList valueList = new ArrayList(MAX_PROP_NUM);
      try{
        Enumeration en = msg.getPropertyNames();
        while(en.hasMoreElements()){
          String propName = (String)en.nextElement();
          nameList.add(propName);
          valueList.add(msg.getObjectProperty(propName));
        }
      }
      catch (JMSException e)
      {
        throw new RouterException(e.getMessage(), e);
      }
      try{
        msg.clearProperties();
      }
      catch (JMSException e)
      {
        throw new RouterException(e.getMessage(), e);
      }
      int numProps = nameList.size();
      for(i=0; i < numProps; ++i){
        String propName = (String)nameList.get(i);
        Object propValue = valueList.get(i);
        boolean setProp = true;
        
        //Drop JMSX properties except JMSXGroupID and JMSXGroupSeq.
        if(propName.startsWith("JMSX") && 
           !propName.equals("JMSXGroupID") && !propName.equals("JMSXGroupSeq")){
           setProp = false;
        }
        
        if(!setProp){
          if(m_tracer.isLoggable(Level.FINER)) 
            m_tracer.finer("Discarding JMSProperty name: "+propName);
        }
        else{
          // A property whose value reads back as null is not restored, so it disappears from the
          // message.
          if(propValue != null){
            try{
              msg.setObjectProperty(propName, propValue);
            }catch (JMSException jmsE){
              /**
               * Properties starting with JMS_ that can't be set are discarded;
               *  any other property that can't be set is an error.
               */
              boolean discardProp = false;
              if(propName.startsWith("JMS_"))
                discardProp = true;
              StringBuffer sb = new StringBuffer(MAX_PROP_SIZE);
              if(discardProp)
                sb.append("Discarding property, ");
              sb.append("unable to set JMSProperty name: ")
              .append(propName)
              .append("; value class: ")
              .append(propValue.getClass().getName());
              // Every property was already cleared, so throwing here leaves the message without
              // this property and all the ones after it in the list.
              if(!discardProp){
                m_logMgr.getLogger().log(Level.WARNING, sb.toString());
                throw new RouterException(sb.toString(), jmsE);
              }else{
                m_tracer.finer(sb.toString());
              }
            } // catch
          } // if propValue != null
        }// else setProp
      }// for
    }

    /**
     * Turns the message's absolute JMSExpiration into the relative time-to-live that send expects.
     * An expiration of 0 means the message never expires, and the returned 0 asks send for an
     * unlimited life as well. Example: an expiration 5000 ms after the current clock gives a
     * time-to-live of 5000.
     */
    private long getTimeToLive(Message msg) throws MsgRouterException{
      long ttl = 0;
      long expiration = 0;

      try
      {
        expiration = msg.getJMSExpiration();
      }
      catch (JMSException e)
      {
        throw new RouterException(e.getMessage(), e);
      }
      
      if (expiration > 0)
      {
          // one already past its expiration keeps the shortest life, not an unlimited one
          ttl =  Math.max(1, expiration - System.currentTimeMillis());
      }
      
      return ttl;
    }
    
    //Return a message producer to be used to enque a message.
    private MessageProducer getProducer( Destination dest ) 
        throws MsgRouterException
    {
        
        // One producer per destination, kept until closeConsumersProducers.
        if (m_producers == null)
        {
            m_producers = new HashMap();
        }
        MessageProducer prod = (MessageProducer)m_producers.get(dest);
        if (prod == null) 
        {
            prod = createProducer(dest);
            m_producers.put(dest, prod);
        }
        
        return prod;
    }
    
    
    private MessageProducer createProducer( Destination dest) throws MsgRouterException
    {
        Session sess = getSession();
        try 
        {
            MessageProducer prod;
            // On a queue-only factory the destination must be a queue; this is checked before the
            // cast to Queue.
            if (m_cfType == CFTYPE_QUEUE)
            {
                //verify the destination type of queue.
                assertDestType(dest, DEST_TYPE_QUEUE, 
                               "createProducer for QueueConnectionFactory" );
                prod = ((QueueSession)sess).createSender((Queue)dest);
            }
            else
            {
                prod = sess.createProducer(dest);
            }
            
            return prod;
        }
        catch (JMSException e) 
        {
            // The name is only used in the error text; if it can't be read it stays null.
            String destName = null;
            try {
                if (isTopic(dest))
                {
                    destName = ((Topic)dest).getTopicName();
                }
                else
                {
                    destName = ((Queue)dest).getQueueName();
                }
            }
            catch (JMSException e1)
            {
            }
            
            
            String errMsg = m_logMgr.getJmsCreateProdErr(destName);
            throw new RouterException(errMsg, e);
        }        
    }
    
    /**
     * Queue consumers requested with cacheQueueConsumer true stay in m_consumers until
     * closeConsumersProducers and are reused by every later call on that queue. The selector given
     * on first use is therefore fixed, and a different one raises InternalException. Uncached
     * queue consumers and all topic consumers go to the temp maps, which closeTempConsumers
     * empties at the end of each unit of work. A destination that is both Queue and Topic is
     * handled as a topic.
     */
    private MessageConsumer getConsumer(Destination dest, 
                                        String selector, 
                                        String subscriberName, 
                                        boolean cacheQueueConsumer) throws MsgRouterException
    {
        MessageConsumer cons = null;
       
        if ((dest instanceof Queue) && !(dest instanceof Topic))
        {
            if (m_consumers == null)
            {
                m_consumers = new HashMap();
            }
            
            if (cacheQueueConsumer)
            {
                ConsCacheElem consEl = (ConsCacheElem)m_consumers.get(dest);
                cons = (consEl == null) ? null : consEl.getConsumer();
                
                try
                {
                    if (cons == null)
                    {
                        cons = createConsumer(dest, selector, false, subscriberName);
                        
                        if (m_tracer.isLoggable(Level.FINEST))
                            m_tracer.finest("Caching Queue consumer,"
                                            + cons + "; selector = "
                                            + cons.getMessageSelector()
                                            + "selector_arg = " + selector
                                            +" Queue: "
                                            + ((Queue)dest).getQueueName());
                     
                        m_consumers.put(dest, new ConsCacheElem(cons, selector));
                    }
                    else if (!RouterUtils.compare(selector, consEl.getSelector()))
                    {
                        throw new InternalException(
                            "Attempt was made to change selector for existing Queue consumer, "
                            + cons + ". Old selector = "
                            + cons.getMessageSelector() + ". New selector = "
                            + selector);
                    }
                }
                catch (JMSException e) 
                {
                    throw new RouterException(e.getMessage(), e);
                }
            }
            else
            {
                if (m_tempQueueConsumers == null)
                {
                    m_tempQueueConsumers = new HashMap();
                }
                
                // A new receiver is created on every call, so each call can carry its own
                // selector, as dequeueMsgId needs. The one it replaces is closed.
                cons = createConsumer(dest, selector, false, subscriberName);
                if (m_tracer.isLoggable(Level.FINEST))
                    m_tracer.finest("Temporarily caching Queue consumer,"
                                    + cons);
                ConsCacheElem oldEl = (ConsCacheElem)m_tempQueueConsumers.put(dest, new ConsCacheElem(cons, selector));
                if (oldEl != null)
                {
                    try
                    {
                        oldEl.getConsumer().close();
                    }
                    catch (JMSException e)
                    {
                        String errMsg = m_logMgr.getJmsObjectClose("QueueReceiver", m_cfName);
                        m_logMgr.logException(errMsg, e);
                    }
                }
            }
        }
        else
        {
            if (m_tempTopicConsumers == null)
            {
                m_tempTopicConsumers = new HashMap();
            }
            // Within one unit of work a topic reuses its temporary durable subscriber. The
            // selector must match the one that subscriber was created with.
            ConsCacheElem consEl = (ConsCacheElem)m_tempTopicConsumers.get(dest);
            cons = (consEl == null) ? null : consEl.getConsumer();
            
            
            if (cons == null)
            {
                cons = createConsumer(dest, selector, true, subscriberName);
                m_tempTopicConsumers.put(dest, new ConsCacheElem(cons, selector));
                if (m_tracer.isLoggable(Level.FINEST))
                    m_tracer.finest("Temporarily cached TopicSubscriber, "
                                    + cons);
            }
            else if (!RouterUtils.compare(selector, consEl.getSelector()))
            {
                throw new InternalException("Attempt was made to change selector for existing TopicSubscriber");
            }
        }
        
        return cons;
    }
    
    
    /** Closes and removes any temporary consumers, so they don't outlive
     *  the current unit-of-work.
     */
    private void closeTempConsumers() throws MsgRouterException
    {
        // Called after every successful commit and after every rollback. Each entry is removed
        // before its close is tried, so a failing close is only logged and the maps still end up
        // empty.
        if (m_tempTopicConsumers != null)
        {
            for (Iterator iter = m_tempTopicConsumers.keySet().iterator(); 
                 iter.hasNext();)
            {
                String destName = null;            
                Topic dest = (Topic)iter.next();
                MessageConsumer ts = ((ConsCacheElem)m_tempTopicConsumers.get(dest)).getConsumer();
                
                iter.remove();
                
                try
                {
                    destName = dest.getTopicName();
                    ts.close();
                    if (m_tracer.isLoggable(Level.FINEST))
                        m_tracer.finest("Closed TopicSubscriber, "
                                        + ts);
                }
                catch (JMSException e) 
                {
                    String errMsg = m_logMgr.getJmsObjectClose("TopicSubscriber", destName);
                    m_logMgr.logException(errMsg, e);
                }
            }
        }
        
        if (m_tempQueueConsumers != null)
        {
            for (Iterator iter = m_tempQueueConsumers.keySet().iterator(); 
                 iter.hasNext();)
            {
                String destName = null;
                Queue dest = (Queue)iter.next();
                MessageConsumer qr = ((ConsCacheElem)m_tempQueueConsumers.get(dest)).getConsumer();
                
                iter.remove();
                
                try
                {
                    qr.close();
                    
                    if (m_tracer.isLoggable(Level.FINEST))
                        m_tracer.finest("Closed QueueReceiver, "
                                        + qr);
                }
                catch (JMSException e) 
                {
                    String errMsg = m_logMgr.getJmsObjectClose("QueueReceiver", destName);
                    m_logMgr.logException(errMsg, e);
                }
            }
        }
    }


    /**
     * Keeps one browser per queue. A call with a different selector closes the old browser and
     * starts a new one, so browsing starts again from the first message.
     */
    private QBrowser getBrowser(Destination dest, String selector) 
        throws MsgRouterException
    {
        QBrowser browser = null;
        
        // Browsing a topic is reported as InternalException.
        assertDestTypeInt(dest, DEST_TYPE_QUEUE, "getBrowser");
        if (m_browsers == null)
        {
            m_browsers = new HashMap();
        }
        else 
        {
            browser = (QBrowser)m_browsers.get(dest);
            //If it's for a different selection criteria just close it and create a new one.
            if ((browser != null) && 
                !RouterUtils.compare(selector, browser.getSelector()))
            {
                browser = (QBrowser)m_browsers.remove(dest);
                browser.close();
                browser = null;
            }
        }
        
        if (browser == null)
        {
            browser = new QBrowser(getSession(), (Queue)dest, selector);
            m_browsers.put(dest, browser);
        }
        
        return browser;
    }
    
    
  /**
   * On a queue-only factory a topic is rejected before any JMS call is made. On other factories a
   * topic gets a durable subscriber under subscriberName with noLocal false, so the subscription
   * outlives the returned consumer. A queue gets a plain consumer. A null selector selects every
   * message.
   */
  private MessageConsumer createConsumer( Destination dest, String selector, boolean isTopic, String subscriberName) throws MsgRouterException
  {
   Session session = getSession();
   MessageConsumer cons;

   try
   {
    if (m_cfType == CFTYPE_QUEUE)
    {
     //verify the destination type of queue.
     int destType = isTopic ? DEST_TYPE_TOPIC : DEST_TYPE_QUEUE;
     assertDestType(destType, 
                    DEST_TYPE_QUEUE, 
                    "createConsumer for QueueConnectionFactory" );

     cons = ((QueueSession)session).createReceiver((Queue)dest, selector);
    }
    else
    {
     if (isTopic)
     {
      if (m_tracer.isLoggable(Level.FINER))
      {
       m_tracer.finer("Created durable subscriber for: " + dest);
      }
      cons = session.createDurableSubscriber((Topic)dest, subscriberName, 
                                    selector, false);
     }
     else
     {
      cons = session.createConsumer(dest, selector);
     }
    }
   }
   catch(JMSException e)
   {
    // The name is only used in the error text; if it can't be read it stays null.
    String destName = null;
    try
    {
     if (isTopic)
     {
      destName = ((Topic)dest).getTopicName();
     }
     else
     {
      destName = ((Queue)dest).getQueueName();
     }
    }
    catch (JMSException e1)
    {
    }

    String errMsg = m_logMgr.getJmsCreateConsErr(destName);
    throw new RouterException(errMsg, e);
   }

   if (m_tracer.isLoggable(Level.FINER))
   {
    m_tracer.finer("Created MessageConsumer: " + cons);
   }

   return cons;
  }



    /**
     * One session per accessor, created on first use and reused. Sessions are always transacted,
     * so JMS ignores the acknowledge mode, and work is settled only by commit or rollback.
     */
    private Session getSession() throws MsgRouterException
    {
        if (m_sess == null) 
        {
            m_sess = getConnection().createSession(m_transacted, m_ackMode);
            
            
            return m_sess;
        }
        
        return m_sess;

    }

    private JmsConnection getConnection() throws MsgRouterException
    {
        if (m_conn == null)
        {
            m_conn = new JmsConnection(getConnectionFactory());
        }
        
        return m_conn;
    }
    
    
    private JmsConnectionFactory getConnectionFactory() throws MsgRouterException
    {
        if (m_connFactory == null)
        {
            m_connFactory = new JmsConnectionFactory(m_cfName, this);
            // Code reading m_cfType depends on this line having run at least once.
            m_cfType = m_connFactory.getCFDestType();
        }
        
        return m_connFactory;
    }


    /**
     * Destinations are cached by JNDI name for the life of the accessor. A failed lookup throws
     * and caches nothing. The returned objects are also the keys of the producer, consumer and
     * browser maps.
     */
    private Destination getDestination(String destName) throws MsgRouterException
    {
        Destination dest = null;
        
        if (m_dests == null)
        {
            m_dests = new HashMap();
        }
        
        dest = (Destination)m_dests.get(destName);
        if (dest == null) 
        {
            dest = (Destination)getResource(destName);
            m_dests.put(destName, dest);
        }
        
        return dest;
    }


   //=========================================================================
   // A S S E R T  C H E C K  F U N C T I O N S
   //=========================================================================
    private void assertCFType(int cfType, String op) throws MsgRouterException
    {
        // The factory is looked up first, so that m_cfType holds its type.
        getConnectionFactory();
        if (m_cfType != cfType)
        {
          String errMsg = m_logMgr.getJmsCFTypeErr(op);  
          throw new RouterException(errMsg);
        }        
    }


  /**
   * The same check as assertDestType, but it fails with InternalException.
   */
  private void assertDestTypeInt(Destination dest, int expectedDestType, String op) throws InternalException
  {
   int destType = DEST_TYPE_QUEUE;
   if (isTopic(dest))
   {
    destType = DEST_TYPE_TOPIC;
   }

   if (expectedDestType != destType)
   {
    String errMsg = m_logMgr.getJmsDestErr(String.valueOf(destType), op);  
    throw new InternalException(errMsg);
   }
  }

    private void assertDestType(Destination dest, int expectedDestType, 
                                String op) throws RouterException
    {
        int destType = DEST_TYPE_QUEUE;
        if (isTopic(dest))
        {
            destType = DEST_TYPE_TOPIC;
        }

        assertDestType(destType, expectedDestType, op);
    }
    
    private void assertDestType(int destType, int expectedDestType, String op) 
        throws RouterException
    {
        if (expectedDestType != destType)
        {
            String errMsg = m_logMgr.getJmsDestErr(String.valueOf(destType), op);  
            throw new RouterException(errMsg);
        }
    }

    private String buildSelector_MessageID(String msgId)
    {
        // Example: the id ID:a'b gives JMSMessageID = 'ID:a''b'. A null id gives a null selector,
        // which matches every message.
        String selector = null;

        if (null != msgId)
        {
            // quotes are doubled so the id stays a single selector literal
            selector = new StringBuffer(MAX_PROP_SIZE)
            .append( "JMSMessageID = '" )
            .append( msgId.replace("'", "''") )
            .append( "'" )
            .toString();
        }

        return selector;
    }

  private String buildSelector_JobId(String jobId)
  {
   // Example: the job id J'7 gives ROUTER_PROP_JOBID = 'J''7'. A null job id gives a null
   // selector.
   String selector = null;

   if (null != jobId)
   {
    // quotes are doubled so the id stays a single selector literal
    selector = new StringBuffer(MAX_PROP_SIZE)
    .append( JMS_PROP_JOBID )
    .append( " = '" )
    .append( jobId.replace("'", "''") )
    .append( "'" )
    .toString();
   }

   return selector;
  }


   //-------------------------------------------------------------------
   // Array Helpers
   //-------------------------------------------------------------------
  private Message[] packArray(Message[] msgs)
  {
   // Copies entries up to the first null slot. Example: [m1, m2, null, null] packs to [m1, m2]. An
   // array holding no messages gives null, not an empty array.
   Message[] rmsgs = null;

   if (msgs != null && msgs.length > 0) //Only pack non-empty arrays.
   {
    ArrayList arrayList = new ArrayList();

    for (int i = 0; i < msgs.length && msgs[i] != null; i++)
    {
     arrayList.add(msgs[i]);
    }

    if (arrayList.size() > 0)
    {
     rmsgs = new Message[arrayList.size()];
     rmsgs = (Message[])arrayList.toArray(rmsgs);
    }
   }

   return rmsgs;
  }

   //-------------------------------------------------------------------
   // Other Helpers
   //-------------------------------------------------------------------

    private boolean isTopic(Destination dest)
    {
      boolean isTopic = false;
      if (dest instanceof Topic)
      {
       isTopic = true;
      }
      return isTopic;
    }

    private class JmsConnection 
    {
        public static final int PROVIDER_NOT_SET   = -1;
        public static final int PROVIDER_ORACLEAS_JMS  = 0;
        public static final int PROVIDER_OJMS      = 1;
        public static final int PROVIDER_SONIC     = 2;
        public static final int PROVIDER_OTHER     = 10;

        private Connection m_conn = null;
        private String m_cfName;
        private int m_cfDestType;
        private int m_provider = PROVIDER_NOT_SET;
        
        JmsConnection(JmsConnectionFactory cf) throws RouterException
        {
            // Local factories give a plain connection and XA factories an XA connection. Both come
            // back already started.
            if (cf.getCFTransType() == JmsConnectionFactory.CF_TRANS_TYPE_LOCAL)
            {
                m_conn = cf.createConnection();
            }
            else
            {
                m_conn = cf.createXAConnection();
            }
            m_cfName = cf.getName();
            m_cfDestType = cf.getCFDestType(); 
        }
        
        /**
         * A queue-only factory gives a QueueConnection. The casts to QueueSession in
         * createProducer, createConsumer and QBrowser depend on that.
         */
        public Session createSession(boolean transacted, int ackMode) throws RouterException
        {
            Session session = null;
            
            try
            {
                if (m_cfDestType == CFTYPE_QUEUE)
                {
                    session = ((QueueConnection)m_conn).createQueueSession(transacted, ackMode);
                }
                else
                {
                    session = m_conn.createSession(transacted, ackMode);
                }
                
                return session;
            } 
            catch (JMSException e) 
            {
                String errMsg = m_logMgr.getJmsCreateSessErr(m_cfName);
                throw new RouterException(errMsg, e);
            }
        }
        
        
        /**
         * The provider is read from connection metadata once and then cached. The OracleAS pattern
         * is tested before the exact name "Oracle". matches requires the whole name to fit the
         * pattern.
         */
        public int getProvider() throws RouterException
        {
            if (m_provider == PROVIDER_NOT_SET)
            {
                try
                {
                    String providerName = m_conn.getMetaData().getJMSProviderName();
                    if (providerName.matches("Oracle.*Containers for J2EE.*"))
                    {
                        m_provider = PROVIDER_ORACLEAS_JMS;
                    }
                    else if (providerName.equals("Oracle"))
                    {
                        m_provider = PROVIDER_OJMS;
                    }
                    else if (providerName.equals("SonicMQ"))
                    {
                        m_provider = PROVIDER_SONIC;
                    }
                    else
                    {
                        m_provider = PROVIDER_OTHER;
                    }
                }
                catch (JMSException e)
                {
                    throw new RouterException(e.getMessage(), e);
                }
            }
            return m_provider;
        }
        

        /**Returns true if AS JMS is the provider.
         * @exception RouterException is thrown if it isn't able to determine the type of JMS provider.
         */
       public boolean oracleASjmsProvider() throws RouterException
       {
          return (getProvider() == PROVIDER_ORACLEAS_JMS);
       }
        
        public boolean ojmsProvider() throws RouterException
        {
            return (getProvider() == PROVIDER_OJMS);
        }
        
        public boolean sonicProvider() throws RouterException
        {
            return (getProvider() == PROVIDER_SONIC);
        }
        
        /**
         * Failures are logged and m_conn is cleared in any case, so calling close again does
         * nothing.
         */
        public void close()
        {
            try {
                if (m_conn != null ) {
                    m_conn.close();
                }
            }
            catch (JMSException e) 
            {
                String errMsg = m_logMgr.getJmsObjectClose("Connection", m_cfName);
                m_logMgr.logException(errMsg, e);
            }
            finally
            {
                m_conn = null;
            }
        }        
        
    }
    

  private class JmsConnectionFactory
  {
   public static final int CF_TRANS_TYPE_LOCAL = 0;
   public static final int CF_TRANS_TYPE_XA = 1;

   private ConnectionFactory m_cf = null;
   private XAConnectionFactory m_xacf = null;
   private String m_cfName;
   private int m_cfType;

   /**
    * Looks up the factory by JNDI name. An XA factory goes to m_xacf and leaves m_cf null, which
    * is how getCFTransType tells the two apart.
    */
   JmsConnectionFactory(String cfName, JmsAccessor jmsAcc) throws RouterException
   {
    Object cfObj = jmsAcc.getResource(cfName);
    if (cfObj instanceof XAConnectionFactory)
    {
     m_xacf = (XAConnectionFactory)cfObj;
    }
    else
    {
     m_cf = (ConnectionFactory)cfObj;
    }

    m_cfName = cfName;
    // A factory that is both queue and topic, or neither, counts as universal, and a topic-only
    // factory is refused. m_cf is null for an XA factory, so these checks give it CFTYPE_UNIV.
    if (m_cf instanceof QueueConnectionFactory)
    {
     if (m_cf instanceof TopicConnectionFactory)
     {
      m_cfType = CFTYPE_UNIV;
     }
     else
     {
      m_cfType = CFTYPE_QUEUE;
     }
    }
    else 
    {
     if (m_cf instanceof TopicConnectionFactory)
     {
      String errMsg = m_logMgr.getJmsTopicCFErr();
      throw new RouterException(errMsg);
     }
     else
     {
      m_cfType = CFTYPE_UNIV;
     }
    }
   }

    /**
     * The type is local exactly when a non-XA factory was found.
     */
    public int getCFTransType() 
    {
        if (m_cf != null)
            return CF_TRANS_TYPE_LOCAL;
        else
            return CF_TRANS_TYPE_XA;
    }
    
    public int getCFDestType()
    {
        return m_cfType;
    }
    
    public Connection createConnection() throws RouterException
    {
     Connection conn = null;

     // Returns null when the factory is XA.
     if (m_cf != null)
     {
      // The connection is started before it is returned, because JMS delivers nothing to consumers
      // on a stopped connection.
      try 
      {
       if (m_cfType == CFTYPE_QUEUE)
       {
        conn = ((QueueConnectionFactory)m_cf).createQueueConnection();
       }
       else
       {
        conn = m_cf.createConnection();
       }
       conn.start();
      } 
      catch (JMSException e) 
      {
       String errMsg = m_logMgr.getJmsCreateConnErr(m_cfName);
       throw new RouterException(errMsg, e);
      }
     }

     return conn;
    }


    public XAConnection createXAConnection() throws RouterException
    {
     XAConnection xaConn = null;

     // Returns null when the factory is not XA.
     if (m_xacf != null)
     {
      try 
      {
       if (m_cfType == CFTYPE_QUEUE)
       {
        xaConn = ((XAQueueConnectionFactory)m_xacf).createXAQueueConnection();
       }
       else
       {
        xaConn = m_xacf.createXAConnection();
       }
       xaConn.start();
      } 
      catch (JMSException e) 
      {
       String errMsg = m_logMgr.getJmsCreateConnErr(m_cfName);
       throw new RouterException(errMsg, e);
      }
     }

     return xaConn;
    }
    
    public String getName()
    {
        return m_cfName;
    }
  }
    
    /**
     * Keeps the selector a consumer was created with, so later requests for the same destination
     * can be checked against it.
     */
    private class ConsCacheElem
    {
        private MessageConsumer m_consumer;
        private String m_selector;
        
        ConsCacheElem(MessageConsumer consumer, String selector)
        {
            m_consumer = consumer;
            m_selector = selector;
        }
        
        public MessageConsumer getConsumer()
        {
            return m_consumer;
        }
        
        public String getSelector()
        {
            return m_selector;
        }
    }

    private class QBrowser
    {
        private QueueBrowser m_browser;
        private boolean m_firstBrowse = true;
        private Enumeration m_messages = null;
        private String m_selector;

        QBrowser( Session session, Queue queue, String selector ) 
            throws RouterException
        {
            m_selector = selector;            
            try
            {
                if (m_cfType == CFTYPE_QUEUE)
                {
                    m_browser = 
                        ((QueueSession)session).createBrowser(queue, selector);
                }
                else if (m_cfType == CFTYPE_UNIV)
                {
                    m_browser = session.createBrowser(queue, selector);
                }
            }
            catch (JMSException e)
            {
                String errMsg = null;
                try {
                    errMsg = 
                        m_logMgr.getJmsCreateBrowserErr(queue.getQueueName());
                }
                catch (JMSException e1){}
                
                throw new RouterException(errMsg, e);
            }
        }
        
        void reset()
        {
            m_firstBrowse = true;
        }
        
        /**
         * Each call returns the next element of one enumeration. The enumeration is fetched on the
         * first call and again after a reset. Once it is exhausted, null is returned until the
         * next reset. Example: on a queue holding A and B, calls give A, B, null, null, and a call
         * with reset true gives A again.
         */
        Message getMessage(boolean reset) throws RouterException
        {
            Message msg = null;
            
            if (reset)
            {
                reset();
            }

            try
            {
                if ((m_messages == null) || m_firstBrowse)
                {
                    m_messages = m_browser.getEnumeration();
                    m_firstBrowse = false;
                }
                
                if ((m_messages != null) && m_messages.hasMoreElements())
                {
                    msg = (Message)m_messages.nextElement();
                }
                
                return msg;
            }
            catch (JMSException e)
            {
                String errMsg = null;
                try {
                    errMsg = 
                        m_logMgr.getBrowseErr(m_browser.getQueue().
                                             getQueueName());
                }
                catch (JMSException e1){}
                
                throw new RouterException(errMsg, e);
            }
        }
        
        void close() throws RouterException
        {
            m_tracer.entering(getClass().getName(), "close", this);
            if (m_browser != null)
            {
                try
                {
                    m_browser.close();
                }
                catch (JMSException e)
                {
                    String errMsg = null;
                    try {
                        errMsg = 
                            m_logMgr.getJmsObjectClose("QueueBrowser", 
                                                      m_browser.getQueue().
                                                      getQueueName());
                    }
                    catch (JMSException e1){}
                    
                    throw new RouterException(errMsg, e);
                }
            }
            m_tracer.exiting(getClass().getName(), "close", this);
        }

        String getSelector()
        {
            return m_selector;
        }
    }

} // end of class
