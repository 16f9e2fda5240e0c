/*
 * Combines a data-source operator and a logger, and adds a way to apply a LogConfig.
 */
package app.log2;

import app.log3.Logger2;
import logimpl.DataSourceOperator;

public interface LogAdapter extends DataSourceOperator, Logger2 {
    void setConfig(LogConfig config);
}
