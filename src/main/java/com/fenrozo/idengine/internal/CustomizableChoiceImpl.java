/*
 * Holds an ordered list of Customizable values that serves as the legal set for a setting. Both
 * constructors copy the given values into a new list, and add appends to it. getIndex and isLegal
 * test membership by position using InternalUtilities.eq. equals compares the two lists, and
 * getChoices returns the live list, so changes made through it alter this object.
 */
package com.fenrozo.idengine.internal;

import com.fenrozo.idengine.api.Customizable;
import com.fenrozo.idengine.api.Setting;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list of {@link Customizable} objects implementing {@link Setting.Choice}.
 *
 * @param <E> Specific subclass of {@link Customizable}
 */
public class CustomizableChoiceImpl<E extends Customizable> implements Setting.Choice<E>, Serializable {
	private static final long serialVersionUID = 1L;
	
	protected ArrayList<E> choices;
	
	/**
	 * Create a choice of the specified values.
	 */
	public CustomizableChoiceImpl(E... choices) {
		super();
		this.choices = new ArrayList<E>();
		for (int i = 0; i < choices.length; ++i)
			this.choices.add(choices[i]);
	}
	
	/**
	 * Add the specified value to the current list of choices.
	 */
	public void add(E choice) {
		choices.add(choice);
	}
	
	@Override public boolean equals(Object o) {
		if (o instanceof CustomizableChoiceImpl) {
			CustomizableChoiceImpl<?> c = (CustomizableChoiceImpl<?>) o;
			return InternalUtilities.eq(choices, c.choices);
		}
		return false;
	}
	
	@Override
	public List<E> getChoices() {
		return choices;
	}

	@Override
	public Integer getIndex(E obj) {
		// Linear scan that returns the first matching position, so a duplicate resolves to its
		// earliest index. Null means not found, which differs from index 0.
		for (int i = 0; i < choices.size(); ++i) {
			if (InternalUtilities.eq(choices.get(i), obj))
				return i;
		}
		return null;
	}
	
	@Override
	public boolean isLegal(Object obj) {
		// The instanceof test guards the unchecked cast to E.
		return obj instanceof Customizable && getIndex((E) (Customizable) obj) != null;
	}
	
	@Override
	public Class<?> valueClass() {
		return Customizable.class;
	}
	
	@Override public String toString() {
		String s = "";
		// Choices named A and B give "CustomizableChoice(A, B)".
		for (int i = 0; i < choices.size(); ++i) {
			if (i > 0)
				s += ", ";
			s += choices.get(i).getName();
		}
		return "CustomizableChoice(" + s + ")";
	}

	/**
	 * Create from choices.
	 */
	public CustomizableChoiceImpl(Collection<E> choices) {
		super();
		this.choices = new ArrayList<E>();
		this.choices.addAll(choices);
	}
}
