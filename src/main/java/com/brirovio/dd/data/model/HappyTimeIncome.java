/*
 * Declares no fields or methods, so it carries no data of its own.
 */
package com.brirovio.dd.data.model;

public class HappyTimeIncome {
}
