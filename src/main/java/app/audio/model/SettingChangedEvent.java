/*
 * Holds no data; its class is the whole of its content.
 */
package app.audio.model;

public class SettingChangedEvent {
}
