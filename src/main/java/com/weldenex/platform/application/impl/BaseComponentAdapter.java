package com.weldenex.platform.application.impl;

import org.picocontainer.defaults.CachingComponentAdapter;
import org.picocontainer.defaults.ConstructorInjectionComponentAdapter;
import org.picocontainer.defaults.DecoratingComponentAdapter;
import org.picocontainer.defaults.InstanceComponentAdapter;

/**
 * Adapter of one component in a shared pico container, remembering which container registered
 * it. A class is made once, by constructor injection, when first asked for.
 */
public class BaseComponentAdapter extends DecoratingComponentAdapter {
  private final Object owner;

  public BaseComponentAdapter(Object owner, Class type) {
    // The type is also the key. Caching means the first request constructs the instance and later
    // requests get that same one.
    super(new CachingComponentAdapter(new ConstructorInjectionComponentAdapter(type, type)));
    this.owner = owner;
  }

  public BaseComponentAdapter(Object owner, Object instance) {
    // The key is the instance's runtime class.
    super(new InstanceComponentAdapter(instance.getClass(), instance));
    this.owner = owner;
  }

  public boolean belongsTo(Object container) {
    // Identity, not equals: true only for the very container object that registered it.
    return owner == container;
  }
}
