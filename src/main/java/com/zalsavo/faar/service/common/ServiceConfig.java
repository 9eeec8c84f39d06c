/*
 * The service's settings, kept in the inherited Properties with nothing added.
 */
package com.zalsavo.faar.service.common;

public class ServiceConfig extends Configuration {
}
