/*
 * Defines the settings and the kinds of values they accept. SettingImpl pairs a setting's id, name
 * and description with a default Type. Three nested Type-style helpers each decide legality
 * differently: RangeImpl bounds a number between min and max, ChoiceImpl accepts only a list
 * index, and TypeImpl checks the value's class. Their valueClass results tell callers which Java
 * class values must have.
 */
package com.fenrozo.idengine.internal;

import com.fenrozo.idengine.api.Setting;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SettingImpl extends CustomizableImpl implements Setting 
{
	private static final long serialVersionUID = 1L;

	/**
	 * Returned unchanged by getType, so callers see exactly the Type given to the constructor.
	 */
	private Setting.Type defaultType;

	public SettingImpl(long id, String name, String description, Setting.Type type)
	{
		this(id, name, description, description, type);
	}
	
	/**
	 * @param id
	 * @param name
	 * @param description
	 * @param type data type required for a setting of this group
	 * @throws IllegalArgumentException
	 */
	public SettingImpl(long id, String name, String description, String optionsXml, Setting.Type type) 
	        throws IllegalArgumentException
	{
		super(id, name, description, optionsXml);
		this.defaultType = type;
	}

	@Override
	public Setting.Type getType()
	{
	    return this.defaultType;
	}

	@Override
	public String toString() 
	{
		// Prints only the name, so log output that formats a setting shows its name rather than
		// its id.
		return getName();
	}

	/**
	 * Keeps track of a min/max range.
	 * A value is legal only if it is Comparable and lies within the bounds.
	 */
	public static class RangeImpl<T extends Number> implements Range, Serializable
	{
		private static final long serialVersionUID = 1L;

		private T min;
		private T max;

		public RangeImpl(T min, T max)
		{
			this.min = min;
			this.max = max;
		}

		@SuppressWarnings("unchecked")
		@Override
		public boolean equals(Object other)
		{
			boolean result = false;
			try
			{
				// A non-RangeImpl or null argument throws here, and the catch below turns that
				// into false.
				RangeImpl<T> otherRange = (RangeImpl<T>)other;
				result = InternalUtilities.eq(this.min, otherRange.min) &&
						 InternalUtilities.eq(this.max, otherRange.max); 

			}
			catch (Exception e)
			{
			}
			return result;
		}

		@Override
		public T getMax() 
		{
			return max;
		}

		@Override
		public T getMin()
		{
			return min;
		}

		@SuppressWarnings("unchecked")
		@Override
		public boolean isLegal(Object value) 
		{
			// Both bounds are inclusive. For Range(1, 10), a value of 10 gives compareTo(max) == 0
			// and passes, while 11 fails. A non-Comparable value is always rejected.
			if (value instanceof Comparable<?>)
			{
				Comparable<T> comp = (Comparable<T>)value;
				return comp.compareTo(min)>=0 && comp.compareTo(max)<=0;
			}
			return false;
		}

		@Override
		public String toString() 
		{
			return "Range(" + min + ", " + max + ")";
		}

		/**
         * @see com.fenrozo.idengine.api.Setting.Type#valueClass()
         */
        @Override
        public Class<?> valueClass()
        {
            // Taken from the runtime class of min, so Range(1, 10) reports Integer. This needs min
            // to be non-null.
            return min.getClass();
        }
	}

	/**
	 * Keeps track of an ordered (index based) list of valid choices for the setting.
	 * A value must be in the range of valid index values.
	 */
	public static class ChoiceImpl<T extends Serializable> implements Choice<T>, Serializable
	{
		private static final long serialVersionUID = 1L;

		/**
		 * The list order fixes each choice's index, which is the value that isLegal and getIndex
		 * work with.
		 */
		protected ArrayList<T> choices;

		public ChoiceImpl(@SuppressWarnings("unchecked") T ... choices)
		{
			this.choices = new ArrayList<T>();
			for (int i=0; i<choices.length; i++)
			{
				this.choices.add(choices[i]);
			}
		}
		
		public ChoiceImpl(Collection<T> choices)
		{
			this.choices = new ArrayList<T>();
			this.choices.addAll(choices);
		}

		public void add(T value)
		{
			choices.add(value);
		}

		@SuppressWarnings("unchecked")
		@Override
		public boolean equals(Object other)
		{
			try
			{
				ChoiceImpl<T> otherChoices = (ChoiceImpl<T>)other;
				// Two ChoiceImpl objects are equal only when their choice lists are equal in the
				// same order. Any other type gives false through the catch.
				return InternalUtilities.eq(choices, otherChoices.choices);
			}
			catch (Exception e)
			{
				return false;
			}
		}

		@Override
		public List<T> getChoices()
		{
			return choices;
		}

		@Override
		public boolean isLegal(Object candidate) 
		{
			// A stored value is an Integer index, not the choice itself. With three choices,
			// indexes 0 to 2 pass, and 3, -1 or the String "a" fail.
			if (candidate instanceof Integer)
			{
				int index = ((Integer)candidate).intValue();
				return index>=0 && index<choices.size();
			}
			return false;
		}

		@Override
		public String toString() 
		{
			// For choices "a" and "b" this builds "0=a, 1=b", so the whole string is "Choice(0=a,
			// 1=b)".
			String result = "";
			for (int i=0; i<choices.size(); i++)
			{
				if (i==0)
					result += i + "=" + choices.get(i);
				else
					result += ", " + i + "=" + choices.get(i);
			}
			return "Choice(" + result + ")";
		}

        /**
         * @see com.fenrozo.idengine.api.Setting.Type#valueClass()
         */
        @Override
        public Class<?> valueClass()
        {
            return Integer.class;
        }

        @Override
        public Integer getIndex(T choice)
        {
            // Gives the first matching index if a choice appears twice, and null when there is no
            // match.
            for (int i=0; i<choices.size(); i++)
            {
                if (InternalUtilities.eq(choices.get(i), choice))
                    return i;
            }
            return null;
        }
	}

	public static class TypeImpl implements Setting.Type, Serializable
	{
		private static final long serialVersionUID = 1L;

        private String name;
        private Class<?> valueClass;

        public TypeImpl(String name, Class<?> valueClass)
        {
            this.name = name;
            this.valueClass = valueClass;
        }

        @Override
        public boolean equals(Object other)
        {
            boolean result = false;
            try
            {
                TypeImpl otherType = (TypeImpl)other;
                result = InternalUtilities.eq(this.name, otherType.name) &&
                         InternalUtilities.eq(this.valueClass, otherType.valueClass); 

            }
            catch (Exception e)
            {
            }
            return result;
        }

        /**
         * @see com.fenrozo.idengine.api.Setting.Type#isLegal(java.lang.Object)
         */
        @Override
        public boolean isLegal(Object value)
        {
            // Only null is legal for the Void type
            if (valueClass == Void.class)
                return value==null;
            // isInstance is false for null, so null passes only for the Void type.
            return valueClass.isInstance(value);
        }

        /**
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString()
        {
            return name;
        }

        /**
         * @see com.fenrozo.idengine.api.Setting.Type#valueClass()
         */
        @Override
        public Class<?> valueClass()
        {
            return valueClass;
        }

	}
}
