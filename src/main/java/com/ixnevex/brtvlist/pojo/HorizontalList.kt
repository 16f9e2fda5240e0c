/*
 * Wraps a read-only list of live entries as a single item.
 */
package com.ixnevex.brtvlist.pojo

class HorizontalList (val list: List<LiveResp>)
