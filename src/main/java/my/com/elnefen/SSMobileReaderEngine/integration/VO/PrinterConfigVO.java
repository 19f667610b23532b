/*
 * Bundles the Android application context with two loggers, a general one and a performance one,
 * for printer code; all three start null and setters store them unchecked.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.VO;

import android.content.Context;

import my.com.elnefen.SSMobileUtilEngine.logging.Logger;

public class PrinterConfigVO
{
    /**
     * Holds a strong reference to whatever Context is set for as long as this object lives.
     */
    private Context appContext;
    private Logger logger;
    private Logger performanceLogger;
    
    public Context getAppContext()
    {
        return appContext;
    }

    public Logger getLogger()
    {
        return logger;
    }

    public Logger getPerformanceLogger()
    {
        return performanceLogger;
    }

    public void setAppContext(Context appContext)
    {
        this.appContext = appContext;
    }

    public void setLogger(Logger logger)
    {
        this.logger = logger;
    }

    public void setPerformanceLogger(Logger performanceLogger)
    {
        this.performanceLogger = performanceLogger;
    }

}
