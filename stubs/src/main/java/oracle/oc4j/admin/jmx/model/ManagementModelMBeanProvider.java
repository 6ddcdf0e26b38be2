// Stand-in for the application server's base class of model MBean providers. A subclass adds its
// operation and attribute infos; this class turns them into the ModelMBeanInfo that
// DefaultMBeanFactory gives to the JDK's RequiredModelMBean, and gives the subclass its texts
// from the ResourceBundle it was built with.
package oracle.oc4j.admin.jmx.model;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.management.Descriptor;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.modelmbean.ModelMBeanAttributeInfo;
import javax.management.modelmbean.ModelMBeanInfo;
import javax.management.modelmbean.ModelMBeanInfoSupport;
import javax.management.modelmbean.ModelMBeanOperationInfo;

/**
 * Base of a model MBean whose managed resource is the provider itself.
 */
public abstract class ManagementModelMBeanProvider implements ModelMBeanProvider
{
    private ResourceBundle m_bundle;
    private Locale         m_locale;
    private List           m_operations = new ArrayList();
    private List           m_attributes = new ArrayList();

    public ManagementModelMBeanProvider(ResourceBundle bundle)
    {
        this(bundle, Locale.getDefault());
    }

    public ManagementModelMBeanProvider(ResourceBundle bundle, Locale loc)
    {
        m_bundle = bundle;
        m_locale = loc;
    }

    /**
     * The description of the MBean as a whole.
     */
    public abstract String getDescription();

    protected void addModelMBeanOperationInfo(ModelMBeanOperationInfo info)
    {
        m_operations.add(info);
    }

    /**
     * Adds an attribute, read through the provider's get&lt;Name&gt; method (never cached).
     */
    protected void addModelMBeanAttributeInfo(ModelMBeanAttributeInfo info)
    {
        String getter = "get" + info.getName();
        Descriptor desc = info.getDescriptor();
        desc.setField("getMethod", getter);
        desc.setField("currencyTimeLimit", "-1");
        info.setDescriptor(desc);
        m_attributes.add(info);
        ModelMBeanOperationInfo op = new ModelMBeanOperationInfo(getter, info.getDescription(),
            new MBeanParameterInfo[0], info.getType(), MBeanOperationInfo.INFO);
        Descriptor opDesc = op.getDescriptor();
        opDesc.setField("role", "getter");
        op.setDescriptor(opDesc);
        m_operations.add(op);
    }

    /**
     * The text of the key in this provider's bundle, formatted with the arguments if any.
     */
    public String getLocalizedMessage(String key, Object... args)
    {
        String text = m_bundle.getString(key);
        return (args == null || args.length == 0) ? text
            : new MessageFormat(text, m_locale).format(args);
    }

    public ModelMBeanInfo getModelMBeanInfo()
    {
        return new ModelMBeanInfoSupport(getClass().getName(), getDescription(),
            (ModelMBeanAttributeInfo[]) m_attributes.toArray(new ModelMBeanAttributeInfo[0]),
            null,
            (ModelMBeanOperationInfo[]) m_operations.toArray(new ModelMBeanOperationInfo[0]),
            null);
    }

    public void postRegister(Boolean registrationDone)
    {
    }

    public void preDeregister() throws Exception
    {
    }
}
