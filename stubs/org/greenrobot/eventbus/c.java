// Stand-in for the obfuscated EventBus entry point: a() is the default bus, c(Object) posts on it.
package org.greenrobot.eventbus;

public class c {

  private static final c INSTANCE = new c();

  public static c a() {
    return INSTANCE;
  }

  public void c(Object event) {
    EventBus.getDefault().post(event);
  }
}
