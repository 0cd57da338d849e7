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

class r implements Subscriber, Publisher {
  // Listeners and their executors, keyed by event type.
  private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> a;
  private final Executor c;
  // Events published before they are drained; null once drained.
  private Queue<Event<?>> b;

  r(Executor executor) {
    a = new HashMap<>();
    b = new ArrayDeque<>();
    this.c = executor;
  }

  private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> b(
      Event<?> event) {
    Map<EventHandler<Object>, Executor> handlers = a.get(event.getType());
    if (handlers == null) {
      return Collections.emptySet();
    }

    return handlers.entrySet();
  }

  void a() {
    Queue<Event<?>> events = null;
    synchronized (this) {
      if (b != null) {
        events = b;
        b = null;
      }
    }

    if (events != null) {
      for (Event<?> event : events) {
        publish(event);
      }
    }
  }

  public void publish(Event<?> event) {

    Preconditions.checkNotNull(event);
    synchronized (this) {
      if (b != null) {
        b.add(event);
        return;
      }
    }

    for (final Map.Entry<EventHandler<Object>, Executor> entry : b(event)) {
      entry.getValue().execute(() -> ((EventHandler) entry.getKey()).handle(event));
    }
  }

  @Override
  public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
    subscribe(type, this.c, handler);
  }

  @Override
  public synchronized <T> void subscribe(
      Class<T> type, Executor executor, EventHandler<? super T> handler) {
    Preconditions.checkNotNull(type);
    Preconditions.checkNotNull(handler);
    Preconditions.checkNotNull(executor);

    if (!a.containsKey(type)) {
      a.put(type, new ConcurrentHashMap<EventHandler<Object>, Executor>());
    }

    a.get(type).put((EventHandler<Object>) handler, executor);
  }

  @Override
  public synchronized <T> void unsubscribe(Class<T> type, EventHandler<? super T> handler) {
    Preconditions.checkNotNull(type);
    Preconditions.checkNotNull(handler);

    if (a.containsKey(type)) {
      a.get(type).remove(handler);
    }
  }
}
