/*
 * Invocation handler that builds a dynamic proxy for one interface over a ModelElement.Basic
 * target. A call to a method named "set" followed by at least one more character runs on the
 * target inside target.execute, together with an event object created reflectively from implClass
 * using the target and the property name. Every other call goes straight to the target. An
 * exception thrown inside the change action is captured and rethrown to the proxy's caller after
 * execute returns.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class UndoableProxy implements InvocationHandler {

  private Object proxy;
  private ModelElement.Basic target;
  private static final String SETTER_PREFIX = "set";
  private Class implClass;
  private Constructor constructor;


  public UndoableProxy(ModelElement.Basic target, Class aClass)  {
    this(target, aClass, ElementPropertyEvent.class);
  }

  public UndoableProxy(ModelElement.Basic target, Class aClass, Class implClass)  {

    // Proxy.newProxyInstance accepts only interfaces; when assertions are enabled, this assert
    // reports a non-interface before the proxy is built.
    assert aClass.isInterface();

    this.target = target;
    // The proxy uses the target's class loader, so aClass must be visible from that loader.
    this.proxy = Proxy.newProxyInstance(target.getClass().getClassLoader(),new Class[]{aClass}, this);
    this.implClass = implClass;

    // Fails fast in the constructor if implClass lacks a (ModelElement, String) constructor.
    findConstructor();
  }

  public Object getProxy()  {
    return this.proxy;
  }

  public Object invoke(Object o, final Method method, final Object[] objects) throws Throwable {

    // Example: "setName" is a setter with property "Name", while a method named just "set" is not
    // a setter and is invoked directly.
    boolean setter = method.getName().startsWith(SETTER_PREFIX) && method.getName().length() > SETTER_PREFIX.length();

    // Single-element arrays let the anonymous ChangeAction, whose run cannot throw checked
    // exceptions, hand its result and its failure back to this method.
    final Throwable[] _e = new Throwable[1];
    final Object[] result = new Object[1];

    if (setter) {

      final String fieldName = method.getName().substring(SETTER_PREFIX.length());

      // newElement is evaluated as an argument, so the event is built before the change runs; if
      // the event's constructor fails, the exception propagates and the setter never runs.
      target.execute(new ModelElement.ChangeAction()  {

        @Override
        public void run() {

          try {

            // Method.invoke wraps a failure of the target method in InvocationTargetException, and
            // that wrapper is what is rethrown below.
            result[0] = method.invoke(getTarget(UndoableProxy.this), objects);
          }
          catch (Throwable e)  {

            _e[0] = e;
          }
        }
      }, newElement(fieldName));
    }
    else {

      // For a non-setter, the InvocationTargetException from method.invoke reaches the caller
      // directly.
      result[0] = method.invoke(target, objects);
    }

    // Rethrown only after execute has returned.
    if (_e[0] != null)
      throw _e[0];

    return result[0];
  }

  private ModelElementEvent newElement(String fieldName)
        throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {

    return (ModelElementEvent) constructor.newInstance(new Object[]{target, fieldName});
  }

  private void findConstructor() {

    // The search runs only while no constructor is cached.
    if (constructor == null)  {

      Constructor[] declaredConstructors = implClass.getDeclaredConstructors();

      for (int i = 0; i < declaredConstructors.length; i++) {

        Constructor cons = declaredConstructors[i];

        // Takes the first declared constructor whose parameters are assignable from ModelElement and
        // String; order among several matches follows reflection order.
        if (cons.getParameterTypes().length == 2 &&
              ModelElement.class.isAssignableFrom(cons.getParameterTypes()[0]) &&
              String.class.isAssignableFrom(cons.getParameterTypes()[1])
           ) {

          constructor = cons;
          break;
        }
      }
    }

    // Still null here when no declared constructor matched.
    if (constructor == null)
      throw new IllegalArgumentException("No constructor (TreeElement,Stirng) was found in class=" + implClass.getName());
  }

  public static ModelElement.Basic getTarget(UndoableProxy undoable) {
    return undoable.target;
  }
}
