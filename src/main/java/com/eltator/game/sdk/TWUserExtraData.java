package com.eltator.game.sdk;

/**
 * The role data a game submits to the channel; Tsdk.submitExtraData takes it and reads nothing.
 */
public class TWUserExtraData {
}
