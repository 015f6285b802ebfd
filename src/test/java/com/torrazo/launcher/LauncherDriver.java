package com.torrazo.launcher;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Runs MWLauncher in this JVM and then works its window as a user would. args[0] is a list of
 * steps split by ';': "name=text" types text into that parameter's field and presses Enter,
 * "close" closes the window, anything else presses the button of that label. The other arguments
 * go to MWLauncher.
 */
public final class LauncherDriver
{
  public static void main(String[] args) throws Exception
  {
    MWLauncher.main(Arrays.copyOfRange(args, 1, args.length));
    SwingUtilities.invokeAndWait(() -> {
      Frame frame = Arrays.stream(Frame.getFrames()).filter(f -> "MegaWizard2".equals(f.getTitle())).findFirst().get();
      for (String step : args[0].split(";"))
      {
        String[] nameText = step.split("=", 2);
        if (step.equals("close"))
          frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
        else if (nameText.length == 2)
        {
          JTextField field = (JTextField) find(frame, nameText[0]);
          field.setText(nameText[1]);
          field.postActionEvent();
        }
        else
          ((AbstractButton) find(frame, step)).doClick();
      }
    });
  }

  /** The component of this name, or the button of this label, below c. */
  public static Component find(Component c, String name)
  {
    if (name.equals(c.getName()) || (c instanceof AbstractButton && name.equals(((AbstractButton) c).getText())))
      return c;
    if (c instanceof Container)
      for (Component child : ((Container) c).getComponents())
      {
        Component found = find(child, name);
        if (found != null)
          return found;
      }
    return null;
  }
}
