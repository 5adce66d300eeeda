// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.impls;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.downloader.DownloadDao;
import com.ss.android.socialbase.downloader.downloader.DownloaderFactory;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.listener.DownloadInfoProvider;
import com.ss.android.socialbase.downloader.listener.DownloadListener3;
import com.ss.android.socialbase.downloader.listener.DownloadStatusListener;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the tasks by download id and runs them through the subclass's executor. Status messages
 * the task controllers post to runnableListener reach each task's listener on the main thread.
 */
public abstract class DownloadDbHandler {
    protected final SparseArray<DownloadTask> tasks = new SparseArray<>();

    public final Handler runnableListener = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            dispatch(msg.what, msg.arg1, (BaseException) msg.obj);
            return true;
        }
    });

    public abstract boolean isRunning(int id);

    public abstract List<Integer> getRunningIds();

    public abstract void enqueue(int id, DownloadTask task);

    public abstract void pauseTask(int id);

    public abstract void cancelTask(int id);

    /** Stores the task's info and runs it, unless the same download is running already. */
    public void startTask(DownloadTask task) {
        DownloadInfo info = task.downloadInfo;
        if (info == null) {
            return;
        }
        int id = info.getId();
        synchronized (tasks) {
            tasks.put(id, task);
        }
        if (isRunning(id)) {
            return;
        }
        DownloadDao dao = DownloaderFactory.getDownloadDao();
        if (dao != null) {
            dao.insertInfo(info);
        }
        DownloaderFactory.idle = false;
        enqueue(id, task);
    }

    public DownloadTask getTask(int id) {
        synchronized (tasks) {
            return tasks.get(id);
        }
    }

    public DownloadInfo getInfo(int id) {
        DownloadTask task = getTask(id);
        if (task != null && task.downloadInfo != null) {
            return task.downloadInfo;
        }
        DownloadDao dao = DownloaderFactory.getDownloadDao();
        return dao == null ? null : dao.getInfo(id);
    }

    private int status(int id) {
        DownloadInfo info = getInfo(id);
        return info == null ? 0 : info.getStatus();
    }

    /** Runs the task of the id again, from its stored info when it has no task. */
    public void start(int id) {
        DownloadTask task = getTask(id);
        if (task == null) {
            DownloadInfo info = getInfo(id);
            if (info == null) {
                return;
            }
            task = new DownloadTask(info);
        }
        startTask(task);
    }

    public void resume(int id) {
        start(id);
    }

    public void restart(int id) {
        start(id);
    }

    public void retry(int id) {
        start(id);
    }

    /** Starts every stored task that failed or was interrupted. */
    public void startAll() {
        List<Integer> ids = new ArrayList<>();
        synchronized (tasks) {
            for (int i = 0; i < tasks.size(); i++) {
                ids.add(tasks.keyAt(i));
            }
        }
        for (int id : ids) {
            int status = status(id);
            if ((status == -1 || status == -5) && !isRunning(id)) {
                start(id);
            }
        }
    }

    public void pause(int id) {
        pauseTask(id);
    }

    public void stop(int id) {
        pauseTask(id);
    }

    public void cancel(int id) {
        cancelTask(id);
    }

    public boolean isCompleted(int id) {
        return status(id) == -3;
    }

    public boolean isDownloading(int id) {
        return isRunning(id);
    }

    public boolean isPaused(int id) {
        return status(id) == -4;
    }

    /** This stand-in shows no download notifications. */
    public void cancelNotification(int id) {
    }

    /** Cancels the download and deletes its file and record. */
    public void deleteFile(int id) {
        DownloadInfo info = getInfo(id);
        cancelTask(id);
        if (info != null) {
            if (info.savePath != null && info.name != null) {
                new File(info.savePath, info.name).delete();
            }
            if (info.tempPath != null) {
                new File(info.tempPath).delete();
            }
        }
        synchronized (tasks) {
            tasks.remove(id);
        }
        DownloadDao dao = DownloaderFactory.getDownloadDao();
        if (dao != null) {
            dao.removeById(id);
        }
    }

    /** Deletes every download of these urls. */
    public void removeAll(List<String> urls) {
        if (urls == null) {
            return;
        }
        List<Integer> ids = new ArrayList<>();
        synchronized (tasks) {
            for (int i = 0; i < tasks.size(); i++) {
                DownloadInfo info = tasks.valueAt(i).downloadInfo;
                if (info != null && urls.contains(info.url)) {
                    ids.add(tasks.keyAt(i));
                }
            }
        }
        for (int id : ids) {
            deleteFile(id);
        }
    }

    public List<DownloadInfo> getInfosByDir(String dir) {
        List<DownloadInfo> infos = new ArrayList<>();
        synchronized (tasks) {
            for (int i = 0; i < tasks.size(); i++) {
                DownloadInfo info = tasks.valueAt(i).downloadInfo;
                if (info != null && dir != null && dir.equals(info.savePath)) {
                    infos.add(info);
                }
            }
        }
        return infos;
    }

    public void setListener(int id, DownloadListener3 listener) {
        DownloadTask task = getTask(id);
        if (task != null) {
            task.listener = listener;
        }
    }

    public void setRetryListener(int id, DownloadListener3 listener) {
        DownloadTask task = getTask(id);
        if (task != null) {
            task.retryListener = listener;
        }
    }

    public void setSubListener(int id, DownloadStatusListener listener) {
        DownloadTask task = getTask(id);
        if (task != null) {
            task.executor = listener;
        }
    }

    public DownloadStatusListener getSubListener(int id) {
        DownloadTask task = getTask(id);
        return task == null ? null : task.executor;
    }

    public DownloadInfoProvider getServiceInterface(int id) {
        DownloadTask task = getTask(id);
        return task == null ? null : task.requestConfig;
    }

    /** A download ended: the handler is idle once nothing runs. */
    public void onStatusChanged(int id, int status) {
        if (status < 0 && getRunningIds().isEmpty()) {
            DownloaderFactory.idle = true;
        }
    }

    /** Calls the task's listener (and its retry listener during a retry) for the status. */
    private void dispatch(int status, int id, BaseException error) {
        DownloadTask task = getTask(id);
        if (task != null && task.downloadInfo != null) {
            dispatch(task.listener, status, task.downloadInfo, error);
            if (task.downloadInfo.isRetryListenerEnabled()) {
                dispatch(task.retryListener, status, task.downloadInfo, error);
            }
        }
        onStatusChanged(id, status);
    }

    private static void dispatch(DownloadListener3 listener, int status, DownloadInfo info, BaseException error) {
        if (listener == null) {
            return;
        }
        switch (status) {
            case 1:
                listener.onPrepare(info);
                break;
            case 2:
                listener.onStart(info);
                break;
            case 6:
                listener.onFirstStart(info);
                break;
            case 4:
                listener.onProgress(info);
                break;
            case 5:
            case 7:
                listener.onRetry(info);
                break;
            case -1:
                listener.onFailed(info, error);
                break;
            case -2:
                listener.onCanceled(info);
                break;
            case -3:
                listener.onSuccess(info);
                break;
            case -6:
                listener.onFirstSuccess(info);
                break;
            case -4:
                listener.onPause(info);
                break;
            default:
                break;
        }
    }
}
