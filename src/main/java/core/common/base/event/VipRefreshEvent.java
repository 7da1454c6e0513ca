/*
 * Holds no fields; only the type of an instance carries meaning.
 */
package core.common.base.event;

public class VipRefreshEvent {
}
