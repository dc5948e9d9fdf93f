/*
 * An event that carries one activity class, held in a public field that also has a getter and a
 * setter.
 */
package com.vallalor.common.bean.vo;

public class EventExit extends EventBase {

    public Class activityClass;

    public Class getActivityClass() {
        return activityClass;
    }

    public void setActivityClass(Class activityClass) {
        this.activityClass = activityClass;
    }
}
