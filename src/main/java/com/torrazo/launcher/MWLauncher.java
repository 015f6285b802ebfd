/*
 * Opens a Swing frame holding the wizard panel of a module built from SimpleModel. When the wizard
 * finishes with -iptb_generator set, it runs IP Toolbench generation with the module's parameter
 * values. main parses and checks the command line, builds the module, and hands one MWLauncher
 * instance to the wizard as both logger and event handler. processEvent reads the static fields
 * that main sets, so main must run first. Cancelling, finishing without generation, closing the
 * window or a terminate call all end the JVM.
 */
package com.torrazo.launcher;

import altera.ipbu.launcher.IPToolbench;
import altera.ipbu.launcher.IPToolbenchController;

import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.megawizard.EMegaWizardState;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizard;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizardEvent;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizardEventHandler;
import com.torrazo.launcher.model.BeanElementClass;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collection;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

public final class MWLauncher implements IMessageLogger, IMegaWizardEventHandler, IPToolbenchController
{
  /**
   * Written once by main and read later by processEvent: the module whose parameters are exported,
   * the parsed command line and the single positional variation name.
   */
  private static IModule               m_module;
  private static CommandLine           m_line;
  private static String                m_variationName;
  
  public static void main(String[] args)
  {
    CommandLineParser parser = new GnuParser();
    Options options = new Options();
    options.addOption( "iptb_generator", false, "Use IPTB to generate the core" );
    options.addOption( "iptb_installdir", true, "Root install directory of the legacy IPTB core" );
    options.addOption( "iptb_corename", true, "Name of the legacy IPTB core" );
    options.addOption( "iptb_coreversion", true, "Version of the legacy IPTB core" );
    options.addOption( "iptb_args", true, "Semicolon delimited list of additional arguments to pass to IP Toolbench" );
    options.addOption( "entity_id", true, "Name of the entity for the librarian to search for" );
    options.addOption( "entity_version", true, "Version (optional) of the entity for the librarian to search for" );
    options.addOption( "entity_source", true, "Source for librarian to process" );
    options.addOption( "n", true, "Indicates that this is a new variation and should overwrite rather than edit any existing file" );
    
    try
    {
      // A ParseException, such as an option missing its required value, exits with -1 before
      // m_line is ever used.
      m_line = parser.parse( options, args );
    } catch (ParseException exp)
    {
      // oops, something went wrong
      System.err.println( "ERROR: Failure when parsing the command-line arguments: " + exp.getMessage() );
      System.exit( -1 );
    }

    // Generation needs the install directory and core name for the paths built in processEvent;
    // the core version is not required here.
    if (m_line.hasOption( "iptb_generator" ))
    {
      if (!(m_line.hasOption( "iptb_installdir" ) && m_line.hasOption( "iptb_corename" )))
      {
        System.err.println( "ERROR: iptb_generator option requires iptb_installdir and iptb_corename options" );
        System.exit( -1 );
      }
    }

    String[] otherArgs = m_line.getArgs();
    // Exactly one positional argument, the variation name, is accepted; zero or several exit with
    // -1.
    if (otherArgs.length != 1)
    {
      System.err.println( "ERROR: usage : launcher.jar <variation_name>" );
      System.exit( -1 );
    }
    m_variationName = otherArgs[0];
    
    // check that the model is what we think
    IElementClass ieCls = BeanElementClass.create( SimpleModel.class );
    m_module = (IModule) ieCls.newInstance();
    // The panel comes from the IMegaWizard extension, so a model without it cannot be shown at
    // all.
    if ( !m_module.hasExtension(IMegaWizard.class))
    {
      System.err.println( "ERROR: Model does not contain the IMegaWizard Extension, exiting..." );
      System.exit( -1 );
    }
    IMegaWizard gui = m_module.getExtension(IMegaWizard.class);
    JFrame myframe = new JFrame("MegaWizard2");
    MWLauncher mwl = new MWLauncher();
    // The launcher fills both arguments, since it implements both the message-logger and the
    // event-handler interfaces.
    JPanel guiRootPanel = gui.getMegaWizardRoot(mwl, mwl );
    myframe.setContentPane(guiRootPanel);
    
    // position frame
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    // The frame is not yet packed, so its size is still 0 by 0 and the origin falls at a quarter
    // of the screen, for example 480, 270 on a 1920 by 1080 screen.
    int x = (int) ((d.getWidth() - myframe.getWidth()) / 4);
    int y = (int) ((d.getHeight() - myframe.getHeight()) / 4);
    myframe.setLocation(x, y);
    myframe.pack();
    myframe.setVisible(true);
    
    // Closing the window exits with 0 whatever state the wizard is in.
    myframe.addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent winEvt) {
            System.exit(0);
        }
    });
  }

  public void receiveCurrentState(EMegaWizardState state)
  {
    
  }

  /**
   * Discards every message, so nothing logged to the launcher is printed.
   */
  public void receiveMessage(IMessage message)
  {
  }

  /**
   * Canceled exits with 0. Finished exits with 0 or, with -iptb_generator, runs generation. Any
   * other state does nothing.
   */
  public void processEvent(IMegaWizardEvent event)
  {
    if (event.getState() == EMegaWizardState.Canceled)
      System.exit(0);
    if (event.getState() == EMegaWizardState.Finished)
    { 
      if (m_line.hasOption( "iptb_generator" ))
      {
        String[] iptbArgArray = {};
        Collection<IParameterDescriptor> paramDescs = m_module.getParameterDescriptors();
        if (m_line.hasOption( "iptb_args" ))
        {
          String iptbArgs = m_line.getOptionValue( "iptb_args" );
          if (iptbArgs != null)
            iptbArgArray = iptbArgs.split( ";" );
        }
        int arg = 0;
        // One slot per parameter, one per extra argument and five for the fixed tail. With 3
        // parameters and -iptb_args a;b, the array holds 10 entries, filled in that order.
        int argsLength = paramDescs.size() + iptbArgArray.length + 5;
        String[] args = new String[argsLength];
        for (IParameterDescriptor mypd : paramDescs)
        {
          // Each parameter becomes -parameterization.NAME:VALUE, using the module's string form of
          // its current value.
          args[arg++] = "-parameterization." + mypd.getName() + ":" + m_module.getValueString( mypd.getName() );
        }
        for (String iptbArg : iptbArgArray)
        {
          args[arg++] = iptbArg;
        }
        String corename = m_line.getOptionValue( "iptb_corename" );
        String corevers = m_line.getOptionValue( "iptb_coreversion" );
        String iptbdir = m_line.getOptionValue( "iptb_installdir" );
        // With installdir D, corename C and version V, this gives -lib_dir:D/C-vV/lib.
        args[arg++] = "-lib_dir:" + iptbdir + "/" + corename + "-v" + corevers + "/lib";
        args[arg++] = "-flow_dir:" + iptbdir + "/common/ip_toolbench/v1.2.12/bin";
        args[arg++] = "-wizard:" + corename;
        args[arg++] = "-silent";
        args[arg++] = m_variationName;

        try 
        {
          // This object is passed as the controller. Any exception from setup or from the generate
          // service prints its trace and exits with -1.
          IPToolbench iptb = IPToolbench.iptb_service_main(args, this);
          iptb.runService( "generate" );
        }
        catch (Exception ex) {
          ex.printStackTrace();
          System.exit(-1);
        }
      }
      else
        System.exit( 0 );
    }
  }
  /**
   * Controller exit hook: ends the JVM with the given code.
   */
  public void terminate(int exitCode)
  {
    System.exit( exitCode );
  }
}
