/*
 * Splits a request's ad source items by load type into up to three sub-loaders, starts them
 * together, and passes the items they report to a listener. Reported items collect in synchronized
 * ready and pending lists, and flush hands them on in batches. A batch goes out when the timer
 * task fires, on every report once timed out, at once for the third loader's ready items, and when
 * all three loaders are done. Each done flag starts true for an empty group, and finishIfComplete
 * acts only when all three are set. continue__5 must be called to start loading.
 */
package ad.loading.pending;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

import com.anythink.core.common.case_;
import com.anythink.core.common.short$protected;
import com.anythink.core.common.logging.TimeoutScheduler;
import ad.loading.core.config.AdSource;

public class PendingLoader extends TimeoutScheduler implements case_.void__2 {
    public static final String typeTag = "void";
    /**
     * Set by TimeoutTask; once true, each addItems call flushes straight away instead of leaving
     * items buffered.
     */
    boolean timedOut;
    private HeadBiddingManager firstLoader;
    private SecondLoader secondLoader;
    private ThirdLoader thirdLoader;
    private case_.continue__2 callback;
    private boolean enabled;
    private String placementId;
    private long startTime;
    private long timeoutMillis;
    /**
     * Each done flag is true from the constructor when its group had no items, or is set by that
     * loader's onDone callback.
     */
    private boolean firstDone;
    private boolean secondDone;
    private boolean thirdDone;
    /**
     * One-shot timer that runs TimeoutTask; it is cancelled and cleared by finishIfComplete.
     */
    private Timer timer2;
    /**
     * Buffers between loader reports and flush; every access that copies or clears them holds the
     * instance lock.
     */
    private List<AdSource.AdSourceItem> readyItems =
            Collections.synchronizedList(new ArrayList<AdSource.AdSourceItem>());
    private List<AdSource.AdSourceItem> pendingItems =
            Collections.synchronizedList(new ArrayList<AdSource.AdSourceItem>());

    /**
     * Example: items of types FIRST, SECOND and FIRST_ALT give a two-item head bidding list and a
     * one-item second list. thirdList stays null, so thirdDone is true and no ThirdLoader is made.
     * Items of any other load type are dropped.
     */
    public PendingLoader(short$protected requestEntity) {
        placementId = requestEntity.void__4;
        timeoutMillis = requestEntity.instanceof__3;
        startTime = requestEntity.short__4;
        List<AdSource.AdSourceItem> srcList = requestEntity.protected__3;
        int count = srcList.size();
        ArrayList<AdSource.AdSourceItem> headBiddingList = null;
        ArrayList<AdSource.AdSourceItem> secondList = null;
        ArrayList<AdSource.AdSourceItem> thirdList = null;
        for (int i = 0; i < count; i++) {
            AdSource.AdSourceItem srcItem = srcList.get(i);
            int loadType = srcItem.loadType;
            if (loadType == AdSource.AdSourceItem.TYPE_FIRST
                    || loadType == AdSource.AdSourceItem.TYPE_FIRST_ALT) {
                if (headBiddingList == null) {
                    headBiddingList = new ArrayList<>(count);
                }
                headBiddingList.add(srcItem);
            } else if (loadType == AdSource.AdSourceItem.TYPE_SECOND) {
                if (secondList == null) {
                    secondList = new ArrayList<>(count);
                }
                secondList.add(srcItem);
            } else if (loadType == AdSource.AdSourceItem.TYPE_THIRD) {
                if (thirdList == null) {
                    thirdList = new ArrayList<>(count);
                }
                thirdList.add(srcItem);
            }
        }
        if (headBiddingList == null || headBiddingList.size() <= 0) {
            firstDone = true;
        } else {
            firstLoader = new HeadBiddingManager(requestEntity.continue__6(headBiddingList));
        }
        if (secondList == null || secondList.size() <= 0) {
            secondDone = true;
        } else {
            secondLoader = new SecondLoader(requestEntity.void__4(secondList));
        }
        if (thirdList == null || thirdList.size() <= 0) {
            thirdDone = true;
        } else {
            thirdLoader = new ThirdLoader(requestEntity.void__4(thirdList));
        }
    }

    /**
     * Synchronized because the three onDone callbacks may arrive on different threads. It flushes
     * before signalling the listener, so the last items arrive ahead of the completion call.
     * Clearing the callback afterwards means later flushes still empty the lists but deliver
     * nothing.
     */
    private synchronized void finishIfComplete() {
        if (firstDone && secondDone && thirdDone) {
            if (timer2 != null) {
                timer2.cancel();
                timer2 = null;
            }
            cancelTimer();
            flush();
            case_.continue__2 listener = callback;
            if (listener != null) {
                listener.a(placementId);
            }
            if (firstLoader != null) {
                firstLoader = null;
            }
            if (secondLoader != null) {
                secondLoader = null;
            }
            callback = null;
        }
    }

    private void clearLoaders() {
        if (firstLoader != null) {
            firstLoader = null;
        }
        if (secondLoader != null) {
            secondLoader = null;
        }
        callback = null;
    }

    /**
     * Only takes effect if set before continue__5, which copies it into each loader.
     */
    @Override
    public final void a(boolean logEnabled) {
        this.enabled = logEnabled;
    }

    /**
     * Override of the base scheduler's timeout hook. It tells each loader that has not yet
     * reported done to handle the timeout; the done flags are left unchanged here.
     */
    @Override
    protected final void onTimeout() {
        if (!firstDone) {
            HeadBiddingManager hbLoader = firstLoader;
            if (hbLoader != null) {
                hbLoader.onTimeout();
            }
        }
        if (!secondDone) {
            SecondLoader s2sLoader = secondLoader;
            if (s2sLoader != null) {
                s2sLoader.handleTimeout();
            }
        }
        if (!thirdDone) {
            ThirdLoader s3sLoader = thirdLoader;
            if (s3sLoader != null) {
                s3sLoader.handleTimeout();
            }
        }
    }

    private void scheduleTimeout() {
        timer2 = new Timer();
        TimeoutTask task = new TimeoutTask(this);
        long delay = timeoutMillis;
        if (delay <= 0) {
            delay = 2000;
        }
        timer2.schedule(task, delay);
    }

    private long getTimeoutMillis() {
        long t = timeoutMillis;
        return t <= 0 ? 2000 : t;
    }

    // Hands the collected ready and pending items to the listener and clears them.
    final void flush() {
        synchronized (this) {
            int readyCount = readyItems.size();
            int pendingCount = pendingItems.size();
            if (readyCount > 0 || pendingCount > 0) {
                List<AdSource.AdSourceItem> readyCopy = new ArrayList<>();
                List<AdSource.AdSourceItem> pendingCopy = new ArrayList<>();
                synchronized (this) {
                    if (readyCount > 0) {
                        readyCopy.addAll(readyItems);
                        readyItems.clear();
                    }
                    if (pendingCount > 0) {
                        pendingCopy.addAll(pendingItems);
                        pendingItems.clear();
                    }
                }
                case_.continue__2 listener = callback;
                if (listener != null) {
                    if (readyCopy.size() > 0) {
                        Collections.sort(readyCopy);
                        listener.a(placementId, readyCopy);
                    }
                    if (pendingCopy.size() > 0) {
                        listener.continue__5(placementId, pendingCopy);
                    }
                }
            }
        }
    }

    /**
     * Stores the listener, schedules TimeoutTask, starts the base timer from the request's start
     * time, then starts each existing loader. Each loader's callbacks feed addItems and set its
     * done flag.
     */
    @Override
    public final void continue__5(case_.continue__2 listener) {
        callback = listener;
        timer2 = new Timer();
        TimeoutTask task = new TimeoutTask(this);
        long delay = timeoutMillis;
        // Falls back to 2 seconds when no timeout is configured.
        if (delay <= 0) {
            delay = 2000;
        }
        // With timeoutMillis of 0, the task fires after 2000 ms and only flushes; it does not end
        // loading.
        timer2.schedule(task, delay);
        super.startTimer(startTime);
        if (firstLoader != null) {
            firstLoader.setLogEnabled(enabled);
            firstLoader.startBidding(new PendingCallback() {
                @Override
                public final void onReady(List<AdSource.AdSourceItem> list) {
                    addItems(true, list, false);
                }

                @Override
                public final void onPending(List<AdSource.AdSourceItem> list) {
                    addItems(false, list, false);
                }

                @Override
                public final void onDone() {
                    firstDone = true;
                    finishIfComplete();
                }
            });
        }
        if (secondLoader != null) {
            secondLoader.setLogEnabled(enabled);
            secondLoader.startLoading(new PendingCallback() {
                @Override
                public final void onReady(List<AdSource.AdSourceItem> list) {
                    addItems(true, list, false);
                }

                @Override
                public final void onPending(List<AdSource.AdSourceItem> list) {
                    addItems(false, list, false);
                }

                @Override
                public final void onDone() {
                    secondDone = true;
                    finishIfComplete();
                }
            });
        }
        if (thirdLoader != null) {
            thirdLoader.setLogEnabled(enabled);
            thirdLoader.startLoading(new PendingCallback() {
                @Override
                public final void onReady(List<AdSource.AdSourceItem> list) {
                    // Ready items from the third loader are flushed at once, while the other
                    // loaders' items wait for a timeout or completion.
                    addItems(true, list, true);
                }

                @Override
                public final void onPending(List<AdSource.AdSourceItem> list) {
                    addItems(false, list, false);
                }

                @Override
                public final void onDone() {
                    thirdDone = true;
                    finishIfComplete();
                }
            });
        }
        // Covers the case where every group was empty: all flags are already true, so the listener
        // is flushed and signalled without any loader having run.
        finishIfComplete();
    }

    /**
     * The list is appended to under the lock. flush is called after the lock is released and takes
     * the lock again itself.
     */
    private void addItems(boolean isReady, List<AdSource.AdSourceItem> items, boolean forceFlush) {
        synchronized (this) {
            if (isReady) {
                readyItems.addAll(items);
            } else {
                pendingItems.addAll(items);
            }
        }
        if (timedOut || forceFlush) {
            flush();
        }
    }
}
