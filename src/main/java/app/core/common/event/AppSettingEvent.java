/*
 * Empty marker class; it holds no settings data itself.
 */
package app.core.common.event;

public class AppSettingEvent {
}
