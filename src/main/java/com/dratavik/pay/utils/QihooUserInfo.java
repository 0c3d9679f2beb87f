package com.dratavik.pay.utils;

/**
 * A signed-in user's details, as QihooUserInfoListener receives them.
 */
public class QihooUserInfo {
}
