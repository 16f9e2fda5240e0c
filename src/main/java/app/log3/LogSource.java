/*
 * Declares a log source as something with a name and a description.
 */
package app.log3;

public interface LogSource{
    String getName();
    String getDescription();
}
