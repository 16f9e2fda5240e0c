/*
 * Stand-in for the Monet video renderer SDK (a closed native GPU renderer that cannot be had here): a plain stand-in
 * that lets the app's Monet wrapper (app.monet, app.monet2) run. It renders nothing.
 */
package com.tencent.monet.module;

/** Marks the package that holds the renderer's modules (looked up by name). */
public class MonetModuleInner {
}
