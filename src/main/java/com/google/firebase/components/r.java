package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.d.a_2;
import com.google.firebase.d.b_2;
import com.google.firebase.d.c_2;
import com.google.firebase.d.d_2;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class r implements d_2, c_2 {
  // Listeners and their executors, keyed by event type.
  private final Map<Class<?>, ConcurrentHashMap<b_2<Object>, Executor>> a;
  private final Executor c;
  // Events published before they are drained; null once drained.
  private Queue<a_2<?>> b;

  r(Executor executor) {
    a = new HashMap<>();
    b = new ArrayDeque<>();
    this.c = executor;
  }

  private synchronized Set<Map.Entry<b_2<Object>, Executor>> b(
      a_2<?> event) {
    Map<b_2<Object>, Executor> handlers = a.get(event.b());
    if (handlers == null) {
      return Collections.emptySet();
    }

    return handlers.entrySet();
  }

  void a() {
    Queue<a_2<?>> events = null;
    synchronized (this) {
      if (b != null) {
        events = b;
        b = null;
      }
    }

    if (events != null) {
      for (a_2<?> event : events) {
        a(event);
      }
    }
  }

  public void a(a_2<?> event) {

    Preconditions.checkNotNull(event);
    synchronized (this) {
      if (b != null) {
        b.add(event);
        return;
      }
    }

    for (final Map.Entry<b_2<Object>, Executor> entry : b(event)) {
      entry.getValue().execute(() -> ((b_2) entry.getKey()).a(event));
    }
  }

  @Override
  public <T> void a(Class<T> type, b_2<? super T> handler) {
    a(type, this.c, handler);
  }

  @Override
  public synchronized <T> void a(
      Class<T> type, Executor executor, b_2<? super T> handler) {
    Preconditions.checkNotNull(type);
    Preconditions.checkNotNull(handler);
    Preconditions.checkNotNull(executor);

    if (!a.containsKey(type)) {
      a.put(type, new ConcurrentHashMap<b_2<Object>, Executor>());
    }

    a.get(type).put((b_2<Object>) handler, executor);
  }
}
