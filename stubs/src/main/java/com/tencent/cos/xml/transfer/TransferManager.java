/*
 * Stand-in for com.tencent.cos.xml.transfer.TransferManager of the Tencent Cloud COS Android SDK
 * (cloud storage that this build does not reach). upload() copies the source file to the
 * service's local object file on a background thread, reporting state and progress, and ends
 * with the object's file:// URL as accessUrl.
 */
package com.tencent.cos.xml.transfer;

import android.net.Uri;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TransferManager {
    private static final int CODE_IO_ERROR = 10001;

    private final CosXmlService service;
    private final TransferConfig config;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public TransferManager(CosXmlService service, TransferConfig config) {
        this.service = service;
        this.config = config;
    }

    /**
     * The copy runs on the transfer thread; the caller sets its listeners on the returned task
     * afterwards (see COSXMLTask for an outcome that comes first).
     *
     * @param uploadId id of an interrupted upload to resume; the local copy always starts over
     */
    public COSXMLTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        // The task returned is a plain COSXMLTask, where the SDK's upload returns its
        // COSXMLUploadTask subclass.
        final COSXMLTask task = new COSXMLTask(new CosXmlRequest(bucket, cosPath));
        final File src = new File(srcPath);
        final File dest = service.getObjectFile(bucket, cosPath);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                task.notifyState(TransferState.WAITING);
                task.notifyState(TransferState.IN_PROGRESS);
                try {
                    copy(task, src, dest);
                } catch (IOException e) {
                    dest.delete();
                    task.notifyFail(new CosXmlClientException(CODE_IO_ERROR, e.getMessage(), e));
                    return;
                }
                CosXmlResult result = new CosXmlResult();
                result.accessUrl = Uri.fromFile(dest).toString();
                task.notifySuccess(result);
            }
        });
        return task;
    }

    private void copy(COSXMLTask task, File src, File dest) throws IOException {
        File dir = dest.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        long target = src.length();
        long complete = 0;
        byte[] buffer = new byte[config.bufferSize];
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    complete += read;
                    task.notifyProgress(complete, target);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
