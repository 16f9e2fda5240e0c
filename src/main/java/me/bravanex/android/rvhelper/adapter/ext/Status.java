/*
 * A package-private set of four states: none, loading, empty, error.
 */
package me.bravanex.android.rvhelper.adapter.ext;

/* package */enum Status {
    NONE, LOADING, EMPTY, ERROR
}
