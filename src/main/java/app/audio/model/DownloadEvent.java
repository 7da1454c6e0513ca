/*
 * Empty class whose instances carry no payload of any kind.
 */
package app.audio.model;

public class DownloadEvent {
}
