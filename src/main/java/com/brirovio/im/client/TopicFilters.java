/*
 * Collects string predicates in the order added and hands them out as an immutable snapshot; the
 * service passes the whole object to the connection's connect call.
 */
package com.brirovio.im.client;

import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

public final class TopicFilters {
  private List<Predicate<String>> filters;

  public TopicFilters() {
    filters =  new ArrayList<>();
  }

  public TopicFilters addFilter(Predicate<String> filter) {
    filters.add(filter);
    return this;
  }

  public List<Predicate<String>> getFilters() {
    // Copying means later addFilter calls do not show up in a list already returned, and
    // ImmutableList.copyOf throws if a null filter was added.
    return ImmutableList.copyOf(filters);
  }
}
