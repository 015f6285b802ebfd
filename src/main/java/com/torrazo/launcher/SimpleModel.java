/*
 * A sample bean module that exposes its settings as getter and setter pairs, with annotations on
 * the setters giving display names, integer ranges, choice lists and units. Each data setter
 * stores its value and then calls fireChangeEvent. validateSelf runs several checks in sequence,
 * sends warnings and errors to the given logger, and marks parameter descriptors as enabled or
 * related to an error. getExtension and hasExtension both report an IMegaWizard extension: a
 * sample GUI initialised with this model, which is how MWLauncher gets its panel.
 */
package com.torrazo.launcher;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor.EUnits;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizard;
import com.torrazo.launcher.model.BeanElementAnnotation;
import com.torrazo.launcher.model.BeanElementClass;
import com.torrazo.launcher.model.BeanModule;
import com.torrazo.launcher.model.Message;
import com.torrazo.launcher.model.ParameterDescriptor;
import com.torrazo.megawizard2.examples.MW2SDK_SampleGUI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Test model.
 */
@BeanElementAnnotation.Name("MW2 Simple Model")
@BeanElementAnnotation.DisplayName("MW2 Simple Model")
@BeanElementAnnotation.Version("6.1")
public class SimpleModel extends BeanModule implements IModule
{


	String lastModifiedProperty = null;
	private float testTime;
	private int testMemory;
	private int testCombo;

	private int minimumDmaTransactionRegisterWidth;
	private boolean useRegistersForFIFO;
	/**
	 * All five transaction kinds start allowed; validateTransactionSettings fails only once every
	 * one of them is turned off.
	 */
	private boolean allowByteTransactions = true, allowHalfWordTransactions = true, allowWordTransactions = true, allowDoubleWordTransactions = true, allowQuadWordTransactions = true;
	private int maxBurstSize;
	private boolean burstEnable;
	private String firstName;
	private String lastName;




	/**
	 * Sets starting values for a few fields. minimumDmaTransactionRegisterWidth, testMemory and
	 * maxBurstSize keep the int default of 0 here.
	 */
	public SimpleModel( BeanElementClass bec )
	{
		super( bec );
		this.useRegistersForFIFO = false;
		this.burstEnable = false;
		this.firstName = "GEORGE";
		this.lastName = "BUSH";
		this.testTime = 7;
		this.testCombo = 7;
	}

	// ====================================================================
	// Getters and setters

	public int getMinimumDmaTransactionRegisterWidth() {
		return minimumDmaTransactionRegisterWidth;
	}

	/**
	 * The annotation declares the 1 to 32 range with default 13; the setter itself stores any int
	 * without checking it.
	 */
	@BeanElementAnnotation.IntRange(low = 1, high = 32, dflt = 13)
	public void setMinimumDmaTransactionRegisterWidth(int dmaTransactionRegisterWidth) {
		this.minimumDmaTransactionRegisterWidth = dmaTransactionRegisterWidth;
		// Like every data setter here, it stores first and then fires the change event, so the
		// base module is told of each edit after the value is in place.
		fireChangeEvent();
	}

	public float getTestTime() {
		return testTime;
	}

	@BeanElementAnnotation.Units(EUnits.Seconds)
	public void setTestTime(float testTime) {
		this.testTime = testTime;
		fireChangeEvent();
	}

	public int getTestCombo() {
		return testCombo;
	}

	@BeanElementAnnotation.Units(EUnits.Seconds)
	@BeanElementAnnotation.IntChoice(choices = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, dflt = 2)
	public void setTestCombo(int testCombo) {
		this.testCombo = testCombo;
		fireChangeEvent();
	}

	public int getTestMemory() {
		return testMemory;
	}

	@BeanElementAnnotation.Units(EUnits.Kilobytes)
	@BeanElementAnnotation.IntChoice(choices = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, dflt = 4)
	public void setTestMemory(int testMemory) {
		this.testMemory = testMemory;
		fireChangeEvent();
	}

	public boolean isBurstEnable() {
		return burstEnable;
	}

	public void setBurstEnable(boolean burstEnable) {
		this.burstEnable = burstEnable;
		fireChangeEvent();
	}

	public int getMaxBurstSize() {
		return maxBurstSize;
	}

	/**
	 * Choices are the powers of two from 1 to 1024, with a default of 128.
	 */
	@BeanElementAnnotation.IntChoice(choices = {1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024}, dflt = 128)
	public void setMaxBurstSize(int maxBurstSize) {
		this.maxBurstSize = maxBurstSize;
		fireChangeEvent();
	}

	public boolean isUseRegistersForFIFO() {
		return useRegistersForFIFO;
	}

	public void setUseRegistersForFIFO(boolean useRegistersForFIFO) {
		this.useRegistersForFIFO = useRegistersForFIFO;
		fireChangeEvent();
	}

	public boolean isAllowByteTransactions() {
		return allowByteTransactions;
	}

	public void setAllowByteTransactions(boolean allowByteTransactions) {
		this.allowByteTransactions = allowByteTransactions;
		fireChangeEvent();
	}

	public boolean isAllowDoubleWordTransactions() {
		return allowDoubleWordTransactions;
	}

	public void setAllowDoubleWordTransactions(boolean allowDoubleWordTransactions) {
		this.allowDoubleWordTransactions = allowDoubleWordTransactions;
		fireChangeEvent();
	}

	public boolean isAllowHalfWordTransactions() {
		return allowHalfWordTransactions;
	}

	public void setAllowHalfWordTransactions(boolean allowHalfWordTransactions) {
		this.allowHalfWordTransactions = allowHalfWordTransactions;
		fireChangeEvent();
	}

	public boolean isAllowQuadWordTransactions() {
		return allowQuadWordTransactions;
	}

	public void setAllowQuadWordTransactions(boolean allowQuadWordTransactions) {
		this.allowQuadWordTransactions = allowQuadWordTransactions;
		fireChangeEvent();
	}

	public boolean isAllowWordTransactions() {
		return allowWordTransactions;
	}

	public void setAllowWordTransactions(boolean allowWordTransactions) {
		this.allowWordTransactions = allowWordTransactions;
		fireChangeEvent();
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName=firstName;
		fireChangeEvent();
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName=lastName;
		fireChangeEvent();
	}





	/**
	 * No setup work is done on initialisation.
	 */
	@Override
	public void init() {

	}


	/**
	 * Leaves the descriptor map unchanged.
	 */
	@Override
	public void customizeParameterDescriptors(Map<String, ParameterDescriptor> parameterDescriptorMap) {

	}


	/**
	 * Returns a fresh empty list, so this model exposes no connection points.
	 */
	@Override
	public List<IConnectionPoint> elaborate() {
		List<IConnectionPoint> connections = new ArrayList<IConnectionPoint>();

		return connections;	}

	@Override
	public boolean validateSelf(IMessageLogger logger) {
		boolean result = true;

		// &= on booleans does not short-circuit, so every check runs and logs even after an
		// earlier one fails. For example, a failing transaction check still lets validateNames
		// run, and the result ends false.
		result &= validateAgainstParameterDescriptionRanges(logger);

		// The FIFO and name checks always return true, so only the range check and the transaction
		// check can make the result false.
		result &= validateFIFORegisterUsage(logger);
		result &= validateTransactionSettings(logger);
		result &= validateNames(logger);

		// Checks validity of the Max Burst Size as depend on whether max burst size is being used
		updateBurstSizeParameterDescriptor(logger);

		// Reads the error flag already on this descriptor rather than setting it, so the message
		// appears only if something earlier marked it.
		ParameterDescriptor param_dmaLength = getParameterDescriptor("minimumDmaTransactionRegisterWidth");
		if (param_dmaLength.isRelatedToError()) {// will require change if range is extended beyond [1:32]
			Message m = Message.create(EMessageID.ValidationRelated);
			m.setLevel(EMessageLevel.Error);
			m.setProblemDescription("Legal DMA Length is 1 to 32");
			logger.receiveMessage(m);

		}



		return result;
	}

	/**
	 * Matching ignores case, and an unmatched first name leaves lastName as it was. lastName is
	 * assigned directly, without fireChangeEvent. A null firstName throws NullPointerException.
	 */
	private boolean validateNames(IMessageLogger logger) {

		// Sets the last name to match a known first name; never fails
		if (firstName.equalsIgnoreCase("GEORGE")){
			lastName="BUSH";
		}
		else if (firstName.equalsIgnoreCase("BILL")){
			lastName="CLINTON";
		}
		else if (firstName.equalsIgnoreCase("ARNOLD")){
			lastName="SCHWARZENEGGER";
		}

		return true;
	}

	/**
	 * Only warns: using registers for the FIFO is allowed, so this check never fails validation.
	 */
	private boolean validateFIFORegisterUsage(IMessageLogger logger) {
		if ( isUseRegistersForFIFO()) {
			Message m = Message.createInstance(EMessageID.ValidationRelated);
			m.setLevel(EMessageLevel.Warning);
			m.setProblemDescription("Construct FIFO from memory blocks instead of registers to avoid excessive LE usage");
			logger.receiveMessage(m);
		}
		return true;
	}


	/**
	 * Fails only when all five transaction kinds are off. It then marks each of the five
	 * descriptors as related to the error, logs one error and returns false.
	 */
	private boolean validateTransactionSettings(IMessageLogger logger) {
		boolean result = true;
		if ( !isAllowByteTransactions() && !isAllowHalfWordTransactions() && !isAllowWordTransactions()
				&& !isAllowDoubleWordTransactions() && !isAllowQuadWordTransactions()) {

			getParameterDescriptor("allowByteTransactions").setRelatedToError(true);
			getParameterDescriptor("allowHalfWordTransactions").setRelatedToError(true);
			getParameterDescriptor("allowWordTransactions").setRelatedToError(true);
			getParameterDescriptor("allowDoubleWordTransactions").setRelatedToError(true);
			getParameterDescriptor("allowQuadWordTransactions").setRelatedToError(true);

			Message m = Message.createInstance(EMessageID.ValidationRelated);
			m.setLevel(EMessageLevel.Error);
			m.setProblemDescription("At least one type of transaction must be allowed");
			logger.receiveMessage(m);
			result = false;
		}
		return result;
	}

	/**
	 * Enables the burst size descriptor only while bursts are on, and logs an error if that
	 * descriptor already carries the error flag. It returns nothing, so it never changes the
	 * result of validateSelf.
	 */
	private void updateBurstSizeParameterDescriptor(IMessageLogger logger) {

		ParameterDescriptor mypd = getParameterDescriptor("maxBurstSize");

		if (isBurstEnable()){
			mypd.setEnabled(true);
		}
		else {
			mypd.setEnabled(false);
		}

		if (mypd.isRelatedToError()) {
			Message m = Message.createInstance(EMessageID.ValidationRelated);
			m.setLevel(EMessageLevel.Error);
			m.setProblemDescription("Maximum Burst Size is out of range");
			logger.receiveMessage(m);
		}
	}

	@Override
	public <T> T getExtension(Class<T> clazz) {
		// isAssignableFrom holds for IMegaWizard and for each of its supertypes, so
		// getExtension(Object.class) also yields the GUI. Each call builds and initialises a new
		// GUI bound to this model.
		if (clazz.isAssignableFrom(IMegaWizard.class) ) {

			// Unchecked cast: clazz is a supertype of IMegaWizard, which the GUI implements
			MW2SDK_SampleGUI gui = new MW2SDK_SampleGUI();

			gui.init(this);
			return (T) gui;
		}

		else
		{
			return super.getExtension(clazz);
		}

	}

	@Override
	public boolean hasExtension(Class clazz) {

		// Uses the same test as getExtension so the two always agree; MWLauncher checks this
		// before asking for the GUI.
		if (clazz.isAssignableFrom(IMegaWizard.class)) {
			return true;
		}

		else {
			return super.hasExtension(clazz);
		}

	}

	/**
	 * The name is not kept: setName discards its argument and getName returns null.
	 */
	public void setName(String name) {
		
	}

	public String getName() {
		return null;
	}

}
