// Stand-in for IP Toolbench, a host program of an IP core installation that is not on these
// machines: this is the callback through which the toolbench ends the program that started it.
package altera.ipbu.launcher;

public interface IPToolbenchController
{
    public void terminate(int exitCode);
}
