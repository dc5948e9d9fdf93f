/*
 * A two-method callback that reports either a success or a failure outcome.
 */
package com.vallalor.common.permission;

public interface PermissionResult {
    void success();//成功

    void fail();//失败

}
