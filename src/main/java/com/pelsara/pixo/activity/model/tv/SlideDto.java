package com.pelsara.pixo.activity.model.tv;

/**
 * One choice of a slide-show setting (speed, ...): the name shown, the value sent, and whether it
 * is the one selected.
 */
public class SlideDto {

    private String name;
    private String value;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
