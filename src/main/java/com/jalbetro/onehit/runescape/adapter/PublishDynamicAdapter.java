package com.jalbetro.onehit.runescape.adapter;

/**
 * Photo grid of the post composer. TrainOverActivity only declares a field of this type; nothing
 * creates or calls it.
 */
public class PublishDynamicAdapter {
}
