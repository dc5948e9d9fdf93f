/*
 * Declares no members, so only its type sets it apart from EventBase.
 */
package com.calvivex.bean.vo;

import com.vallalor.common.bean.vo.EventBase;

public class EventRefresh extends EventBase{
}
