/*
 * Holds one String code, set by the constructor and read back through getCode.
 */
package app.audio.model;

public class CodeHolder {
    public String code;

    public CodeHolder(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
