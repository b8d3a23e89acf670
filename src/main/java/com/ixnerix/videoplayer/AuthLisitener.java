package com.ixnerix.videoplayer;

public interface AuthLisitener {

    /**
     * 鉴权成功
     *
     * @param code 返回状态码
     * @param data 返回加密后的串
     */
    public void onSuccess(int code, String data);

    /**
     * 鉴权失败
     *
     * @param code 返回状态码
     * @param data 服务端返回的数据
     */
    public void onError(int code, String data);
}
