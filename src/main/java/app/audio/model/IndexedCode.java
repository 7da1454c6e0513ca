/*
 * Holds an int index and defines the static codes 100 to 106, then gives two more sets of names
 * that reuse those same values.
 */
package app.audio.model;

public class IndexedCode {

    public int index;

    public static int typeVideoEdit = 100;

    public static int typeAudioEdit = 101;

    public static int typeVideoEditDone = 102;

    public static int typeAudioEditDone = 103;

    public static int typeShowEditButton = 104;

    public static int typeHideEditButtons = 105;

    public static int typeShowCompleteButton = 106;

    // the audio tab's names for the same codes
    public static int typeEnterEdit = typeAudioEdit;
    /**
     * These statics are not final, and each alias copies its value once when the class is
     * initialized, so reassigning typeAudioEdit later leaves typeEnterEdit at 101.
     */
    public static int typeExitEdit = typeAudioEditDone;
    public static int typeHasData = typeShowEditButton;
    public static int typeNoData = typeHideEditButtons;
    public static int typeEditing = typeShowCompleteButton;

    // the video tab's names for the same codes
    public static int ENTER_EDIT = typeVideoEdit;
    public static int EXIT_EDIT = typeVideoEditDone;
    /**
     * STATE_NORMAL and typeHasData both equal 104, so codes 104 to 106 cannot show by value which
     * naming set a sender used.
     */
    public static int STATE_NORMAL = typeShowEditButton;
    public static int STATE_EMPTY = typeHideEditButtons;
    public static int STATE_EDIT = typeShowCompleteButton;

    public IndexedCode(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
