package schema;

import com.welvavex.common.db.SqliteDefault;
import com.welvavex.common.db.SqliteType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Maps a model field to a column of its table (read by com.welvavex.common.db.GenericTable).
 * Inside {@link Table#overrideColumns()} it replaces the mapping of the field it names.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    /** Column name; empty means the field name. */
    String name() default "";

    /** The field an override applies to (only inside Table.overrideColumns). */
    String field() default "";

    /** NULL means the type follows from the field's type. */
    SqliteType type() default SqliteType.NULL;

    SqliteDefault sqliteDefault() default SqliteDefault.NULL;

    boolean nullable() default true;

    /** The id column is the inline primary key when the table names no key. */
    boolean id() default false;

    /** Extra SQL appended to the column clause. */
    String config() default "";

    /** Replaces the field's type for the setter and the value adapter. */
    Class<?> accessorType() default Object.class;

    String getter() default "";

    String setter() default "";

    /** false keeps the column out of update statements. */
    boolean setOnUpdate() default true;
}
