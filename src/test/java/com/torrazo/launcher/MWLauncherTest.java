/*
 * Checks MWLauncher's command-line refusals and how its window ends by starting a fresh JVM for
 * each case. run stores the child's exit status, stdout and stderr in fields that the tests then
 * read. Window cases go through LauncherDriver, which clicks and types as a user would; they are
 * skipped when no display is present.
 */
package com.torrazo.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Runs the program in a child JVM, since it ends with System.exit.
 */
public class MWLauncherTest
{
  private int m_status;
  private String m_out;
  private String m_err;

  private void run(String mainClass, String... args) throws Exception
  {
    // Uses this JVM's own java binary and class path, so the child loads the same classes as the
    // test.
    List<String> cmd = new ArrayList<String>(Arrays.asList(
        System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), mainClass));
    cmd.addAll(Arrays.asList(args));
    File out = File.createTempFile("launcher", ".out");
    File err = File.createTempFile("launcher", ".err");
    // Output goes to temp files rather than pipes, so a child that writes a lot cannot stall on a
    // full pipe buffer.
    Process p = new ProcessBuilder(cmd).redirectOutput(out).redirectError(err).start();
    boolean ended = p.waitFor(60, TimeUnit.SECONDS);
    // Kills a child that is still running after the timeout, before the assertion reports it. For
    // a child that has already ended this does nothing, and exitValue below still works.
    p.destroyForcibly();
    assertTrue("program still running after " + cmd, ended);
    m_status = p.exitValue();
    m_out = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
    m_err = new String(Files.readAllBytes(err.toPath()), StandardCharsets.UTF_8);
    out.delete();
    err.delete();
  }

  @Test
  public void refusesBadCommandLines() throws Exception
  {
    String[][] lines = {
      {},
      {"v1", "v2"},
      {"-iptb_generator", "-iptb_corename", "fir", "v1"},
      {"-iptb_generator", "-iptb_installdir", "/opt/ip", "v1"},
      {"-bogus", "v1"},
    };
    for (String[] line : lines)
    {
      run(MWLauncher.class.getName(), line);
      assertEquals(Arrays.toString(line), 255, m_status);
      assertTrue(m_err, m_err.startsWith("ERROR: "));
    }
    // m_err holds only the last run's stderr, so this check applies to the -bogus line alone.
    assertTrue(m_err, m_err.contains("-bogus"));
  }

  @Test
  public void cancelCloseAndFinishEndWithZero() throws Exception
  {
    assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
    for (String step : new String[] {"Cancel", "close", "Finish"})
    {
      // The first argument is LauncherDriver's step list and the rest go to MWLauncher: here only
      // the value v1, with no generator options.
      run(LauncherDriver.class.getName(), step, "v1");
      assertEquals(step + ": " + m_err, 0, m_status);
      assertEquals("", m_out);
    }
  }

  @Test
  public void finishRunsIpToolbenchGenerate() throws Exception
  {
    assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
    run(LauncherDriver.class.getName(), "firstName=BILL;Finish", "-iptb_generator", "-iptb_installdir", "/opt/ip",
        "-iptb_corename", "fir", "-iptb_coreversion", "7.0", "-iptb_args", "a;b", "v1");
    assertEquals(m_err, 0, m_status);
    // \R matches any line break, so the split works for LF and CRLF output alike.
    List<String> lines = Arrays.asList(m_out.split("\\R"));
    assertEquals("generate", lines.get(0));
    List<String> params = lines.subList(1, 15);
    for (String param : params)
      assertTrue(param, param.startsWith("-parameterization."));
    assertTrue(params.contains("-parameterization.firstName:BILL"));
    // Only firstName was typed, yet lastName reads CLINTON: validation derives it from firstName
    // BILL.
    assertTrue(params.contains("-parameterization.lastName:CLINTON"));
    assertTrue(params.contains("-parameterization.maxBurstSize:128"));
    // lib_dir is installdir, then corename-v plus coreversion, then lib: /opt/ip with fir and 7.0
    // gives /opt/ip/fir-v7.0/lib.
    assertEquals(Arrays.asList("a", "b", "-lib_dir:/opt/ip/fir-v7.0/lib", "-flow_dir:/opt/ip/common/ip_toolbench/v1.2.12/bin",
        "-wizard:fir", "-silent", "v1"), lines.subList(15, lines.size()));
  }
}
