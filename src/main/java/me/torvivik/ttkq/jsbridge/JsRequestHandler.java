/*
 * Contract for one named page method: turns a JsRequest into the NativeResponse sent back to the
 * page.
 */
package me.torvivik.ttkq.jsbridge;

public interface JsRequestHandler {

    NativeResponse handle(JsRequest request);
}
