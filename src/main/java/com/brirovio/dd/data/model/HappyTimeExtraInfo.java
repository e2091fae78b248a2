/*
 * Adds no members to BaseItemsExtraInfo, so it gives the same data a type of its own.
 */
package com.brirovio.dd.data.model;

public class HappyTimeExtraInfo extends BaseItemsExtraInfo {
}
