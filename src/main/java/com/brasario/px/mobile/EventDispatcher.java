/*
 * Queues analytics payloads and uploads them in batches to the tracking endpoint. Integration
 * callbacks post each payload as an ENQUEUE message to a dedicated handler thread. On that thread,
 * enqueue encrypts the payload into a disk-backed queue, or into a memory queue if the file cannot
 * be opened, and drops the oldest entry when the queue is full. Flushes come from a fixed-rate
 * scheduler, from reaching the batch size, from identify calls up to a per-session limit, or from
 * flush(); each ends in flushAsync, which runs upload on the network executor while holding lock.
 * upload streams decrypted entries into one JSON object with a "messages" array, removes the sent
 * entries on success or rejection, and repeats while entries remain.
 */
package com.brasario.px.mobile;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.JsonWriter;

import com.brasario.px.mobile.internal.InternalUtils;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dispatcher collects payloads in a single queue (on disk, or in memory as a fallback),
 * stored encrypted.
 * <p/>
 * The dispatcher is also responsible for uploading the batches. A flush is triggered on a fixed
 * schedule, when the queue reaches the batch size, or on request. Uploaded or rejected payloads
 * are removed from the queue.
 */
class EventDispatcher extends Integration<Void> {
    /**
     * Charset used to decode decrypted queue entries before they are written into the batch.
     */
    static final Charset UTF_8 = Charset.forName("UTF-8");

    static final Integration.IntegrationFactory FACTORY = new Integration.IntegrationFactory() {
        @Override public Integration<?> create(ValueMap settings, BrasarioPX px) {
            // Client values are the defaults. The tracking block of the settings can override the
            // batch size, the interval in seconds (only when positive, so 30 becomes 30000 ms) and
            // the per-session auto-flush limit, which is otherwise 3.
            int batchSize = px.flushQueueSize;
            long flushIntervalMillis = px.flushIntervalMillis;
            int maxFlushes = 3;
            if (settings != null) {
                ProjectSettings psettings = new ProjectSettings(settings);
                ValueMap trackingSettings = psettings.getTracking();
                batchSize = trackingSettings.getInt("batchSize", batchSize);
                if (trackingSettings.containsKey("interval") && trackingSettings.getInt("interval", 0) > 0) {
                    flushIntervalMillis = TimeUnit.SECONDS.toMillis(trackingSettings.getInt("interval", 0));
                }
                maxFlushes = trackingSettings.getInt("sessionMaxAutoFlush", 3);
            }
            return EventDispatcher
                    .create(px.getApplication(), px.apiClient, px.jsonMapper, px.backgroundExecutor, px.settingsStore,
                            px.tag, flushIntervalMillis, batchSize, px.logger("integration"), px.crypto, px.productId, px.eventListener, maxFlushes, px.maxQueueSize);
        }

        @Override public String key() {
            return "Brasario.px";
        }
    };

    /**
     * Upper bound in bytes on one serialized, encrypted entry; enqueue refuses larger entries.
     */
    private static final int MAX_BATCH_SIZE = 32000;
    private static final String ENDPOINT = "/rte/v1/mobile/track";

    /**
     * Held while enqueue trims the queue and during each upload run, so the two never remove
     * entries at the same time.
     */
    final Object lock = new Object();

    private int batchSize = -1;
    /**
     * -1 means not yet set, so the first scheduleFlush always sees a changed interval and starts
     * the scheduler.
     */
    private long flushInterval = -1L;

    private final Context context;
    private final ApiClient httpClient;
    private final ExecutorService executor;
    private final PayloadQueue queue;
    private final StatsCollector batchListener;
    private final Handler handler;
    private final HandlerThread handlerThread;
    private final JsonMapper serializer;
    private final Logger logger;
    private final Crypto crypto;
    private final String apiKey;
    private FlushListener flushListener;

    /**
     * Value from setAptrinsicId that the next upload writes into the payloads; reset clears it.
     */
    private String aptrinsicId = null;
    private ScheduledExecutorService flushScheduler;
    /**
     * Counts identify-triggered flushes in the current session; onSessionStart sets it back to 0.
     */
    private int flushCount = 0;
    private int sessionMaxAutoFlush;
    private final int maxQueueSize;

    /**
     * Static synchronized, so concurrent calls create their queues one at a time.
     */
    static synchronized EventDispatcher create(Context context, ApiClient httpClient, JsonMapper serializer, ExecutorService networkExecutor,
                                               StatsCollector batchListener, String tag, long flushIntervalMillis, int batchSize,
                                               Logger logger, Crypto crypto, String apiKey, FlushListener flushListener, int maxFlushes, int maxQueueSize) {
        PayloadQueue payloadQueue;
        try {
            // Opening the queue file reads and writes disk on the calling thread, so StrictMode
            // disk reads and writes are allowed for that step only. The original policy is
            // restored in finally, even when opening fails.
            StrictMode.ThreadPolicy originalPolicy = StrictMode.allowThreadDiskReads();
            QueueFile qf;
            try {
                StrictMode.allowThreadDiskWrites();
                qf = createDiskQueue(context.getDir("brasario-disk", Context.MODE_PRIVATE), tag);
            } finally {
                StrictMode.setThreadPolicy(originalPolicy);
            }
            payloadQueue = new PayloadQueue.FileQueue(qf);
        } catch (IOException e) {
            // Any IOException, including the one from createDiskQueue when the file cannot be
            // deleted, leads to an in-memory queue.
            logger.error(e, "Could not create disk queue. Falling back to memory queue.");
            payloadQueue = new PayloadQueue.MemoryQueue();
        }
        return new EventDispatcher(context, httpClient, serializer, networkExecutor, payloadQueue, batchListener, flushIntervalMillis,
                batchSize, logger, crypto, apiKey, flushListener, maxFlushes, maxQueueSize);
    }

    /**
     * Opens the queue file named by tag inside folder. If opening fails, the file is deleted and
     * opened once more, so its existing content is discarded. If the delete fails, the IOException
     * names the tag and the folder.
     */
    static QueueFile createDiskQueue(File folder, String tag) throws IOException {
        InternalUtils.checkNotNull(folder);
        File file = new File(folder, tag);
        try {
            return new QueueFile(file);
        } catch (IOException e) {
            //noinspection ResultOfMethodCallIgnored
            if (!file.delete()) {
                throw new IOException("Could not create queue file (" + tag + ") in " + folder + ".");
            }
            return new QueueFile(file);
        }
    }

    EventDispatcher(Context context, ApiClient httpClient, JsonMapper serializer, ExecutorService networkExecutor, PayloadQueue payloadQueue,
                    StatsCollector batchListener, long flushIntervalMillis, int batchSize, Logger logger, Crypto crypto, String apiKey, FlushListener flushListener,
                    int maxFlushes, int maxQueueSize) {
        this.context = context;
        this.httpClient = httpClient;
        this.executor = networkExecutor;
        this.queue = payloadQueue;
        this.batchListener = batchListener;
        this.logger = logger;
        this.serializer = serializer;
        this.crypto = crypto;
        this.apiKey = apiKey;
        this.flushListener = flushListener;
        this.sessionMaxAutoFlush = maxFlushes;
        this.maxQueueSize = maxQueueSize;

        // All ENQUEUE and FLUSH messages run in order on this one thread, so enqueue never runs
        // concurrently with itself.
        handlerThread = new HandlerThread("Brasario-BrasarioDispatcher",
                Thread.MAX_PRIORITY);
        handlerThread.start();
        handler = new DispatcherHandler(handlerThread.getLooper(), this);

        scheduleFlush(flushIntervalMillis, batchSize);
    }

    private void scheduleFlush(long flushIntervalMillis, int batchSize) {
        final PayloadQueue q = queue;
        this.batchSize = batchSize;
        // The batch size is updated on every call, but the scheduler is rebuilt only when the
        // interval actually changes.
        if (flushIntervalMillis != this.flushInterval) {
            this.flushInterval = flushIntervalMillis;
            // With at least a full batch already queued, the first run starts at once; otherwise
            // it waits one interval. For example, 4 of 20 entries with 30000 ms starts after 30 s
            // and then runs every 30 s.
            long delay = q.size() >= batchSize ? 0L : this.flushInterval;
            // The previous scheduler is stopped before a new one is created, so only one schedule
            // runs.
            if (null != flushScheduler && !flushScheduler.isShutdown()) {
                flushScheduler.shutdownNow();
            }
            flushScheduler = Executors.newScheduledThreadPool(1, new InternalUtils.NamedThreadFactory());
            flushScheduler.scheduleAtFixedRate(new ContextTask.NamedTask(logger) {
                @Override
                protected String taskName() {
                    return "BrasarioIntegration - scheduled flush";
                }

                @Override
                public void execute() {
                    logger.subLog("scheduled").info("Running flush");
                    EventDispatcher.this.flush();
                }
            }, delay, this.flushInterval, TimeUnit.MILLISECONDS);
        }
    }

    private void postMessage(EventPayload payload) {
        // Once the handler thread has stopped, payloads are dropped instead of being posted.
        if (handlerThread.isAlive()) {
            Handler h = handler;
            h.sendMessage(h.obtainMessage(DispatcherHandler.ENQUEUE, payload));
        }
    }

    private boolean canFlush() {
        // A flush needs queued entries, a network connection and a live executor; if any check
        // fails, the flush is skipped.
        return queue.size() > 0
                && InternalUtils.isNetworkAvailable(context)
                && !executor.isTerminated()
                && !executor.isShutdown();
    }

    /**
     * Posts a flush request to the dispatcher thread.
     */
    @Override
    public void flush() {
        // The flush request is posted to the handler thread, which then hands the upload to the
        // executor through flushAsync.
        if (handlerThread.isAlive()) {
            Handler h = handler;
            h.sendMessage(h.obtainMessage(DispatcherHandler.FLUSH));
        }
    }

    /**
     * Adds the payload to the queue.
     */
    @Override
    public void custom(CustomPayload payload) {
        this.postMessage(payload);
    }

    @Override
    public void updateSettings(ValueMap settings) {
        super.updateSettings(settings);

        if (settings != null) {
            ProjectSettings psettings = new ProjectSettings(settings);
            ValueMap trackingSettings = psettings.getTracking();
            // Missing keys keep the current values. An interval of 0, or no interval, keeps the
            // current flush interval; otherwise seconds are converted to milliseconds, so 60
            // becomes 60000.
            int batchSize = trackingSettings.getInt("batchSize", this.batchSize);
            long flushIntervalInSeconds = trackingSettings.getLong("interval", 0L);
            long flushIntervalMillis = flushIntervalInSeconds == 0L ? flushInterval : TimeUnit.SECONDS.toMillis(flushIntervalInSeconds);
            scheduleFlush(flushIntervalMillis, batchSize);
            sessionMaxAutoFlush = trackingSettings.getInt("sessionMaxAutoFlush", sessionMaxAutoFlush);
        }
    }

    @Override
    public void reset() {
        super.reset();
        aptrinsicId = null;
    }

    @Override
    public void onSessionStart(String sessionId) {
        // A new session lets identify trigger flushes again, up to sessionMaxAutoFlush.
        flushCount = 0;
    }

    @Override
    public void engagement(EngagementPayload payload) {
        logger.verbose("EngagementLog - engagement enqueue for reporting: %s", payload);
        postMessage(payload);
    }

    @Override
    public void identify(final IdentifyPayload payload) {
        postMessage(payload);
        // Only the first sessionMaxAutoFlush identifies of a session also request a flush; with
        // the default of 3, the fourth waits for the batch size or the schedule. The FLUSH message
        // is posted after the ENQUEUE message on the same handler, so the payload is already
        // queued when the flush runs.
        if (flushCount < sessionMaxAutoFlush) {
            flush();
            flushCount++;
        }
    }

    @Override
    public void app(AppPayload payload) {
        postMessage(payload);
    }

    @Override
    public void screen(ScreenPayload payload) {
        postMessage(payload);
    }

    @Override
    public void setAptrinsicId(String aptrinsicId) {
        this.aptrinsicId = aptrinsicId;
    }

    static class DispatcherHandler extends Handler {
        static final int ENQUEUE = 0;
        static final int FLUSH = 1;

        private final EventDispatcher dispatcher;

        DispatcherHandler(Looper looper, EventDispatcher eventDispatcher) {
            super(looper);
            dispatcher = eventDispatcher;
        }

        @Override
        public void handleMessage(Message msg) {
            // ENQUEUE comes from postMessage and FLUSH comes from flush(); any other value throws
            // on the handler thread.
            switch (msg.what) {
                case ENQUEUE:
                    EventPayload payload = (EventPayload) msg.obj;
                    dispatcher.enqueue(payload);
                    break;
                case FLUSH:
                    dispatcher.flushAsync();
                    break;
                default:
                    throw new AssertionError("Unknown dispatcher message: " + msg.what);
            }
        }
    }

    /**
     * Serializes and encrypts the payload and adds it to the queue, dropping the oldest entry when the
     * queue is full. Triggers a flush once the queue reaches the batch size.
     */
    void enqueue(EventPayload payload) {
        ValueMap queueEntry = new ValueMap();
        // Copies the payload's entries into a plain ValueMap, which is what gets serialized.
        queueEntry.putAll(payload);

        // The size is checked outside the lock to avoid locking in the common case, then checked
        // again inside it because an upload may have removed entries in between. At maxQueueSize
        // the single oldest entry is removed; if that fails, the new payload is dropped.
        if (queue.size() >= maxQueueSize) {
            synchronized (lock) {
                if (queue.size() >= maxQueueSize) {
                    logger.info("Queue is at max capacity (%s), removing oldest payload.", queue.size());
                    try {
                        queue.remove(1);
                    } catch (IOException e) {
                        logger.error(e, "Unable to remove oldest payload from queue.");
                        return;
                    }
                }
            }
        }

        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // bos collects the encrypted output of whatever the serializer writes through the
            // writer.
            OutputStream os = crypto.encrypt(bos);
            OutputStreamWriter writer = new OutputStreamWriter(os);

            serializer.write(queueEntry, writer);

            byte[] b = bos.toByteArray();
            // Empty output, or an entry larger than MAX_BATCH_SIZE, is turned into an IOException,
            // so the payload is logged and not queued.
            if (b == null || b.length == 0 || b.length > MAX_BATCH_SIZE) {
                throw new IOException("Could not serialize payload " + queueEntry);
            }
            queue.add(b);
        } catch (IOException e) {
            logger.error(e, "Could not add payload %s to queue: %s.", queueEntry, queue);
            return;
        }

        logger.debug("Enqueued %s payload. %s elements in the queue.", payload, queue.size());
        // Reaching the batch size starts the flush directly from the handler thread, without
        // posting a FLUSH message.
        if (queue.size() >= batchSize) {
            flushAsync();
        }
    }

    /**
     * Runs on the executor while holding lock. The request body
     * {"messages":[...],"apiKey":...,"sentAt":...} is built while the queue is read, so
     * payloadsUploaded counts exactly the entries in the body. Those entries are removed only
     * after the request completes or the server rejects them.
     */
    void upload() {
        if (!canFlush()) {
            return;
        }
        logger.subLog("network").verbose("Uploading payloads in queue to BrasarioPX.");
        ApiClient.HttpConnection connection = null;
        PayloadWriter writer;
        PayloadQueue.Reader reader;
        int payloadsUploaded = 0;
        try {
            // Open a connection.
            // Setup Upload Client
            connection = this.httpClient.openConnection(ENDPOINT, ApiClient.HttpConnection.RequestType.UPLOAD_EVENTS);
            // Configure payload writer and reader.
            writer = new PayloadWriter(connection.outputStream).withLogger(logger).beginPayload().beginBatch();
            // A known aptrinsicId is handed to the writer, which adds it to the payloads as they
            // are written.
            if (this.aptrinsicId != null) {
                writer.setAptrinsicId(this.aptrinsicId);
            }
            PayloadBatchReader batchReader = new PayloadBatchReader(writer, crypto);
            reader = batchReader;
            // readBatch feeds entries to the reader starting from the head of the queue. endBatch
            // throws when no entry was read, which leads to the IOException branch and leaves the
            // queue as it was.
            queue.readBatch(reader);
            writer.endBatch().writeApiKey(apiKey).writeSentAt().close();
            payloadsUploaded = batchReader.count;
            // Upload the payloads.
            connection.close();
            // The listener is told only when the response body is non-empty.
            if (!TextUtils.isEmpty(connection.responseBody)) {
                httpClient.releaseConnection(connection);
                FlushListener listener = this.flushListener;
                if (listener != null) {
                    listener.onUploaded();
                }
            }
        } catch (ApiClient.ApiException e) {
            // A rejection other than 429 removes the batch's entries so they are not sent again; a
            // 429 or any other error keeps them for a later flush.
            if (e.isRejected() && e.statusCode != 429) {
                // Simply log and proceed to remove the rejected payloads from the queue.
                logger.error(e, "Payloads were rejected by server. Marked for removal.");
                try {
                    queue.remove(payloadsUploaded);
                    return;
                } catch (IOException e2) {
                    logger.error(e, "Unable to remove " + payloadsUploaded + " payload(s) from queue.");
                    return;
                }
            }
            logger.error(e, "Error while uploading payloads");
            return;
        } catch (IOException e) {
            logger.error(e, "Error while uploading payloads");
            return;
        } finally {
            // Runs on every path, so the connection is also closed when the body was never fully
            // written.
            InternalUtils.closeQuietly(connection);
        }

        try {

            // Removes the same number of entries that was written, from the head of the queue.
            queue.remove(payloadsUploaded);
        } catch (IOException e) {
            logger.error(e, "Unable to remove " + payloadsUploaded + " payload(s) from queue.");
            return;
        }
        logger.verbose("Uploaded %s payloads. %s remain in the queue.", payloadsUploaded, queue.size());
        batchListener.sendInt(payloadsUploaded);
        if (queue.size() > 0) {
            // Recursion drains the queue batch by batch while still holding lock; canFlush at the
            // start of each call stops it when the queue is empty or the network is gone.
            upload(); // Since queue has more elements to be flushed.
        }
    }

    /**
     * Submit flush job to the network IO threadPool
     */
    void flushAsync() {
        // Checked on the calling thread, so a request with an empty queue or no network never
        // reaches the executor.
        if (!canFlush()) {
            return;
        }
        executor.submit(new ContextTask.NamedTask(logger) {
            @Override
            protected String taskName() {
                return "BrasarioIntegration - flush operation";
            }

            @Override
            public void execute() {
                // Uploads run one at a time, and never at the same time as queue trimming in
                // enqueue.
                synchronized (lock) {
                    upload();
                }
            }
        });
    }

    /**
     * Builds writer for each line (payload) to be written to the file.
     */
    static class PayloadWriter implements Closeable {
        /**
         * The JsonWriter writes the outer object, the keys and the array brackets. Each payload is
         * already JSON text and is written as-is to the shared BufferedWriter.
         */
        private String aptrinsicId;
        /**
         * True once the current array holds a payload; it decides whether a comma is needed and
         * whether endBatch accepts the batch.
         */
        private boolean hasPayload = false;
        private final BufferedWriter bufferedWriter;
        private final JsonWriter jsonWriter;
        private Logger logger;

        PayloadWriter(OutputStream outputStream) {
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream));
            jsonWriter = new JsonWriter(bufferedWriter);
        }

        /**
         * Must follow beginPayload, because the "messages" name needs an open object.
         */
        PayloadWriter beginBatch() throws IOException {
            jsonWriter.name("messages").beginArray();
            hasPayload = false; // reset flag.
            return this;
        }

        public PayloadWriter withLogger(Logger logger) {
            // The logger is optional; writePayload logs only when withLogger was called.
            this.logger = logger.subLog(this.getClass().getSimpleName());
            return this;
        }


        PayloadWriter writeApiKey(String apiKey) throws IOException {
            if (!TextUtils.isEmpty(apiKey)) {
                jsonWriter.name("apiKey").value(apiKey);
            }

            return this;
        }

        @Override
        public void close() throws IOException {
            // Closing the JsonWriter also closes the BufferedWriter and, through it, the
            // connection's output stream.
            jsonWriter.close();
        }

        PayloadWriter beginPayload() throws IOException {
            jsonWriter.beginObject();
            return this;
        }

        PayloadWriter writePayload(String payload) throws IOException {
            if (hasPayload) {
                // Payloads are written to the underlying writer directly, bypassing the JsonWriter,
                // so the separating comma has to be added by hand.
                bufferedWriter.write(',');
            } else {
                hasPayload = true;
            }

            if (aptrinsicId != null) {
                try {
                    // If the payload cannot be parsed as JSON, it is written unchanged.
                    JSONObject object = new JSONObject(payload);
                    // A payload already carrying the same aptrinsicId clears the writer's value,
                    // so later payloads in this batch go out unchanged. Every other payload gets
                    // the value added or overwritten.
                    if (object.has("aptrinsicId") && aptrinsicId.equals(object.optString("aptrinsicId"))) {
                        aptrinsicId = null;
                    } else {
                        object.put("aptrinsicId", aptrinsicId);
                    }
                    payload = object.toString();
                    if (this.logger != null) {
                        this.logger.verbose("EngagementLog - writing payload for batch: %s", payload);
                    }
                } catch (JSONException ignored) {

                }
            }

            bufferedWriter.write(payload);

            return this;
        }

        PayloadWriter endBatch() throws IOException {
            // An empty batch is an error, so upload sends nothing and the queue stays as it was.
            if (!hasPayload) {
                throw new IOException("At least one payload must be provided.");
            }

            jsonWriter.endArray();  //Batch where we store payloads.
            return this;
        }

        void setAptrinsicId(String aptrinsicId) {
            this.aptrinsicId = aptrinsicId;
        }

        PayloadWriter writeSentAt() throws IOException {
            // Writes the send time and closes the outer object, so this must be the last
            // structural call before close.
            jsonWriter.name("sentAt").value(InternalUtils.formatDate(new Date())).endObject();
            return this;
        }
    }

    /**
     * Writes each element in the queue to writer, into a batched json form.
     * Stops reading once the batch would exceed 475000 bytes.
     */
    static class PayloadBatchReader implements PayloadQueue.Reader {
        final PayloadWriter writer;
        final Crypto crypto;
        int bytesRead;
        int count;

        PayloadBatchReader(PayloadWriter jsonWriter, Crypto crypto) {
            writer = jsonWriter;
            this.crypto = crypto;
        }

        @Override
        public boolean readEntry(InputStream in, int length) throws IOException {

            InputStream in2 = crypto.decrypt(in);
            // The limit counts each entry's stored length and is checked before reading. The entry
            // that would cross 475000 bytes stays in the queue for the next batch; for example,
            // with 474000 bytes already used, an entry of 2000 returns false.
            int newBytesRead = bytesRead + length;
            if (newBytesRead > 475000) {
                return false;
            }
            bytesRead = newBytesRead;

            byte[] data = new byte[length];
            // Loops because read may return fewer bytes than asked for; if the decrypted stream
            // ends early, only the bytes actually read are decoded.
            int total = 0;
            int n;
            while (total < length && (n = in2.read(data, total, length - total)) != -1) {
                total += n;
            }
            String s = new String(data, 0, total, UTF_8);
            writer.writePayload(s);
            // upload uses this count to decide how many entries to remove.
            count++;
            return true;
        }
    }

    /**
     * Called after an upload whose response body is non-empty.
     */
    interface FlushListener {
        void onUploaded();
    }
}
