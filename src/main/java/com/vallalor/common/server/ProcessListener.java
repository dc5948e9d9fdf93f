/*
 * Callback that receives the parsed response when a TextMessageProcess finishes; the returned
 * boolean goes unused there.
 */
package com.vallalor.common.server;

import com.vallalor.common.bean.resp.BaseResp;

public interface ProcessListener {

    public boolean onDone(BaseResp baseResp);
}
