/*
 * Runs the whole server end to end. The test sets system properties for a temporary data directory
 * and three free loopback ports, then starts the server from the sample properties. It sends a
 * text message to queue "source" on the first broker and expects the same text on queue "target"
 * of the second broker within twenty seconds.
 */
package appserver.standin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Path;

import javax.jms.Connection;
import javax.jms.Message;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The server on the sample configuration routes the example job over TCP, with free ports and a
 * fresh data directory.
 */
class ServerTest
{
    @TempDir
    Path m_dir;

    @Test
    void exampleJobRoutesSourceToTarget() throws Exception
    {
        System.setProperty("data.dir", m_dir.toString());
        for (String key : new String[] { "broker.b1", "broker.b2", "jmx.port" })
        {
            // The properties are set before Server.start, and connect later reads the same broker
            // properties, so the client connects on the ports the test picked.
            System.setProperty(key, String.valueOf(freePort()));
        }
        Server server = Server.start("stubs/config/server.properties");
        try
        {
            Connection src = connect("broker.b1");
            Session sess = src.createSession(false, Session.AUTO_ACKNOWLEDGE);
            sess.createProducer(sess.createQueue("source")).send(sess.createTextMessage("hello"));
            src.close();

            Connection tgt = connect("broker.b2");
            // Only a started connection delivers messages to consumers; the producing connection
            // above needed no start.
            tgt.start();
            sess = tgt.createSession(false, Session.AUTO_ACKNOWLEDGE);
            // Waits up to 20 seconds for the routed message; a timeout returns null, which makes
            // assertNotNull fail.
            Message msg = sess.createConsumer(sess.createQueue("target")).receive(20000);
            tgt.close();
            assertNotNull(msg);
            assertEquals("hello", ((TextMessage)msg).getText());
        }
        finally
        {
            // Stops the server even when an assertion fails, so its brokers and ports do not
            // outlive the test.
            server.stop();
        }
    }

    private static Connection connect(String broker) throws Exception
    {
        return new ActiveMQConnectionFactory("tcp://127.0.0.1:" + System.getProperty(broker))
            .createConnection();
    }

    private static int freePort() throws Exception
    {
        // Port 0 lets the system pick a free port; try-with-resources closes the socket, freeing
        // the port before it is returned.
        try (ServerSocket s = new ServerSocket(0, 0, InetAddress.getLoopbackAddress()))
        {
            return s.getLocalPort();
        }
    }
}
