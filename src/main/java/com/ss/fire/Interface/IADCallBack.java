/*
 * Ad lifecycle hooks: an open result with a success flag, click, close and error, each tagged by
 * adName.
 */
package com.ss.fire.Interface;

/**
 * 游戏的广告回调, 由游戏脚本通过 AdManager.SetAdCallBack 传入; adName 是请求时给的名字。
 */
public interface IADCallBack {

    void onOpenResult(boolean success, String adName);

    void onClicked(String adName);

    void onClose(String adName);

    void onError(String adName);
}
