/*
 * Stand-in for com.ali.auth.third.core.model.Session of the Alibaba (Taobao) sign-in SDK, which no
 * package registry serves. A plain holder for a signed-in Taobao session; no caller reads its
 * fields, so it has none.
 */
package com.ali.auth.third.core.model;

public class Session {
}
