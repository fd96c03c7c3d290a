package com.eltator.gamesdk.net.model;

/**
 * A server reply the reporting channel is handed; nothing in the app reads its fields.
 */
public class LoginReturn extends BaseData {
}
