// Stand-in for the application server's interface of an MBean that listens to a section of its JMS
// XML configuration; the server calls fireXMLConfigEvent through its MBeanServer.
package com.evermind.server.jms.config;

/**
 * A listener of a configuration section.
 */
public interface XMLConfigCallBackMBean
{
    public void fireXMLConfigEvent(XMLConfigEvent event);
}
