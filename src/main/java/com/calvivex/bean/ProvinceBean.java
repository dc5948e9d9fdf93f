package com.calvivex.bean;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * One entry of the first picker level: its list index and the text shown, a date as yyyy-MM-dd.
 */
public class ProvinceBean implements IPickerViewData {
    private int id;
    private String name;

    public ProvinceBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * The picker shows this text as it is, so name must already be in yyyy-MM-dd form.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }
}
