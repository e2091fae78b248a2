// Stand-in for Agora RTC 3.x (native engine): a custom local video renderer.
package io.agora.rtc.mediaio;

public interface IVideoSink {
}
