/*
 * Throttles a request so it runs at most once per interval. Within a run it retries up to three
 * times, with growing sleeps, until the shared CesCore.requestDone flag becomes true. All state is
 * static and the method holds the class lock, so the whole loop blocks the caller.
 */
package com.welvarix.sys.signature;

import android.content.Context;

import sdk.security.common.util.ThreadUtil;
import sdk.security.core.runtime.request.RequestTask;

/**
 * 定时重试调度器
 */
public class RetryScheduler {

  // 下次允许重试的间隔（秒）
  public static long intervalSeconds = 60 * 60;
  // 上次重试时间戳
  public static long lastRunTime = 0;
  // 当前重试次数
  public static int retryCount = 0;

  public synchronized static void runWithRetry(Context context) {
    long nowSeconds = System.currentTimeMillis() / 1000;
    // With the default 3600 s interval, a call made 1800 s after the last run returns at once
    // without sending anything.
    if (nowSeconds - lastRunTime >= intervalSeconds) {
      CesCore.requestDone = false;
      retryCount = 0;
      lastRunTime = nowSeconds;

      for (int i = 1; i <= 3; i++) {
        if (!CesCore.requestDone && retryCount < 3) {
          sendRequest(context);
          retryCount++;
        }
        // The sleeps are 5, 10 and 15 s, up to 30 s in total, and the class lock is held
        // throughout, so concurrent callers wait.
        ThreadUtil.sleep(i * 5000);
        if (CesCore.requestDone) {
          break;
        }
      }
    }
  }

  public static void sendRequest(Context context) {
    RequestTask requestTask = new RequestTask(context, CesCore.getRequestKey());
    requestTask.execute(2, 2, null);
  }

}
