package com.brirovio.dd.data.model;

/**
 * Extra info of a live item. ItemsExtraInfoDeserializer picks the subclass from the "type" key.
 */
public class BaseItemsExtraInfo {
}
