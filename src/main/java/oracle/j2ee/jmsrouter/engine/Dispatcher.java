/*
 * On each executeModule call, reads how many jobs in the shared CtrlTable's JobTable are ready and
 * passes that count to CtrlTable.startDeqers, which starts only the missing dequeuers. getInterval
 * reports CtrlTable's poll interval. initModule only stores its properties.
 */
package oracle.j2ee.jmsrouter.engine;

import java.util.Properties;
import java.util.logging.Logger;

import oracle.j2ee.jmsrouter.util.JmsRouterMessages;

/**
 * MsgRouter Dispatcher signals the job dequeuers according
 * to the number of ready jobs.
 */
public class       Dispatcher
{
   Properties m_props = null;

   private JmsRouterMessages m_logMsgMgr;
   private Logger                m_tracer = null;
   private String m_className;

   ///////////////////////////////////////////////////////////////////////////

   public Dispatcher()
   {
        m_logMsgMgr = new JmsRouterMessages("oracle.j2ee.jms.router.engine");
        m_tracer = JmsRouterMessages.getTracer(Dispatcher.class);
       m_className = getClass().getName();
   }
   
    public JmsRouterMessages getLogMsgMgr()
    {
        return m_logMsgMgr;
    }

   ///////////////////////////////////////////////////////////////////////////

   public void initModule(Properties props)
   {
      m_props = props;
   }

   public void cleanupModule()
   { 
   }
   
   public void executeModule()
   {
       m_tracer.entering(m_className, "executeModule of the Dispatcher");
      CtrlTable ctrltab  = CtrlTable.getCtrlTable();

      // Start dequeuers for the jobs that are ready to run
      int workload = ctrltab.getJobtab().getReadyJobCount();
      // Does nothing while the router is shut down and never starts more than the shortfall
      // against the current dequeuer count.
      ctrltab.startDeqers(workload);

      m_tracer.exiting(m_className, "executeModule of the Dispatcher");
   }

   public Long getInterval()
   {
      // Long.MAX_VALUE until a poll interval is set, and again after CtrlTable.close.
      return new Long(CtrlTable.getCtrlTable().getPollInterval());
   }
}
