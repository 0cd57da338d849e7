/*
 * Builds a dependency-injection container from the event bus, the registrar components and the
 * extra components, after checking them for cycles. Each component is wrapped in a Lazy and
 * indexed in one of two ways. Components with isValue() true are indexed per interface for
 * getProvider. All other components are collected into one set provider per interface for
 * setOfProvider. Dependencies are validated while the container is being built. The bus drains its
 * queued events only when initializeEagerComponents runs.
 */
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
 * Builds lookups from all components. Those with isValue() true are mapped per interface in lazyInstanceMap.
 * The rest are grouped per interface into the set providers in lazySetMap.
 */
public class ComponentRuntime extends AbstractComponentContainer {
  // Returned when no component provides the requested set interface.
  private static final com.google.firebase.inject.Provider<Set<Object>> EMPTY_PROVIDER = Collections::emptySet;

  // The map of each component to its lazy provider.
  private final Map<Component<?>, Lazy<?>> components;

  // The map of interface to provider.
  private final Map<Class<?>, Lazy<?>> lazyInstanceMap = new HashMap<>();

  // The map of Provider<Set> interface to a Provider.
  private final Map<Class<?>, Lazy<Set<?>>> lazySetMap = new HashMap<>();

  /**
   * One bus per container, shared by every component that asks for Subscriber or Publisher.
   */
  private final EventBus eventBus;

  public ComponentRuntime(
      Executor eventExecutor,
      Iterable<ComponentRegistrar> registrars,
      Component<?>... additionalComponents) {
    components = new HashMap<>();
    eventBus = new EventBus(eventExecutor);

    // Order matters only for lazyInstanceMap, through HashMap iteration, not through this list.
    List<Component<?>> allComponents = new ArrayList<>();

    // The event bus is itself registered as a component, under EventBus and both event interfaces,
    // ahead of the registrar components.
    allComponents.add(
        Component.of(eventBus, EventBus.class, com.google.firebase.events.Subscriber.class, com.google.firebase.events.Publisher.class));

    for (ComponentRegistrar registrar : registrars) {
      allComponents.addAll(registrar.getComponents());
    }

    Collections.addAll(allComponents, additionalComponents);

    // Runs on the full list before any provider is created.
    CycleDetector.detect(allComponents);

    for (Component<?> component : allComponents) {
      // The factory sees a RestrictedComponentContainer for this component, not the full runtime.
      // The test expects repeated gets of one component to return the same instance.
      components.put(component, new Lazy<Object>(() -> component.getFactory().create(new RestrictedComponentContainer(component, this))));
    }

    // processInstanceComponents() fills lazyInstanceMap and then checks dependencies against it. A dependency
    // with isRequired() true can only be satisfied by a component with isValue() true.
    // processSetComponents() then fills lazySetMap.
    processInstanceComponents();
    processSetComponents();
  }

  private void processInstanceComponents() {
    for (Map.Entry<Component<?>, Lazy<?>> entry : components.entrySet()) {
      Component<?> component = entry.getKey();

      // Set components are left for processSetComponents, so they can never satisfy a required
      // dependency.
      if (!component.isValue()) {
        continue;
      }

      Lazy<?> provider = entry.getValue();

      for (Class<?> intf : component.getProvidedInterfaces()) {
        // If two such components list the same interface, the one iterated last replaces the
        // other. HashMap order decides which one that is.
        lazyInstanceMap.put(intf, provider);
      }
    }

    validateDependencies();
  }

  private void processSetComponents() {
    // Gathers every set component per interface before any Lazy is built, so each interface gets
    // exactly one set provider.
    Map<Class<?>, Set<Lazy<?>>> tempSets = new HashMap<>();

    for (Map.Entry<Component<?>, Lazy<?>> entry : components.entrySet()) {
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

    // Each set is built on first get from all its members. For example, "red" and "blue"
    // registered for String give {red, blue}.
    for (Map.Entry<Class<?>, Set<Lazy<?>>> entry : tempSets.entrySet()) {
      Set<Lazy<?>> value = entry.getValue();
      // Collects the instances of all providers into an unmodifiable set.
      lazySetMap.put(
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

  private void validateDependencies() {
    // Optional dependencies are never checked here. A missing one only matters when its
    // component's factory runs.
    for (Component<?> component : components.keySet()) {
      for (Dependency dependency : component.getDependencies()) {
        if (dependency.isRequired() && !lazyInstanceMap.containsKey(dependency.getInterface())) {
          throw new MissingDependencyException(
              String.format(
                  "Unsatisfied dependency for component %s: %s", component, dependency.getInterface()));
        }
      }
    }
  }

  /**
   * Eagerly gets providers for components with isAlwaysEager() true, or with isEagerInDefaultApp() true when defaultApp is set.
   * Draining the event bus afterwards delivers the queued events, and later events dispatch immediately.
   */
  public void initializeEagerComponents(boolean defaultApp) {
    for (Map.Entry<Component<?>, Lazy<?>> entry : components.entrySet()) {
      Component<?> component = entry.getKey();
      Lazy<?> provider = entry.getValue();
      // With defaultApp false, only components with isAlwaysEager() true are created here.
      if (component.isAlwaysEager() || (component.isEagerInDefaultApp() && defaultApp)) {
        provider.get();
      }
    }

    // Draining runs after the eager creations, so events those factories publish are queued first
    // and then delivered in order.
    eventBus.enablePublishingAndFlushPending();
  }

  @Override
  public <T> com.google.firebase.inject.Provider<T> getProvider(Class<T> anInterface) {
    // A null class fails immediately instead of looking up a null key.
    Preconditions.checkNotNull(anInterface, "Null interface requested.");
    // Returns null for an interface that no component with isValue() true lists.
    return (com.google.firebase.inject.Provider<T>) lazyInstanceMap.get(anInterface);
  }

  @Override
  public <T> com.google.firebase.inject.Provider<Set<T>> setOfProvider(Class<T> anInterface) {
    // Keys exist only for interfaces that at least one set component lists.
    Lazy<?> result = lazySetMap.get(anInterface);
    if (result != null) {
      return (Lazy<Set<T>>) result;
    }
    // An unknown set interface gets a shared provider of an immutable empty set rather than null.
    return (com.google.firebase.inject.Provider) EMPTY_PROVIDER;
  }
}
