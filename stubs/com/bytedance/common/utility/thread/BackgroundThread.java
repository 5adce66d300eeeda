// Stand-in for the base utility library's background thread
// (com.bytedance.common.utility.thread.BackgroundThread), not served here: a plain thread whose
// subclass gives run().
package com.bytedance.common.utility.thread;

public class BackgroundThread extends Thread {
    public BackgroundThread() {
        super("BackgroundThread");
    }
}
