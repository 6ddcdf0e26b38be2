/*
 * Checks RouterConfig's mapping to and from Properties: jobs are parsed from "job.<name>.<field>"
 * keys, router attributes come out as a map, and createProperties reproduces every input key so a
 * second parse gives equal jobs. It also checks that cloneMe shares no job state with its source,
 * and that updateAttrs reports only the attributes it changed.
 */
package oracle.j2ee.jmsrouter.admin;

import static oracle.j2ee.jmsrouter.admin.JobConfigTest.props;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.junit.jupiter.api.Test;

class RouterConfigTest
{
    @Test
    void roundTripsThroughPropertiesAndClonesDeeply() throws Exception
    {
        Properties props = new Properties();
        props.setProperty("maxLocalConcurrency", "4");
        // routerState is set here yet is absent from the attribute map checked below, while the
        // loop over the input keys still finds it in createProperties.
        props.setProperty("routerState", "1");
        // the job name is what lies between "job." and the last dot
        props.putAll(props("a.b", "src", "cf", "x = 1", null, null, "dst", "cf", "tlog", null, "3", "7", "true", null, "10"));
        props.putAll(props("c", "src2", "cf", null, "sub", null, "dst2", "cf"));
        props.setProperty("job.c.timestamp", "1234");

        RouterConfig rc = new RouterConfig(props);
        assertEquals(Set.of("a.b", "c"), rc.getJobs().keySet());
        assertEquals(1234L, rc.getJob("c").getTimestamp());
        // The string "4" comes back as the Integer 4, and only maxLocalConcurrency is in the map.
        assertEquals(Map.of("maxLocalConcurrency", 4), rc.createAttrsMap());

        Properties out = rc.createProperties();
        // The check runs from the input keys only, because the output may hold keys the input
        // lacked; full equality is asserted only between the first and second output.
        for (String key : props.stringPropertyNames())
        {
            assertEquals(props.getProperty(key), out.getProperty(key), key);
        }
        RouterConfig back = new RouterConfig(out);
        assertEquals(out, back.createProperties());
        assertEquals(rc.getJobs(), back.getJobs());
        // A null Properties gives a config with no jobs rather than failing.
        assertTrue(new RouterConfig(null).getJobs().isEmpty());

        // Removing c, altering a.b's last field to 99 and changing concurrency on the copy must
        // leave the original's properties equal to out, so neither the jobs map nor its JobConfig
        // objects are shared.
        RouterConfig copy = rc.cloneMe();
        copy.getJobs().remove("c");
        copy.getJob("a.b").alter(props("a.b", null, null, null, null, null, null, null, null, null, null, null, null, null, "99"));
        copy.setMaxConcurrency(9);
        assertEquals(out, rc.createProperties());
    }

    @Test
    void updateAttrsReturnsOnlyChangesAndNullForNone()
    {
        RouterConfig rc = new RouterConfig();
        RouterConfig other = new RouterConfig();
        other.setMaxConcurrency(3);

        // A fresh config's attributes equal another fresh config's, so nothing changes and the
        // result is null rather than an empty map.
        assertNull(rc.updateAttrs(new RouterConfig().createAttrsMap()));
        assertEquals(Map.of("maxLocalConcurrency", 3), rc.updateAttrs(other.createAttrsMap()));
        // The value 3 was applied by the previous call, so the same map now changes nothing and
        // gives null.
        assertNull(rc.updateAttrs(other.createAttrsMap()));
        assertEquals(other.createAttrsMap(), rc.createAttrsMap());
    }
}
