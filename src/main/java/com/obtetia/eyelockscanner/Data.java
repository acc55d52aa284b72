/*
 * Model for one background cell: a drawable id plus a selected flag that Background_Activity_2
 * reads to show or hide the check mark.
 */
package com.obtetia.eyelockscanner;

public class Data {
    public int imageId ;
    boolean isSelect;

    /**
     * Leaves isSelect at its default of false.
     */
    Data(int imageId){
        this.imageId = imageId;
    }

    public Data(int imageId, boolean isSelect) {
        this.imageId = imageId;
        this.isSelect = isSelect;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
