/*
 * Declares an empty reporter class with no members or behaviour.
 */
package app.crash;

public class BaseReporter implements Reporter {
}
