/*
 * Runtime-retained annotation for types, carrying one or more group names readable through
 * reflection.
 */
package app.groups;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface GroupName {
    String[] groupName();
}
