package app.log2;

import logapi.Logger2;
import logimpl.DataSourceOperator;

/**
 * One object covers writing, level control, flushing, file listing and configuration.
 */
public interface LogAdapter extends DataSourceOperator, Logger2 {
    void setConfig(LogConfig config);
}
