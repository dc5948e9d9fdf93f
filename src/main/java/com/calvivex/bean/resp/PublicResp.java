package com.calvivex.bean.resp;

import com.vallalor.common.bean.resp.BaseResp;

/**
 * Response for calls whose callers only need the common key and error fields, such as a refund
 * request. It adds no fields of its own.
 */
public class PublicResp extends BaseResp {
}
