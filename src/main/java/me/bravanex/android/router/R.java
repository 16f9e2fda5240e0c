package me.bravanex.android.router;

public final class R {
    private R() {}
}
