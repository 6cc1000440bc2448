package schema;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Table-level mapping of a model class (read by com.welvavex.common.db.GenericTable).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {

    /** Table-level key clause, e.g. "PRIMARY KEY (a, b) ON CONFLICT REPLACE". */
    String key() default "";

    /** SQL run after the table is created. */
    String postCreateTableSql() default "";

    /** Column mappings that replace those of inherited fields. */
    Column[] overrideColumns() default {};
}
