/*
 * Exercises the bean model base classes through small subclasses: Core, a module whose elaborate
 * hands back its own points list; Point, a connection point whose width decides validity; and
 * Link, a connection that carries a base address. Each test gets fresh fields, one Core and two
 * Points that each hold a single port. The tests check default naming, the change events fired as
 * points join a module, and ElementUtils lookups by name, index and role. They also cover cloning,
 * port defaults, property reads and the text form of messages.
 */
package com.torrazo.launcher.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.IPort.Direction;
import com.torrazo.entityinterfaces.IPort.VhdlType;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.entityinterfaces.moduleext.megawizard.EMegaWizardState;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Modules, connection points, ports and connections, on kinds written as a model author would,
 * and the ElementUtils lookups and messages over them.
 */
public class StructureTest
{
  /**
   * elaborate returns the live points list, which the first test fills only after construction and
   * still expects back from getConnectionPoints.
   */
  public static class Core extends BeanModule
  {
    /**
     * Never set in this class, yet the first test expects "Core" right after newInstance, so
     * creation fills it in through setName.
     */
    private String name;
    final List<Point> points = new ArrayList<Point>();

    public Core(BeanElementClass elementClass)
    {
      super(elementClass);
    }

    public void init()
    {
    }

    public List<? extends IConnectionPoint> elaborate()
    {
      return points;
    }

    protected boolean validateSelf(IMessageLogger logger)
    {
      return true;
    }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }
  }

  /**
   * The first test expects the name "m_3x_4y" from this annotation value, with the "m_" prefix
   * added.
   */
  @BeanElementAnnotation.Name("3x_4y")
  public static class NumberedCore extends Core
  {
    public NumberedCore(BeanElementClass elementClass)
    {
      super(elementClass);
    }
  }

  public static class Point extends BeanConnectionPoint
  {
    /**
     * Starts at 8 so new points pass validation; a width of 0 or less makes validateSelf, and with
     * it the module's validateConnectionPoints, return false.
     */
    private int width = 8;

    public Point(BeanElementClass elementClass)
    {
      super(elementClass);
    }

    public void init()
    {
    }

    public boolean validateSelf(IMessageLogger logger)
    {
      return width > 0;
    }

    public int getWidth() { return width; }

    public void setWidth(int width) { this.width = width; }
  }

  public static class Link extends BeanConnection
  {
    /**
     * getConnectionBaseAddress reads this property back as the Long 4096.
     */
    private int baseAddress = 4096;

    public Link(BeanElementClass elementClass)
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

    public int getBaseAddress() { return baseAddress; }

    public void setBaseAddress(int baseAddress) { this.baseAddress = baseAddress; }
  }

  /**
   * toString gives a format pattern rather than a fixed text: warningF with argument 7 fills %s to
   * produce "Value 7 too high".
   */
  public enum Problem
  {
    TooHigh;

    public String toString()
    {
      return "Value %s too high";
    }
  }

  private final Core m_core = BeanElementClass.create(Core.class).newInstance();
  private final Point m_data = point("data", true);
  private final Point m_ctrl = point("ctrl", false);

  /**
   * Every point built here holds one port named "rd" with role "read", direction In and width 8,
   * which the port lookups and the clone test rely on.
   */
  private static Point point(String name, boolean start)
  {
    Point p = BeanElementClass.create(Point.class).newInstance();
    p.setName(name);
    p.setStart(start);
    p.addPort(Port.create("rd", "read", Direction.In, 8));
    return p;
  }

  @Test
  public void modulesNameThemselvesAndElaborateTheirPoints()
  {
    assertEquals("Core", m_core.getName());
    assertEquals("m_3x_4y", BeanElementClass.create(NumberedCore.class).newInstance().getName());

    // The listener records every event, so the count below covers exactly the two points added
    // next.
    List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
    m_core.addChangeListener((java.beans.PropertyChangeListener) events::add);
    m_core.points.add(m_data);
    m_core.points.add(m_ctrl);
    assertEquals(List.of(m_data, m_ctrl), m_core.getConnectionPoints());
    assertSame(m_core, m_ctrl.getModule());
    // One event per added point; the second belongs to ctrl, with a null old value and the point
    // as the new value.
    assertEquals(2, events.size());
    assertEquals("connectionpoint", events.get(1).getPropertyName());
    assertNull(events.get(1).getOldValue());
    assertSame(m_ctrl, events.get(1).getNewValue());

    assertSame(m_ctrl, ElementUtils.getConnectionPoint(m_core, "ctrl"));
    // Index lookup is zero-based over the elaborated order, so 1 gives ctrl and 2, past the two
    // points, gives null.
    assertSame(m_ctrl, ElementUtils.getConnectionPoint(m_core, 1));
    assertNull(ElementUtils.getConnectionPoint(m_core, 2));

    assertTrue(m_core.validateConnectionPoints(m -> {}));
    m_ctrl.setWidth(0);
    assertFalse(m_core.validateConnectionPoints(m -> {}));

    // No generator exists until one is registered as an extension under the IModuleGenerateHDL
    // class.
    assertNull(m_core.getGenerator());
    IModuleGenerateHDL generator = new IModuleGenerateHDL() {};
    m_core.addExtension(generator, IModuleGenerateHDL.class);
    assertSame(generator, m_core.getGenerator());
  }

  @Test
  public void connectionPointsAndPorts()
  {
    IPort rd = m_data.findPortByRole("read");
    assertSame(rd, m_data.findPortByName("rd"));
    assertSame(rd, ElementUtils.getPort(m_data, "rd"));
    assertSame(rd, ElementUtils.getPortByRole(m_data, "read"));
    assertFalse(m_data.hasPortRole("write"));
    assertSame(m_data, m_data.findPortByName("rd").getConnectionPoint());
    assertTrue(m_data.isConnectable(m_ctrl));
    // A point is not connectable to itself, while the other point of the same module is.
    assertFalse(m_data.isConnectable(m_data));

    m_data.setWidth(16);
    // The clone keeps the width of 16 and the name, but gets its own port objects with the same
    // field values.
    Point copy = (Point) m_data.clone();
    assertEquals("data", copy.getName());
    assertEquals(16, copy.getWidth());
    IPort rd2 = copy.getPorts().get(0);
    assertNotSame(rd, rd2);
    assertEquals(List.of("rd", "read", Direction.In, 8), List.of(rd2.getName(), rd2.getRole(), rd2.getDirection(), rd2.getWidth()));

    // With no width given, the width defaults to 1 and the type is STD_LOGIC; the single string
    // serves as the role.
    Port clk = Port.create("clk", Direction.In);
    assertEquals(List.of("clk", 1, VhdlType.STD_LOGIC), List.of(clk.getRole(), clk.getWidth(), clk.getVhdlType()));
    // A width of 8 gives STD_LOGIC_VECTOR, with the width expression "8".
    Port bus = Port.create("bus", Direction.Out, 8);
    assertEquals(List.of("bus", VhdlType.STD_LOGIC_VECTOR, "8"), List.of(bus.getRole(), bus.getVhdlType(), bus.getVhdlWidthExpression()));
    assertEquals(1, Port.create("irq", "interrupt", Direction.Out).getWidth());
  }

  @Test
  public void connectionsAndTheirBaseAddress()
  {
    Link link = BeanElementClass.create(Link.class).newInstance();
    link.setStart(m_data);
    link.setEnd(m_ctrl);
    link.setType("avalon");
    assertEquals(List.of(m_data, m_ctrl, "avalon"), List.of(link.getStart(), link.getEnd(), link.getType()));
    assertEquals(Long.valueOf(4096), ElementUtils.getConnectionBaseAddress(link));
    // getValueOrNull returns null both for an unknown property and when an existing int property
    // is requested as a String.
    assertNull(ElementUtils.getValueOrNull(link, "nothing", Integer.class));
    assertNull(ElementUtils.getValueOrNull(link, "baseAddress", String.class));
  }

  @Test
  public void messagesAndEventsInTextForm()
  {
    Message warning = ElementUtils.warningF(m_core, EMessageID.ValidationRelated, Problem.TooHigh, 7);
    assertEquals(EMessageLevel.Warning, warning.getLevel());
    assertSame(Problem.TooHigh, warning.getProblemEnum());
    // Text form is "[Level.ID] elementName: description, ".
    assertEquals("[Warning.ValidationRelated] Core: Value 7 too high, ", warning.toString());
    Message error = ElementUtils.errorF(m_data, EMessageID.Other, Problem.TooHigh, 9);
    // For the point m_data the part before the colon is empty.
    assertEquals("[Error.Other] : Value 9 too high, ", error.toString());
    assertEquals("", Message.messageToString(null));
    assertEquals("The current Megawizard state is : Finished",
        MegaWizardEvent.createInstance(EMegaWizardState.Finished).toString());
    // Only the part after the last underscore is compared, which is "Core".
    assertEquals("Core", ElementUtils.getKindName(m_core).replaceAll(".*_", ""));
  }
}
