/*
 * Contract for keeping the router configuration as one Properties set: read, create, remove or
 * replace it, close the store, and take part in transactions through TransactedResourceMgr.
 */
package oracle.j2ee.jmsrouter.admin;

import java.util.Properties;

import oracle.j2ee.jmsrouter.MsgRouterException;
import oracle.j2ee.jmsrouter.util.TransactedResourceMgr;

public interface PersistenceMgr extends TransactedResourceMgr
{
  public Properties getConfig()
  throws MsgRouterException;

  public void createConfig(Properties config)
  throws MsgRouterException;
  
  public void removeConfig()
  throws MsgRouterException;

  public void replaceConfig(Properties config)
  throws MsgRouterException;

  public void close();
}
