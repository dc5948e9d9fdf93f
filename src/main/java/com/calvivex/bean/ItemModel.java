package com.calvivex.bean;

/**
 * One chat list row. type picks the row layout, 1001 for a doctor message on the left and 1002 for
 * a user message on the right, and data holds its ChatModel.
 */
public class ItemModel {
    private int type;
    private Object data;

    public ItemModel(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    /**
     * The caller casts data to the model its type implies. ChatAdapter casts it to ChatModel for
     * both types.
     */
    public Object getData() {
        return data;
    }
}
