/*
 * Stand-in for com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider of the Tencent Cloud
 * COS Android SDK (cloud storage that this build does not reach): subclasses fetch temporary
 * credentials. The local stand-in store (see CosXmlService) needs none, so nothing here asks for
 * them.
 */
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

public abstract class BasicLifecycleCredentialProvider {

    /**
     * Unlike the SDK, no getCredentials here calls this on expiry.
     */
    protected abstract QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException;
}
