/*
 * Builds runtimes from one registrar and checks four things. Values are served per interface and
 * set members per set. Unknown interfaces give null or an empty set. A missing required dependency
 * fails construction while a missing optional one does not. Events wait for
 * initializeEagerComponents.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.firebase.events.Event;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import org.junit.Test;

public class ComponentContainerTest {
  interface Engine {}

  static class Car {
    final Engine engine;

    Car(Engine engine) {
      this.engine = engine;
    }
  }

  /**
   * The direct executor runs handlers on the publishing thread, so results can be asserted
   * straight after publish.
   */
  private static ComponentRuntime container(Component<?>... components) {
    ComponentRegistrar registrar = () -> Arrays.asList(components);
    return new ComponentRuntime(Runnable::run, Collections.singletonList(registrar));
  }

  private static Component<Car> car(Dependency engine) {
    // The factory asks the container for Engine, so the Dependency passed in decides whether
    // construction succeeds.
    return Component.builder(Car.class).add(engine).factory(c -> new Car(c.get(Engine.class))).build();
  }

  @Test
  public void providesRegistrarComponentsPerInterfaceAndAsSets() {
    // The Car component depends on the Engine value component. Two String set members are also
    // registered.
    Engine engine = new Engine() {};
    ComponentRuntime c = container(Component.of(Engine.class, engine), car(Dependency.required(Engine.class)),
        Component.intoSet("red", String.class), Component.intoSet("blue", String.class));

    assertSame(engine, c.get(Car.class).engine);
    // Both lookups must return the same Car instance, not build a new one.
    assertSame(c.get(Car.class), c.getProvider(Car.class).get());
    assertEquals(new HashSet<>(Arrays.asList("red", "blue")), c.setOf(String.class));
    // Integer has no set members, so the shared empty set provider answers.
    assertTrue(c.setOf(Integer.class).isEmpty());
    // Integer has no value component, so getProvider gives null instead of throwing.
    assertNull(c.getProvider(Integer.class));
  }

  @Test
  public void refusesMissingRequiredDependencyOnly() {
    // A missing optional dependency only leaves the engine null.
    assertNull(container(car(Dependency.optional(Engine.class))).get(Car.class).engine);
    // Construction itself throws, before anything is requested.
    assertThrows(MissingDependencyException.class, () -> container(car(Dependency.required(Engine.class))));
  }

  @Test
  public void queuesEventsUntilDrained() {
    // With no components given, the bus is still registered under Subscriber and Publisher.
    ComponentRuntime c = container();
    List<String> got = new ArrayList<>();
    c.get(Subscriber.class).subscribe(String.class, e -> got.add(e.getPayload()));

    // Publishing before the drain only queues the event.
    c.get(Publisher.class).publish(new Event<>(String.class, "early"));
    assertTrue(got.isEmpty());
    // No component is eager here; the call just drains the queue.
    c.initializeEagerComponents(false);
    assertEquals(Arrays.asList("early"), got);
    // After the drain, events are dispatched immediately.
    c.get(Publisher.class).publish(new Event<>(String.class, "late"));
    assertEquals(Arrays.asList("early", "late"), got);
  }
}
