/*
 * Empty base type that event value objects such as EventExit extend.
 */
package com.vallalor.common.bean.vo;

/**
 * 基类
 */
public class EventBase {

    public EventBase(){
    }

}
