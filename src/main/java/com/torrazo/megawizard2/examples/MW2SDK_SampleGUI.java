package com.torrazo.megawizard2.examples;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IParameterDescriptor.EUnits;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.megawizard.EMegaWizardState;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizard;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizardEventHandler;
import com.torrazo.launcher.model.BeanModule;
import com.torrazo.launcher.model.MegaWizardEvent;
import com.torrazo.launcher.model.Message;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * MegaWizard screen for a bean module: one row per parameter, a message area, Finish and Cancel.
 * Every edit goes into the module, which is then validated; the editors then show the module's
 * values and enabled states.
 */
public class MW2SDK_SampleGUI implements IMegaWizard
{
  private BeanModule                   m_module;
  private IMessageLogger               m_logger;
  private final Map<String, JComponent> m_editors = new HashMap<String, JComponent>();
  private JTextArea                    m_messages;
  /** Set while the editors are being refreshed, so their own events are not taken as edits. */
  private boolean                      m_refreshing;

  public MW2SDK_SampleGUI()
  {
  }

  public void init(BeanModule module)
  {
    m_module = module;
  }

  public JPanel getMegaWizardRoot(IMessageLogger logger, final IMegaWizardEventHandler handler)
  {
    m_logger = logger;
    JPanel params = new JPanel(new GridLayout(0, 2, 8, 4));
    List<IParameterDescriptor> descs = new ArrayList<IParameterDescriptor>(m_module.getParameterDescriptors());
    descs.sort(Comparator.comparing(IParameterDescriptor::getName));
    for (IParameterDescriptor pd : descs)
    {
      String label = pd.getDisplayName();
      if (pd.getUnits() != EUnits.None)
        label += " (" + pd.getUnits() + ")";
      params.add(new JLabel(label));
      JComponent editor = createEditor(pd);
      editor.setName(pd.getName());
      m_editors.put(pd.getName(), editor);
      params.add(editor);
    }

    m_messages = new JTextArea(5, 40);
    m_messages.setName("messages");
    m_messages.setEditable(false);
    JButton finish = new JButton("Finish");
    finish.addActionListener(e -> {
      // With an error the messages stay listed and the wizard stays open.
      if (validateAndShow(new ArrayList<IMessage>()))
        handler.processEvent(MegaWizardEvent.createInstance(EMegaWizardState.Finished));
    });
    JButton cancel = new JButton("Cancel");
    cancel.addActionListener(e -> handler.processEvent(MegaWizardEvent.createInstance(EMegaWizardState.Canceled)));
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(finish);
    buttons.add(cancel);

    JPanel bottom = new JPanel(new BorderLayout());
    bottom.add(new JScrollPane(m_messages), BorderLayout.CENTER);
    bottom.add(buttons, BorderLayout.SOUTH);
    JPanel root = new JPanel(new BorderLayout(0, 8));
    root.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    root.add(params, BorderLayout.CENTER);
    root.add(bottom, BorderLayout.SOUTH);

    validateAndShow(new ArrayList<IMessage>());
    return root;
  }

  /**
   * A check box for a boolean, a combo box when every legal range is a single choice, else a text
   * field, which takes its edit on Enter or when it loses the focus.
   */
  private JComponent createEditor(IParameterDescriptor pd)
  {
    final String name = pd.getName();
    Class type = pd.getType();
    if (type == boolean.class || type == Boolean.class)
    {
      final JCheckBox box = new JCheckBox();
      box.addActionListener(e -> edit(name, Boolean.toString(box.isSelected())));
      return box;
    }
    List<IParameterDescriptor.Range> ranges = pd.getLegalRanges();
    boolean choices = !ranges.isEmpty();
    for (IParameterDescriptor.Range r : ranges)
      choices &= r.getLow().equals(r.getHigh());
    if (choices)
    {
      final JComboBox<String> combo = new JComboBox<String>();
      for (IParameterDescriptor.Range r : ranges)
        combo.addItem(String.valueOf(r.getLow()));
      combo.addActionListener(e -> edit(name, (String) combo.getSelectedItem()));
      return combo;
    }
    final JTextField field = new JTextField(12);
    field.addActionListener(e -> edit(name, field.getText()));
    field.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e)
      {
        edit(name, field.getText());
      }
    });
    return field;
  }

  private void edit(String name, String text)
  {
    if (m_refreshing)
      return;
    List<IMessage> messages = new ArrayList<IMessage>();
    try
    {
      m_module.setValueString(name, text);
    }
    catch (RuntimeException ex)
    {
      // Text the converter cannot read leaves the model's value as it was.
      Message m = Message.create(EMessageID.Other);
      m.setLevel(EMessageLevel.Error);
      m.setObjectName(name);
      m.setProblemDescription("Cannot read \"" + text + "\"");
      messages.add(m);
    }
    validateAndShow(messages);
  }

  /**
   * Validates the module, hands each message to the logger and lists it, then shows the module's
   * values and enabled states. Returns the validation's result.
   */
  private boolean validateAndShow(List<IMessage> messages)
  {
    boolean valid = m_module.validate(messages::add);
    m_messages.setText("");
    for (IMessage m : messages)
    {
      m_logger.receiveMessage(m);
      m_messages.append(Message.messageToString(m) + "\n");
    }
    m_refreshing = true;
    for (IParameterDescriptor pd : m_module.getParameterDescriptors())
    {
      JComponent editor = m_editors.get(pd.getName());
      String value = m_module.getValueString(pd.getName());
      if (editor instanceof JCheckBox)
        ((JCheckBox) editor).setSelected(Boolean.parseBoolean(value));
      else if (editor instanceof JComboBox)
        ((JComboBox) editor).setSelectedItem(value);
      else
        ((JTextField) editor).setText(value);
      editor.setEnabled(pd.isEnabled());
    }
    m_refreshing = false;
    return valid;
  }
}
