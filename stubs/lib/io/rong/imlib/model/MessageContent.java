package io.rong.imlib.model;

/**
 * Stand-in for RongCloud IMLib's message content (not served here): the base of the message types.
 */
public abstract class MessageContent {
}
