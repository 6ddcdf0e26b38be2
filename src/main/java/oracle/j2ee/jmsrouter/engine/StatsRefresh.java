package oracle.j2ee.jmsrouter.engine;

/**
 * A holder of run-time values that StatManager.refresh asks to bring its statistics up to date.
 */
public interface StatsRefresh
{
    public void refresh(StatManager statMgr);
}
