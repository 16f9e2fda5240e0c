package com.tencent.tmf.base.api.log;

import com.tencent.tmf.base.api.log.logger.Logger;

/** Makes the loggers of a module. */
public interface ILoggerFactory {
    Logger getLogger(String module, String name);
}
