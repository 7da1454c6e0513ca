/*
 * Declares an empty Reporter implementation that adds no behaviour.
 */
package app.crash;

public class ReporterImpl implements Reporter {
}
