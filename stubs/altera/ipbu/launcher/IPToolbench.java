// Stand-in for IP Toolbench, a host program of an IP core installation that is not on these
// machines: it takes the launcher's call, prints the service and its arguments one per line to
// standard output, and ends through the controller with exit code 0.
package altera.ipbu.launcher;

public final class IPToolbench
{
    private final String[]              m_args;
    private final IPToolbenchController m_controller;

    private IPToolbench(String[] args, IPToolbenchController controller)
    {
        m_args = args;
        m_controller = controller;
    }

    public static IPToolbench iptb_service_main(String[] args, IPToolbenchController controller)
    {
        return new IPToolbench(args, controller);
    }

    public void runService(String service)
    {
        System.out.println(service);
        for (String arg : m_args)
            System.out.println(arg);
        System.out.flush();
        m_controller.terminate(0);
    }
}
