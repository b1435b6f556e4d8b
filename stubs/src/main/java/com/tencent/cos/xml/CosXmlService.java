/*
 * Stand-in for com.tencent.cos.xml.CosXmlService of the Tencent Cloud COS Android SDK (cloud
 * storage that this build does not reach). Instead of the cloud it stores objects in the app's
 * cache dir, under cos/<region>/<bucket>/<key>. That store needs no credentials, so the provider
 * is accepted but not asked.
 */
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;

import java.io.File;

public class CosXmlService {
    private final Context context;
    private final CosXmlServiceConfig config;

    public CosXmlService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider credentialProvider) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
    }

    /**
     * The local file that stands for the object bucket/cosPath.
     */
    public File getObjectFile(String bucket, String cosPath) {
        File root = new File(new File(context.getCacheDir(), "cos"), String.valueOf(config.getRegion()));
        return new File(new File(root, bucket), cosPath);
    }
}
