// Stand-in for the application server's type of one section of its JMS XML configuration.
package com.evermind.server.jms.config;

import java.io.Serializable;

/**
 * A section of the server's JMS configuration.
 */
public interface XMLConfigElement extends Serializable
{
}
