// Stand-in for the application server's model MBean provider type: what its MBean factory
// registers. The JDK's RequiredModelMBean does the JMX work (see DefaultMBeanFactory).
package oracle.oc4j.admin.jmx.model;

import javax.management.modelmbean.ModelMBeanInfo;

/**
 * An object managed through a model MBean: its management interface and registration hooks.
 */
public interface ModelMBeanProvider
{
    /**
     * The operations and attributes a JMX client sees, invoked on this object.
     */
    public ModelMBeanInfo getModelMBeanInfo();

    /**
     * Called after the MBean was registered (or its registration failed).
     */
    public void postRegister(Boolean registrationDone);

    /**
     * Called before the MBean is unregistered.
     */
    public void preDeregister() throws Exception;
}
