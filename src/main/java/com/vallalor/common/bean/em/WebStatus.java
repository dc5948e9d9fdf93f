package com.vallalor.common.bean.em;

/**
 * @ClassName: WebStatus
 * @Description: 网页加载过程状态
 */

public enum WebStatus {
    /**
     * Page loading states; the order of the constants is not used anywhere in this code.
     */
    STARTED,
    RELOAD,
    FINISHED,
    STOP

}
