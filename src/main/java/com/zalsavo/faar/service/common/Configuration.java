package com.zalsavo.faar.service.common;

import java.util.Properties;

/**
 * The location service's settings.
 */
public class Configuration {
    /**
     * The field is final, but any holder can still add and change the entries inside it.
     */
    public final Properties properties = new Properties();
}
