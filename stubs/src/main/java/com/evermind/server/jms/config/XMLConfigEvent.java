// Stand-in for the application server's event telling a listener the current content of a section
// of its JMS XML configuration.
package com.evermind.server.jms.config;

import java.io.Serializable;

/**
 * Carries a section of the configuration, or none when the section was removed.
 */
public class XMLConfigEvent implements Serializable
{
    private XMLConfigElement m_element;

    public XMLConfigEvent(XMLConfigElement element)
    {
        m_element = element;
    }

    public XMLConfigElement getXMLConfigElement()
    {
        return m_element;
    }
}
