// Stand-in for the application server's JMS provider and the JNDI resources its JMS resource
// adapter binds: embedded ActiveMQ brokers, pooled connection factories (activemq-pool), queues
// and topics, bound in the JVM-wide simple-jndi context.
package appserver.standin;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQQueue;
import org.apache.activemq.command.ActiveMQTopic;
import org.apache.activemq.pool.PooledConnectionFactory;

/**
 * Starts brokers and binds JMS resources; close() stops what it started.
 */
public class JmsResources implements AutoCloseable
{
    /**
     * Packages whose classes ObjectMessages may carry: configurations (java.util.Properties) and
     * the former scheduler's job data.
     */
    public static final List TRUSTED_PACKAGES =
        Arrays.asList("java.util", "java.lang", "oracle.ias.scheduler.core.jobstore.jms");

    private List m_brokers   = new ArrayList();
    private List m_factories = new ArrayList();

    /**
     * Starts an embedded broker, reachable in this JVM as vm://name.
     *
     * @param dataDir where a persistent broker keeps its KahaDB store (null: ActiveMQ's default)
     * @param tcpUrl a TCP connector for outside clients, e.g. tcp://127.0.0.1:61616, or null
     */
    public BrokerService startBroker(String name, boolean persistent, File dataDir, String tcpUrl)
        throws Exception
    {
        BrokerService broker = new BrokerService();
        broker.setBrokerName(name);
        broker.setPersistent(persistent);
        broker.setUseJmx(false);
        broker.setUseShutdownHook(false);
        if (dataDir != null)
        {
            broker.setDataDirectoryFile(dataDir);
        }
        if (tcpUrl != null)
        {
            broker.addConnector(tcpUrl);
        }
        broker.start();
        broker.waitUntilStarted();
        m_brokers.add(broker);
        return broker;
    }

    /**
     * Binds a pooled connection factory on the broker at brokerUrl (e.g. vm://name?create=false).
     * Redelivery is left to the router (maximumRedeliveries -1). Consumers take no prefetch, so
     * receiveNoWait asks the broker and gets a message the queue holds, as the router expects.
     *
     * @param clientId the client id of its connections, for durable subscriptions, or null
     */
    public PooledConnectionFactory bindConnectionFactory(String jndiName, String brokerUrl,
                                                         String clientId)
        throws NamingException
    {
        ActiveMQConnectionFactory cf = new ActiveMQConnectionFactory(brokerUrl);
        cf.getRedeliveryPolicy().setMaximumRedeliveries(-1);
        cf.setTrustedPackages(TRUSTED_PACKAGES);
        cf.getPrefetchPolicy().setQueuePrefetch(0);
        cf.getPrefetchPolicy().setTopicPrefetch(0);
        cf.getPrefetchPolicy().setDurableTopicPrefetch(0);
        if (clientId != null)
        {
            cf.setClientID(clientId);
        }
        PooledConnectionFactory pcf = new PooledConnectionFactory(cf);
        m_factories.add(pcf);
        bind(jndiName, pcf);
        return pcf;
    }

    public ActiveMQQueue bindQueue(String jndiName, String queueName)
        throws NamingException
    {
        ActiveMQQueue queue = new ActiveMQQueue(queueName);
        bind(jndiName, queue);
        return queue;
    }

    public ActiveMQTopic bindTopic(String jndiName, String topicName)
        throws NamingException
    {
        ActiveMQTopic topic = new ActiveMQTopic(topicName);
        bind(jndiName, topic);
        return topic;
    }

    /**
     * Binds any object under any name, e.g. OracleASjms/Queues/x or java:comp/env/jms/routerCF,
     * replacing what was bound there.
     */
    public static void bind(String jndiName, Object obj)
        throws NamingException
    {
        new InitialContext().rebind(jndiName, obj);
    }

    /**
     * Stops the connection pools, then the brokers.
     */
    public void close()
        throws Exception
    {
        for (int i = 0; i < m_factories.size(); i++)
        {
            ((PooledConnectionFactory) m_factories.get(i)).stop();
        }
        for (int i = 0; i < m_brokers.size(); i++)
        {
            ((BrokerService) m_brokers.get(i)).stop();
            ((BrokerService) m_brokers.get(i)).waitUntilStopped();
        }
    }
}
