package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Builds lookups from all components. Those with g() true are mapped per interface in b. The rest
 * are grouped per interface into the set providers in c.
 */
public class l extends a_2 {
  // Returned when no component provides the requested set interface.
  private static final com.google.firebase.e.a_2<Set<Object>> e = Collections::emptySet;

  // The map of each component to its lazy provider.
  private final Map<d_2<?>, s<?>> a;

  // The map of interface to provider.
  private final Map<Class<?>, s<?>> b = new HashMap<>();

  // The map of Provider<Set> interface to a Provider.
  private final Map<Class<?>, s<Set<?>>> c = new HashMap<>();

  private final r d;

  public l(
      Executor eventExecutor,
      Iterable<h> registrars,
      d_2<?>... additionalComponents) {
    a = new HashMap<>();
    d = new r(eventExecutor);

    List<d_2<?>> components = new ArrayList<>();

    // The event bus d is itself registered as a component, under r and both event interfaces,
    // ahead of the registrar components.
    components.add(
        d_2.a(d, r.class, com.google.firebase.d.d_2.class, com.google.firebase.d.c_2.class));

    for (h registrar : registrars) {
      components.addAll(registrar.getComponents());
    }

    Collections.addAll(components, additionalComponents);

    // Runs on the full list before any provider is created.
    m.a(components);

    for (d_2<?> component : components) {
      a.put(component, new s<Object>(() -> component.b().a(new u(component, this))));
    }

    // a() fills b and then checks dependencies against it. A dependency with c() true can only be
    // satisfied by a component with g() true. b() then fills c.
    a();
    b();
  }

  private void a() {
    for (Map.Entry<d_2<?>, s<?>> entry : a.entrySet()) {
      d_2<?> component = entry.getKey();

      if (!component.g()) {
        continue;
      }

      s<?> provider = entry.getValue();

      for (Class<?> intf : component.c()) {
        // If two such components list the same interface, the one iterated last replaces the
        // other. HashMap order decides which one that is.
        b.put(intf, provider);
      }
    }

    c();
  }

  private void b() {
    Map<Class<?>, Set<s<?>>> tempSets = new HashMap<>();

    for (Map.Entry<d_2<?>, s<?>> entry : a.entrySet()) {
      d_2<?> component = entry.getKey();
      if (component.g()) {
        continue;
      }

      s<?> provider = entry.getValue();

      for (Class<?> intf : component.c()) {
        if (!tempSets.containsKey(intf)) {
          tempSets.put(intf, new HashSet<>());
        }
        tempSets.get(intf).add(provider);
      }
    }

    for (Map.Entry<Class<?>, Set<s<?>>> entry : tempSets.entrySet()) {
      Set<s<?>> value = entry.getValue();
      // Collects the instances of all providers into an unmodifiable set.
      c.put(
          entry.getKey(),
          new s<Set<?>>(
              () -> {
                Set<Object> instances = new HashSet<>();
                for (s<?> provider : value) {
                  instances.add(provider.get());
                }
                return Collections.unmodifiableSet(instances);
              }));
    }
  }

  private void c() {
    for (d_2<?> component : a.keySet()) {
      for (n dependency : component.a()) {
        if (dependency.c() && !b.containsKey(dependency.a())) {
          throw new t(
              String.format(
                  "Unsatisfied dependency for component %s: %s", component, dependency.a()));
        }
      }
    }
  }

  /**
   * Eagerly gets providers for components with e() true, or with f() true when defaultApp is set.
   * Draining d afterwards delivers the queued events, and later events dispatch immediately.
   */
  public void a(boolean defaultApp) {
    for (Map.Entry<d_2<?>, s<?>> entry : a.entrySet()) {
      d_2<?> component = entry.getKey();
      s<?> provider = entry.getValue();
      if (component.e() || (component.f() && defaultApp)) {
        provider.get();
      }
    }

    d.a();
  }

  @Override
  public <T> com.google.firebase.e.a_2<T> c(Class<T> anInterface) {
    Preconditions.checkNotNull(anInterface, "Null interface requested.");
    // Returns null for an interface that no component with g() true lists.
    return (com.google.firebase.e.a_2<T>) b.get(anInterface);
  }

  @Override
  public <T> com.google.firebase.e.a_2<Set<T>> d(Class<T> anInterface) {
    s<?> result = c.get(anInterface);
    if (result != null) {
      return (s<Set<T>>) result;
    }
    // An unknown set interface gets a shared provider of an immutable empty set rather than null.
    return (com.google.firebase.e.a_2) e;
  }
}
