/*
 * Decouples MQTT delivery from message handling by using a single background thread. onMessage
 * converts each payload into a string event and puts it on an unbounded queue. The constructor
 * starts run on a one-thread executor. run takes events in arrival order, drops any event whose
 * content matches a filter, and posts the rest through ImLog. The filters list is iterated for
 * every message, so the worker shares that list with the code that built it.
 */
package com.brirovio.im.mqtt.manager;

import android.os.Process;

import com.google.common.base.Predicate;
import com.brirovio.im.log.ImLog;
import com.brirovio.im.client.event.message.InstantMessageEvent;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;

import org.eclipse.paho.client.mqttv3.MqttMessage;

class MessageQueueWorker implements MessageListener, Runnable {

    private static final String TAG = MessageQueueWorker.class.getName();

    private final LinkedBlockingQueue<InstantMessageEvent> queue;
    private final ScheduledExecutorService executor;
    private final List<Predicate<String>> filters;


    MessageQueueWorker(List<Predicate<String>> filters) {
        this.filters = filters;
        this.queue = new LinkedBlockingQueue<>();
        // A single thread processes messages strictly in queue order. run is submitted at once, so
        // the worker starts as soon as the object exists.
        this.executor = Executors.newScheduledThreadPool(1);
        this.executor.execute(this);
    }

    @Override
    public void onMessage(String topic, MqttMessage message) {
        try {
            // put on an unbounded LinkedBlockingQueue does not wait for space. The payload bytes
            // are decoded with the platform default charset.
            queue.put(new InstantMessageEvent(topic, new String(message.getPayload())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {

        try {
            processing:
            while (true) {
                // take() waits for the next message; the thread does not spin on an empty queue.
                InstantMessageEvent message = queue.take();
                if (message != null) {
                    try {
                        // Lowers the priority of the worker thread itself. The call is repeated
                        // for every message.
                        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                        // Filters run in list order, and the first one that returns true ends the
                        // check for this message.
                        for (Predicate<String> filter : filters) {
                            if (filter.apply(message.getContent())) {
                                String.format("Apply filter to payload: %s", message.getContent());
                                // Drop only the filtered message and keep the worker running.
                                continue processing;
                            }
                        }

                        ImLog.postMessage(message);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
