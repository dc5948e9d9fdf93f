/*
 * Maps server modes to the integers 0, 1 and 2 and back, so fromInteger(toInteger(Test)) returns
 * Test. fromInteger returns null for any other number, and toInteger throws NullPointerException
 * when passed null because switching on a null enum fails.
 */
package com.vallalor.common.bean.em;

public enum SerivceMode {

    /**
     * 开发服务器
     */
    Developer,
    /**
     * 测试服务器
     */
    Test,
    /**
     * 在线服务器
     */
    Online;

    /**
     * 通过数值获取服务器模式
     *
     * @param value 服务器模式对应的数值
     * @return 服务器模式枚举
     */

    public static SerivceMode fromInteger(int value) {
        switch (value) {
            case 0:
                return Developer;
            case 1:
                return Test;
            case 2:
                return Online;
            default:
                return null;
        }
    }

    /**
     * 通过服务器模式获取对应的值
     *
     * @param serviceMode 服务器模式
     * @return 服务器模式对应的值
     */
    public static int toInteger(SerivceMode serviceMode) {
        switch (serviceMode) {
            case Developer:
                return 0;
            case Test:
                return 1;
            case Online:
                return 2;
            default:
                return -1;

        }
    }

}
