/*
 * Drives the SimpleModel wizard screen without a window. setUp builds the model through
 * BeanElementClass and asks its IMegaWizard extension for the root panel, passing a logger that
 * collects messages and a handler that records event states. The helpers find child components by
 * name with LauncherDriver.find, so the tests click and type on the components directly. @Before
 * runs before each test, so every test starts with a fresh model and empty lists.
 */
package com.torrazo.megawizard2.examples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.entityinterfaces.moduleext.megawizard.EMegaWizardState;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizard;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizardEvent;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizardEventHandler;
import com.torrazo.launcher.LauncherDriver;
import com.torrazo.launcher.SimpleModel;
import com.torrazo.launcher.model.BeanElementClass;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

/**
 * The screen of SimpleModel, worked without a window.
 */
public class MW2SDK_SampleGUITest
{
  private SimpleModel m_model;
  private JPanel m_root;
  private final List<IMessage> m_logged = new ArrayList<IMessage>();
  private final List<EMegaWizardState> m_events = new ArrayList<EMegaWizardState>();

  @Before
  public void setUp()
  {
    m_model = (SimpleModel) BeanElementClass.create(SimpleModel.class).newInstance();
    m_root = m_model.getExtension(IMegaWizard.class).getMegaWizardRoot(m_logged::add, new IMegaWizardEventHandler() {
      public void processEvent(IMegaWizardEvent event)
      {
        m_events.add(event.getState());
      }

      public void receiveCurrentState(EMegaWizardState state)
      {
      }
    });
  }

  /**
   * The cast fails with ClassCastException if no component is found under that name.
   */
  private JComponent editor(String name)
  {
    return (JComponent) LauncherDriver.find(m_root, name);
  }

  /**
   * setText alone fires no action; postActionEvent then runs the field's action listeners as
   * pressing Enter would.
   */
  private void type(String name, String text)
  {
    JTextField field = (JTextField) editor(name);
    field.setText(text);
    field.postActionEvent();
  }

  private String messages()
  {
    return ((JTextArea) editor("messages")).getText();
  }

  @Test
  public void editsGoIntoTheModelAndItsChecksShow()
  {
    assertEquals("GEORGE", ((JTextField) editor("firstName")).getText());
    assertEquals("2", ((JComboBox) editor("testCombo")).getSelectedItem());
    // maxBurstSize stays disabled until burstEnable is clicked, which also sets the model flag.
    assertFalse(editor("maxBurstSize").isEnabled());
    ((AbstractButton) editor("burstEnable")).doClick();
    assertTrue(m_model.isBurstEnable());
    assertTrue(editor("maxBurstSize").isEnabled());

    ((JComboBox) editor("testMemory")).setSelectedItem("8");
    assertEquals(8, m_model.getTestMemory());

    type("firstName", "BILL");
    // Typing BILL into firstName is expected to change lastName to CLINTON.
    assertEquals("CLINTON", ((JTextField) editor("lastName")).getText());

    ((AbstractButton) editor("useRegistersForFIFO")).doClick();
    // The message area text is passed as the failure message, so a failed assertion shows what was
    // logged.
    assertTrue(messages(), messages().contains("[Warning.ValidationRelated]"));

    type("minimumDmaTransactionRegisterWidth", "40");
    assertTrue(messages(), messages().contains("Legal DMA Length is 1 to 32"));
    // The same problem also reaches the logger passed to getMegaWizardRoot.
    assertTrue(m_logged.stream().anyMatch(m -> m.getProblemDescription().equals("Legal DMA Length is 1 to 32")));

    // Non-numeric input is reported with the bad text, the model keeps 7.0 and the field is reset
    // to "7.0".
    type("testTime", "abc");
    assertTrue(messages(), messages().contains("abc"));
    assertEquals(7.0f, m_model.getTestTime(), 0);
    assertEquals("7.0", ((JTextField) editor("testTime")).getText());
  }

  @Test
  public void finishWithErrorsStaysAndCancelSendsCanceled()
  {
    // Clicking all five allow boxes turns every transaction size off, so Finish fails validation.
    for (String size : new String[] {"Byte", "HalfWord", "Word", "DoubleWord", "QuadWord"})
      ((AbstractButton) editor("allow" + size + "Transactions")).doClick();
    ((AbstractButton) editor("Finish")).doClick();
    // While errors remain, Finish sends no event to the handler.
    assertTrue(m_events.isEmpty());
    assertTrue(messages(), messages().contains("At least one type of transaction must be allowed"));

    ((AbstractButton) editor("allowWordTransactions")).doClick();
    ((AbstractButton) editor("Finish")).doClick();
    ((AbstractButton) editor("Cancel")).doClick();
    // After one size is allowed again, Finish sends Finished, then Cancel sends Canceled, in that
    // order.
    assertEquals(List.of(EMegaWizardState.Finished, EMegaWizardState.Canceled), m_events);
  }
}
