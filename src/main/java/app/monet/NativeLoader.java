/*
 * Contract for loading a native library by name from a path, returning a boolean result.
 */
package app.monet;

public interface NativeLoader {
    boolean loadLib(String libName, String libPath);
}
