/*
 * Logging contract covering tagged messages with throwables, a level, flushing, and listing files
 * between two long bounds.
 */
package app.log3;

import java.io.File;
import java.util.List;

public interface Logger2 {

    List<File> listFiles(long start, long end);

    void flush();

    void setLevel(int level);

    void log(String tag, String message, Throwable throwable);

    default String getTag(){
        return null;
    }

}
