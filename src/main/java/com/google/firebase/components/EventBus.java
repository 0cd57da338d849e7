/*
 * Publishes typed events to handlers subscribed per event class, running each handler on its own
 * executor. Events published before enablePublishingAndFlushPending are queued in pendingEvents.
 * That call swaps the queue out and replays it. The map and the queue are read and written under
 * the bus's lock, but handlers always run outside it.
 */
package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class EventBus implements Subscriber, Publisher {
  // Listeners and their executors, keyed by event type.
  private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> handlerMap;
  private final Executor defaultExecutor;
  // Events published before they are drained; null once drained.
  private Queue<Event<?>> pendingEvents;

  EventBus(Executor executor) {
    handlerMap = new HashMap<>();
    pendingEvents = new ArrayDeque<>();
    this.defaultExecutor = executor;
  }

  private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getHandlers(
      Event<?> event) {
    // Events are matched only by exact type, so a handler subscribed to a supertype receives
    // nothing.
    Map<EventHandler<Object>, Executor> handlers = handlerMap.get(event.getType());
    if (handlers == null) {
      return Collections.emptySet();
    }

    // Returns the ConcurrentHashMap's live entries. Iterating them after the lock is released
    // tolerates concurrent subscribe and unsubscribe calls.
    return handlers.entrySet();
  }

  void enablePublishingAndFlushPending() {
    Queue<Event<?>> events = null;
    // The queue is taken and nulled under the lock so that no event can slip into it after the
    // drain begins.
    synchronized (this) {
      if (pendingEvents != null) {
        events = pendingEvents;
        pendingEvents = null;
      }
    }

    // pendingEvents is now null, so each publish dispatches instead of queueing again. A second
    // call finds nothing to drain.
    if (events != null) {
      for (Event<?> event : events) {
        publish(event);
      }
    }
  }

  public void publish(Event<?> event) {

    Preconditions.checkNotNull(event);
    synchronized (this) {
      // Before the drain, publishing only queues; no handler sees the event yet.
      if (pendingEvents != null) {
        pendingEvents.add(event);
        return;
      }
    }

    for (final Map.Entry<EventHandler<Object>, Executor> entry : getHandlers(event)) {
      // Each handler is run on the executor it subscribed with. With a direct executor it runs
      // before publish returns.
      entry.getValue().execute(() -> ((EventHandler) entry.getKey()).handle(event));
    }
  }

  @Override
  public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
    // Uses the executor the bus was built with.
    subscribe(type, this.defaultExecutor, handler);
  }

  @Override
  public synchronized <T> void subscribe(
      Class<T> type, Executor executor, EventHandler<? super T> handler) {
    Preconditions.checkNotNull(type);
    Preconditions.checkNotNull(handler);
    Preconditions.checkNotNull(executor);

    if (!handlerMap.containsKey(type)) {
      handlerMap.put(type, new ConcurrentHashMap<EventHandler<Object>, Executor>());
    }

    // Subscribing the same handler again for the same type only replaces its executor, so it is
    // still called once per event.
    handlerMap.get(type).put((EventHandler<Object>) handler, executor);
  }

  @Override
  public synchronized <T> void unsubscribe(Class<T> type, EventHandler<? super T> handler) {
    Preconditions.checkNotNull(type);
    Preconditions.checkNotNull(handler);

    if (handlerMap.containsKey(type)) {
      // Unknown types and handlers that were never subscribed are ignored.
      handlerMap.get(type).remove(handler);
    }
  }
}
