/*
 * Callbacks for a native ad view: render delivers the view or an error message, followed by show,
 * click, close, dislike and failure events.
 */
package com.ss.lib_ads;

import android.view.View;

public interface INativeExViews {

    void OnViewRender(final View notImageContainer, String nativeErrorMsg);

    void OnShowFailed(String error);

    void OnClick(String errorCode);

    void OnClose(String errorCode, String errMsg);

    void OnDislike(String errMsg);

    void OnShow(String providerName);

}
