/*
 * Builds a SimpleModel through BeanElementClass.create(...).newInstance(), then checks its kind,
 * defaults and descriptors and the rules its validation enforces. Each test validates into
 * m_messages through a method reference. It then reads the messages of one level through problems,
 * and the descriptor flags that validation sets. JUnit makes a new instance for each test, so
 * every test starts from fresh defaults and an empty message list.
 */
package com.torrazo.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IParameterDescriptor.EUnits;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.launcher.model.BeanElementClass;
import com.torrazo.launcher.model.ElementUtils;
import com.torrazo.launcher.model.ParameterDescriptor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * SimpleModel as the launcher builds it, and its rules.
 */
public class SimpleModelTest
{
  private final SimpleModel m_model = (SimpleModel) BeanElementClass.create(SimpleModel.class).newInstance();
  private final List<IMessage> m_messages = new ArrayList<IMessage>();

  private ParameterDescriptor descriptor(String name)
  {
    // Casts to the launcher's ParameterDescriptor to reach isCurrentlyValid and isRelatedToError,
    // which the interface lacks.
    return (ParameterDescriptor) ElementUtils.getParameterDescriptor(m_model, name);
  }

  /**
   * Keeps only the problem texts of the given level, in logged order, so a test can compare them
   * with a plain list.
   */
  private List<String> problems(EMessageLevel level)
  {
    List<String> result = new ArrayList<String>();
    for (IMessage m : m_messages)
      if (m.getLevel() == level)
        result.add(m.getProblemDescription());
    return result;
  }

  @Test
  public void newInstanceHasItsKindAndDefaults()
  {
    assertEquals("MW2 Simple Model", ElementUtils.getKindName(m_model));
    assertEquals("6.1", ElementUtils.getKindVersion(m_model).toString());
    // Ten of the fourteen are checked below. The remaining four are the transaction flags
    // allowHalfWord, allowWord, allowDoubleWord and allowQuadWord, used in the next test: 10 + 4 =
    // 14.
    assertEquals(14, m_model.getParameterDescriptors().size());
    String[][] defaults = {
      {"testCombo", "2"}, {"testMemory", "4"}, {"maxBurstSize", "128"}, {"minimumDmaTransactionRegisterWidth", "13"},
      {"testTime", "7.0"}, {"firstName", "GEORGE"}, {"lastName", "BUSH"}, {"burstEnable", "false"},
      {"allowByteTransactions", "true"}, {"useRegistersForFIFO", "false"},
    };
    for (String[] d : defaults)
      assertEquals(d[0], d[1], m_model.getValueString(d[0]));

    IParameterDescriptor combo = descriptor("testCombo");
    // The descriptor keeps the property's primitive int.class, not Integer.class.
    assertEquals(int.class, combo.getType());
    assertEquals(EUnits.Seconds, combo.getUnits());
    assertEquals(10, combo.getLegalRanges().size());
    // No display name is set, so getDisplayName falls back to the name.
    assertEquals("testCombo", combo.getDisplayName());
    IParameterDescriptor.Range dma = (IParameterDescriptor.Range) descriptor("minimumDmaTransactionRegisterWidth").getLegalRanges().get(0);
    // The one range, 1 to 32, is the one the error text "Legal DMA Length is 1 to 32" in a later
    // test refers to.
    assertEquals(List.of(1, 32), List.of(dma.getLow(), dma.getHigh()));

    // String setters convert through the property's type: "2.5" reads back as "2.5", and "true"
    // comes back from getValue as a Boolean.
    m_model.setValueString("testTime", "2.5");
    m_model.setValueString("burstEnable", "true");
    m_model.setValueString("firstName", "ARNOLD");
    assertEquals("2.5", m_model.getValueString("testTime"));
    assertEquals(Boolean.TRUE, m_model.getValue("burstEnable", Boolean.class));
    assertEquals("ARNOLD", m_model.getFirstName());
  }

  @Test
  public void transactionSizesAllOffFails()
  {
    // Builds each setter name, from allowByteTransactions to allowQuadWordTransactions, and turns
    // all five off through setValue.
    for (String size : new String[] {"Byte", "HalfWord", "Word", "DoubleWord", "QuadWord"})
      m_model.setValue("allow" + size + "Transactions", false);
    assertFalse(m_model.validate(m_messages::add));
    assertEquals(List.of("At least one type of transaction must be allowed"), problems(EMessageLevel.Error));
    // The error marks the transaction flags as related to it; allowQuadWordTransactions stands for
    // them here.
    assertTrue(descriptor("allowQuadWordTransactions").isRelatedToError());

    // Clears the list so the second validation's messages are read on their own.
    m_messages.clear();
    m_model.setAllowQuadWordTransactions(true);
    assertTrue(m_model.validate(m_messages::add));
    // Validation clears the mark once the rule holds again, so the flag reflects only the latest
    // validation.
    assertFalse(descriptor("allowQuadWordTransactions").isRelatedToError());
  }

  @Test
  public void fifoRegistersWarnButPass()
  {
    // A warning alone does not fail validation: validate returns true with one warning and no
    // error.
    m_model.setUseRegistersForFIFO(true);
    assertTrue(m_model.validate(m_messages::add));
    assertEquals(1, problems(EMessageLevel.Warning).size());
    assertTrue(problems(EMessageLevel.Error).isEmpty());
  }

  @Test
  public void outOfRangeValuesFailAndAreFlagged()
  {
    // 40 is above the 1 to 32 range, so validation fails and marks the descriptor as not currently
    // valid.
    m_model.setValueString("minimumDmaTransactionRegisterWidth", "40");
    assertFalse(m_model.validate(m_messages::add));
    assertEquals(List.of("Legal DMA Length is 1 to 32"), problems(EMessageLevel.Error));
    assertFalse(descriptor("minimumDmaTransactionRegisterWidth").isCurrentlyValid());

    m_messages.clear();
    // 32, the top of the range, passes, so the only error left comes from a max burst size of 3.
    m_model.setValueString("minimumDmaTransactionRegisterWidth", "32");
    m_model.setMaxBurstSize(3);
    assertFalse(m_model.validate(m_messages::add));
    assertEquals(List.of("Maximum Burst Size is out of range"), problems(EMessageLevel.Error));
  }

  @Test
  public void burstEnableAndFirstNameDriveOtherParameters()
  {
    // The enabled states change only when validate runs. With burstEnable false, the first
    // validation disables maxBurstSize, and the setters below re-enable it only through the second
    // validate.
    m_model.validate(m_messages::add);
    assertFalse(descriptor("maxBurstSize").isEnabled());
    m_model.setBurstEnable(true);
    m_model.setFirstName("BILL");
    m_model.validate(m_messages::add);
    assertTrue(descriptor("maxBurstSize").isEnabled());
    // lastName moves from the default BUSH to CLINTON through validate, because firstName is now
    // BILL.
    assertEquals("CLINTON", m_model.getValueString("lastName"));
  }
}
