/*
 * Registers the message router's management bean when the servlet container initializes this
 * servlet. init builds a message logger and a tracer and passes both to registerMBean.
 * registerMBean creates a MsgRouterMBean and registers it with the default MBean factory under the
 * name the bean generates. A registration that already exists is only traced; any other failure is
 * logged and rethrown as ServletException, so the servlet fails to start.
 */
package oracle.j2ee.jmsrouter.mbean;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.InstanceAlreadyExistsException;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import oracle.j2ee.jmsrouter.util.JmsRouterMessages;
import oracle.oc4j.admin.jmx.model.DefaultMBeanFactory;
import oracle.oc4j.admin.jmx.model.MBeanFactory;
import oracle.oc4j.admin.jmx.model.ModelMBeanProvider;

/**
 * <P>Description: This class is used to regiter MBeans
 */

public final class MsgRouterMBeanServlet extends HttpServlet {

    /**
     * Default init.
     */
    @Override
    public void init() throws ServletException {
        JmsRouterMessages logMgr =
            new JmsRouterMessages("oracle.j2ee.jms.router.admin");
        Logger tracer = JmsRouterMessages.getTracer(MsgRouterMBeanServlet.class);
        if (tracer.isLoggable(Level.FINER))
            tracer.finer("MsgRouterMBeanServlet initializing");
        registerMBean(logMgr, tracer);
    }

    /**
     * Registers the MsgRouterMBean.
     *
     * @exception ServletException
     */
    private void registerMBean(JmsRouterMessages logMgr, Logger tracer) throws ServletException {
        try {
            ModelMBeanProvider  mbean = new MsgRouterMBean();
            MBeanFactory  factory = DefaultMBeanFactory.getInstance();
            try {
                // A bean already registered under this name, for example when init runs a second
                // time, is not treated as an error, so the FINE success trace below is still
                // written.
                factory.registerMBean(MsgRouterMBean.generateMBeanName(), mbean);
            }
            catch(InstanceAlreadyExistsException iaee) {
                tracer.finer("Message Router MBean instance already exists");
            }
            if (tracer.isLoggable(Level.FINE))
                tracer.fine("Registered Message Router MBean");
        }
        catch (Exception e) {
            // Failures from building the bean or getting the factory land here too; they are
            // logged and then wrapped, so the container sees init fail.
            logMgr.logException(e);
            throw new ServletException("Registering MBean failed", e);
        }
    }

}
