// Stand-in for the live event bus library (not on the class path): one LiveData channel per
// integer key, created on first use; observers and values go through the channel.
package com.bytedance.liveeventbus;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

public class EventChannelBus {
    private final Map<Integer, MutableLiveData<Object>> channels = new HashMap<>();

    public synchronized MutableLiveData<Object> get(int channel) {
        MutableLiveData<Object> data = channels.get(channel);
        if (data == null) {
            data = new MutableLiveData<>();
            channels.put(channel, data);
        }
        return data;
    }
}
