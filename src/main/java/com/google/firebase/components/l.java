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
 * Builds lookups from all components. Those with isValue() true are mapped per interface in b. The rest
 * are grouped per interface into the set providers in c.
 */
public class l extends AbstractComponentContainer {
  // Returned when no component provides the requested set interface.
  private static final com.google.firebase.inject.Provider<Set<Object>> e = Collections::emptySet;

  // The map of each component to its lazy provider.
  private final Map<Component<?>, Lazy<?>> a;

  // The map of interface to provider.
  private final Map<Class<?>, Lazy<?>> b = new HashMap<>();

  // The map of Provider<Set> interface to a Provider.
  private final Map<Class<?>, Lazy<Set<?>>> c = new HashMap<>();

  private final r d;

  public l(
      Executor eventExecutor,
      Iterable<ComponentRegistrar> registrars,
      Component<?>... additionalComponents) {
    a = new HashMap<>();
    d = new r(eventExecutor);

    List<Component<?>> components = new ArrayList<>();

    // The event bus d is itself registered as a component, under r and both event interfaces,
    // ahead of the registrar components.
    components.add(
        Component.of(d, r.class, com.google.firebase.events.Subscriber.class, com.google.firebase.events.Publisher.class));

    for (ComponentRegistrar registrar : registrars) {
      components.addAll(registrar.getComponents());
    }

    Collections.addAll(components, additionalComponents);

    // Runs on the full list before any provider is created.
    CycleDetector.detect(components);

    for (Component<?> component : components) {
      a.put(component, new Lazy<Object>(() -> component.getFactory().create(new RestrictedComponentContainer(component, this))));
    }

    // a() fills b and then checks dependencies against it. A dependency with isRequired() true can only be
    // satisfied by a component with isValue() true. b() then fills c.
    a();
    b();
  }

  private void a() {
    for (Map.Entry<Component<?>, Lazy<?>> entry : a.entrySet()) {
      Component<?> component = entry.getKey();

      if (!component.isValue()) {
        continue;
      }

      Lazy<?> provider = entry.getValue();

      for (Class<?> intf : component.getProvidedInterfaces()) {
        // If two such components list the same interface, the one iterated last replaces the
        // other. HashMap order decides which one that is.
        b.put(intf, provider);
      }
    }

    c();
  }

  private void b() {
    Map<Class<?>, Set<Lazy<?>>> tempSets = new HashMap<>();

    for (Map.Entry<Component<?>, Lazy<?>> entry : a.entrySet()) {
      Component<?> component = entry.getKey();
      if (component.isValue()) {
        continue;
      }

      Lazy<?> provider = entry.getValue();

      for (Class<?> intf : component.getProvidedInterfaces()) {
        if (!tempSets.containsKey(intf)) {
          tempSets.put(intf, new HashSet<>());
        }
        tempSets.get(intf).add(provider);
      }
    }

    for (Map.Entry<Class<?>, Set<Lazy<?>>> entry : tempSets.entrySet()) {
      Set<Lazy<?>> value = entry.getValue();
      // Collects the instances of all providers into an unmodifiable set.
      c.put(
          entry.getKey(),
          new Lazy<Set<?>>(
              () -> {
                Set<Object> instances = new HashSet<>();
                for (Lazy<?> provider : value) {
                  instances.add(provider.get());
                }
                return Collections.unmodifiableSet(instances);
              }));
    }
  }

  private void c() {
    for (Component<?> component : a.keySet()) {
      for (Dependency dependency : component.getDependencies()) {
        if (dependency.isRequired() && !b.containsKey(dependency.getInterface())) {
          throw new MissingDependencyException(
              String.format(
                  "Unsatisfied dependency for component %s: %s", component, dependency.getInterface()));
        }
      }
    }
  }

  /**
   * Eagerly gets providers for components with isAlwaysEager() true, or with isEagerInDefaultApp() true when defaultApp is set.
   * Draining d afterwards delivers the queued events, and later events dispatch immediately.
   */
  public void a(boolean defaultApp) {
    for (Map.Entry<Component<?>, Lazy<?>> entry : a.entrySet()) {
      Component<?> component = entry.getKey();
      Lazy<?> provider = entry.getValue();
      if (component.isAlwaysEager() || (component.isEagerInDefaultApp() && defaultApp)) {
        provider.get();
      }
    }

    d.a();
  }

  @Override
  public <T> com.google.firebase.inject.Provider<T> getProvider(Class<T> anInterface) {
    Preconditions.checkNotNull(anInterface, "Null interface requested.");
    // Returns null for an interface that no component with isValue() true lists.
    return (com.google.firebase.inject.Provider<T>) b.get(anInterface);
  }

  @Override
  public <T> com.google.firebase.inject.Provider<Set<T>> setOfProvider(Class<T> anInterface) {
    Lazy<?> result = c.get(anInterface);
    if (result != null) {
      return (Lazy<Set<T>>) result;
    }
    // An unknown set interface gets a shared provider of an immutable empty set rather than null.
    return (com.google.firebase.inject.Provider) e;
  }
}
