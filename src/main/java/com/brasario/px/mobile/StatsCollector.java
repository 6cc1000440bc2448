/*
 * Accumulates counts and sums of integers and of per-key long values on a background handler
 * thread. sendInt and sendPair post messages with codes 1 and 2, which StatsHandler turns into
 * calls to recordInt and recordPair on that thread. Sends after stop are dropped once the thread
 * has ended.
 */
package com.brasario.px.mobile;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

class StatsCollector {
  final HandlerThread thread = new HandlerThread("Brasario-Stats", Process.THREAD_PRIORITY_BACKGROUND);
  final StatsHandler handler;
  long pairCount;
  long pairSum;
  Map<String, Long> pairTotals = new HashMap<>();
  long intCount;
  long intSum;

  StatsCollector() {
    thread.start();
    // The thread's looper exists only after start, so the handler must be created after
    // thread.start.
    handler = new StatsHandler(thread.getLooper(), this);
  }

  void stop() {
    thread.quit();
  }

  void sendInt(int i) {
    // Once the thread has quit, nothing is posted.
    if (thread.isAlive()) {
      handler.sendMessage(handler.obtainMessage(/*what*/1, i, /*arg2*/0));
    }
  }

  void recordPair(Pair<String, Long> item) {
    pairCount++;
    pairSum += item.second;
    // Example: recording ("a", 10) then ("a", 5) leaves a total of 15 for "a", pairCount 2 and
    // pairSum 15.
    Long total = pairTotals.get(item.first);
    if (null == total) {
      pairTotals.put(item.first, item.second);
    } else {
      pairTotals.put(item.first, total + item.second);
    }
  }

  void sendPair(String allocator, long length) {
    if (thread.isAlive()) {
      handler.sendMessage(handler.obtainMessage(/*what*/2, new Pair<>(allocator, Long.valueOf(length))));
    }
  }

  void recordInt(int num) {
    intCount++;
    intSum += num;
  }

  private static class StatsHandler extends Handler {
    private final StatsCollector owner;

    StatsHandler(Looper looper, StatsCollector owner) {
      super(looper);
      this.owner = owner;
    }

    @Override public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1:
          owner.recordInt(msg.arg1);
          break;
        case 2:
          owner.recordPair((Pair<String, Long>) msg.obj);
          break;
        default:
          // Only codes 1 and 2 are posted by the send methods; anything else fails loudly.
          throw new AssertionError("Unknown Stats handler message: " + msg);
      }
    }
  }
}
