/*
 * Receives download-service calls on the service side of a binder interface and forwards each one
 * to a single DownloadEngine built in the constructor. Ids, DownloadInfo objects and DownloadChunk
 * lists pass through to the engine unchanged. Listener and callback arguments are converted
 * between parcelable and engine-side forms: incoming ones are unwrapped or wrapped in a
 * RemoteProgressAdapter, and outgoing ones are wrapped back into parcelables. Each engine-backed
 * method first checks the engine field and returns a neutral default (nothing, false, 0 or null)
 * when it is null. The runtime-state and runtime-flag calls skip the engine and use the
 * process-wide DownloadRuntime singleton instead.
 */
package com.ss.android.socialbase.downloader.impls;

import android.app.Notification;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.b.ParcelableChunk;
import com.ss.android.socialbase.downloader.b.ParcelableInfo;
import com.ss.android.socialbase.downloader.b.ParcelableListener;
import com.ss.android.socialbase.downloader.b.ParcelableResult;
import com.ss.android.socialbase.downloader.downloader.DownloadEngine;
import com.ss.android.socialbase.downloader.downloader.DownloadRuntime;
import com.ss.android.socialbase.downloader.downloader.IDownloadService;
import com.ss.android.socialbase.downloader.e.DownloadAidlConverter;
import com.ss.android.socialbase.downloader.e.RemoteProgressAdapter;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadEvent;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

/**
 * Service-side binder entry. Each call is handed to one DownloadEngine, and listener arguments are
 * converted to and from their parcelable forms by DownloadAidlConverter.
 */
public class DownloadServiceStub extends IDownloadService.ServiceStubBase {

    public static final String TAG = "m";
    /**
     * Assigned once in the constructor and final, so every forwarded call reaches the same engine
     * instance for the lifetime of this stub.
     */
    public final DownloadEngine downloadManager;

    public DownloadServiceStub() {
        // The engine is created with a constructor argument of true; the stub never replaces or
        // reconfigures it afterwards.
        downloadManager = new DefaultDownloadEngine(true);
    }

    @Override
    public void enqueueFirst(DownloadEvent task) throws RemoteException {

        // This guard recurs in every engine-backed method: with no engine the call becomes a no-op
        // instead of a NullPointerException.
        if (downloadManager == null) {
            return;
        }

        // The incoming event is converted by toRemoteDownloadTask first, because the engine's
        // enqueueFirst takes that converted task type rather than the raw DownloadEvent.
        downloadManager.enqueueFirst(DownloadAidlConverter.toRemoteDownloadTask(task));
    }

    @Override
    public void removeAll(List<String> downloadUrlList) throws RemoteException {
        if (downloadManager == null) {
            return;
        }
        // The URL list is handed over as received; any empty-list or null handling is left to the
        // engine.
        downloadManager.removeAll(downloadUrlList);
    }

    @Override
    public void setListener(int downloadId, ParcelableChunk listener) throws RemoteException {
        if (downloadManager == null) {
            return;
        }
        // The parcelable listener is unwrapped into the engine-side listener type before it is
        // stored for this id; setRetryListener below uses the same conversion.
        downloadManager.setListener(downloadId, DownloadAidlConverter.unwrapRemoteListener(listener));
    }

    @Override
    public boolean insertInfo(DownloadInfo info) throws RemoteException {
        if (downloadManager == null) {
            // Boolean queries and inserts all fall back to false without an engine, so false alone
            // cannot tell a missing engine from a real negative answer.
            return false;
        }
        return downloadManager.insertInfo(info);
    }

    @Override
    public void showNotification(int downloadId, Notification notification) throws RemoteException {
        if (downloadManager == null) {
            return;
        }
        // The Notification is forwarded together with its download id; cancelNotification later
        // takes only the same id.
        downloadManager.showNotification(downloadId, notification);
    }

    @Override
    public void setNetworkFlag(boolean enabled) throws RemoteException {
        if (downloadManager == null) {
            return;
        }
        // The engine takes two flags: this call always fixes the first at true and passes the
        // caller's value as the second.
        downloadManager.setNetworkFlags(true, enabled);
    }

    @Override
    public void insertChunk(DownloadChunk param) throws RemoteException {
        if (downloadManager == null) {
            return;
        }
        // A single chunk is forwarded as is; insertChunks below passes a whole list together with
        // its download id.
        downloadManager.insertChunk(param);
    }

    @Override
    public void updateChunks(int downloadId, List<DownloadChunk> chunks) throws RemoteException {
        if (downloadManager == null) {
            return;
        }
        downloadManager.updateChunks(downloadId, chunks);
    }

    @Override
    public void registerCallback(ParcelableListener listener) throws RemoteException {
        if (downloadManager == null) {
            return;
        }
        // A null listener is forwarded as null rather than wrapped, so the engine receives either
        // no callback or a RemoteProgressAdapter around the remote listener.
        downloadManager.registerCallback(listener == null ? null : new RemoteProgressAdapter(listener));
    }

    @Override
    public void setSubListener(int id, ParcelableInfo listener) throws RemoteException {
        if (downloadManager == null) {
            return;
        }
        // Converted with unwrapCallback; getSubListener converts the engine's value back with
        // wrapCallback before returning it across the binder.
        downloadManager.setSubListener(id, DownloadAidlConverter.unwrapCallback(listener));
    }

    @Override
    public boolean hasPending() throws RemoteException {
        if (downloadManager == null) {
            return false;
        }
        return downloadManager.hasPending();
    }

    @Override
    public void stopAll() throws RemoteException {
        if (downloadManager == null) {
            return;
        }
        downloadManager.stopAll();
    }

    @Override
    public void startAll() throws RemoteException {
        if (downloadManager == null) {
            return;
        }
        downloadManager.startAll();
    }

    @Override
    public boolean isIdle() throws RemoteException {
        if (downloadManager == null) {
            return false;
        }
        return downloadManager.isIdle();
    }

    @Override
    public List<DownloadInfo> getInfosByDir(String folder) throws RemoteException {
        if (downloadManager == null) {
            // List queries return null, not an empty list, when there is no engine, so callers
            // must check for null before iterating.
            return null;
        }
        return downloadManager.getInfosByDir(folder);
    }

    @Override
    public List<DownloadInfo> getInfosByMimeType(String mimeType) throws RemoteException {
        if (downloadManager == null) {
            return null;
        }
        return downloadManager.getInfosByMimeType(mimeType);
    }

    @Override
    public void stop(int downloadId) throws RemoteException {
        if (downloadManager == null) {
            return;
        }
        downloadManager.stop(downloadId);
    }

    @Override
    public long getDownloadedBytes(int downloadId) throws RemoteException {
        if (downloadManager == null) {
            // Numeric queries fall back to 0 without an engine, which looks the same as a real
            // zero byte count or a zero status.
            return 0;
        }
        return downloadManager.getDownloadedBytes(downloadId);
    }

    @Override
    public int getStatus(int downloadId) throws RemoteException {
        if (downloadManager == null) {
            return 0;
        }
        // The status integer comes straight from the engine; this stub does not interpret or
        // translate it.
        return downloadManager.getStatus(downloadId);
    }

    @Override
    public boolean isDownloading(int downloadId) throws RemoteException {
        if (downloadManager == null) {
            return false;
        }
        return downloadManager.isDownloading(downloadId);
    }

    @Override
    public DownloadInfo getInfo(int downloadId) throws RemoteException {
        if (downloadManager == null) {
            return null;
        }
        return downloadManager.getInfo(downloadId);
    }

    @Override
    public List<DownloadChunk> getChunks(int downloadId) throws RemoteException {
        if (downloadManager == null) {
            return null;
        }
        return downloadManager.getChunks(downloadId);
    }

    @Override
    public void deleteFile(int downloadId) throws RemoteException {
        if (downloadManager == null) {
            return;
        }
        downloadManager.deleteFile(downloadId);
    }

    @Override
    public void cancelNotification(int downloadId) throws RemoteException {
        if (downloadManager == null) {
            return;
        }
        downloadManager.cancelNotification(downloadId);
    }

    @Override
    public void retry(int downloadId) throws RemoteException {
        if (downloadManager == null) {
            return;
        }
        downloadManager.retry(downloadId);
    }

    @Override
    public void restart(int downloadId) throws RemoteException {
        if (downloadManager == null) {
            return;
        }
        downloadManager.restart(downloadId);
    }

    @Override
    public boolean isPaused(int downloadId) throws RemoteException {
        if (downloadManager == null) {
            return false;
        }
        return downloadManager.isPaused(downloadId);
    }

    @Override
    public void markFailed(int downloadId) throws RemoteException {
        if (downloadManager == null) {
            return;
        }
        downloadManager.markFailed(downloadId);
    }

    @Override
    public int getRuntimeState(int downloadId) throws RemoteException {
        // Runtime state is read from the DownloadRuntime singleton, not from the engine, so this
        // method has no engine guard and answers even when the field is null.
        return DownloadRuntime.getInstance().getRuntimeState(downloadId);
    }

    @Override
    public boolean isFileValid(int downloadId) throws RemoteException {
        if (downloadManager == null) {
            return false;
        }
        return downloadManager.isFileValid(downloadId);
    }

    @Override
    public void clearTask(int downloadId) throws RemoteException {
        if (downloadManager == null) {
            return;
        }
        downloadManager.clearTask(downloadId);
    }

    @Override
    public boolean hasListener(int downloadId) throws RemoteException {
        if (downloadManager == null) {
            return false;
        }
        return downloadManager.hasListener(downloadId);
    }

    @Override
    public ParcelableInfo getSubListener(int downloadId) throws RemoteException {
        if (downloadManager == null) {
            return null;
        }
        // The engine-side sub-listener is wrapped into a ParcelableInfo so it can be returned
        // across the binder.
        return DownloadAidlConverter.wrapCallback(downloadManager.getSubListener(downloadId));
    }

    @Override
    public ParcelableResult getServiceInterface(int id) throws RemoteException {
        if (downloadManager == null) {
            return null;
        }
        // The engine's result for this id is wrapped by wrapUriResolver into a ParcelableResult
        // before it is returned to the caller.
        return DownloadAidlConverter.wrapUriResolver(downloadManager.getServiceInterface(id));
    }

    @Override
    public List<DownloadInfo> getInfosByUrlList(String name) throws RemoteException {
        if (downloadManager == null) {
            return null;
        }
        return downloadManager.getInfosByUrlList(name);
    }

    @Override
    public List<DownloadInfo> getInfosByHostList(String host) throws RemoteException {
        if (downloadManager == null) {
            return null;
        }
        return downloadManager.getInfosByHostList(host);
    }

    @Override
    public void pause(int id) throws RemoteException {
        if (downloadManager == null) {
            return;
        }
        downloadManager.pause(id);
    }

    @Override
    public boolean isCompleted(int id) throws RemoteException {
        if (downloadManager == null) {
            return false;
        }
        return downloadManager.isCompleted(id);
    }

    @Override
    public void resume(int id) throws RemoteException {
        if (downloadManager == null) {
            return;
        }
        downloadManager.resume(id);
    }

    @Override
    public void start(int id) throws RemoteException {
        if (downloadManager == null) {
            return;
        }
        downloadManager.start(id);
    }

    @Override
    public boolean updateInfo(DownloadInfo info) throws RemoteException {
        if (downloadManager == null) {
            return false;
        }
        return downloadManager.deleteInfo(info);
    }

    @Override
    public void setRuntimeFlag(int id, boolean state) throws RemoteException {
        // Like getRuntimeState, this writes to the DownloadRuntime singleton directly and needs no
        // engine.
        DownloadRuntime.getInstance().setRuntimeFlag(id, state);
    }

    @Override
    public int getFileStatus(String folder, String fileName) throws RemoteException {
        if (downloadManager == null) {
            return 0;
        }
        // Folder and file name go to the engine as a pair; the 0 fallback matches the other
        // numeric queries.
        return downloadManager.getFileStatus(folder, fileName);
    }

    @Override
    public DownloadInfo getInfoByUrlAndName(String name, String host) throws RemoteException {
        if (downloadManager == null) {
            return null;
        }
        return downloadManager.getInfoByUrlAndName(name, host);
    }

    @Override
    public void setRetryListener(int id, ParcelableChunk listener) throws RemoteException {
        if (downloadManager == null) {
            return;
        }
        // Same unwrapping as setListener, applied to the listener used for retries of this id.
        downloadManager.setRetryListener(id, DownloadAidlConverter.unwrapRemoteListener(listener));
    }

    @Override
    public void startWithFlags(int id, int mode) throws RemoteException {
        if (downloadManager == null) {
            return;
        }
        // The mode integer is passed through unchanged; the stub does not check it against any set
        // of values.
        downloadManager.startWithFlags(id, mode);
    }

    @Override
    public void insertChunks(int downloadId, List<DownloadChunk> chunks) throws RemoteException {
        if (downloadManager == null) {
            return;
        }
        // The download id and the whole chunk list go to the engine in one call, instead of one
        // insertChunk call per chunk.
        downloadManager.insertChunks(downloadId, chunks);
    }

    @Override
    public void updateChunkOffset(int downloadId, int index, long offset) throws RemoteException {
        if (downloadManager == null) {
            return;
        }
        // Only the chunk index and the new offset are sent; finding the matching chunk is left to
        // the engine.
        downloadManager.updateChunkOffset(downloadId, index, offset);
    }

    @Override
    public void updateChunkRange(int downloadId, int index, int start, int end) throws RemoteException {
        if (downloadManager == null) {
            return;
        }
        downloadManager.updateChunkRange(downloadId, index, start, end);
    }

    @Override
    public void updateChunkProgress(int downloadId, int segmentIndex, int segmentTotalSize, long currentBytes) throws RemoteException {
        if (downloadManager == null) {
            return;
        }
        // All four values are forwarded in the same order they arrive; the stub does no index or
        // range checks.
        downloadManager.updateChunkProgress(downloadId, segmentIndex, segmentTotalSize, currentBytes);
    }

}
