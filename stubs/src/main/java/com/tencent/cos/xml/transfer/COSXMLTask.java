/*
 * Stand-in for com.tencent.cos.xml.transfer.COSXMLTask of the Tencent Cloud COS Android SDK (cloud
 * storage that this build does not reach): one upload, with its state, progress and result
 * listeners. Listeners are called on the transfer thread, as in the SDK. Callers set them after
 * upload() has returned, so an outcome that arrives before the result listener is set is kept and
 * handed to the listener when it is set.
 */
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

public class COSXMLTask {
    final CosXmlRequest request;
    private volatile TransferStateListener transferStateListener;
    private volatile CosXmlProgressListener progressListener;
    private CosXmlResultListener resultListener;
    private boolean finished;
    private CosXmlResult result;
    private CosXmlClientException exception;

    COSXMLTask(CosXmlRequest request) {
        this.request = request;
    }

    public void setTransferStateListener(TransferStateListener listener) {
        this.transferStateListener = listener;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        this.progressListener = listener;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        boolean deliver;
        synchronized (this) {
            resultListener = listener;
            deliver = finished;
        }
        if (deliver) {
            deliver(listener);
        }
    }

    void notifyState(TransferState state) {
        TransferStateListener listener = transferStateListener;
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    void notifyProgress(long complete, long target) {
        CosXmlProgressListener listener = progressListener;
        if (listener != null) {
            listener.onProgress(complete, target);
        }
    }

    void notifySuccess(CosXmlResult result) {
        notifyState(TransferState.COMPLETED);
        finish(result, null);
    }

    void notifyFail(CosXmlClientException exception) {
        notifyState(TransferState.FAILED);
        finish(null, exception);
    }

    private void finish(CosXmlResult result, CosXmlClientException exception) {
        CosXmlResultListener listener;
        synchronized (this) {
            this.result = result;
            this.exception = exception;
            finished = true;
            listener = resultListener;
        }
        if (listener != null) {
            deliver(listener);
        }
    }

    private void deliver(CosXmlResultListener listener) {
        if (listener == null) {
            return;
        }
        if (result != null) {
            listener.onSuccess(request, result);
        } else {
            listener.onFail(request, exception, null);
        }
    }
}
