package com.vallalor.common.server;

import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.utils.CommonConfig;
import com.vallalor.common.utils.LogUtils;

/**
 * Only one subclass instance is kept, and the last one constructed wins.
 */
public abstract class Service {

	private static Service mService;

	public Service(){
		mService = this;
	}

	/**
	 * Returns null until a subclass has been constructed, and every caller then fails.
	 */
	public static synchronized Service getInstance() {
		if(mService == null)
			LogUtils.debug("Service 未初始化，请检测基础调用函数");
		return mService;
	}

	/**
	 * 根据ParserKey取得地址，
	 * @param parserKey
	 * 			初始化时定义的地址前缀
	 * @return
	 */
	public abstract String getAddressByKey(String parserKey);

	/**
	 * 解析数据
	 * @param parserKey
	 * 			解析引用名
	 * @param json
	 * 			原始数据
	 * @return	解析后的响应对象
	 */
	public abstract BaseResp parser(String parserKey, String json);

	/**
	 * 返回最终地址
	 * @param logoUuid
	 * @return
	 */
	public final String getImageUrl(String logoUuid) {
		return CommonConfig.getBASE_URL() + logoUuid;
	}
}
