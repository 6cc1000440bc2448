/*
 * Converts between model field values and database columns, with one adapter per value type.
 * Reading takes a value from a Cursor column through the DbUtils getters. Writing goes through
 * bindValue, which calls the column's getter on the model by reflection and hands the result to
 * the subclass's writeValue to put into ContentValues. Model-typed columns store only the
 * referenced model's id, and enum columns store either the ordinal or the name.
 */
package com.welvavex.common.db;

import static com.welvavex.common.db.DbUtils.getBoolean;
import static com.welvavex.common.db.DbUtils.getDate;
import static com.welvavex.common.db.DbUtils.getDouble;
import static com.welvavex.common.db.DbUtils.getInteger;
import static com.welvavex.common.db.DbUtils.getLong;
import static com.welvavex.common.db.DbUtils.getString;
import static com.welvavex.common.db.DbUtils.putBoolean;
import static com.welvavex.common.db.DbUtils.putDate;
import static com.welvavex.common.db.DbUtils.putDouble;
import static com.welvavex.common.db.DbUtils.putInteger;
import static com.welvavex.common.db.DbUtils.putLong;
import static com.welvavex.common.db.DbUtils.putString;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvavex.common.model.common.AbstractModel;
import com.welvavex.common.util.AppLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class ColumnAdapter<T> {

    // default adapter for model-typed columns
    public static final ModelAdapter modelAdapter = new ModelAdapter();
    /**
     * These adapters hold no fields, so one shared instance of each serves every column of its
     * type.
     */
    public static final LongAdapter longAdapter = new LongAdapter();
    public static final StringAdapter stringAdapter = new StringAdapter();
    public static final DoubleAdapter doubleAdapter = new DoubleAdapter();
    public static final IntegerAdapter integerAdapter = new IntegerAdapter();
    public static final BooleanAdapter booleanAdapter = new BooleanAdapter();
    public static final DateAdapter dateAdapter = new DateAdapter();

    /**
     * Reads column col at the cursor's current row as T; ModelAdapter and the enum adapters turn a
     * null from the DbUtils getter into a null result.
     */
    public abstract T readValue(Cursor cur, Column col);

    /**
     * Declared to throw the reflection exceptions so that bindValue's catch blocks cover them.
     */
    protected abstract void writeValue(ContentValues values, Column col, T value) throws IllegalAccessException, InvocationTargetException;

    public void bindValue(ContentValues values, Column col, Object model) {
        try {
            // use the column's getter to read the value of type T from the model
            final Method method = col.getGetterMethod();
            // The cast to T is unchecked, so a getter returning another type fails only inside the
            // subclass's writeValue, as a ClassCastException that is not caught here.
            T value = (T) method.invoke(model);
            writeValue(values, col, value);
        } catch (IllegalAccessException e) {
            // Reflection failures are logged and rethrown unchecked, so a bad getter aborts the
            // whole write instead of leaving this column out.
            AppLog.logFatalWithException("IllegalAccessException: " + e.getMessage(), e);
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            AppLog.logFatalWithException("InvocationTargetException: " + e.getMessage(), e);
            throw new RuntimeException(e);
        }
    }

    public static class ModelAdapter extends ColumnAdapter<AbstractModel> {

        @Override
        public AbstractModel readValue(Cursor cur, Column col) {
            Long id = getLong(cur, col);
            // A null foreign id means no referenced model, so no instance is built.
            if (id == null) {
                return null;
            }
            try {
                // Builds a bare instance of the column's field type with its no-arg constructor
                // and sets only the id; every other field keeps its default, so the caller gets a
                // reference stub, not a loaded model. A type without an accessible no-arg
                // constructor ends in a logged RuntimeException.
                AbstractModel model = (AbstractModel) col.getFieldType().newInstance();
                model.setId(id);
                return model;
            } catch (InstantiationException e) {
                AppLog.logFatalWithException("InstantiationException: " + e.getMessage(), e);
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                AppLog.logFatalWithException("IllegalAccessException: " + e.getMessage(), e);
                throw new RuntimeException(e);
            }
        }

        @Override
        protected void writeValue(ContentValues values, Column col, AbstractModel model) {
            // Only the referenced model's id is stored; a null model is passed on as a null id.
            if (model == null) {
                putLong(values, col, null);
            } else {
                putLong(values, col, model.getId());
            }
        }
    }

    public static class LongAdapter extends ColumnAdapter<Long> {

        @Override
        public Long readValue(Cursor cur, Column col) {
            return getLong(cur, col);
        }

        @Override
        protected void writeValue(ContentValues values, Column col, Long value) {
            putLong(values, col, value);
        }
    }

    public static class StringAdapter extends ColumnAdapter<String> {

        @Override
        public String readValue(Cursor cur, Column col) {
            return getString(cur, col);
        }

        @Override
        protected void writeValue(ContentValues values, Column col, String value) {
            putString(values, col, value);
        }
    }

    public static class DoubleAdapter extends ColumnAdapter<Double> {

        @Override
        public Double readValue(Cursor cur, Column col) {
            return getDouble(cur, col);
        }

        @Override
        protected void writeValue(ContentValues values, Column col, Double value) {
            putDouble(values, col, value);
        }
    }

    public static class IntegerAdapter extends ColumnAdapter<Integer> {

        @Override
        public Integer readValue(Cursor cur, Column col) {
            return getInteger(cur, col);
        }

        @Override
        protected void writeValue(ContentValues values, Column col, Integer value) {
            putInteger(values, col, value);
        }
    }

    public static class BooleanAdapter extends ColumnAdapter<Boolean> {

        @Override
        public Boolean readValue(Cursor cur, Column col) {
            return getBoolean(cur, col);
        }

        @Override
        protected void writeValue(ContentValues values, Column col, Boolean value) {
            putBoolean(values, col, value);
        }
    }

    public static class DateAdapter extends ColumnAdapter<Date> {

        @Override
        public Date readValue(Cursor cur, Column col) {
            return getDate(cur, col);
        }

        @Override
        protected void writeValue(ContentValues values, Column col, Date value) {
            putDate(values, col, value);
        }
    }

    public static class EnumOrdinalAdapter<W extends Enum<W>> extends ColumnAdapter<W> {

        /**
         * Built once per adapter from getEnumConstants, which returns constants in declaration
         * order, so key i is the constant whose ordinal() is i.
         */
        private final Map<Integer, W> lookup;

        public EnumOrdinalAdapter(Class<W> clazz) {
            W[] enums = clazz.getEnumConstants();
            lookup = new HashMap<Integer, W>();
            for (int i = 0; i < enums.length; i++) {
                lookup.put(i, enums[i]);
            }
        }

        @Override
        public W readValue(Cursor cur, Column col) {
            Integer ordinal = getInteger(cur, col);
            if (ordinal != null) {
                // Example: for constants A, B, C a stored 1 reads back as B, while a stored 5 is
                // not a key and yields null. Reordering or inserting constants changes what stored
                // numbers mean.
                return lookup.get(ordinal);
            }
            return null;
        }

        @Override
        protected void writeValue(ContentValues values, Column col, W enm) throws IllegalAccessException, InvocationTargetException {
            if (enm == null) {
                putInteger(values, col, null);
            } else {
                putInteger(values, col, enm.ordinal());
            }
        }
    }

    public static class EnumNameAdapter<W extends Enum<W>> extends ColumnAdapter<W> {

        private final Class<W> type;

        public EnumNameAdapter(Class<W> type) {
            this.type = type;
        }

        @Override
        public W readValue(Cursor cur, Column col) {
            // A null column reads as null; otherwise the text must equal a constant's name
            // exactly, case included, or Enum.valueOf throws IllegalArgumentException.
            if (getString(cur, col) == null) {
                return null;
            }
            return Enum.valueOf(type, getString(cur, col));
        }

        @Override
        protected void writeValue(ContentValues values, Column col, W enm) throws IllegalAccessException, InvocationTargetException {
            if (enm == null) {
                putString(values, col, null);
            } else {
                // Storing name() means renaming a constant breaks existing rows, while reordering
                // constants leaves them readable.
                putString(values, col, enm.name());
            }
        }
    }

}
