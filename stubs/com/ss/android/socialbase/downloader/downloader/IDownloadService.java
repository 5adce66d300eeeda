// Stand-in for the downloader library's AIDL interface IDownloadService (the library is not served here).
// Its Stub is a local Binder: every download runs in this process, so no call crosses a process.
package com.ss.android.socialbase.downloader.downloader;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import com.ss.android.socialbase.downloader.b.ParcelableChunk;
import com.ss.android.socialbase.downloader.b.ParcelableInfo;
import com.ss.android.socialbase.downloader.b.ParcelableListener;
import com.ss.android.socialbase.downloader.b.ParcelableResult;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadEvent;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import java.util.List;

public interface IDownloadService extends IInterface {
    void enqueueFirst(DownloadEvent task) throws RemoteException;

    void removeAll(List<String> downloadUrlList) throws RemoteException;

    void setListener(int downloadId, ParcelableChunk listener) throws RemoteException;

    boolean insertInfo(DownloadInfo info) throws RemoteException;

    void showNotification(int downloadId, Notification notification) throws RemoteException;

    void setNetworkFlag(boolean enabled) throws RemoteException;

    void insertChunk(DownloadChunk param) throws RemoteException;

    void updateChunks(int downloadId, List<DownloadChunk> chunks) throws RemoteException;

    void registerCallback(ParcelableListener listener) throws RemoteException;

    void setSubListener(int id, ParcelableInfo listener) throws RemoteException;

    boolean hasPending() throws RemoteException;

    void stopAll() throws RemoteException;

    void startAll() throws RemoteException;

    boolean isIdle() throws RemoteException;

    List<DownloadInfo> getInfosByDir(String folder) throws RemoteException;

    List<DownloadInfo> getInfosByMimeType(String mimeType) throws RemoteException;

    void stop(int downloadId) throws RemoteException;

    long getDownloadedBytes(int downloadId) throws RemoteException;

    int getStatus(int downloadId) throws RemoteException;

    boolean isDownloading(int downloadId) throws RemoteException;

    DownloadInfo getInfo(int downloadId) throws RemoteException;

    List<DownloadChunk> getChunks(int downloadId) throws RemoteException;

    void deleteFile(int downloadId) throws RemoteException;

    void cancelNotification(int downloadId) throws RemoteException;

    void retry(int downloadId) throws RemoteException;

    void restart(int downloadId) throws RemoteException;

    boolean isPaused(int downloadId) throws RemoteException;

    void markFailed(int downloadId) throws RemoteException;

    int getRuntimeState(int downloadId) throws RemoteException;

    boolean isFileValid(int downloadId) throws RemoteException;

    void clearTask(int downloadId) throws RemoteException;

    boolean hasListener(int downloadId) throws RemoteException;

    ParcelableInfo getSubListener(int downloadId) throws RemoteException;

    ParcelableResult getServiceInterface(int id) throws RemoteException;

    List<DownloadInfo> getInfosByUrlList(String name) throws RemoteException;

    List<DownloadInfo> getInfosByHostList(String host) throws RemoteException;

    void pause(int id) throws RemoteException;

    boolean isCompleted(int id) throws RemoteException;

    void resume(int id) throws RemoteException;

    void start(int id) throws RemoteException;

    boolean updateInfo(DownloadInfo info) throws RemoteException;

    void setRuntimeFlag(int id, boolean state) throws RemoteException;

    int getFileStatus(String folder, String fileName) throws RemoteException;

    DownloadInfo getInfoByUrlAndName(String name, String host) throws RemoteException;

    void setRetryListener(int id, ParcelableChunk listener) throws RemoteException;

    void startWithFlags(int id, int mode) throws RemoteException;

    void insertChunks(int downloadId, List<DownloadChunk> chunks) throws RemoteException;

    void updateChunkOffset(int downloadId, int index, long offset) throws RemoteException;

    void updateChunkRange(int downloadId, int index, int start, int end) throws RemoteException;

    void updateChunkProgress(int downloadId, int segmentIndex, int segmentTotalSize, long currentBytes) throws RemoteException;

    /**
     * Unlike a Stub that the Android AIDL tool generates, this class neither overrides onTransact
     * nor calls attachInterface, and it has no asInterface. So a transaction sent to this Binder
     * reaches none of the methods above, and queryLocalInterface gives null. Callers must hold the
     * object itself and call its methods directly.
     */
    abstract class ServiceStubBase extends Binder implements IDownloadService {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
