/*
 * Exercises BeanElementClass and BeanElement through Widget, a bean whose annotations and static
 * hooks cover each feature. Plain is a bare subclass for the fallbacks, and NoClassConstructor is
 * one that newInstance refuses. The tests read what the element class derives from annotations and
 * what newInstance sets before init. They cover the string forms of int, long, float, enum and
 * list parameters, validation flags and messages, listener deduplication, and extension lookup.
 * JUnit makes a new instance for each test, so every test gets a fresh widget holding the
 * annotation defaults.
 */
package com.torrazo.launcher.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IParameterDescriptor.EUnits;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.entityinterfaces.message.IMessageLogger;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.junit.Test;

/**
 * Element classes, parameters, validation, change notification and extensions, on an element
 * written as a model author would.
 */
public class BeanElementTest
{
  /**
   * toString returns the format that ElementUtils.errorF fills in: Unlucky with size 13 gives
   * "Size 13 is unlucky".
   */
  public enum Problem
  {
    Unlucky;

    public String toString()
    {
      return "Size %s is unlucky";
    }
  }

  @BeanElementAnnotation.Name("widget")
  @BeanElementAnnotation.DisplayName("Widget")
  @BeanElementAnnotation.Description("A test widget")
  @BeanElementAnnotation.Categories({"Test", "Widgets"})
  @BeanElementAnnotation.Version("2.3")
  public static class Widget extends BeanElement
  {
    public enum Mode { Fast, Slow }

    // Starts at 10, but the IntRange dflt of 12 replaces it before init runs, so initSawAddress
    // records 12.
    private int address = 10;
    private long size;
    private float ratio;
    private Mode mode = Mode.Slow;
    // Has no annotation and is still a parameter; its string form joins the items with commas.
    private List<String> tags = new Vector<String>();
    // Left out of the parameters by NotAParameter on its getter, even though it has a setter.
    private String hidden;
    private int initSawAddress;

    public Widget(BeanElementClass elementClass)
    {
      super(elementClass);
    }

    // Static hook read by the element class. Its map becomes the class's extensions, so m_class
    // has Runnable while the widget itself does not.
    public static Map<Class, Object> getClassExtensions()
    {
      return Map.of(Runnable.class, (Runnable) () -> {});
    }

    // Static hook that gets the version parsed from "2.3": toString still gives "2.3", while
    // getShortString gives "customized".
    public static void customizeVersion(Version version)
    {
      version.setShortString("customized");
    }

    public void init()
    {
      initSawAddress = address;
    }

    // Fails only for size 13, which lies inside the 0 to 100 range. A size out of range fails
    // validation without any message, as the validation test shows.
    protected boolean validateSelf(IMessageLogger logger)
    {
      if (size != 13)
        return true;
      logger.receiveMessage(ElementUtils.errorF(this, EMessageID.ValidationRelated, Problem.Unlucky, size));
      return false;
    }

    public int getAddress() { return address; }

    @BeanElementAnnotation.Units(EUnits.Address)
    @BeanElementAnnotation.DisplayName("Base address")
    @BeanElementAnnotation.IntRange(low = 0, high = 255, dflt = 12)
    public void setAddress(int address) { this.address = address; }

    public long getSize() { return size; }

    @BeanElementAnnotation.LongRange(low = 0, high = 100, dflt = 5)
    public void setSize(long size)
    {
      // Passing the old and new values lets equal values fire nothing, so setSize(7) twice in a
      // row gives one event.
      long old = this.size;
      this.size = size;
      fireChangeEvent("size", old, size);
    }

    public float getRatio() { return ratio; }

    // Only 0.5 and 1.5 are legal choices; dflt 1.5 replaces the field's 0 when the widget is
    // created.
    @BeanElementAnnotation.FloatChoice(choices = {0.5f, 1.5f}, dflt = 1.5f)
    public void setRatio(float ratio) { this.ratio = ratio; }

    public Mode getMode() { return mode; }

    // A null mode throws NullPointerException here; setValue reports it as
    // IllegalArgumentException and the old mode stays.
    public void setMode(Mode mode) { this.mode = Objects.requireNonNull(mode); }

    public List<String> getTags() { return tags; }

    public void setTags(List<String> tags) { this.tags = tags; }

    @BeanElementAnnotation.NotAParameter
    public String getHidden() { return hidden; }

    public void setHidden(String hidden) { this.hidden = hidden; }

    public int getInitSawAddress() { return initSawAddress; }
  }

  public static class Plain extends BeanElement
  {
    public Plain(BeanElementClass elementClass)
    {
      super(elementClass);
    }

    public void init()
    {
    }

    protected boolean validateSelf(IMessageLogger logger)
    {
      return true;
    }
  }

  /**
   * Has only a no-argument constructor, so newInstance finds no constructor taking a
   * BeanElementClass and fails. The failure is an IllegalArgumentException caused by
   * NoSuchMethodException.
   */
  public static class NoClassConstructor extends Plain
  {
    public NoClassConstructor()
    {
      super(null);
    }
  }

  private final BeanElementClass<Widget> m_class = BeanElementClass.create(Widget.class);
  private final Widget m_widget = m_class.newInstance();

  @Test
  public void elementClassesReadAnnotationsWithFallbacks()
  {
    assertEquals("widget", m_class.getName());
    assertEquals("Widget", m_class.getDisplayName());
    assertEquals("A test widget", m_class.getDescription());
    assertEquals(List.of("Test", "Widgets"), m_class.getCategories());
    assertEquals("2.3", m_class.getVersion().toString());
    assertEquals("customized", ((Version) m_class.getVersion()).getShortString());

    BeanElementClass<Plain> plain = BeanElementClass.create(Plain.class);
    // With no Name annotation, the name comes from the binary name
    // com.torrazo.launcher.model.BeanElementTest$Plain, with each '.' and '$' turned into '_'.
    assertEquals("com_torrazo_launcher_model_BeanElementTest_Plain", plain.getName());
    assertEquals(Plain.class.getName(), plain.getDisplayName());
    assertEquals("0.0", plain.getVersion().toString());
    assertNull(plain.getDescription());
    assertTrue(plain.getCategories().isEmpty());
  }

  @Test
  public void newInstanceSetsDefaultsBeforeInit()
  {
    assertEquals(12, m_widget.getAddress());
    assertEquals(5, m_widget.getSize());
    assertEquals(Widget.Mode.Slow, m_widget.getMode());
    assertEquals(12, m_widget.getInitSawAddress());
    assertEquals(1.5f, m_widget.getRatio(), 0f);
    try
    {
      BeanElementClass.create(NoClassConstructor.class).newInstance();
      throw new AssertionError("created without its constructor");
    }
    catch (IllegalArgumentException expected)
    {
      assertTrue(expected.getCause() instanceof NoSuchMethodException);
    }
  }

  @Test
  public void parametersAndTheirStringForms()
  {
    Set<String> names = new TreeSet<String>();
    for (IParameterDescriptor pd : m_widget.getParameterDescriptors())
      names.add(pd.getName());
    // Five parameters: hidden is excluded, and initSawAddress, which has only a getter, is not one
    // either.
    assertEquals(Set.of("address", "mode", "ratio", "size", "tags"), names);
    IParameterDescriptor address = ElementUtils.getParameterDescriptor(m_widget, "address");
    assertEquals("Base address", address.getDisplayName());
    assertEquals(EUnits.Address, address.getUnits());
    assertEquals(12, address.getDefaultValue());

    // An int with Address units shows as 0x and eight hex digits: 12 gives 0x0000000c.
    assertEquals("0x0000000c", m_widget.getValueString("address"));
    // getValue converts the stored Integer to the Long asked for.
    assertEquals(Long.valueOf(12), m_widget.getValue("address", Long.class));
    m_widget.setValueString("mode", "Fast");
    assertEquals(Widget.Mode.Fast, m_widget.getMode());
    assertEquals("Fast", m_widget.getValueString("mode"));
    m_widget.setValueString("tags", "x,y");
    assertEquals(List.of("x", "y"), m_widget.getTags());
    assertEquals("x,y", m_widget.getValueString("tags"));
    // The split keeps a trailing empty item, so "x," gives x and "". An empty string gives an
    // empty list, not one empty item.
    m_widget.setValueString("tags", "x,");
    assertEquals(List.of("x", ""), m_widget.getTags());
    m_widget.setValueString("tags", "");
    assertEquals(List.of(), m_widget.getTags());
    m_widget.setValue("size", 42L);
    assertEquals("42", m_widget.getValueString("size"));
    try
    {
      // A name that is not a parameter is refused with IllegalArgumentException.
      m_widget.setValue("hidden", "x");
      throw new AssertionError("hidden is no parameter");
    }
    catch (IllegalArgumentException expected)
    {
    }
    try
    {
      m_widget.setValue("mode", null);
      throw new AssertionError("the setter's refusal was dropped");
    }
    catch (IllegalArgumentException expected)
    {
      assertEquals(Widget.Mode.Fast, m_widget.getMode());
    }
  }

  @Test
  public void validationFlagsRangesAndRunsValidateSelf()
  {
    List<IMessage> messages = new ArrayList<IMessage>();
    // The defaults pass: address 12, size 5 and ratio 1.5 all lie in their ranges, and size is not
    // 13.
    assertTrue(m_widget.validate(messages::add));
    // 200 is outside 0 to 100. Validation fails and flags the descriptor, but logs no message.
    m_widget.setSize(200);
    assertFalse(m_widget.validate(messages::add));
    ParameterDescriptor size = m_widget.getParameterDescriptor("size");
    assertFalse(size.isCurrentlyValid());
    assertTrue(size.isRelatedToError());
    assertTrue(messages.isEmpty());

    m_widget.setSize(13);
    assertFalse(m_widget.validate(messages::add));
    // Size 13 is in range, so the valid flag is set again, and the failure and message come from
    // validateSelf.
    assertTrue(size.isCurrentlyValid());
    assertEquals("Size 13 is unlucky", messages.get(0).getProblemDescription());
  }

  @Test
  public void listenersAreNotifiedOncePerChange()
  {
    List<PropertyChangeEvent> properties = new ArrayList<PropertyChangeEvent>();
    List<ChangeEvent> changes = new ArrayList<ChangeEvent>();
    PropertyChangeListener pl = properties::add;
    ChangeListener cl = changes::add;
    // Each listener is added twice, yet every change reaches it once; both listener types go
    // through the same addChangeListener.
    m_widget.addChangeListener(pl);
    m_widget.addChangeListener(pl);
    m_widget.addChangeListener(cl);
    m_widget.addChangeListener(cl);
    m_widget.setSize(7);
    m_widget.setSize(7);
    assertEquals(1, properties.size());
    assertEquals(1, changes.size());
    assertEquals("size", properties.get(0).getPropertyName());
    // The old value is the boxed long default 5, hence 5L.
    assertEquals(5L, properties.get(0).getOldValue());

    // One removal undoes the double add, so later changes reach neither listener.
    m_widget.removeChangeListener(pl);
    m_widget.removeChangeListener(cl);
    m_widget.setSize(8);
    assertEquals(1, properties.size());
    assertEquals(1, changes.size());
  }

  @Test
  public void extensionsOnElementsAndClasses()
  {
    StringBuilder text = new StringBuilder();
    // Registered under StringBuilder, yet found when asked for CharSequence, a supertype of that
    // key.
    m_widget.addExtension(text, StringBuilder.class);
    assertSame(text, m_widget.getExtension(CharSequence.class));
    assertTrue(m_widget.hasExtension(CharSequence.class));
    // Runnable is an extension of the class only, from getClassExtensions, not of the element.
    assertFalse(m_widget.hasExtension(Runnable.class));

    assertTrue(m_class.hasExtension(Runnable.class));
    // The element class is returned as its own IElementClass extension.
    assertSame(m_class, m_class.getExtension(IElementClass.class));
    assertFalse(m_class.hasExtension(String.class));
  }
}
