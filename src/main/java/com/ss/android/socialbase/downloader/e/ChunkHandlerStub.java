/*
 * Publishes a local ChunkHandler as a RemoteChunkHandler stub, the mirror of ChunkHandlerAdapter.
 * An incoming RemoteAction is wrapped in an ActionAdapter so the local handler sees a plain
 * Action.
 */
package com.ss.android.socialbase.downloader.e;

import android.os.RemoteException;

import com.ss.android.socialbase.downloader.listener.ChunkHandler;
import com.ss.android.socialbase.downloader.b.RemoteAction;
import com.ss.android.socialbase.downloader.b.RemoteChunkHandler;

public final class ChunkHandlerStub extends RemoteChunkHandler.Stub {
    private final ChunkHandler delegate;

    public ChunkHandlerStub(ChunkHandler chunkHandler) {
        this.delegate = chunkHandler;
    }

    @Override
    public final boolean handle(long j, long j2, RemoteAction remoteAction) throws RemoteException {
        ChunkHandler chunkHandler = this.delegate;
        // A null RemoteAction stays null instead of becoming an adapter around null, so the
        // handler can still test for an absent action.
        ActionAdapter actionAdapter = null;
        if (remoteAction != null) {
            actionAdapter = new ActionAdapter(remoteAction);
        }
        return chunkHandler.handle(j, j2, actionAdapter);
    }
}
