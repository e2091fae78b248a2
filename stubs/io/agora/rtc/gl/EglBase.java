// Stand-in for Agora RTC 3.x (its engine is native code that cannot load on the JVM): the EGL context type that renderers share.
package io.agora.rtc.gl;

public abstract class EglBase {
    public interface Context {
    }
}
