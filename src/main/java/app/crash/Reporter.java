/*
 * Declares Reporter as an empty interface with no methods to implement.
 */
package app.crash;

public interface Reporter {
}
