/*
 * Fixed int constants, one per name, running from _all at 0 to viewModel at 6.
 */
package com.lorvevia.magictalk;

public class BR {
    public static final int _all = 0;

    public static final int bean = 1;

    public static final int extra = 2;

    public static final int item = 3;

    public static final int viewHolder = 4;

    public static final int viewModel = 6;
}
