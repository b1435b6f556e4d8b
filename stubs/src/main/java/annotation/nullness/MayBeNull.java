/*
 * Stand-in for annotation.nullness.MayBeNull, a nullness marker from an unknown outside library:
 * the annotated method may return null (or the annotated field or parameter may hold null).
 * It carries no behaviour; like other nullness annotations it is kept in the class files only.
 */
package annotation.nullness;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.CLASS)
public @interface MayBeNull {
}
