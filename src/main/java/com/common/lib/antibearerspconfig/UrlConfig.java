/*
 * Holds the production and test base addresses, the matching jump addresses, the request address
 * and a fixed mobile browser user agent.
 */
package com.common.lib.antibearerspconfig;

import com.common.lib.automaticsommpbean.LockMessage;
import com.common.lib.util.RequestUtils;

/**
 * Description:  网络请求网址
 */
public class UrlConfig {

    public static final String DEFAULT_BASE_URL = "https://api.gamesdk.example/";             //SDK生产环境地址
    public static final String DEFAULT_DEBUG_BASE_URL = "http://test-api.gamesdk.example/";   //SDK测试地址

    /**
     * Unlike the other fields this is not a compile-time constant: it is computed once, when
     * UrlConfig is first initialized, from LockMessage's request address plus the API path, and
     * later changes to either are not seen.
     */
    public static final String REQUEST_URL = LockMessage.getInstance().getRequsturl() + RequestUtils.getApiPath();              //请求的地址

    public static final String RELEASE_REQUST_URL = "https://jump.gamelink.example/";      // 正式环境
    public static final String DEBUG_REQUST_URL = "https://test-proxy.gamesdk.example/";   // 测试地址

    public static final String USERAGENT = "Mozilla/5.0 (Linux; Android 5.0; SM-G900P Build/LRX21T) AppleWebKit/537.36 (KHTML, like Gecko)Chrome/70.0.3538.77 Mobile Safari/537.36";
}
