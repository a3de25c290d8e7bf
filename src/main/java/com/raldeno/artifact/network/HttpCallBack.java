package com.raldeno.artifact.network;

/**
 * 网络请求回调，均在主线程执行
 */
public interface HttpCallBack {
    /**
     * 服务器返回成功状态时调用，参数为完整的返回 json
     */
    void callSuccess(String wholeJson);

    /**
     * 请求结束后总会调用（成功、失败、网络异常）
     */
    void callAll();
}
