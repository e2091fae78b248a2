package com.brirovio.im.client;

/**
 * Settings handed to the server settings fetch; level is 127 unless setLevel is called.
 */
public final class SessionSpec {
  private String name;
  private int level = 127;

  public SessionSpec(String name) {
    this.name = name;
  }

  public int getLevel() {
    return level;
  }

  public String getName() {
    return name;
  }

  public SessionSpec setLevel(int level) {
    this.level = level;
    return this;
  }
}
