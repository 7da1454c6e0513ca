/*
 * Read-only holder for one target_data string, exposed through a getter.
 */
package com.lorvevia.magictalk.data;

public class ClientReportInfo {
    private String target_data;

    public String getTarget_data() {
        return target_data;
    }
}
