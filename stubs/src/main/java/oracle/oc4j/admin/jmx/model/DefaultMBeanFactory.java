// Stand-in for the application server's default MBean factory. It registers a provider on the
// platform MBeanServer as a JDK RequiredModelMBean over the provider, and runs the provider's
// postRegister and preDeregister hooks on registration and unregistration.
package oracle.oc4j.admin.jmx.model;

import java.lang.management.ManagementFactory;

import javax.management.InstanceAlreadyExistsException;
import javax.management.ObjectName;
import javax.management.modelmbean.RequiredModelMBean;

/**
 * The one MBean factory of the server.
 */
public class DefaultMBeanFactory implements MBeanFactory
{
    private static final DefaultMBeanFactory s_instance = new DefaultMBeanFactory();

    public static MBeanFactory getInstance()
    {
        return s_instance;
    }

    public void registerMBean(ObjectName name, final ModelMBeanProvider provider)
        throws InstanceAlreadyExistsException, Exception
    {
        RequiredModelMBean mbean = new RequiredModelMBean(provider.getModelMBeanInfo())
        {
            public void postRegister(Boolean registrationDone)
            {
                super.postRegister(registrationDone);
                provider.postRegister(registrationDone);
            }

            public void preDeregister() throws Exception
            {
                provider.preDeregister();
                super.preDeregister();
            }
        };
        mbean.setManagedResource(provider, "ObjectReference");
        ManagementFactory.getPlatformMBeanServer().registerMBean(mbean, name);
    }
}
