/*
 * Pairs an int code with a String label, which stay 0 and null until assigned.
 */
package app.audio.model;

public class CodeLabel {
    public int code;
    public String label;
}
