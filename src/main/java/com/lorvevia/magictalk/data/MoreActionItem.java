/*
 * Menu action with an id, title, icon resource and an optional checked-state icon resource.
 * checked starts false and is the only field that can change after construction.
 */
package com.lorvevia.magictalk.data;

public class MoreActionItem {
    private int id;
    private String title;
    private int resourceId;
    private int checkedSourceId;
    private boolean checked;

    public MoreActionItem(int id, int resourceId, String title) {
        // The three-argument form passes 0 as the checked icon resource.
        this(id, resourceId, title, 0);
    }

    public MoreActionItem(int id, int resourceId, String title, int checkedSourceId) {
        this.id = id;
        this.resourceId = resourceId;
        this.title = title;
        this.checkedSourceId = checkedSourceId;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getResourceId() {
        return resourceId;
    }

    public int getCheckedSourceId() {
        return checkedSourceId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
