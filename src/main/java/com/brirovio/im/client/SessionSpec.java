package com.brirovio.im.client;

/**
 * Settings handed to the server settings fetch; maxRetries is 127 unless setMaxRetries is called.
 */
public final class SessionSpec {
  private String url;
  private int maxRetries = 127;

  public SessionSpec(String url) {
    this.url = url;
  }

  public int getMaxRetries() {
    return maxRetries;
  }

  public String getUrl() {
    return url;
  }

  public SessionSpec setMaxRetries(int maxRetries) {
    this.maxRetries = maxRetries;
    return this;
  }
}
